/*
 * Robolectric tests that open the personal-list modules of the bundled app config (notes, history,
 * notifications and contacts, at slots 21 to 24) in a ParentActivity and drive them through their
 * rows, dialogs, local databases and files. open sets the shared activity field, so it must run
 * before screen, shown or any assertion on the activity. Most steps that click or pick a dialog
 * item then flush the main looper with idle, so posted work such as fragment transactions has run
 * before the next check. Lists are laid out at a fixed size first so that their rows exist as
 * child views. The nested Recordings provider gives fixed answers for a recorded sound's path and
 * for a scanned file's uri.
 */
package fragment.list_fragment;

import static helpers.Screen.childWith;
import static helpers.Screen.texts;
import static helpers.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import activity.ParentActivity;
import controlvariable.MyGlobal;
import database.ItemHandler;
import database.NotifyHandler;
import database.UserActivityHandler;
import database.UserHandler;
import entity.MItem;
import entity.Notify;
import entity.User;
import entity.UserActivity;
import fragment.dialog_fragment.BadgeDialogFragment;
import fragment.dialog_fragment.NoteDialogFragment;
import fragment.dialog_fragment.UserDialogFragment;
import helpers.FakeWeb;
import json.Item;
import others.DrawNote;
import others.DropboxClientFactory;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {
    /**
     * Built on the application context, so the tests can read the app config and the image and
     * recorder folders before any activity exists.
     */
    private final MyFunc myFunc = new MyFunc(RuntimeEnvironment.getApplication());
    /**
     * Set by open and read by screen, shown and the tests; it is null until open has run.
     */
    private ParentActivity activity;

    @After
    public void tearDown() {
        // Runs after each test, so responses and headers that one test set up through FakeWeb are
        // reset before the next test.
        FakeWeb.reset();
    }

    // the module of the bundled config's slot, opened as its tile does
    private ParentActivity open(int slot) {
        // readAppConfig(null) supplies the config's items, the slot picks a module, and setup
        // takes the activity through its start-up lifecycle, so its first fragment is in place
        // when this returns.
        activity = Robolectric.buildActivity(ParentActivity.class, myFunc.getIntent(myFunc.readAppConfig(null).items.get(slot), true)).setup().get();
        return activity;
    }

    private Fragment screen() {
        // The fragment currently in the flContent container, which is the module that open
        // started.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so the posted dialog shows and fragment
        // changes have happened before the caller looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // picks the item of the list dialog on top
    private static void choose(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    /**
     * Returns the first of the activity's fragments that is an instance of the type, dialog
     * fragments included, or null when none is shown.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    private static void layout(View v) {
        // Measures and lays out at exactly 480 by 4000 pixels, so that a list or recycler creates
        // its row views and getChildAt and texts can see them.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    // the footer's menu: 0 text, 1 drawing, 2 image, 3 voice
    private NoteDialogFragment newNote(ListView lv, int kind) throws InterruptedException {
        Thread.sleep(1000); // a note's id is the second it was made in
        // The footer is the adapter's last row; a fresh view for it is built and clicked, which
        // opens the menu that choose then picks from.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        choose(kind);
        return shown(NoteDialogFragment.class);
    }

    private static View find(NoteDialogFragment d, int id) {
        // The note's fields live in its dialog's window, not in the fragment's own view.
        return d.getDialog().findViewById(id);
    }

    private static void save(NoteDialogFragment d, String title, boolean pin) {
        ((EditText) find(d, R.id.etTitle)).setText(title);
        ((CheckBox) find(d, R.id.cbPin)).setChecked(pin);
        // Saving reads the title and the pin box, so both are set first; the idle lets the
        // dialog's posted work finish.
        find(d, R.id.btSave).performClick();
        idle();
    }

    private static MItem stored(String title) {
        // Scans every stored item, with no filter, and returns the first whose ItemName equals the
        // title; it returns null when nothing matches, which the deletion checks depend on.
        for (MItem m : new ItemHandler(RuntimeEnvironment.getApplication()).getAllBy(null, null, null))
            if (title.equals(m.ItemName))
                return m;
        return null;
    }

    @Test
    public void notesOfEachKindAreWrittenPinnedEditedAndDeleted() throws Exception {
        // The image and voice notes write files under external storage, so the permission is
        // granted before the notes screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Slot 21 opens the notes list, which screen returns as a NoteListFragment.
        open(21);
        ListView lv = ((NoteListFragment) screen()).lv;

        // text: stored as type 10 with its body, then edited (unpinned) from its row and deleted
        NoteDialogFragment d = newNote(lv, 0);
        ((EditText) find(d, R.id.etContent)).setText("milk, eggs");
        save(d, "Shopping", true);
        MItem text = stored("Shopping");
        // The note kinds are stored as types 10 to 13 in menu order: text 10, drawing 11, image
        // 12, voice 13, as asserted below.
        assertEquals(10, text.type);
        assertEquals("milk, eggs", text.ItemContent);
        // mark is 1 because the note was saved with the pin box checked; it drops to 0 below when
        // the note is saved unpinned.
        assertEquals(1, text.mark);
        assertEquals(2, lv.getAdapter().getCount()); // the note and the footer
        layout(lv);
        assertFalse(lv.getChildAt(0).hasOnClickListeners()); // a tap on the row reaches the list's listener
        // Tapping the row reopens the same note in a dialog with its fields filled, which the next
        // assertion reads.
        lv.performItemClick(null, 0, 0);
        idle();
        d = shown(NoteDialogFragment.class);
        assertEquals("milk, eggs", ((EditText) find(d, R.id.etContent)).getText().toString());
        save(d, "Shopping list", false);
        // The edit is stored under the new title, with the pin cleared.
        assertEquals(0, stored("Shopping list").mark);
        layout(lv);
        // The row views are laid out again, so the list must now show the new title.
        assertTrue(texts(lv).contains("Shopping list"));
        lv.performItemClick(null, 0, 0);
        idle();
        shown(NoteDialogFragment.class).getDialog().findViewById(R.id.btDelete).performClick();
        idle();
        assertNull(stored("Shopping list"));
        // Only the footer is left once the note is deleted.
        assertEquals(1, lv.getAdapter().getCount());

        // drawing: a red stroke, kept as the strokes' JSON
        d = newNote(lv, 1);
        DrawNote draw = (DrawNote) find(d, R.id.etDraw);
        find(d, R.id.tvChangeColor).performClick();
        // The colour picker's content view holds a group of swatches as its first child.
        ViewGroup swatches = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(1).performClick(); // the palette's second colour
        // The expected colour is read from the same resource array as the palette, index 1, so the
        // check does not depend on the array's values.
        int red = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.colors)[1];
        assertEquals(red, draw.color);
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (10, 10), a move to (50, 60) and up there; the saved JSON must hold
        // that stroke's x of 50 and the chosen colour.
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 60, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 60, 0));
        save(d, "Sketch", true);
        MItem sketch = stored("Sketch");
        assertEquals(11, sketch.type);
        // The stored content is passed as the failure message, so a failing run shows the JSON
        // that was saved.
        assertTrue(sketch.ItemContent, sketch.ItemContent.contains("\"color\":" + red) && sketch.ItemContent.contains("\"x\":50"));

        // image: the camera's picture is kept as <time>.jpg, deleted with the note
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("camera"));
        // Registers Recordings under the "recordings" authority, which the voice note's uri below
        // points at.
        Robolectric.setupContentProvider(Recordings.class, "recordings");
        Robolectric.setupContentProvider(Recordings.class, MediaStore.AUTHORITY); // scans the camera's output file
        d = newNote(lv, 2);
        // An image note cannot be saved until it has a picture.
        assertFalse(find(d, R.id.btSave).isEnabled());
        find(d, R.id.btnRecord).performClick();
        // Writes a real JPEG as temp.jpg in the image folder, where the camera's picture is read
        // from, and then delivers the camera result straight to the dialog.
        jpeg(new File(myFunc.getImageFolder() + "temp.jpg"));
        d.onActivityResult(NoteDialogFragment.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null);
        save(d, "Photo", false);
        MItem photo = stored("Photo");
        assertEquals(12, photo.type);
        // The note's content is the picture's file name, relative to the image folder.
        File image = new File(myFunc.getImageFolder() + photo.ItemContent);
        assertTrue(image.exists());

        // voice: the recorder's file is copied to <time>.3gp in the recorder folder
        File recorded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.3gp");
        // An empty file is enough, since only its move is checked; Recordings.path makes the
        // provider's query return it.
        new FileOutputStream(recorded).close();
        Recordings.path = recorded.getPath();
        d = newNote(lv, 3);
        // Recordings.query answers any uri with one row whose DATA column is path, so the dialog
        // resolves this uri to the file above.
        d.onActivityResult(NoteDialogFragment.REQUEST_RECORD_SOUND, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://recordings/1")));
        save(d, "Voice", true);
        MItem voice = stored("Voice");
        assertEquals(13, voice.type);
        assertTrue(new File(myFunc.getRecorderFolder() + voice.ItemContent).exists());
        // The recorder's file is gone after the save, so it was moved and not just copied.
        assertFalse(recorded.exists());

        // played twice from its row: the first player is released, and the last one when the dialog closes
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(myFunc.getRecorderFolder() + voice.ItemContent), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The footer row is skipped, and the voice note's row is found by its ItemID.
        for (int i = 0; i < lv.getAdapter().getCount() - 1; i++)
            if (voice.ItemID.equals(((MItem) lv.getAdapter().getItem(i)).ItemID))
                lv.performItemClick(null, i, i);
        idle();
        d = shown(NoteDialogFragment.class);
        // The first tap plays, the second stops, and the third plays again with a new player, so
        // the first one must be released by then.
        find(d, R.id.btnRecord).performClick();
        MediaPlayer first = d.player;
        find(d, R.id.btnRecord).performClick(); // stop
        find(d, R.id.btnRecord).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(d.player).getState());
        d.dismiss();
        // Advancing the clock by a second lets the release that follows the dismiss run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(d.player).getState());

        // a row's star pins the note, and its row shows the pin
        lv.getAdapter().getView(1, null, lv).findViewById(1001).performClick();
        assertEquals(1, stored("Photo").mark);
        // A freshly built view for the same row must tint the star yellow with SRC_ATOP, which is
        // compared by filter equality.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.mau_yellow), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) lv.getAdapter().getView(1, null, lv).findViewById(1001)).getColorFilter());

        // a note and its picture are deleted from their row
        lv.performItemClick(null, 1, 1);
        idle();
        shown(NoteDialogFragment.class).getDialog().findViewById(R.id.btDelete).performClick();
        idle();
        assertNull(stored("Photo"));
        // Deleting the note also removes its picture file from the image folder.
        assertFalse(image.exists());
    }

    @Test
    public void historyListsVisitsAndARowReopensWhatItRecords() throws Exception {
        // Slot 1's first child is the item that both history records store as JSON, so a row can
        // reopen it.
        Item news = myFunc.readAppConfig(null).items.get(1).items.get(0);
        new UserActivityHandler(RuntimeEnvironment.getApplication()).add(new UserActivity("Visited \"News : World\"", new Gson().toJson(news)));
        // A record titled "0 out of 0" is added so the test can check that such a record is not
        // listed.
        new UserActivityHandler(RuntimeEnvironment.getApplication()).add(new UserActivity("0 out of 0", new Gson().toJson(news)));
        // Slot 22 opens the history screen.
        open(22);
        final ListView lv = (ListView) screen().getView().findViewById(R.id.listView);
        layout(lv);
        // The list may fill after open returns, so the test waits for a first row before counting.
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount()); // "0 out of 0" is left out
        View row = lv.getAdapter().getView(0, null, lv);
        // The row text is passed as the failure message; the title is expected to be shown
        // followed by " revisit".
        assertTrue(texts(row), texts(row).contains("Visited \"News : World\" revisit"));
        row.performClick();
        // The reopened screen is started after a short delay, so the test sleeps before reading
        // the next started activity.
        Thread.sleep(700);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started activity carries the recorded item as JSON, and its type must be that of the
        // news item stored above.
        assertEquals(1, new Gson().fromJson(next.getStringExtra("extra_activityItem"), Item.class).type);
    }

    /**
     * Stores a notification of the given type whose time is the current time in whole seconds, and
     * returns it.
     */
    private static Notify notify(int type, String refid, String refname, String content) {
        Notify n = new Notify();
        n.type = type;
        n.refid = refid;
        n.refname = refname;
        n.content = content;
        n.time = System.currentTimeMillis() / 1000;
        new NotifyHandler(RuntimeEnvironment.getApplication()).insert(n);
        return n;
    }

    /**
     * Stores a user whose FCM token is "token-" plus the id, so a test can tell which token a
     * screen passed on.
     */
    private static User user(String id, String name, int type) {
        User u = new User();
        u.userID = id;
        u.name = name;
        u.type = type;
        u.fcmtoken = "token-" + id;
        new UserHandler(RuntimeEnvironment.getApplication()).insert(u);
        return u;
    }

    @Test
    public void notificationsRouteReplyViewAndProfileAndAreCleared() throws Exception {
        // The sender is stored, so a notification's refid can be looked up for its name, profile
        // and token.
        user("a1b2c3d4", "Ann", 0);
        notify(0, "a1b2c3d4", "Ann", "hello");
        // Both comments are type 1; the assertions below expect the refname's prefix, card_ or
        // article_, to decide whether a flashcard or an article is named.
        notify(1, "a1b2c3d4", "card_42", "nice card");
        notify(1, "a1b2c3d4", "article_7", "good read");
        // Slot 23 opens the notifications list.
        open(23);
        RecyclerView rv = (RecyclerView) screen().getView().findViewById(R.id.recyclerView);
        layout(rv);
        String shown = texts(rv);
        assertTrue(shown, shown.contains("New Message from Ann: \"hello\"") && shown.contains("commented on your subscribed flashcard: \"nice card\""));
        assertTrue(shown, shown.contains("commented on your subscribed article: \"good read\""));
        // Rows are found by their text rather than by position, so the checks do not depend on the
        // list's order.
        View message = childWith(rv, "hello"), card = childWith(rv, "nice card");

        // Reply: the private chat (402) with the sender's token
        message.performClick();
        // Item 0 of a message's menu is Reply.
        choose(0);
        Item reply = new Gson().fromJson(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_activityItem"), Item.class);
        // The reply opens type 402, keyed by the sender's token from the user record.
        assertEquals(402, reply.type);
        assertEquals("token-a1b2c3d4", reply.keyword);
        // View flashcard: the commented item
        card.performClick();
        assertEquals("View flashcard", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());
        choose(0);
        // The flashcard is opened by the comment's refname, passed as the item detail id.
        assertEquals("card_42", shadowOf(activity).getNextStartedActivity().getStringExtra("extra_itemdetailID"));
        childWith(rv, "good read").performClick();
        assertEquals("View article", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());
        // View profile
        message.performClick();
        // Item 1 of the same menu is View profile, which opens the user dialog for the sender.
        choose(1);
        assertEquals("Ann", shown(UserDialogFragment.class).user.name);

        View fab = screen().getView().findViewById(R.id.fab);
        fab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, new NotifyHandler(RuntimeEnvironment.getApplication()).getAllBy("", "").size());
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void contactProfileShowsDropboxTextBadgesAndStoresFollowThenBlock() throws Exception {
        // The profile text is fetched through Dropbox, so a client is set up and the download
        // endpoint answers with JSON plus a Dropbox-API-Result header.
        DropboxClientFactory.init("test-token");
        FakeWeb.serve("https://content.dropboxapi.com/2/files/download", "{\"livingIn\":\"Hanoi\",\"about\":\"I like maps\"}");
        FakeWeb.serveHeader("https://content.dropboxapi.com/2/files/download", "Dropbox-API-Result",
                "{\"name\":\"b.txt\",\"id\":\"id:1\",\"client_modified\":\"2026-12-10T10:00:00Z\",\"server_modified\":\"2026-12-10T10:00:00Z\",\"rev\":\"0123456789abc\",\"size\":10}");
        user("b9c8d7e6", "Bob", 0);
        open(24);
        RecyclerView rv = (RecyclerView) screen().getView().findViewById(R.id.my_recycler_view);
        layout(rv);
        // The row shows the name, a bar, and "User_" followed by the first six characters of the
        // id: b9c8d7e6 gives b9c8d7.
        assertTrue(texts(rv).contains("Bob|(User_b9c8d7)"));
        rv.getChildAt(0).performClick();
        // Item 1 of the contact row's menu is View profile.
        choose(1); // View profile
        final UserDialogFragment profile = shown(UserDialogFragment.class);
        final View dialog = profile.getDialog().getWindow().getDecorView();
        // The profile text is downloaded after the dialog shows, so the test waits for the
        // living-in field to fill.
        waitUntil(() -> ((TextView) dialog.findViewById(R.id.tvLivingIn)).getText().length() > 0);
        assertEquals("Hanoi", ((TextView) dialog.findViewById(R.id.tvLivingIn)).getText().toString());
        assertEquals("I like maps", ((TextView) dialog.findViewById(R.id.tvAbout)).getText().toString());
        // The download asks for the file named after the user's id under /newslib/Users.
        assertTrue(FakeWeb.header("Dropbox-API-Arg").contains("/newslib/Users/b9c8d7e6.txt"));

        // follow, then block: both changes are stored
        dialog.findViewById(R.id.btFollow).performClick();
        // Follow stores type 1 for the user, and block then stores type 2, both read back from the
        // database.
        assertEquals(1, new UserHandler(RuntimeEnvironment.getApplication()).getByID("b9c8d7e6").type);
        dialog.findViewById(R.id.btBlock).performClick();
        assertEquals(2, new UserHandler(RuntimeEnvironment.getApplication()).getByID("b9c8d7e6").type);

        // badges: 3 rows of 5, none earned by someone else; a cell opens its badge
        TableLayout badges = (TableLayout) dialog.findViewById(R.id.tlBadge);
        // Badges sit in a table of 3 rows of 5 cells.
        assertEquals(3, badges.getChildCount());
        assertEquals(5, ((ViewGroup) badges.getChildAt(0)).getChildCount());
        View silverShares = ((ViewGroup) badges.getChildAt(1)).getChildAt(3);
        // Another user's badges are all dimmed, so the cell at row 1, column 3 has an alpha below
        // 1.
        assertTrue(silverShares.getAlpha() < 1);
        silverShares.performClick();
        idle();
        // Tapping a cell, even a dimmed one, opens the badge dialog with the badge's description
        // and rank.
        BadgeDialogFragment badge = shown(BadgeDialogFragment.class);
        assertEquals("Shared 100+ cards", ((TextView) badge.getDialog().findViewById(R.id.tvBadge)).getText().toString());
        assertEquals("Silver badge", ((TextView) badge.getDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aRecycledContactRowShowsAnOrdinaryUserPlain() {
        // Type 2 marks the first user as blocked and type 0 the other as ordinary.
        user("b9c8d7e6", "Bob", 2);
        user("a1b2c3d4", "Ann", 0);
        open(24);
        RecyclerView rv = (RecyclerView) screen().getView().findViewById(R.id.my_recycler_view);
        layout(rv);
        int bob = rv.getChildAdapterPosition(childWith(rv, "Bob"));
        // One holder is bound to the blocked user and then to the other row (1 - bob with two
        // rows), so binding an ordinary user must clear the red background left by the previous
        // bind.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, bob);
        assertTrue(row.itemView.getBackground() != null); // a blocked user's row is red
        rv.getAdapter().bindViewHolder(row, 1 - bob);
        assertNull(row.itemView.getBackground());
    }

    @Test
    public void ownBadgesFollowTheCountersAndShowWhatIsMissing() {
        // Seeds the counters the badges are judged by: 25 shares and 299 messages.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_share_times", 25).putInt("pref_chat_times", 299).apply();
        open(24);
        User me = new User();
        // Using MyGlobal.user_id makes the dialog show the device user's own profile.
        me.userID = MyGlobal.user_id;
        me.name = "Me";
        myFunc.ShowDialogUserInformation(null, activity, me);
        idle();
        View dialog = shown(UserDialogFragment.class).getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, dialog.findViewById(R.id.llButtons).getVisibility()); // no follow/block of oneself
        ViewGroup bronze = (ViewGroup) ((TableLayout) dialog.findViewById(R.id.tlBadge)).getChildAt(0);
        ViewGroup silver = (ViewGroup) ((TableLayout) dialog.findViewById(R.id.tlBadge)).getChildAt(1);
        // Each cell's alpha is 1 when earned and below 1 when not; the inline notes give the count
        // each one is judged by.
        assertEquals(1f, bronze.getChildAt(1).getAlpha(), 0); // created: counted as 20
        assertEquals(1f, bronze.getChildAt(3).getAlpha(), 0); // 25 shares >= 20
        assertTrue(silver.getChildAt(3).getAlpha() < 1);      // < 100
        assertTrue(bronze.getChildAt(4).getAlpha() < 1);      // 299 messages < 300
        bronze.getChildAt(4).performClick();
        idle();
        // The dialog shows how many are missing: 300 needed minus 299 sent gives 1 more.
        assertEquals("Sent 300+ messages (need 1 more)", ((TextView) shown(BadgeDialogFragment.class).getDialog().findViewById(R.id.tvBadge)).getText().toString());
    }

    /**
     * A resolve entry for a made-up package, just enough for the package manager to resolve an
     * intent to it.
     */
    private static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "Main";
        return info;
    }

    static void jpeg(File file) throws Exception {
        // Parent folders are created first, as the image folder may not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A 40 by 30 bitmap compressed as JPEG at quality 90, so the file decodes as a real
        // picture.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    // the media store: a recording's file path, and a content uri for a scanned file
    public static class Recordings extends ContentProvider {
        /**
         * The path that query reports; it is static because the test sets it before the provider
         * is asked.
         */
        static String path;

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Whatever the method, returns a fixed media uri under EXTRA_STREAM, as a scan of the
            // camera's file would.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any uri yields one row whose DATA column holds path, which is how the voice note's
            // recording uri is resolved to a file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.AudioColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports one row deleted, whatever was asked.
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
