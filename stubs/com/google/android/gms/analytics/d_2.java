// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.d_2): only the
// screen view builder, which builds a hit of type "screenview".
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d_2 {

    // ScreenViewBuilder
    public static class c_2 {

        public c_2() {
        }

        // build
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
