/*
 * Schedules and cancels one-shot alarms that deliver a broadcast to AlarmReceiver, which then
 * starts the service named by the alarm's "process" extra. Callers build the intent with
 * createPendingIntent and pass it to scheduleAlarm, or to cancelAlarm to withdraw it. Scheduling
 * enables the BootReceiver component and cancelling disables it, so that receiver is on only after
 * a schedule call.
 */
package co.elronix.elfalibak.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import co.elronix.elfalibak.receivers.AlarmReceiver;
import co.elronix.elfalibak.receivers.BootReceiver;

public class AlarmScheduler {

    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    private static volatile AlarmScheduler instance = null;

    protected AlarmScheduler() {}

    private AlarmManager getAlarmManager(Context context) {

        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    }

    public static synchronized AlarmScheduler getInstance() {

        if (instance == null)
            instance = new AlarmScheduler();

        return instance;
    }

    /**
     * The request code keeps intents with different codes apart as separate pending intents.
     * FLAG_ONE_SHOT lets the returned intent be sent only once.
     */
    public PendingIntent createPendingIntent(Context context, int reqCode, String process) {

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("process", process);

        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public void cancelAlarm(Context context, PendingIntent intent) {

        AlarmManager alarmManager = getAlarmManager(context);
        if (alarmManager != null)
            alarmManager.cancel(intent);


        // Runs even when no alarm manager was found.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }

    public void scheduleAlarm(Context context, PendingIntent intent, int delaySeconds) {

        AlarmManager alarmManager = getAlarmManager(context);

        // The delay is relative to time since boot and wakes the device. For example, a
        // delaySeconds of 30 fires 30000 ms after the current elapsed realtime.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaySeconds * 1000, intent);

        // Scheduling and cancelling both toggle the same BootReceiver component.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);

        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(receiver,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);

    }

}
