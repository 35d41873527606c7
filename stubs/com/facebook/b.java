// Stand-in for the Facebook SDK's AccessToken (com.facebook.b): holds the user the login host
// returned, which the graph "me" request (q) answers with.
package com.facebook;

public class b {

    final String userId;
    final String name;
    final String email;

    public b(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}
