// Stand-in for the support library's ContextCompat (android.support.v4.c.b_2): permission check.
package android.support.v4.c;

import android.content.Context;

public class b_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
