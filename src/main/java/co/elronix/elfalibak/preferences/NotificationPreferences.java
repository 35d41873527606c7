/*
 * Reads and writes three integer notification switches in a private SharedPreferences file and
 * bundles them into a NotificationSettings object.
 */
package co.elronix.elfalibak.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import co.elronix.elfalibak.model.NotificationSettings;

public class NotificationPreferences {

    private final String settingsName = "setting_preferences";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    public NotificationPreferences(Context context) {
        prefs = context.getSharedPreferences(settingsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    /**
     * Builds a fresh object on each call; any switch that was never written reads as 1.
     */
    public NotificationSettings getNotificationSettings() {
        NotificationSettings settings = new NotificationSettings();

        settings.setImportantNotification(prefs.getInt("important_notification", 1));
        settings.setLoopNotification(prefs.getInt("loop_notification", 1));
        settings.setAnalysisNotification(prefs.getInt("analysis_notification", 1));
        return settings;
    }


    /**
     * Stores the int as given, with no range check; like the other setters, it returns false when
     * the commit fails.
     */
    public boolean setLoopNotification(int isEnable) {
        editor.putInt("loop_notification", isEnable);
        return editor.commit();
    }


    public boolean setImportantNotification(int isEnable) {
        editor.putInt("important_notification", isEnable);
        return editor.commit();
    }

    public boolean setAnalysisNotification(int isEnable) {
        editor.putInt("analysis_notification", isEnable);
        return editor.commit();
    }
}
