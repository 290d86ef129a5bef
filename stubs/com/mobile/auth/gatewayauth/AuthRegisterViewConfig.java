/*
 * Stand-in for the phone-number auth SDK (com.mobile.auth.gatewayauth), a sign-in service that no
 * registry serves: not the SDK. Written from the plug-in's calls so that its code runs.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.view.View;

/** A custom view that the login page shows; a click on it calls its custom interface. */
public class AuthRegisterViewConfig {
    public interface CustomInterface {
        void onClick(Context context);
    }

    final View view;
    final CustomInterface customInterface;

    private AuthRegisterViewConfig(View view, CustomInterface customInterface) {
        this.view = view;
        this.customInterface = customInterface;
    }

    public static class Builder {
        private View view;
        private CustomInterface customInterface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(view, customInterface);
        }
    }
}
