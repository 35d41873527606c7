// Stand-in for Google sign-in's GoogleSignInApi (com.google.android.gms.auth.api.signin.a_2): the
// sign-in intent is a plain action intent the host answers; the user (extras "id", "name", "email")
// is read from the result intent as the host returns it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.c_2;

public class a_2 {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    // getSignInIntent
    public Intent a(c_2 client) {
        return new Intent(ACTION_SIGN_IN);
    }

    // getSignInResultFromIntent: success iff the result carries an "id".
    public b_2 a(Intent data) {
        // A missing "id" extra stands for a failed or cancelled sign-in.
        if (data == null || !data.hasExtra("id")) {
            return new b_2(null);
        }
        return new b_2(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("name"),
                data.getStringExtra("email")));
    }
}
