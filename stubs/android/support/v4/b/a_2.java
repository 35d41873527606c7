// Stand-in for the support library's ActivityCompat (android.support.v4.b.a_2): runtime permission calls.
package android.support.v4.b;

import android.app.Activity;

public class a_2 {

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
