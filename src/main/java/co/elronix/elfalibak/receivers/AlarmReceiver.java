/*
 * Routes alarm broadcasts to a background service chosen by the "process" extra, which
 * AlarmScheduler attaches to each alarm's intent.
 */
package co.elronix.elfalibak.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import co.elronix.elfalibak.services.BaseFortuneAnalysisService;
import co.elronix.elfalibak.services.BaseFreeFortuneCoinsService;

/**
 * As a wakeful receiver, it starts each service while keeping the device awake; any "process"
 * value other than the two handled starts nothing.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getStringExtra("process").equals("fortune_analysis"))
            startWakefulService(context, new Intent(context, BaseFortuneAnalysisService.class));
        else if (intent.getStringExtra("process").equals("free_coins"))
            startWakefulService(context, new Intent(context, BaseFreeFortuneCoinsService.class));

    }

}
