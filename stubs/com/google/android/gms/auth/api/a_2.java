// Stand-in for Google Play services' Auth (com.google.android.gms.auth.api.a_2): the sign-in Api key
// and the GoogleSignInApi.
package com.google.android.gms.auth.api;

public class a_2 {

    // GOOGLE_SIGN_IN_API
    public static final com.google.android.gms.common.api.a_2 f = new com.google.android.gms.common.api.a_2();

    // GoogleSignInApi
    public static final com.google.android.gms.auth.api.signin.a_2 k = new com.google.android.gms.auth.api.signin.a_2();
}
