// Stand-in for the Facebook SDK's LoginResult (com.facebook.c.o).
package com.facebook.c;

import com.facebook.b;

public class o {

    private final b accessToken;

    public o(b accessToken) {
        this.accessToken = accessToken;
    }

    // getAccessToken
    public b a() {
        return accessToken;
    }
}
