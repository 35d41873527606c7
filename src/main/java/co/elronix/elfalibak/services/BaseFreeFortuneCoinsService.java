/*
 * Runs when the free-coins alarm fires and posts a notification that opens MainActivity. Unlike
 * the other notifying services, it checks no user setting before posting. Its title and text are
 * fixed literals rather than string resources.
 */
package co.elronix.elfalibak.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.activities.MainActivity;

public class BaseFreeFortuneCoinsService extends IntentService 
{

    private static final String TAG = BaseFreeFortuneCoinsService.class.getSimpleName();

    public BaseFreeFortuneCoinsService()
    {

        super(TAG);

    }

    private void sendCoinsNotification()
    {

        buildCoinsNotification();

    }

    private void buildCoinsNotification() {

        // A constant ID means that repeated runs replace one notification rather than stacking
        // them.
        int notifyID = 1881;
        final NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_ONE_SHOT gives the pending intent a single use, and it carries
        // no extras.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
        // Logs at error level on every run, even though nothing has failed.
        Log.e(TAG, "Notification :  PendingIntent Calıstı");
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(getApplicationContext().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Kolayca İngilizce Öğren")
                .setContentText("Yeni Kelimenizi Görmek İçin Tıklayınız")
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .build();

        mgr.notify(notifyID, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

        // Every intent delivered to this service posts the same notification.
        sendCoinsNotification();

    }

}
