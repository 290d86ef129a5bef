/*
 * Wraps the phone-number auth SDK's PhoneNumberAuthHelper so callers can set it up once, pre-warm
 * the login page, and run a login that reports one string result. initSdk must run first. Every
 * later call goes through the nullable helper with safe calls, so before setup they do nothing.
 * getLoginToken installs a GetLoginTokenListener as the SDK's auth listener and also keeps it in a
 * field. That lets the custom close button and switch view report "cancel" or "changeLoginMethod"
 * through the same callback. accelerateLoginPage and getLoginToken each replace the SDK's auth
 * listener, so results go to whichever was set last.
 */
package com.ixlavo.cettire_app.plugin.ctt_ali_auth

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ixlavo.cettire_app.MainActivity
import com.ixlavo.cettire_app.R
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

/**
 * Holds mutable state shared across calls: the helper, two loading dialogs and the current login
 * listener. log receives failures from the pre-warm step and from unparseable results there.
 */
class CttAliAuth(
    val log: CttAliAuthLog,
) {
    companion object {
        private const val TAG = "CttAliAuth"

        /**
         * Passed to setDialogHeight in buildScreen, which also pins the auth page to the bottom as
         * a dialog.
         */
        private const val DIALOG_HEIGHT = 552
        /**
         * These codes are compared as exact strings with TokenRet.code in both listener callbacks.
         * A match sends "changeLoginMethod" and closes the page; any other unknown code sends
         * "fail" instead.
         */
        private val fallbackErrorCodes = listOf(
            "600002", "600005", "600007", "600008", "600009", "600011",
            "600012", "600013", "600014", "600015", "600021",
        )
    }

    /**
     * Set after the first initSdk call, so later calls return early. A second call with a
     * different secret is ignored.
     */
    private var initialized = false

    /**
     * Full loading dialog. It is dimmed, unlike simpleLoadingDialog, which getLoginToken uses;
     * hideLoadingDialog dismisses both.
     */
    private var loadingDialog: Dialog? = null
    private var simpleLoadingDialog: Dialog? = null
    private var phoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * Overwritten by each getLoginToken and never cleared. The page's custom views are built by
     * the SDK after this is set, and they reach the current login's callback through it.
     */
    private var getLoginTokenListener: GetLoginTokenListener? = null


    /**
     * For MainActivity the application context goes to getInstance instead of the activity; any
     * other Context is passed as is. Both branches give a listener that only logs, since later
     * flows install their own with setAuthListener.
     */
    fun initSdk(context: Context, secret: String) {
        if (initialized) {
            return
        }
        phoneNumberAuthHelper =
            (if (context is MainActivity) PhoneNumberAuthHelper.getInstance(
                context.applicationContext,
                object : TokenResultListener {
                    override fun onTokenSuccess(res: String) {
                        Log.i(TAG, "setAuthSDKInfo success：$res")
                    }

                    override fun onTokenFailed(res: String) {
                        Log.e(TAG, "setAuthSDKInfo failed：$res")
                    }
                }) else PhoneNumberAuthHelper.getInstance(
                context,
                object : TokenResultListener {
                    override fun onTokenSuccess(res: String) {
                        Log.i(TAG, "setAuthSDKInfo success：$res")
                    }

                    override fun onTokenFailed(res: String) {
                        Log.e(TAG, "setAuthSDKInfo failed：$res")
                    }
                }))
        // Runs after the helper exists. If getInstance returned null, the safe call skips it, yet
        // initialized still becomes true.
        phoneNumberAuthHelper?.setAuthSDKInfo(secret)

        initialized = true
    }

    /**
     * Runs checkEnvAvailable(2) and, only when its success result has code "600024", asks the SDK
     * to prefetch the login page. The callback gets "success" when the prefetch succeeds. It gets
     * "" on any other code, a parse exception, an environment failure or a prefetch failure.
     * Timeout is cut to whole units by toInt, e.g. 3000.9 becomes 3000.
     */
    fun accelerateLoginPage(timeout: Double, callback: (result: String) -> Unit) {
        // Replaces any listener set by an earlier getLoginToken, so a login still in progress
        // stops receiving results here.
        phoneNumberAuthHelper?.setAuthListener(object : TokenResultListener {
            override fun onTokenSuccess(res: String) {
                try {
                    val tokenRet = TokenRet.fromJson(res)
                    if ("600024" == tokenRet.code) {
                        Log.i(TAG, "终端支持认证：$res")
                        phoneNumberAuthHelper?.accelerateLoginPage(
                            timeout.toInt(),
                            object : PreLoginResultListener {
                                override fun onTokenSuccess(vendor: String) {
                                    callback("success")
                                }

                                override fun onTokenFailed(
                                    vendor: String, msg: String
                                ) {
                                    Log.e(TAG, "accelerateLoginPage onTokenFailed：$res")
                                    log.logLowPriorityError(
                                        "accelerateLoginPage", "onTokenFailed: $vendor - $msg"
                                    )
                                    callback("")
                                }
                            })
                    } else {
                        Log.i(TAG, "checkEnvAvailable：$res")
                        log.logLowPriorityError("checkEnvAvailable", "unexpected Success: $res")
                        callback("")
                    }
                } catch (e: Exception) {
                    log.logError("checkEnvAvailable", "unexpected Error: $res")
                    callback("")
                }
            }

            override fun onTokenFailed(res: String) {
                Log.e(TAG, "checkEnvAvailable onTokenFailed: $res")
                log.logLowPriorityError("checkEnvAvailable", "onTokenFailed: $res")
                callback("")
            }
        })
        // Called after setAuthListener because its outcome arrives through that listener.
        phoneNumberAuthHelper?.checkEnvAvailable(2)
    }


    /**
     * The order matters. The listener is set before getLoginToken so the results reach it. The
     * page is configured before the SDK builds it. The simple loading dialog stays until the
     * listener's first event calls hideLoadingDialog.
     */
    fun getLoginToken(context: Context, timeout: Double, callback: (result: String) -> Unit) {
        val getLoginTokenListener =
            GetLoginTokenListener(callback, {
                phoneNumberAuthHelper?.quitLoginPage()
            }, {
                hideLoadingDialog()
            })
        this.getLoginTokenListener = getLoginTokenListener
        phoneNumberAuthHelper?.setAuthListener(getLoginTokenListener)
        configAuthPage(context)
        showSimpleLoadingDialog(context)
        phoneNumberAuthHelper?.getLoginToken(context, timeout.toInt())
    }

    fun getCurrentCarrierName(): String {
        // Gives "" both before initSdk and when the SDK has no carrier name.
        return phoneNumberAuthHelper?.currentCarrierName ?: ""
    }

    /**
     * Dismisses both loading dialogs and closes the auth page without sending anything to the
     * login callback.
     */
    fun closeLoginPage() {
        hideLoadingDialog()
        phoneNumberAuthHelper?.quitLoginPage()
    }

    /**
     * Dismisses the previous instance first, so the field only tracks one dialog. It is not
     * cancelable, so only hideLoadingDialog or closeLoginPage removes it.
     */
    fun showLoadingDialog(context: Context) {
        loadingDialog?.dismiss()
        loadingDialog = Dialog(context)
        loadingDialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.loading_dialog)
            it.setCancelable(false)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.show()
        }
    }

    /**
     * Same as showLoadingDialog, but with FLAG_DIM_BEHIND cleared so the screen behind is not
     * darkened while the SDK opens the page.
     */
    fun showSimpleLoadingDialog(context: Context) {
        simpleLoadingDialog?.dismiss()
        simpleLoadingDialog = Dialog(context)
        simpleLoadingDialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.simple_loading_dialog)
            it.setCancelable(false)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.show()
        }
    }

    /**
     * Safe to call when either dialog was never created, because both fields are read with safe
     * calls.
     */
    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        simpleLoadingDialog?.dismiss()
    }

    /**
     * Clears earlier custom view and XML registrations before adding new ones. Repeated logins
     * then register the switch view and action bar afresh instead of adding to earlier ones. The
     * UI builder is created anew each time, so no earlier page style carries over.
     */
    private fun configAuthPage(context: Context) {
        cleanConfig()
        configSwitchView(context)
        configUI()
        configActionBar()

        val builder = AuthUIConfig.Builder()
        buildScreen(builder, context)
        buildNumView(builder, context)
        buildSlogView(builder)
        buildLoginBtn(builder)
        buildPrivacy(builder)
        buildPrivacyAlert(builder, context)
        buildWeb(builder)
        phoneNumberAuthHelper?.setAuthUIConfig(builder.create())
    }

    private fun cleanConfig() {
        phoneNumberAuthHelper?.removeAuthRegisterXmlConfig()
        phoneNumberAuthHelper?.removeAuthRegisterViewConfig()
        phoneNumberAuthHelper?.removePrivacyAuthRegisterViewConfig()
        phoneNumberAuthHelper?.removePrivacyRegisterXmlConfig()
    }

    /**
     * UI click code "700011" closes the auth page here. "700000" is only logged, because the
     * cancel result for it is handled in GetLoginTokenListener.onTokenFailed.
     */
    private fun configUI() {
        phoneNumberAuthHelper?.setUIClickListener { code, context, jsonObj ->
            Log.e(TAG, "onUIClick: $code - $jsonObj")
            if ("700000" == code) {
                Log.i(TAG, "点击了授权页默认返回按钮")
            }
            if ("700011" == code) {
                phoneNumberAuthHelper?.quitLoginPage()
            }
        }
        phoneNumberAuthHelper?.closeAuthPageReturnBack(true)
        // GetLoginTokenListener's 700000 branch calls quitLoginPage itself.
        phoneNumberAuthHelper?.userControlAuthPageCancel()
        //切换界面勾选框生效区域大小最大化
        phoneNumberAuthHelper?.expandAuthPageCheckedScope(true)
    }

    /**
     * The close button sends "cancel" through the stored listener and then closes the page. If no
     * login has run, the callback is skipped but the page still closes.
     */
    private fun configActionBar() {
        val xmlConf = AuthRegisterXmlConfig.Builder().setLayout(
            R.layout.custom_port_dialog_action_bar, object : AbstractPnsViewDelegate() {
                override fun onViewCreated(view: View) {
                    val btn: View = findViewById(R.id.btn_close)
                    btn.setOnClickListener {
                        getLoginTokenListener?.callback("cancel")
                        phoneNumberAuthHelper?.quitLoginPage()
                    }
                }
            }).build()
        phoneNumberAuthHelper?.addAuthRegisterXmlConfig(xmlConf)
    }

    /**
     * Adds a 50dp-tall text view 328dp from the top, centred horizontally. Tapping it sends
     * "changeLoginMethod" and closes the page, the same result the listener gives for
     * fallbackErrorCodes.
     */
    private fun configSwitchView(context: Context) {
        val switchView = TextView(context)
        val switchLayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(context, 50f)
        )
        switchLayoutParams.setMargins(0, AppUtils.dp2px(context, 328f), 0, 0)
        switchLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        switchView.text = "使用其它号码或电子邮件"
        switchView.setTextColor(Color.parseColor("#212121"))
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        switchView.layoutParams = switchLayoutParams
        phoneNumberAuthHelper?.addAuthRegistViewConfig(
            "switch_msg",
            AuthRegisterViewConfig.Builder()
                .setView(switchView)
                .setRootViewId(0)
                .setCustomInterface { context: Context? ->
                    Log.e(TAG, "使用其它号码或电子邮件")
                    getLoginTokenListener?.callback("changeLoginMethod")
                    phoneNumberAuthHelper?.quitLoginPage()
                }
                .build()
        )
    }

    /**
     * Exactly API 26 (Build.VERSION_CODES.O) gets SCREEN_ORIENTATION_BEHIND; every other level
     * gets SENSOR_PORTRAIT. The page is a bottom dialog of DIALOG_HEIGHT that closes when its mask
     * is tapped.
     */
    private fun buildScreen(builder: AuthUIConfig.Builder, context: Context) {
        val orientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        builder.setNavHidden(true).setLightColor(true).setStatusBarColor(Color.WHITE)
            .setPageBackgroundPath("dialog_page_background").setAuthPageActIn("in_activity", "out_activity")
            .setAuthPageActOut("in_activity", "out_activity").setDialogHeight(DIALOG_HEIGHT)
            .setDialogBottom(true).setTapAuthPageMaskClosePage(true).setScreenOrientation(orientation)
            .setSwitchAccHidden(true).setProtocolAction("com.aliqin.mytel.protocolWeb")
            .setPackageName(context.packageName)
    }

    /**
     * The vertical offsets set by these builders stack top to bottom. The number sits at 80, the
     * slogan at 140, the login button at 256 and the privacy text at 382. configSwitchView places
     * its view at 328dp, between the button and the privacy text.
     */
    private fun buildNumView(builder: AuthUIConfig.Builder, context: Context) {
        // 号码栏
        builder.setNumFieldOffsetY(80).setNumberSizeDp(40)
            .setNumberTypeface(ResourcesCompat.getFont(context, R.font.baselgrotesk_medium))
    }

    private fun buildSlogView(builder: AuthUIConfig.Builder) {
        // 品牌栏
        builder.setSloganTextColor(Color.parseColor("#505050")).setSloganOffsetY(140).setSloganTextSizeDp(14)
    }

    /**
     * Button is 48 high with 16 margin on each side. Its background is the "login_btn_bg" drawable
     * name, which the privacy alert button reuses.
     */
    private fun buildLoginBtn(builder: AuthUIConfig.Builder) {
        // 登录按钮
        builder.setLogBtnOffsetY(256).setLogBtnHeight(48).setLogBtnMarginLeftAndRight(16).setLogBtnTextSizeDp(16)
            .setLogBtnText("本机号码注册或登录").setLogBtnToastHidden(true).setLogBtnBackgroundPath("login_btn_bg")
            .setLogBtnTypeface(Typeface.DEFAULT_BOLD)
    }

    /**
     * Returns the builder, but configAuthPage ignores the return value and keeps using its own
     * reference. The three agreement links are shown in #212121 with surrounding text in #757575.
     * The checkbox starts unchecked.
     */
    private fun buildPrivacy(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // 隐私协议
        return builder.setAppPrivacyOne("条款和条件", "https://www.shop.example/cn/pages/terms-conditions?isFrom=app")
            .setAppPrivacyTwo("个人敏感信息政策", "https://www.shop.example/cn/mobile/personal-sensitive-information-policy")
            .setAppPrivacyThree("个人信息共享目录", "https://www.shop.example/mobile/personal-information-sharing-directory")
            .setAppPrivacyColor(
                Color.parseColor("#212121"),
                Color.parseColor("#757575")
            ).setPrivacyOffsetY(382).setPrivacyTextSize(12).setPrivacyMargin(16).setProtocolGravity(Gravity.START)
            .setUncheckedImgPath("selection_unselect_16").setCheckedImgPath("selection_select_16")
            .setPrivacyState(false)
    }

    /**
     * The screen width in pixels is turned into dp to size the alert. For a 392dp-wide screen the
     * alert is 392 - 68 = 324 wide. The button width is set twice and the later call wins, so 140
     * becomes 392 - 100 = 292. The alert also has auto-login set on agreeing and no entry or exit
     * animation.
     */
    private fun buildPrivacyAlert(builder: AuthUIConfig.Builder, context: Context) {
        // 隐私协议弹窗
        val dialogViewWidth = AppUtils.px2dp(context, AppUtils.getPhoneWidthPixels(context))
        builder.setPrivacyAlertIsNeedShow(true).setPrivacyAlertIsNeedAutoLogin(true)
            .setPrivacyAlertMaskIsNeedShow(true).setPrivacyAlertMaskAlpha(0.6f).setPrivacyAlertAlignment(Gravity.CENTER)
            .setPrivacyAlertBackgroundColor(Color.WHITE).setPrivacyAlertTitleContent("条款和条件")
            .setPrivacyAlertTitleTextSize(16).setPrivacyAlertTitleTypeface(Typeface.DEFAULT_BOLD)
            .setPrivacyAlertContentTextSize(14).setPrivacyAlertBtnWidth(140).setPrivacyAlertBtnHeigth(40)
            .setPrivacyAlertContentColor(Color.parseColor("#212121"))
            .setPrivacyAlertOneColor(Color.parseColor("#757575"))
            .setPrivacyAlertTwoColor(Color.parseColor("#757575"))
            .setPrivacyAlertThreeColor(Color.parseColor("#757575"))
            .setPrivacyAlertOperatorColor(Color.parseColor("#757575")).setPrivacyAlertWidth(dialogViewWidth - 68)
            .setPrivacyAlertContentAlignment(Gravity.START).setPrivacyAlertHeight(210)
            .setPrivacyAlertCornerRadiusArray(intArrayOf(8, 8, 8, 8)).setPrivacyAlertTitleColor(Color.BLACK)
            .setPrivacyAlertContentHorizontalMargin(16).setPrivacyAlertContentAlignment(Gravity.START)
            .setPrivacyAlertBtnTextColor(Color.WHITE).setPrivacyAlertBtnBackgroundImgPath("login_btn_bg")
            .setPrivacyAlertBtnContent("同意").setPrivacyAlertBtnWidth(dialogViewWidth - 100)
            .setPrivacyAlertCloseImgWidth(24).setPrivacyAlertCloseImgHeight(24).setPrivacyAlertBtnOffsetY(142)
            .setPrivacyAlertEntryAnimation("no_animation").setPrivacyAlertExitAnimation("no_animation")
    }

    /**
     * Styles the SDK's web page for the agreement links: white nav bar, transparent status bar and
     * progress bar hidden.
     */
    private fun buildWeb(builder: AuthUIConfig.Builder) {
        // web页面
        builder.setWebNavTextColor(Color.parseColor("#212121")).setWebNavReturnImgPath("chevron_left")
            .setWebNavColor(Color.WHITE).setWebViewStatusBarColor(Color.TRANSPARENT).setWebHiddeProgress(true)
    }


    /**
     * Turns SDK result codes into the single string the caller gets: the token itself, "cancel",
     * "changeLoginMethod" or "fail". hideLoading runs first on every event, including the
     * page-shown event, so the loading dialog goes as soon as anything comes back.
     */
    class GetLoginTokenListener(
        private val callback: (result: String) -> Unit,
        private val quitLoginPage: () -> Unit,
        private val hideLoading: () -> Unit = {},
    ) : TokenResultListener {
        override fun onTokenSuccess(res: String) {
            hideLoading()
            try {
                val tokenRet = TokenRet.fromJson(res)
                // "600001" and "600024" only log and do not call back. For these the caller waits
                // for a later event.
                when (tokenRet.code) {
                    "600001" -> {
                        Log.i(TAG, "唤起授权页成功：$res")
                    }
                    "600000" -> {
                        Log.i(TAG, "获取token成功")
                        // The token is passed as the result, so callers tell it apart from the
                        // fixed strings "fail", "cancel" and "changeLoginMethod" by value.
                        callback.invoke(tokenRet.token)
                    }
                    "600024" -> {
                        Log.i(TAG, "终端支持认证：$res")
                    }
                    else -> {
                        Log.e(TAG, "GetLoginToken onTokenSuccess error：$res")
                        // A fallback code also closes the page so the caller can show another
                        // login method. Other codes send "fail" and leave the page as it is.
                        if (fallbackErrorCodes.contains(tokenRet.code)) {
                            callback.invoke("changeLoginMethod")
                            quitLoginPage()
                        } else callback.invoke("fail")
                    }
                }
            } catch (e: Exception) {
                // Covers results that TokenRet.fromJson cannot parse. This sends "fail" without
                // closing the page.
                Log.e(TAG, "GetLoginToken catch：$res")
                callback.invoke("fail")
            }
        }

        override fun onTokenFailed(res: String) {
            hideLoading()
            try {
                val tokenRet = TokenRet.fromJson(res)
                when (tokenRet.code) {
                    "700000" -> {
                        Log.i(TAG, "取消：$res")
                        callback.invoke("cancel")
                        quitLoginPage()
                    }
                    else -> {
                        Log.e(TAG, "GetLoginToken onTokenFailed 获取token失败：$res")
                        // Mirrors the success path: a fallback code switches method and closes the
                        // page; anything else is "fail".
                        if (fallbackErrorCodes.contains(tokenRet.code)) {
                            callback.invoke("changeLoginMethod")
                            quitLoginPage()
                        } else callback.invoke("fail")
                    }
                }
            } catch (e: Exception) {
                // Unlike the success path, this does not log the unparseable result.
                callback.invoke("fail")
            }
        }

        // The property of the same name is private, so calls like
        // getLoginTokenListener?.callback("cancel") from the enclosing class reach this function
        // and are logged. Inside the listener, callback.invoke goes straight to the lambda.
        fun callback(result: String) {
            Log.i(TAG, "GetLoginToken callback: $result")
            callback.invoke(result)
        }
    }
}
