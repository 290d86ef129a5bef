/*
 * Writes plug-in errors to the Android log under one tag as "place: message", at error level or,
 * for low priority, warning level.
 */
package com.ixlavo.cettire_app.plugin.ctt_ali_auth

import android.util.Log

class CttAliAuthLog {
    companion object {
        private const val TAG = "CttAliAuthLog"
    }

    fun logError(place: String, message: String) {
        Log.e(TAG, "$place: $message")
    }

    fun logLowPriorityError(place: String, message: String) {
        Log.w(TAG, "$place: $message")
    }
}
