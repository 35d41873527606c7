/*
 * Maps a case-insensitive key to a new API client that is given the supplied listener; an empty,
 * null or unrecognised key yields null, so callers must check the result or pass a known key.
 */
package co.elronix.elfalibak.api;

import android.text.TextUtils;

public class ApiFactory {
    public BaseApi create(String apiKey) {
        return create(apiKey,null);
    }

    /**
     * Example: "fortune" and "FORTUNE" both give a FortuneApi, while "ORDER" falls through every
     * branch and returns null.
     */
    public BaseApi create(String apiKey, ResponseListener listener) {
        BaseApi api = null;
        if(!TextUtils.isEmpty(apiKey)) {
            if(apiKey.equalsIgnoreCase("APPLICATION")) {
                api = new ApplicationApi(listener);
            } else if(apiKey.equalsIgnoreCase("USER")) {
                api = new AccountApi(listener);
            } else if(apiKey.equalsIgnoreCase("FORTUNE")) {
                api = new FortuneApi(listener);
            } else if(apiKey.equalsIgnoreCase("PRODUCT")) {
                api = new ProductApi(listener);
            }
        }
        return api;
    }
}
