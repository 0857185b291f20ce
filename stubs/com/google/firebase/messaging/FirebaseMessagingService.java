/* Stand-in for Firebase Cloud Messaging (not served by any registry here): the service that gets push
   messages. Started with an intent, it hands the intent's string extras as the message's data to
   onMessageReceived, as the real service does with what the Firebase library delivers. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : intent.getExtras().keySet())
                if (intent.getExtras().get(key) instanceof String)
                    data.put(key, intent.getStringExtra(key));
            // Runs on the main thread here; Firebase calls it on a background thread.
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
