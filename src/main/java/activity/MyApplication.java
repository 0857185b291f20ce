package activity;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    // the activity in the foreground, or null (kept by ParentActivity)
    public static Context context;
}
