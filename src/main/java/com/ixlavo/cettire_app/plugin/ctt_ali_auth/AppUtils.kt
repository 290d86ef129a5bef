/*
 * Converts dp to pixels and back by screen density, rounding to nearest (10dp at density 2.75
 * gives 27.5, then 28), and reads screen width in pixels.
 */
package com.ixlavo.cettire_app.plugin.ctt_ali_auth

import android.content.Context
import kotlin.math.roundToInt

object AppUtils {
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density).roundToInt()
    }

    fun px2dp(context: Context, px: Int): Int {
        return (px / context.resources.displayMetrics.density).roundToInt()
    }

    fun getPhoneWidthPixels(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
