/*
 * Wraps a private SharedPreferences file holding app-wide values: fortune amount, free coins,
 * device language, banner text and a first-start flag. Every setter writes through one shared
 * Editor and commits at once, returning whether the write reached storage.
 */
package co.elronix.elfalibak.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final String prefsName = "falci_teyze_application_preferences";
    private final String fortuneAmountKey = "fortune_amount";
    private final String freeCoinsKey = "free_coins";
    private final String deviceLanguageKey = "device_language";
    private final String bannerKey = "banner";
    private final String firstStartKey = "firt_start";


    private SharedPreferences prefs;
    /**
     * Created once and reused by every setter; commit applies all pending puts on this editor, not
     * only the latest one.
     */
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getFreeCoins() {
        // Counts such as coins are stored as strings; a missing key yields an empty string, which
        // callers must handle before parsing.
        return prefs.getString(freeCoinsKey, "");
    }

    public boolean setFreeCoins(String fortuneAmount) {
        editor.putString(freeCoinsKey, fortuneAmount);
        // commit is synchronous, so on the main thread it blocks until the disk write finishes.
        return editor.commit();
    }

    public boolean setFirstStart(boolean isFirstStart) {
        editor.putBoolean(firstStartKey, isFirstStart);
        return editor.commit();
    }

    public String getFortuneAmount() {
        return prefs.getString(fortuneAmountKey, "");
    }

    public boolean setFortuneAmount(String fortuneAmount) {
        editor.putString(fortuneAmountKey, fortuneAmount);
        return editor.commit();
    }

    public String getBanner() {
        return prefs.getString(bannerKey, "");
    }

    public boolean setDeviceLanguage(String deviceLanguage) {
        editor.putString(deviceLanguageKey, deviceLanguage);
        return editor.commit();
    }

    public boolean isFirstStart() {
        // False until setFirstStart has stored a value.
        return prefs.getBoolean(firstStartKey, false);
    }

    public boolean setBanner(String banner) {
        editor.putString(bannerKey, banner);
        return editor.commit();
    }
}
