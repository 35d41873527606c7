// Stand-in for Google Analytics' Tracker: records every sent
// hit, with the current screen name under "&cd", in a list tests can read.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // Copied so that later changes to the caller's map leave the recorded hit as sent.
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        hits.add(sent);
    }
}
