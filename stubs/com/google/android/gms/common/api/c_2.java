// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api.c_2): sign-in
// goes through a plain intent (see auth.api.signin.a_2), so the client holds no connection.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class c_2 {

    // OnConnectionFailedListener
    public interface c_3 {
        void a(com.google.android.gms.common.a_2 result);
    }

    // stopAutoManage
    public void a(Activity activity) {
    }

    // disconnect
    public void g() {
    }

    // Builder
    public static class a_2 {

        public a_2(Context context) {
        }

        // enableAutoManage
        public a_2 a(Activity activity, c_3 listener) {
            return this;
        }

        // addApi
        public a_2 a(com.google.android.gms.common.api.a_2 api, GoogleSignInOptions options) {
            return this;
        }

        // build
        public c_2 b() {
            return new c_2();
        }
    }
}
