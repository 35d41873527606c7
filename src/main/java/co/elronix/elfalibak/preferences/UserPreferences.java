/*
 * Stores the user's name, email, password, login type and token id as strings in a private
 * SharedPreferences file. Each setter commits immediately through one shared Editor and returns
 * the commit result.
 */
package co.elronix.elfalibak.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

    private final String prefsName = "user_preferences";
    private final String nameKey = "name";
    private final String emailKey = "email";
    private final String passwordKey = "password";
    private final String loginTypeKey = "login_type";
    private final String tokenIdKey = "token_id";
    private final String coinsKey = "coins";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public UserPreferences(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Returns an empty string when no token has been stored, as every getter here does for its own
     * key.
     */
    public String getTokenId() {
        return prefs.getString(tokenIdKey, "");
    }

    /**
     * Commits synchronously, so the value is on disk before this returns true.
     */
    public boolean setTokenId(String tokenId) {
        editor.putString(tokenIdKey, tokenId);
        return editor.commit();
    }

    public String getName() {
        return prefs.getString(nameKey, "");
    }

    public boolean setName(String name) {
        editor.putString(nameKey, name);
        return editor.commit();
    }

    public String getEmail() {
        return prefs.getString(emailKey, "");
    }

    public boolean setEmail(String email) {
        editor.putString(emailKey, email);
        return editor.commit();
    }

    public String getPassword() {
        return prefs.getString(passwordKey, "");
    }

    public boolean setPassword(String password) {
        editor.putString(passwordKey, password);
        return editor.commit();
    }

    /**
     * The stored text comes back unchanged; this class places no limit on which login types exist.
     */
    public String getLoginType() {
        return prefs.getString(loginTypeKey, "");
    }

    public boolean setLoginType(String loginType) {
        editor.putString(loginTypeKey, loginType);
        return editor.commit();
    }


}
