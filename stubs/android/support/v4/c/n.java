// Stand-in for the support library's WakefulBroadcastReceiver (android.support.v4.c.n): a_ starts the service
// (no wake lock here).
package android.support.v4.c;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class n extends BroadcastReceiver {

    public static ComponentName a_(Context context, Intent intent) {
        return context.startService(intent);
    }
}
