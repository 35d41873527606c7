// Stand-in for Google sign-in's GoogleSignInAccount: the user the sign-in host returned.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String name;
    private final String email;

    GoogleSignInAccount(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    // getId
    public String a() {
        return id;
    }

    // getEmail
    public String c() {
        return email;
    }

    // getDisplayName
    public String d() {
        return name;
    }
}
