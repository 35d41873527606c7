// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.a_2).
package com.google.android.gms.ads;

public abstract class a_2 {

    // onAdLoaded
    public void a() {
    }
}
