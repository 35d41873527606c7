// Stand-in for Firebase's FirebaseInstanceIdService: the token never changes here, so onTokenRefresh
// (a) is never called by the stand-in.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    // onTokenRefresh
    public void a() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
