package com.ixlavo.cettire_app

import android.app.Activity
import com.ixlavo.cettire_app.plugin.ctt_ali_auth.CttAliAuth
import com.ixlavo.cettire_app.plugin.ctt_ali_auth.CttAliAuthLog

/**
 * The app's start. It creates the plug-in once and holds it, so that the caller reaches every job
 * through this instance.
 */
class MainActivity : Activity() {
    val cttAliAuth = CttAliAuth(CttAliAuthLog())
}
