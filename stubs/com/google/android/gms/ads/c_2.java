// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.c_2) and its Builder.
package com.google.android.gms.ads;

public class c_2 {

    // Builder
    public static class a_2 {

        // addTestDevice: no ad network, so the test device has no effect.
        public a_2 b(String testDevice) {
            return this;
        }

        // build
        public c_2 a() {
            return new c_2();
        }
    }
}
