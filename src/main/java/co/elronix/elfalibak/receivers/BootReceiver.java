/*
 * Starts the analysis service when the device finishes booting and ignores any other broadcast.
 */
package co.elronix.elfalibak.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.elronix.elfalibak.services.BaseFortuneAnalysisService;

/**
 * Alarms are lost on reboot, so after a boot the server is asked again about the pending analysis.
 * AlarmScheduler enables this receiver only while an alarm is pending.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant side means a null action fails the check instead of
        // throwing.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, BaseFortuneAnalysisService.class));
        }
    }
}
