// Stand-in for Google sign-in's GoogleSignInOptions and its Builder: the stand-in host always
// returns id, name and email, so the options carry nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    // DEFAULT_SIGN_IN
    public static final GoogleSignInOptions e = new GoogleSignInOptions();

    // Builder
    public static class a_2 {

        public a_2(GoogleSignInOptions options) {
        }

        // requestEmail
        public a_2 b() {
            return this;
        }

        // build
        public GoogleSignInOptions d() {
            // A new empty object, so nothing set on the builder carries over.
            return new GoogleSignInOptions();
        }
    }
}
