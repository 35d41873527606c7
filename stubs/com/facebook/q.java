// Stand-in for the Facebook SDK's GraphRequest (com.facebook.q): the "me" request answers, on the
// main looper, with the user held by the access token ({id, name, email}); there is no Graph API here.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class q {

    // GraphJSONObjectCallback
    public interface c_2 {
        void a(JSONObject user, t response);
    }

    private final b token;
    private final c_2 callback;

    private q(b token, c_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    // newMeRequest
    public static q a(b token, c_2 callback) {
        return new q(token, callback);
    }

    // setParameters: the answer always has id, name and email, whatever fields are asked for.
    public void a(Bundle parameters) {
    }

    // executeAsync
    public void j() {
        // Returns nothing here, whereas the SDK's executeAsync returns a GraphRequestAsyncTask;
        // here the callback always gets the token's user with an empty response.
        final JSONObject user = new JSONObject();
        try {
            user.put("id", token.userId);
            user.put("name", token.name);
            user.put("email", token.email);
        } catch (JSONException e) {
            throw new j(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(user, new t());
            }
        });
    }
}
