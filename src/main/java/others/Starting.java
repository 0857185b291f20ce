/*
 * Shows a splash screen, sets a global screen scale, starts loading an interstitial ad, then opens
 * the home screen after a delay. start fills the loading view, computes MyGlobal.ScreenScale,
 * reads the app config for the ad request and launches StartActivityTask. About 2.5 seconds later
 * that task's onProgressUpdate opens either MetroActivity or MainActivity, based on a preference.
 * It also counts launches, and shows the ad only from the second launch onward if it has loaded.
 * The fields filled in start are read later by the task, so start must run first.
 */
package others;

import activity.MainActivity;
import activity.MetroActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import java.util.Calendar;

import json.AppConfig;

public class Starting {
    private Context context;
    private TextView tvLoading;
    private ImageView imgIcon, flare;
    private AppDialog mAppDialog;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferences_edit;

    /**
     * chenhlech is subtracted from the pixel height only in landscape, before converting it to dp.
     * llLoading must contain the tvLoading, imgIcon and flare views.
     */
    public void start(final Context context, View llLoading, int chenhlech) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        tvLoading = (TextView) llLoading.findViewById(R.id.tvLoading);
        imgIcon = (ImageView) llLoading.findViewById(R.id.imgIcon);
        // The icon resource id stored under pref_icon wins; otherwise the anteater drawable is
        // used.
        imgIcon.setImageResource(preferences.getInt("pref_icon", R.drawable.anteater));

        flare = (ImageView) llLoading.findViewById(R.id.flare);
        Drawable anim = flare.getDrawable();
        // The flare is animated only when its drawable supports Animatable; other drawables stay
        // still.
        if (anim instanceof Animatable) {
            ((Animatable)anim).start();
        }

        mAppDialog = new AppDialog(context);

        //calculate screen scale
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        // The shorter screen side in dp is compared with 360 and half the relative excess is used:
        // a 720dp side gives 0.5 × (360/360) = 0.5, so the scale is 1.5.
        float change;
        if (width < height)
            change = 0.5f*((new MyFunc(context).convertPixelsToDp(width) - 360)/360);
        else
            change = 0.5f*((new MyFunc(context).convertPixelsToDp(height - chenhlech) - 360)/360);
        // Reset on every call, so a larger scale from an earlier call does not stay; screens of
        // 360dp or less keep exactly 1.
        MyGlobal.ScreenScale = 1f;
        if(change > 0)
            MyGlobal.ScreenScale = 1 + change;

        MyGlobal.appConfigName = new MyFunc(context).findAppConfig();
        AppConfig appConfig = new MyFunc(context).readAppConfig(null);
        // The ad starts loading here so it has the splash delay to finish before the task checks
        // isLoaded; closing it triggers nothing.
        mAppDialog.loadInterstitialAds(new AppDialog.AdCallBack() {
            @Override
            public void onAdClosed() {

            }
        }, appConfig);

        String app_name = context.getString(context.getApplicationInfo().labelRes);
        int Year = Calendar.getInstance().get(Calendar.YEAR);
        tvLoading.setText(app_name + " " + Year);
        // The thread pool executor lets the sleep run beside other AsyncTasks instead of queueing
        // behind them.
        new StartActivityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void start_activity() {
        // A missing preference counts as metro.
        if (preferences.getString("homepagescreen", "metro").equals("metro")) {
            context.startActivity(new Intent(context, MetroActivity.class));
        } else {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    /**
     * The work is split across threads: the sleep runs off the UI thread, and publishProgress
     * moves the activity start and ad display onto the UI thread.
     */
    class StartActivityTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the sleep is interrupted, the task still proceeds to publishProgress.
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            start_activity();

            // The count is read before being incremented, so the very first launch (0) never shows
            // the ad.
            int visit_app_times = preferences.getInt("visit_app_times", 0);
            preferences.edit().putInt("visit_app_times", visit_app_times + 1).apply();
            if (visit_app_times > 0) {
                if (mAppDialog.interstitial != null && mAppDialog.interstitial.isLoaded()) {
                    mAppDialog.interstitial.show();
                }
            }
        }
    }
}
