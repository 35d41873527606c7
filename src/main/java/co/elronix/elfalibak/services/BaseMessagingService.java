/*
 * Turns incoming Firebase data messages into notifications that open MainActivity. A notification
 * is shown only when the user's important-notification setting is on. The message's "language"
 * value must also match the device language. Preferences are loaded fresh for each message before
 * the notification logic runs.
 */
package co.elronix.elfalibak.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.preferences.NotificationPreferences;
import co.elronix.elfalibak.util.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Locale;
import java.util.Map;

public class BaseMessagingService extends FirebaseMessagingService {

    /**
     * Assigned in onMessageReceived before showMessageNotification reads it. Calling the latter
     * first would fail on a null field, and the catch block would log that failure.
     */
    private NotificationPreferences settings;

    private void showMessageNotification(Map<String, String> messageData) {

        try {

            // As with the analysis notifications, only the value 1 counts as enabled.
            int notifyEnabled = settings.getNotificationSettings().getImportantNotification();
            String deviceLang = Locale.getDefault().getLanguage();
            String messageLang = messageData.get("language");

            // A message with no "language" entry yields null here, so equals returns false and
            // nothing is shown. For example, a device language of "tr" shows only messages whose
            // language is "tr".
            if (notifyEnabled == 1 && deviceLang.equals(messageLang)) {

                String message = messageData.get("message");

                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Request code 0 means later messages can match this same pending intent, since it
                // carries no per-message extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT); // PendingIntent for notification

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.background)
                        .setContentTitle(getApplicationContext().getString(R.string.notification_title))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); // Launch the notification

                // ID 0 means each message replaces the previous one. It also replaces the
                // analysis-ready notification, which uses the same ID.
                notificationManager.notify(0, notificationBuilder.build());

            }

        }
        catch (Exception e) {

            // Any failure, including a null message text or missing preferences, is logged and the
            // message is dropped.
            Logger.logMessage("Messaging Service Error : " + e.toString());

        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Rebuilt on each message, so a settings change takes effect on the next message.
        settings = new NotificationPreferences(getApplicationContext());
        showMessageNotification(remoteMessage.getData());

    }

}
