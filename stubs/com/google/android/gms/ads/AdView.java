// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads.AdView): an empty view for the
// layouts; there is no ad network, so nothing loads. Load requests are counted for tests.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public int loadRequests;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // loadAd
    public void a(c_2 request) {
        loadRequests++;
    }
}
