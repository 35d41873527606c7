/*
 * Runs when the fortune-analysis alarm fires. It asks the fortune API to complete the analysis for
 * the stored user token. When the reply is a success, it posts a notification that opens
 * MainActivity on that fortune. Control flows from onHandleIntent to requestFortuneAnalysis, then
 * through the response listener to notifyAnalysisReady. Every failure along the way is logged and
 * swallowed, so a bad reply or request never crashes the service.
 */
package co.elronix.elfalibak.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.FortuneApi;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.preferences.NotificationPreferences;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.util.Logger;

import org.json.JSONObject;

public class BaseFortuneAnalysisService extends IntentService 
{

    private static final String TAG = BaseFortuneAnalysisService.class.getSimpleName();

    /*
     * Object response listener.
     */
    private ResponseListener responseListener = new ResponseListener()
    {

        @Override
        public void onResponse(JSONObject response)
        {

            // A missing "error" or "fortune_id" key throws a JSON exception. It lands in the catch
            // below, and no notification is shown.
            try
            {

                Logger.logMessage("Fortune Analysis Service Response : " + response.toString());

                // A reply with "error" true is dropped without notice.
                if (!response.getBoolean("error"))
                {

                    int fortuneId = response.getInt("fortune_id");

                    notifyAnalysisReady(fortuneId);

                }

            }
            catch (Exception e)
            {

                Logger.logMessage("Fortune Analysis Service Response Error : " + e.toString());

            }

        }
    };

    public BaseFortuneAnalysisService()
    {

        super(TAG);

    }

    private void requestFortuneAnalysis()
    {

        UserPreferences userPreferences = new UserPreferences(getApplicationContext());
        // The factory is keyed by the string "FORTUNE", and its result is cast to FortuneApi.
        FortuneApi FortuneApi = (FortuneApi) new ApiFactory().create("FORTUNE");

        try
        {

            // The reply is delivered to responseListener rather than returned here.
            FortuneApi.completeFortuneAnalysis(userPreferences.getTokenId(), responseListener);

        }
        catch (Exception e)
        {

            Logger.logMessage("Fortune Analysis Service Request Error : " + e.toString());

        }

    }

    private void notifyAnalysisReady(int fortuneId)
    {

        Context context;

        try
        {

            context = getApplicationContext();

            // The fixed ID 0 makes each new analysis notification replace the previous one. It
            // also replaces the notification with ID 0 that BaseMessagingService posts.
            Integer notificationID = 0;

            NotificationPreferences notificationPreferences = new NotificationPreferences(context);

            // Only a setting of exactly 1 shows the notification. Any other value skips it
            // silently.
            int notificationsEnabled = notificationPreferences.getNotificationSettings().getAnalysisNotification();

            if (notificationsEnabled == 1)
            {

                Intent intent = new Intent(this, MainActivity.class);
                // These extras tell MainActivity to open the analysis for this fortune.
                intent.putExtra("is_read_analysis", true);
                intent.putExtra("fortune_id", fortuneId);
                // CLEAR_TOP reuses an existing MainActivity in the task instead of stacking a new
                // one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With FLAG_ONE_SHOT, the pending intent can be sent only once. The fortune id as
                // request code keeps it apart from the other notifications' intents for the app.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, fortuneId, intent, PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.background)
                        .setContentTitle(context.getString(R.string.notification_title))
                        .setContentText(getString(R.string.successfull_fortune_analysis))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationID, builder.build());

            }

        }
        catch (Exception e)
        {

            Logger.logMessage("Messaging Service Error : " + e.toString());

        }

    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

        // Each alarm delivery triggers exactly one analysis request.
        Logger.logMessage("Analysis Time Ended.");
        requestFortuneAnalysis();

    }
}
