/*
 * Stand-in for the phone-number auth SDK (com.mobile.auth.gatewayauth), a sign-in service that no
 * registry serves: not the SDK. Written from the plug-in's calls so that its code runs.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
