/*
 * Runs the app from its launcher, the way a user would. splashHandsOver builds SplashActivity and
 * polls in real time, idling the main looper, until the splash starts its next activity. The tests
 * then build that activity from the intent it was handed. tileTitles collects tile labels in
 * view-tree order and is reused by MetroActivityTest. Native graphics mode lets the laid-out home
 * be drawn into a real bitmap.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import controlvariable.MyGlobal;
import metro.SquareLayout;

// The app's start as a user starts it: `mvn -B test -Dtest=StartTest` prints the home's tiles
// and writes target/start.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Before
    public void clearGlobals() {
        MyGlobal.appConfigName = null;
        MyGlobal.fivedp = null;
    }

    // starts the launcher and returns the intent the splash hands over with
    static Intent splashHandsOver() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash waits on real time, so the loop sleeps before each idle and gives up after 60
        // rounds of 100 ms, about six seconds.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null)
                return next;
        }
        throw new AssertionError("the splash did not hand over");
    }

    /**
     * Every TextView directly inside a SquareLayout is collected, and the search does not descend
     * below a tile. The same list is filled and returned, so callers pass a fresh one.
     */
    static List<String> tileTitles(View view, List<String> titles) {
        if (view instanceof SquareLayout) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (((ViewGroup) view).getChildAt(i) instanceof TextView)
                    titles.add(((TextView) ((ViewGroup) view).getChildAt(i)).getText().toString());
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                tileTitles(((ViewGroup) view).getChildAt(i), titles);
        return titles;
    }

    @Test
    public void startShowsTheMetroHomeOfTheBundledConfig() throws Exception {
        Intent next = splashHandsOver();
        assertEquals(MetroActivity.class.getName(), next.getComponent().getClassName());

        MetroActivity metro = Robolectric.buildActivity(MetroActivity.class, next).setup().get();
        // Idling lets posted layout and loading work finish before the tiles are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = tileTitles(metro.getWindow().getDecorView(), new ArrayList<String>());
        System.out.println("Home tiles: " + titles);
        assertEquals(Arrays.asList("World News", "News", "Flashcards", "Photos", "Chat room", "Library", "Quiz",
                "Files", "Videos", "Profile", "Feedback", "Share", "Settings", "Twitter", "Wiki", "Courses", "Notes",
                "History", "Notifications", "Contacts", "About"), titles);

        View decor = metro.getWindow().getDecorView();
        // The decor's size comes from the layout done during setup. A zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    @Test
    public void mainScreenOpensWhenThePreferenceSaysSo() throws Exception {
        // With "homepagescreen" set to "main", the splash hands over to MainActivity instead of
        // the tile home.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("homepagescreen", "main").apply();
        assertEquals(MainActivity.class.getName(), splashHandsOver().getComponent().getClassName());
    }
}
