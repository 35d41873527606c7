// Stand-in for the Facebook SDK's FacebookException (com.facebook.j).
package com.facebook;

public class j extends RuntimeException {

    public j(String message) {
        super(message);
    }
}
