// Stand-in for Firebase's FirebaseMessagingService: a push is delivered by starting the service with
// the message data as string extras (as the messaging host hands a message); each start makes one
// RemoteMessage, hands it to onMessageReceived and stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Extras that are not strings are dropped from the data.
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        // Runs on the main thread, unlike the real service, which calls this on a background
        // thread.
        onMessageReceived(new RemoteMessage(data));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
