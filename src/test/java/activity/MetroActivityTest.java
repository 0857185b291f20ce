/*
 * Robolectric tests of MetroActivity, the tile home, covering what each kind of tile starts, the
 * designer menu and layout changes, and how notification extras are forwarded. A tile is found by
 * its title label and tapped on its first child. The result is then read from the next started
 * intent, the latest dialog, or the layout placed in flContent. MyGlobal is static and outlives
 * each activity, so its cached config name and sizes are cleared before every test. Any
 * designer.json is deleted after every test, because that file alone turns on designer mode.
 * homeTitles writes an edited bundled config under that name and builds the home from it.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import controlvariable.MyGlobal;
import json.AppConfig;
import json.Item;
import metro.Layout_Portrait_0;
import metro.Layout_Portrait_3;
import metro.Layout_Portrait_8;
import metro.SquareLayout;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class MetroActivityTest {
    private MetroActivity metro;

    @Before
    public void clearGlobals() {
        // A null name makes startup search for its config again, and a null fivedp makes it
        // compute the sizes again.
        MyGlobal.appConfigName = null;
        MyGlobal.fivedp = null;
    }

    @After
    public void removeDesignerConfig() {
        new MyFunc(RuntimeEnvironment.getApplication()).createFile("config", "designer.json", false).delete();
        // Deleting the file alone is not enough while the old name stays cached.
        MyGlobal.appConfigName = null; // found again by the next screen
    }

    private MetroActivity startHome() {
        metro = Robolectric.buildActivity(MetroActivity.class).setup().get();
        return metro;
    }

    /**
     * A tile is a SquareLayout whose child at index 1 is its title TextView, matched exactly. Any
     * SquareLayout whose second child is not a TextView would fail the cast.
     */
    private SquareLayout tile(View view, String title) {
        if (view instanceof SquareLayout && ((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString().equals(title))
            return (SquareLayout) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SquareLayout found = tile(((ViewGroup) view).getChildAt(i), title);
                if (found != null)
                    return found;
            }
        return null;
    }

    private void tap(String title) {
        // The tile's first child carries the click, and a title with no tile throws here.
        tile(metro.getWindow().getDecorView(), title).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Item startedItem(Intent intent) {
        assertEquals(ParentActivity.class.getName(), intent.getComponent().getClassName());
        // Every module opens in ParentActivity, and the module travels as Item JSON in
        // "extra_activityItem".
        return new Gson().fromJson(intent.getStringExtra("extra_activityItem"), Item.class);
    }

    @Test
    public void tileWithOneModuleOpensItInTheModuleHost() {
        startHome();
        tap("Photos");
        Intent intent = shadowOf(metro).getNextStartedActivity();
        assertEquals("nature", startedItem(intent).keyword);

        // Building the host from the forwarded intent checks that the Item survives the trip and
        // configures the screen.
        ParentActivity host = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        assertEquals(3, host.activityItem.type);
        assertEquals("Photos", host.module.title);
        assertEquals("Photos", host.toolBar.getTitle().toString());
        assertEquals(View.VISIBLE, host.toolBar.getVisibility());
        // Starting the host makes it the activity that MyApplication.context refers to.
        assertEquals(host, MyApplication.context);
    }

    @Test
    public void tileWithChildrenOffersAChooser() {
        startHome();
        tap("News");
        // A tile with several children starts nothing until one child is chosen.
        assertNull(shadowOf(metro).getNextStartedActivity());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = chooser.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // The chooser numbers its entries from 1, so list index 1 reads "2. Technology".
        assertEquals("2. Technology", list.getAdapter().getItem(1).toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(metro).getNextStartedActivity();
        assertEquals("technology", startedItem(intent).keyword);
        ParentActivity host = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        assertEquals("News", host.module.title);
    }

    @Test
    public void shareTileOffersTheStoreLinkAndAboutTileShowsTheHolder() {
        startHome();
        tap("Share");
        Intent chooser = shadowOf(metro).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.worldnews.newslib", send.getStringExtra(Intent.EXTRA_TEXT));

        tap("About");
        Dialog about = ShadowDialog.getLatestDialog();
        TextView message = (TextView) about.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("World News "));
        assertTrue(message.getText().toString().endsWith("Copyright  World News - All rights reserved"));
        // About shows a dialog and starts no activity.
        assertNull(shadowOf(metro).getNextStartedActivity());
    }

    @Test
    public void designerChangesTheMetroTypeAndTheHomeIsRebuilt() throws Exception {
        File designer = new MyFunc(RuntimeEnvironment.getApplication()).createFile("config", "designer.json", false);
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("appconfig");
        // Copying the bundled "appconfig" asset to config/designer.json is enough to put the home
        // into designer mode.
        Files.copy(in, designer.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        startHome();
        assertEquals("designer.json", MyGlobal.appConfigName);
        // end_name_json is the designer file's name without ".json".
        assertEquals("designer", MyGlobal.end_name_json);
        FrameLayout content = (FrameLayout) metro.findViewById(com.worldnews.newslib.R.id.flContent);
        assertTrue(content.getChildAt(0) instanceof Layout_Portrait_0);

        // With a designer config, a long press on a tile is consumed and opens the designer menu.
        assertTrue(tile(content, "Photos").getChildAt(0).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(22, menu.getListView().getAdapter().getCount());
        menu.getListView().performItemClick(null, 5, 5); // "Metro type 3": one tile a row, empty slots skipped
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getChildAt(0) instanceof Layout_Portrait_3);
        assertEquals(3, (int) metro.appConfig.metroType);
        // The rebuilt layout still shows 21 tiles, the same count as the bundled home in
        // StartTest.
        assertEquals(21, StartTest.tileTitles(content, new ArrayList<String>()).size());
        assertNull(shadowOf(metro).getNextStartedActivity());

        metro.changeModule(19); // no layout 9: the nearest, 8
        assertTrue(content.getChildAt(0) instanceof Layout_Portrait_8);
    }

    // the tile titles of the home built from the bundled config as change leaves it
    private List<String> homeTitles(Consumer<AppConfig> change) throws Exception {
        MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());
        AppConfig config = myFunc.readAppConfig(MyFunc.APP_CONFIG);
        change.accept(config);
        // The edited config is written as designer.json, which startup prefers and which @After
        // deletes.
        Files.write(myFunc.createFile("config", "designer.json", false).toPath(), new Gson().toJson(config).getBytes("UTF-8"));
        startHome();
        return StartTest.tileTitles(metro.findViewById(com.worldnews.newslib.R.id.flContent), new ArrayList<String>());
    }

    /**
     * Items are keyed by slot, so a move also rewrites the item's own position field. The item's
     * old slot becomes empty, and put overwrites any item already at the target. An empty from
     * slot makes item null and throws.
     */
    private static void move(AppConfig config, int from, int to) {
        Item item = config.items.remove(from);
        item.position = to;
        config.items.put(to, item);
    }

    @Test
    public void metroType0ShowsTheRowsWhoseFirstSlotsAreEmpty() throws Exception {
        List<String> titles = homeTitles(config -> {
            config.items.remove(11); // 13-15 stay
            config.items.remove(12);
            config.items.remove(22);
            config.items.remove(24);
            move(config, 23, 25);
            move(config, 20, 27); // 26 empty
        });
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Feedback", "Share", "Settings", "Notifications", "Courses")));
    }

    @Test
    @Config(qualifiers = "land")
    public void metroType8InLandscapeShowsSlot8WhenSlot7IsEmpty() throws Exception {
        List<String> titles = homeTitles(config -> {
            config.metroType = 8;
            move(config, 7, 6);
            move(config, 10, 8);
        });
        assertTrue(titles.toString(), titles.contains("Files"));
    }

    @Test
    public void normalConfigHasNoDesignerMenu() {
        startHome();
        // Without designer.json, startup keeps the bundled config name and sets no designer
        // suffix.
        assertEquals(MyFunc.APP_CONFIG, MyGlobal.appConfigName);
        assertNull(MyGlobal.end_name_json);
        // A false return means the long press was not consumed, and the null dialog confirms that
        // no menu opened.
        assertFalse(tile(metro.getWindow().getDecorView(), "Photos").getChildAt(0).performLongClick());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void globalsAreRestoredWithoutTheActivity() {
        // The activity is created with new and never built, so restore_static has to work from the
        // passed application context alone.
        new MetroActivity().restore_static(RuntimeEnvironment.getApplication(), false);
        // These sizes equal their dp values because the default test density is one pixel per dp.
        assertEquals(5, (int) MyGlobal.fivedp);
        assertEquals(64, (int) MyGlobal.dimension64);
        assertEquals(MyFunc.APP_CONFIG, MyGlobal.appConfigName);
        assertEquals("newslib", MyGlobal.end_name);
        // The global user id mirrors the "user_id" preference, and both may be null in a fresh
        // app.
        assertEquals(MyGlobal.user_id, android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("user_id", null));
        assertNull(MyGlobal.bmAvatar64);
    }

    @Test
    public void notificationExtrasAreHandedToTheModuleHost() {
        Intent fromNews = new Intent(RuntimeEnvironment.getApplication(), MetroActivity.class);
        Item news = new Item();
        news.type = 101;
        news.keyword = "http://example.com/a";
        // A JSON Item in "extra_goto" is forwarded to ParentActivity as the item to open.
        fromNews.putExtra("extra_goto", new Gson().toJson(news));
        metro = Robolectric.buildActivity(MetroActivity.class, fromNews).setup().get();
        assertEquals("http://example.com/a", startedItem(shadowOf(metro).getNextStartedActivity()).keyword);

        Intent fromChat = new Intent(RuntimeEnvironment.getApplication(), MetroActivity.class);
        fromChat.putExtra("extra_goto", "ParentActivity");
        fromChat.putExtra("extra_roomid", "token1");
        metro = Robolectric.buildActivity(MetroActivity.class, fromChat).setup().get();
        Intent forwarded = shadowOf(metro).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), forwarded.getComponent().getClassName());
        // With "extra_goto" set to "ParentActivity", the room ID is passed on but "extra_goto"
        // itself is not, so the host does not act on it again.
        assertEquals("token1", forwarded.getStringExtra("extra_roomid"));
        assertFalse(forwarded.hasExtra("extra_goto"));
    }
}
