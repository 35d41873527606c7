// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.a.g): no app events are sent.
package com.facebook.a;

import android.content.Context;

public class g {

    // activateApp
    public static void a(Context context) {
    }
}
