/*
 * Robolectric tests that drive the CttAliAuth held by MainActivity against the stub helper and a
 * phone that readyPhone sets ready, changing one phone setting where a case needs it. Each
 * callback string lands in results, which starts empty in every test because JUnit makes a new
 * instance per test method, and the asserts compare that list in call order. Pages and loading
 * dialogs are found through ShadowDialog, so a check on loginPage() sees the dialog shown last.
 */
package com.ixlavo.cettire_app

import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import com.ixlavo.cettire_app.plugin.ctt_ali_auth.CttAliAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CttAliAuthTest {
    private lateinit var activity: MainActivity
    private lateinit var phone: TelephonyManager
    private lateinit var auth: CttAliAuth
    private val results = mutableListOf<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        phone = readyPhone()
        auth = activity.cttAliAuth
    }

    @Test
    fun initSdkTakesEffectOnce() {
        auth.initSdk(activity, "")
        // The second call is expected to change nothing: the empty secret from the first stays, so
        // the stub's check fails with 600017 and the listener turns that into "fail".
        auth.initSdk(activity, "secret")
        auth.getLoginToken(activity, 5000.0) { results.add(it) }
        assertEquals(listOf("fail"), results)
    }

    @Test
    fun accelerateLoginPageGivesSuccessOrEmptyWithALowPriorityError() {
        auth.initSdk(activity, "secret")
        auth.accelerateLoginPage(5000.0) { results.add(it) }
        // With no SIM the stub's check gives 600007, so the second call is expected to yield an
        // empty string and to log a warning whose place is checkEnvAvailable.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        auth.accelerateLoginPage(5000.0) { results.add(it) }
        assertEquals(listOf("success", ""), results)
        assertTrue(ShadowLog.getLogsForTag("CttAliAuthLog")
            .any { it.type == Log.WARN && it.msg.startsWith("checkEnvAvailable") })
    }

    @Test
    fun loginButtonGivesTheTokenAfterTheLoadingDialogIsHidden() {
        auth.initSdk(activity, "secret")
        auth.getLoginToken(activity, 5000.0) { results.add(it) }
        // The loading dialog is shown first and the page second; this destructuring needs at least
        // two shown dialogs.
        val (loading, page) = ShadowDialog.getShownDialogs()
        assertFalse(loading.isShowing)
        assertTrue(page.isShowing)
        // The stub's 600001 after showing the page is a progress code, so nothing is reported yet.
        assertTrue(results.isEmpty())
        page.viewsWithText(LOGIN_BUTTON).single().performClick()
        // The click makes the stub send 600000 with a random token, which must arrive as a result
        // other than each status string.
        assertFalse(results.single() in setOf("", "fail", "cancel", "changeLoginMethod"))
    }

    @Test
    fun leavingThePageReportsWhyAndClosesIt() {
        auth.initSdk(activity, "secret")
        auth.getLoginToken(activity, 5000.0) { results.add(it) }
        loginPage().findViewById<View>(R.id.btn_close)!!.performClick()
        assertFalse(loginPage().isShowing)
        auth.getLoginToken(activity, 5000.0) { results.add(it) }
        // The stub keeps each registered layout until it is cleared, so exactly one view with this
        // text checks that the second page did not get the layout twice.
        assertEquals(1, loginPage().viewsWithText("关闭").size)
        // The stub's back press reports 700000 and quits the page unless user-controlled cancel
        // was set; the test expects the page gone and a second "cancel".
        loginPage().onBackPressed()
        assertFalse(loginPage().isShowing)
        auth.getLoginToken(activity, 5000.0) { results.add(it) }
        loginPage().viewsWithText(SWITCH_VIEW).single().performClick()
        assertFalse(loginPage().isShowing)
        assertEquals(listOf("cancel", "cancel", "changeLoginMethod"), results)
    }

    @Test
    fun noSimChangesLoginMethod() {
        // The SIM is removed before initSdk; the expected result is "changeLoginMethod", not the
        // "fail" that an empty secret gives.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        auth.initSdk(activity, "secret")
        auth.getLoginToken(activity, 5000.0) { results.add(it) }
        assertEquals(listOf("changeLoginMethod"), results)
    }

    @Test
    fun listenerWaitsOnProgressCodesAndFailsOnOthers() {
        var quits = 0
        val listener = CttAliAuth.GetLoginTokenListener({ results.add(it) }, { quits++ })
        // 600001 and 600024 are waited on; an unknown code, text that is not JSON and a failure
        // each give "fail" without quitting, and 600002 alone calls the quit function.
        listener.onTokenSuccess("""{"code":"600001"}""")
        listener.onTokenSuccess("""{"code":"600024"}""")
        assertTrue(results.isEmpty())
        listener.onTokenSuccess("""{"code":"600099"}""")
        listener.onTokenSuccess("not json")
        listener.onTokenFailed("""{"code":"600017"}""")
        assertEquals(listOf("fail", "fail", "fail"), results)
        assertEquals(0, quits)
        listener.onTokenSuccess("""{"code":"600002"}""")
        assertEquals("changeLoginMethod", results.last())
        assertEquals(1, quits)
    }

    @Test
    fun carrierNameIsEmptyBeforeInitSdk() {
        assertEquals("", auth.getCurrentCarrierName())
        auth.initSdk(activity, "secret")
        // The name is the SIM operator name that readyPhone set.
        assertEquals("China Mobile", auth.getCurrentCarrierName())
    }

    @Test
    fun closeLoginPageHidesTheDialogsAndThePage() {
        auth.initSdk(activity, "secret")
        auth.getLoginToken(activity, 5000.0) { results.add(it) }
        auth.showLoadingDialog(activity)
        auth.showSimpleLoadingDialog(activity)
        // Page, full loading dialog and simple loading dialog are all showing before
        // closeLoginPage.
        assertEquals(3, showingDialogs())
        auth.closeLoginPage()
        assertEquals(0, showingDialogs())
    }

    @Test
    fun loadingDialogsShowOneOfEachKind() {
        auth.showLoadingDialog(activity)
        auth.showLoadingDialog(activity)
        auth.showSimpleLoadingDialog(activity)
        auth.showSimpleLoadingDialog(activity)
        // Two calls of each kind still leave one dialog per kind showing.
        assertEquals(2, showingDialogs())
        auth.hideLoadingDialog()
        assertEquals(0, showingDialogs())
    }
}
