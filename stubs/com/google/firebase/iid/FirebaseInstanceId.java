/* Stand-in for Firebase Instance ID (not served by any registry here): the device's push token, made
   here on the device as a random UUID and kept in the app's preferences file "firebase_iid". */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    static Context context;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /* Null until FirebaseInstanceIdService has been created, as the real token is null until made. */
    public synchronized String getToken() {
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // A local UUID, unlike Firebase's server-issued token.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
