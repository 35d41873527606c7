/*
 * Writes info-level Android log lines only while enabled is true, and it starts false. Null
 * messages and null exceptions are dropped.
 */
package co.elronix.elfalibak.util;

import android.util.Log;

public final class Logger {
    public static boolean enabled = false;

    /**
     * Synchronized on the class, so concurrent calls run one at a time.
     */
    public synchronized static void logError(Exception ex) {
        if (ex != null && enabled) {
            Log.i("El Fali Bak", "Error", ex);
        }
    }

    public synchronized static void logMessage(String message) {
        if (enabled && message != null) {
            Log.i("El Fali Bak", message);
        }
    }

    public synchronized static void logTagged(String tag, String message) {
        if (enabled && message != null) {
            Log.i(tag, message);
        }
    }
}
