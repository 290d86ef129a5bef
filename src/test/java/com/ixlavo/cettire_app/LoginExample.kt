/*
 * Shared test helpers and a run-through that uses them. readyPhone sets the Robolectric phone that
 * the stub helper checks; loginPage, showingDialogs and viewsWithText find dialogs and their views
 * through ShadowDialog and a walk of the view tree, so tests can click the page's controls by id
 * or exact text. LoginExample calls each job in the order a caller would and prints the results,
 * asserting nothing.
 */
package com.ixlavo.cettire_app

import android.app.Dialog
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Exact texts of the login button and the switch view; viewsWithText matches by equality, so a
 * change to the page's text must be made here too.
 */
const val LOGIN_BUTTON = "本机号码注册或登录"
const val SWITCH_VIEW = "使用其它号码或电子邮件"

/** The phone, played by Robolectric: SIM ready, a carrier name, mobile data on. */
fun readyPhone(): TelephonyManager {
    val phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)!!
    shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY)
    shadowOf(phone).setSimOperatorName("China Mobile")
    shadowOf(phone).setDataEnabled(true)
    return phone
}

fun loginPage(): Dialog = ShadowDialog.getLatestDialog()

/**
 * Dismissed dialogs stay in ShadowDialog's shown list, so this counts only those still showing.
 */
fun showingDialogs() = ShadowDialog.getShownDialogs().count { it.isShowing }

/** The views under the page whose text is [text]. */
fun Dialog.viewsWithText(text: String): List<View> {
    // Depth-first over the view tree; a Button is a TextView, so the login button matches by its
    // text.
    fun walk(view: View): List<View> = when {
        view is TextView && view.text == text -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
        else -> emptyList()
    }
    return walk(window!!.decorView)
}

/**
 * The caller's part, as the shop's Dart side plays it: every job on the CttAliAuth that MainActivity
 * made, each result printed. Run alone: mvn test -Dtest=LoginExample
 */
@RunWith(RobolectricTestRunner::class)
class LoginExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        readyPhone()
        val auth = activity.cttAliAuth

        auth.initSdk(activity, "example-secret")
        println("getCurrentCarrierName: ${auth.getCurrentCarrierName()}")
        auth.accelerateLoginPage(5000.0) { println("accelerateLoginPage: $it") }

        auth.getLoginToken(activity, 5000.0) { println("getLoginToken, login button: $it") }
        loginPage().viewsWithText(LOGIN_BUTTON).single().performClick()
        auth.closeLoginPage()
        println("closeLoginPage: page showing ${loginPage().isShowing}")

        // Each getLoginToken builds a new page, so loginPage() then finds the one just shown.
        auth.getLoginToken(activity, 5000.0) { println("getLoginToken, close button: $it") }
        loginPage().findViewById<View>(R.id.btn_close)!!.performClick()
        auth.getLoginToken(activity, 5000.0) { println("getLoginToken, switch view: $it") }
        loginPage().viewsWithText(SWITCH_VIEW).single().performClick()

        auth.showLoadingDialog(activity)
        auth.showSimpleLoadingDialog(activity)
        println("showLoadingDialog, showSimpleLoadingDialog: dialogs showing ${showingDialogs()}")
        auth.hideLoadingDialog()
        println("hideLoadingDialog: dialogs showing ${showingDialogs()}")
    }
}
