// Stand-in for the image picker library's error (com.c.a.d_2): why picking an image failed.
package com.c.a;

public class d_2 extends Exception {

    public d_2(String message) {
        super(message);
    }
}
