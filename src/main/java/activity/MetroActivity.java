/*
 * Shows the tile home screen and can forward straight to another screen. onCreate refreshes the
 * MyGlobal values with force set, then, on a first creation only, starts the activity named by
 * extra_goto. It then hides the toolbar and builds the tile layout. The layout is chosen by the
 * last digit of appConfig.metroType and by whether the usable screen is wider than tall.
 * changeModule rebuilds it with a new type. restore_static fills the shared MyGlobal fields from
 * display metrics, preferences and files, and ParentActivity calls it with force off.
 */
package activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import java.io.File;
import java.util.UUID;

import json.Item;

import metro.Layout_Landscape_0;
import metro.Layout_Landscape_1;
import metro.Layout_Landscape_2;
import metro.Layout_Landscape_3;
import metro.Layout_Landscape_4;
import metro.Layout_Landscape_5;
import metro.Layout_Landscape_6;
import metro.Layout_Landscape_8;
import metro.Layout_Portrait_0;
import metro.Layout_Portrait_1;
import metro.Layout_Portrait_2;
import metro.Layout_Portrait_3;
import metro.Layout_Portrait_4;
import metro.Layout_Portrait_5;
import metro.Layout_Portrait_6;
import metro.Layout_Portrait_8;

import others.MyFunc;

public class MetroActivity extends ParentActivity {
    private FrameLayout flContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forced so the screen sizes are read again on each creation, including after a rotation
        // changes width and height.
        restore_static(this, true);

        String extra_goto = getIntent().getStringExtra("extra_goto");
        if (extra_goto != null && savedInstanceState == null) { // once, not again when recreated
            Intent intent;
            // The ParentActivity class name acts as a marker: the extras are passed on so
            // ParentActivity can read the notification fields. Any other value is taken as an Item
            // in JSON and turned into an intent by MyFunc.
            if (extra_goto.equals(ParentActivity.class.getSimpleName())) {
                intent = new Intent(this, ParentActivity.class);
                intent.putExtras(getIntent());
                intent.removeExtra("extra_goto");
            } else
                intent = new MyFunc(this).getIntent(new Gson().fromJson(extra_goto, Item.class), true);
            startActivity(intent);
        }

        // toolBar and flContent come from the activity_parent layout that ParentActivity.onCreate
        // inflated.
        toolBar.setVisibility(View.GONE);
        flContent = (FrameLayout) findViewById(R.id.flContent);
        buildMetro();
    }

    // the metro type chosen in the designer menu (0-19; 10 and up add gaps between tiles)
    public void changeModule(int metroType) {
        appConfig.metroType = metroType;
        buildMetro();
    }

    private void buildMetro() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // getIdentifier returns 0 when the resource is absent, in which case the full display
        // height is used.
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBar != 0)
            h -= getResources().getDimensionPixelSize(statusBar);
        // Example: 1080 x 1920 with a 72 px status bar gives h = 1848, so 1080 > 1848 is false and
        // the portrait layouts are used.
        boolean landscape = w > h;

        View metro;
        // Only the last digit picks the layout: 3 and 13 both build layout 3, and 17 falls through
        // to layout 6.
        switch (appConfig.metroType % 10) {
            case 0:
                // Layouts 0 to 2 take only one size, the height in landscape or the width in
                // portrait; the others take both.
                metro = landscape ? new Layout_Landscape_0(this, h) : new Layout_Portrait_0(this, w);
                break;
            case 1:
                metro = landscape ? new Layout_Landscape_1(this, h) : new Layout_Portrait_1(this, w);
                break;
            case 2:
                metro = landscape ? new Layout_Landscape_2(this, h) : new Layout_Portrait_2(this, w);
                break;
            case 3:
                metro = landscape ? new Layout_Landscape_3(this, w, h) : new Layout_Portrait_3(this, w, h);
                break;
            case 4:
                metro = landscape ? new Layout_Landscape_4(this, w, h) : new Layout_Portrait_4(this, w, h);
                break;
            case 5:
                metro = landscape ? new Layout_Landscape_5(this, w, h) : new Layout_Portrait_5(this, w, h);
                break;
            case 6:
            case 7: // no layout 7: the nearest is 6
                metro = landscape ? new Layout_Landscape_6(this, w, h) : new Layout_Portrait_6(this, w, h);
                break;
            default: // 8, and 9 (no layout 9)
                metro = landscape ? new Layout_Landscape_8(this, w, h) : new Layout_Portrait_8(this, w, h);
        }
        // Clearing first makes a rebuild from changeModule replace the old tiles rather than stack
        // a second layout on top.
        flContent.removeAllViews();
        flContent.addView(metro);
    }

    // Sets the globals the app reads; needs only the context (also called on a bare new MetroActivity()).
    // With force false it keeps values already set.
    public void restore_static(Context context, boolean force) {
        // fivedp doubles as the marker that the globals were filled; with force off, any earlier
        // fill is kept as it is.
        if (!force && MyGlobal.fivedp != null)
            return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: density 2.75 gives fivedp = round(13.75) = 14 and dimension64 = round(176) =
        // 176.
        MyGlobal.fivedp = Math.round(5 * dm.density);
        MyGlobal.dimension64 = Math.round(64 * dm.density);
        MyGlobal.scaledDensity = dm.scaledDensity;
        MyGlobal.screen_width = dm.widthPixels;
        // Half the shorter side: 1080 x 1920 gives 540 in either orientation.
        MyGlobal.cardHeight = Math.min(dm.widthPixels, dm.heightPixels) / 2;
        if (MyGlobal.ScreenScale == null)
            MyGlobal.ScreenScale = 1f;
        MyGlobal.font_size = preferences.getFloat("font_size", 1f);

        if (MyGlobal.appConfigName == null)
            MyGlobal.appConfigName = new MyFunc(context).findAppConfig();
        // The regex drops a trailing "json" and an optional dot before it: "abc.json" gives "abc".
        // A name that does not end in "json" gives null.
        MyGlobal.end_name_json = MyGlobal.appConfigName.endsWith("json") ? MyGlobal.appConfigName.replaceFirst("\\.?json$", "") : null;
        String packageName = context.getPackageName();
        // A saved value wins; otherwise it takes the text after the package's last dot, so "a.b.c"
        // gives "c".
        MyGlobal.end_name = preferences.getString("end_name", packageName.substring(packageName.lastIndexOf('.') + 1));

        MyGlobal.user_id = preferences.getString("user_id", null);
        // The order is: the saved id, then the device's ANDROID_ID, then a random UUID with its
        // dashes removed (32 hex characters).
        if (MyGlobal.user_id == null) {
            MyGlobal.user_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (MyGlobal.user_id == null)
                MyGlobal.user_id = UUID.randomUUID().toString().replace("-", "");
        }
        MyGlobal.user_name = preferences.getString("user_name", "Guest");
        MyGlobal.fcmtoken = preferences.getString("fcmtoken", "");
        // Writing the chosen end_name and user_id back keeps a generated id the same on later
        // starts.
        preferences.edit().putString("end_name", MyGlobal.end_name).putString("user_id", MyGlobal.user_id).apply();
        File avatar64 = new File(new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE), "avatar64.jpg");
        // Null when no avatar file has been saved in the private imageDir folder.
        MyGlobal.bmAvatar64 = avatar64.exists() ? BitmapFactory.decodeFile(avatar64.getPath()) : null;

        MyGlobal.learning_feed_name = "learning_feed";
        MyGlobal.article_name = "Articles";
    }
}
