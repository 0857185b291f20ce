package service;

import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import controlvariable.MyGlobal;

/**
 * Handles refreshes of the FCM token.
 **/

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        MyGlobal.fcmtoken = FirebaseInstanceId.getInstance().getToken();
        // Persisted so MyFirebaseMessagingService can restore the token from "fcmtoken" after a
        // restart. apply() writes it in the background.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("fcmtoken",MyGlobal.fcmtoken).apply();
    }


}
