// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.n): there is no SDK to set up.
package com.facebook;

import android.content.Context;

public class n {

    // sdkInitialize
    public static void a(Context context) {
    }
}
