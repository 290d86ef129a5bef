/*
 * Stand-in for the phone-number auth SDK (com.mobile.auth.gatewayauth), a sign-in service that no
 * registry serves: not the SDK. Written from the plug-in's calls so that its code runs.
 */
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.UUID;
import org.json.JSONObject;

/**
 * One helper for the process. It checks the phone (secret, SIM, mobile data), shows the login page
 * in a dialog and reports each result to the auth listener as JSON with a code.
 */
public class PhoneNumberAuthHelper {
    public interface UIClickListener {
        void onClick(String code, Context context, String jsonObj);
    }

    private static PhoneNumberAuthHelper instance;

    private Context context;
    private TokenResultListener authListener;
    private String secret;
    private UIClickListener uiClickListener;
    private boolean userControlCancel;
    private AuthUIConfig uiConfig;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private Dialog page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context;
        instance.authListener = listener;
        return instance;
    }

    static String result(String code, String msg, String token) {
        return "{\"code\":\"" + code + "\",\"msg\":" + JSONObject.quote(msg)
                + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}";
    }

    private TelephonyManager phone() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The failing result of the environment check, or null when login can work. */
    private String envError() {
        if (secret == null || secret.isEmpty()) {
            return result("600017", "secret not set", null);
        }
        if (phone().getSimState() != TelephonyManager.SIM_STATE_READY) {
            return result("600007", "no SIM ready", null);
        }
        if (!phone().isDataEnabled()) {
            return result("600008", "mobile data off", null);
        }
        return null;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void checkEnvAvailable(int type) {
        String error = envError();
        if (error != null) {
            authListener.onTokenFailed(error);
        } else {
            authListener.onTokenSuccess(result("600024", "env available", null));
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        String error = envError();
        if (error != null) {
            listener.onTokenFailed(getCurrentCarrierName(), error);
        } else {
            listener.onTokenSuccess(getCurrentCarrierName());
        }
    }

    /**
     * Here timeout is ignored and the page opens at once; the SDK bounds its wait for the carrier
     * by timeout.
     */
    public void getLoginToken(Context pageContext, int timeout) {
        String error = envError();
        if (error != null) {
            authListener.onTokenFailed(error);
            return;
        }
        RelativeLayout root = new RelativeLayout(pageContext);
        for (AuthRegisterXmlConfig xml : xmlConfigs) {
            View view = LayoutInflater.from(pageContext).inflate(xml.layoutId, root, false);
            root.addView(view);
            xml.delegate.setRootView(view);
            xml.delegate.onViewCreated(view);
        }
        for (AuthRegisterViewConfig custom : viewConfigs.values()) {
            custom.view.setOnClickListener(v -> custom.customInterface.onClick(pageContext));
            root.addView(custom.view);
        }
        Button login = new Button(pageContext);
        login.setText(uiConfig.logBtnText);
        // The token is a random UUID made on the device, while the SDK's token is issued through
        // the carrier's gateway.
        login.setOnClickListener(v -> authListener.onTokenSuccess(
                result("600000", "token got", UUID.randomUUID().toString())));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(login, params);
        page = new Dialog(pageContext) {
            @Override
            public void onBackPressed() {
                if (uiClickListener != null) {
                    uiClickListener.onClick("700000", pageContext, null);
                }
                authListener.onTokenFailed(result("700000", "back pressed", null));
                if (!userControlCancel) {
                    quitLoginPage();
                }
            }
        };
        page.setContentView(root);
        page.show();
        authListener.onTokenSuccess(result("600001", "page shown", null));
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
        }
    }

    public String getCurrentCarrierName() {
        return phone().getSimOperatorName();
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setUIClickListener(UIClickListener listener) {
        uiClickListener = listener;
    }

    /**
     * Empty in this stub, as are expandAuthPageCheckedScope and both removePrivacy methods, so
     * these calls change nothing here, while the SDK's methods act on its login page.
     */
    public void closeAuthPageReturnBack(boolean returnBack) {
    }

    public void userControlAuthPageCancel() {
        userControlCancel = true;
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }
}
