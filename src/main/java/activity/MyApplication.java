package activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import service.MyFirebaseInstanceIDService;

/**
 * One per process; onCreate runs before any activity.
 */
public class MyApplication extends Application {
    // the activity in the foreground, or null (kept by ParentActivity)
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // the push token (MyGlobal.fcmtoken), made on the device
        startService(new Intent(this, MyFirebaseInstanceIDService.class));
    }
}
