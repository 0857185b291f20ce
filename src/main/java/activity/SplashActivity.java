/*
 * Shows the splash layout, hands its loading view and 0 to Starting, and schedules the
 * AlarmReceiver alarm, all during onCreate.
 */
package activity;

import android.app.Activity;
import android.os.Bundle;

import com.worldnews.newslib.R;

import others.Starting;
import service.AlarmReceiver;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Starting().start(this, findViewById(R.id.llLoading), 0);
        new AlarmReceiver().setAlarm(this);
    }
}
