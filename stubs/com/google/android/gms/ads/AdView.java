// Stand-in for Google Mobile Ads' AdView: an empty view for the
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

    /**
     * Only counts the request, while the real view fetches an ad.
     */
    public void loadAd(AdRequest request) {
        loadRequests++;
    }
}
