// Stand-in for Google sign-in's GoogleSignInResult (com.google.android.gms.auth.api.signin.b_2).
package com.google.android.gms.auth.api.signin;

public class b_2 {

    private final GoogleSignInAccount account;

    b_2(GoogleSignInAccount account) {
        this.account = account;
    }

    // isSuccess
    public boolean c() {
        // Success here only means a non-null account, whereas Google's GoogleSignInResult takes it
        // from its Status.
        return account != null;
    }

    // getSignInAccount
    public GoogleSignInAccount a() {
        return account;
    }
}
