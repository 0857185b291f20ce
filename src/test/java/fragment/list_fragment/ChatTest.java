/*
 * Exercises the chat screens through Robolectric: the public shoutbox (type 4), private chats
 * (402) and comments (403 and 404). Public messages and comments are written to and read back from
 * the Firebase database through stored(). Private messages go to the local MessageHandler table
 * and out as a push request that FakeWeb records. Each test opens a screen from an Item through
 * MyFunc.getIntent, types with type() and reads rows() from the list's adapter, idling the main
 * looper after each step so posted callbacks land; FakeWeb is reset after every test.
 */
package fragment.list_fragment;

import static helpers.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.worldnews.newslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import activity.ParentActivity;
import android.content.Intent;
import database.MessageHandler;
import entity.Message;
import entity_display.MMessage;
import fragment.dialog_fragment.UserDialogFragment;
import helpers.FakeWeb;
import json.Item;
import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Used as the private room's keyword, the push request's "to" value and a comment author's
     * fcmtoken.
     */
    private static final String PEER = "33333333-3333-3333-3333-333333333333";

    @After
    public void tearDown() {
        FakeWeb.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Item item(int type, String keyword) {
        Item item = new Item();
        item.type = type;
        item.keyword = keyword;
        item.title = "Room";
        return item;
    }

    /**
     * Idles after setup so the screen's first load is done before a test reads it.
     */
    private static ParentActivity open(Intent intent) {
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View screen(ParentActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        return f.getView();
    }

    private static View open(Item item) {
        return screen(open(new MyFunc(RuntimeEnvironment.getApplication()).getIntent(item, true)));
    }

    /**
     * Sets the field and presses send, then idles so the send's posted work and any toast happen
     * before asserting.
     */
    private static void type(View screen, String text) {
        ((TextView) screen.findViewById(R.id.etMessage)).setText(text);
        screen.findViewById(R.id.btnSend).performClick();
        idle();
    }

    // the texts of each row as the list shows it
    private static List<String> rows(View screen) {
        ListView list = (ListView) screen.findViewById(R.id.listShoutbox);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stored(String path) {
        // A one-slot array because the anonymous listener can only write through a final
        // reference.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Idling lets the listener's callback run and fill the slot; if none arrives the result is
        // null. The tests take values() in key order, and the keys written here are millisecond
        // times.
        idle();
        return (Map<String, Object>) value[0];
    }

    private static void waitTenSeconds() {
        // Stores the last send time, in seconds, as eleven seconds ago, one past the ten-second
        // wait, so the next send goes through.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("longLastSendMessage", System.currentTimeMillis() / 1000 - 11).commit();
    }

    @Test
    public void twoMessagesTypedInThePublicChatShowInOrderAndAreStored() {
        View chat = open(item(4, "order"));
        type(chat, "first");
        waitTenSeconds();
        // The word filter turns "shit" into "****" both on screen and in the database.
        type(chat, "second shit");

        List<String> rows = rows(chat);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|first|"));
        assertTrue(rows.get(1), rows.get(1).endsWith("|second ****|"));
        List<Object> stored = new ArrayList<>(stored("chat/order").values());
        assertEquals("first", ((Map<?, ?>) stored.get(0)).get("content"));
        assertEquals("second ****", ((Map<?, ?>) stored.get(1)).get("content"));
        // The stored message gets a servertime held as a Long.
        assertTrue(((Map<?, ?>) stored.get(1)).get("servertime") instanceof Long);
        assertTrue(((TextView) chat.findViewById(R.id.etMessage)).getText().toString().isEmpty());
    }

    @Test
    public void aBlankMessageOrOneWithinTenSecondsIsRefused() {
        View chat = open(item(4, "rules"));
        type(chat, "  ");
        assertEquals("Your message cannot be blank", ShadowToast.getTextOfLatestToast());
        // "hi" is sent; "again" comes within ten seconds, so it is refused with a wait toast and
        // left in the field.
        type(chat, "hi");
        type(chat, "again");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please wait "));
        assertEquals("again", ((TextView) chat.findViewById(R.id.etMessage)).getText().toString());
        assertEquals(1, rows(chat).size());
        assertEquals(1, stored("chat/rules").size());
    }

    @Test
    public void theBotTalksAfterADayOfSilenceOnly() {
        Message old = new Message();
        old.userID = "someone";
        old.userName = "Someone";
        old.content = "anyone?";
        long now = System.currentTimeMillis();
        // The quiet room's last message is two days old, the busy room's one hour; opening quiet
        // adds one bot message, opening busy adds none.
        FirebaseDatabase.getInstance().getReference("chat/quiet/" + (now - 2 * 24 * 3600 * 1000L)).setValue(old);
        FirebaseDatabase.getInstance().getReference("chat/busy/" + (now - 3600 * 1000L)).setValue(old);
        idle();

        ParentActivity activity = open(new MyFunc(RuntimeEnvironment.getApplication()).getIntent(item(4, "quiet"), true));
        ListView list = (ListView) screen(activity).findViewById(R.id.listShoutbox);
        List<String> quiet = rows(screen(activity));
        assertEquals(2, quiet.size());
        assertEquals(2, stored("chat/quiet").size());
        // The bot's message is second and carries fcmtoken "botchat"; clicking its row opens a
        // UserDialogFragment, tagged "", for the bot's userID.
        Map<?, ?> bot = (Map<?, ?>) new ArrayList<>(stored("chat/quiet").values()).get(1);
        assertEquals("botchat", bot.get("fcmtoken"));
        assertTrue(quiet.get(1), quiet.get(1).endsWith("|" + bot.get("content") + "|"));
        list.getAdapter().getView(1, null, list).performClick(); // the bot has only a profile
        idle();
        assertEquals(bot.get("userID"), ((UserDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).user.userID);

        assertEquals(1, rows(open(item(4, "busy"))).size());
    }

    @Test
    public void aLongChatShowsItsNewestHundredAndSendingKeepsThem() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 102; i++) { // all but the last two days old
            Message old = new Message();
            old.userID = "someone";
            old.userName = "Someone";
            old.content = "m" + i;
            // Messages 0 to 100 lie one millisecond apart two days back, message 101 a minute ago,
            // so the room counts as active; the newest hundred, m2 to m101, are listed.
            FirebaseDatabase.getInstance().getReference("chat/long/" + (i < 101 ? now - 2 * 24 * 3600 * 1000L + i : now - 60000)).setValue(old);
        }
        View chat = open(item(4, "long"));
        List<String> rows = rows(chat);
        assertEquals(100, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|m2|"));
        assertTrue(rows.get(99), rows.get(99).endsWith("|m101|"));
        assertEquals(102, stored("chat/long").size()); // no bot in a chat active a minute ago

        type(chat, "one"); // the two oldest go
        waitTenSeconds();
        type(chat, "two");
        // Two sends leave the stored count at 102.
        assertEquals(102, stored("chat/long").size());
    }

    @Test
    public void othersMessagesShowAfterTheUserComesBackToThePublicChat() {
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class,
                new MyFunc(RuntimeEnvironment.getApplication()).getIntent(item(4, "back"), true)).setup();
        idle();
        // A full leave-and-return cycle before the new message is written; the message still
        // shows, so the screen listens again after coming back.
        controller.pause().stop().restart().start().resume();
        Message message = new Message();
        message.userID = "bob";
        message.userName = "Bob";
        message.content = "welcome back";
        FirebaseDatabase.getInstance().getReference("chat/back/" + System.currentTimeMillis()).setValue(message);
        idle();
        List<String> rows = rows(screen(controller.get()));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|welcome back|"));
    }

    @Test
    public void aPrivateMessageReadInTheBackgroundReachesTheListOnItsThread() throws Exception {
        ParentActivity activity = open(new MyFunc(RuntimeEnvironment.getApplication()).getIntent(item(402, PEER), true));
        final ListChatFragment chat = (ListChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        MMessage message = new MMessage();
        message.userID = "bob";
        message.userName = "Bob";
        message.roomId = PEER;
        message.content = "Hi there";
        new MessageHandler(activity).insert(message);
        Thread refresh = new Thread(chat::refresh); // as a message service would
        refresh.start();
        // refresh() has finished off the UI thread; the rows must appear after layout and an idle.
        refresh.join();
        ListView list = (ListView) chat.getView().findViewById(R.id.listShoutbox);
        list.layout(0, 0, 480, list.getHeight() + 1); // the list lays out its rows before the UI thread is told
        idle();
        List<String> rows = rows(chat.getView());
        // The intro quote row comes first, then the message.
        assertEquals(2, rows.size());
        assertTrue(rows.get(1), rows.get(1).endsWith("|Hi there|"));
    }

    @Test
    public void aPrivateMessageIsSentStoredAndShown() throws Exception {
        // FakeWeb answers the push endpoint with success; the send's request leaves on another
        // thread, so polling up to 100 times 20 ms waits for it.
        FakeWeb.serve("https://fcm.googleapis.com/fcm/send", "{\"success\":1}");
        View chat = open(item(402, PEER));
        assertEquals(1, rows(chat).size()); // the intro quote
        type(chat, "Hello Bob");
        for (int i = 0; i < 100 && FakeWeb.requests().isEmpty(); i++)
            Thread.sleep(20);

        String request = FakeWeb.requests().get(0);
        assertTrue(request, request.contains("\"to\":\"" + PEER + "\"") && request.contains("Hello Bob"));
        // The sent message is kept in the local table under the room id.
        MMessage stored = new MessageHandler(RuntimeEnvironment.getApplication())
                .getAllBy("WHERE roomid='" + PEER + "'", "").get(0);
        assertEquals("Hello Bob", stored.content);
        List<String> rows = rows(chat);
        assertEquals(2, rows.size());
        assertTrue(rows.get(1), rows.get(1).endsWith("|Hello Bob|"));

        // Reopening the room lists the stored message alone, with no intro row.
        rows = rows(open(item(402, PEER)));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|Hello Bob|"));
    }

    @Test
    public void aCommentShowsUnderItsItemOnly() {
        ParentActivity activity = open(new MyFunc(RuntimeEnvironment.getApplication()).getIntent(item(4, "host"), true));
        Item comments = item(404, "article42");
        comments.title = "Comment";
        new MyFunc(activity).popUpDialogFragment(comments, false, null); // as the detail menu does
        idle();
        // The pop-up sits under tag "dialog"; a single space adds no row, a real comment adds one.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        type(dialog, " ");
        assertEquals(0, rows(dialog).size());
        type(dialog, "Nice article");
        assertEquals(1, rows(dialog).size());

        // from the comment notification
        ParentActivity fromNotification = open(new Intent(activity, ParentActivity.class).putExtra("extra_itemdetailID", "article42"));
        // Opening with extra_itemdetailID "article42" shows that item's comments titled "Comment";
        // another item id lists none.
        assertEquals("Comment", fromNotification.toolBar.getTitle().toString());
        List<String> rows = rows(screen(fromNotification));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|Nice article|"));
        assertEquals(0, rows(open(item(404, "article43"))).size());
    }

    @Test
    public void sendMessageOnAPeersCommentOpensThePrivateChat() {
        Message comment = new Message();
        comment.userID = "bob";
        comment.userName = "Bob";
        comment.fcmtoken = PEER;
        comment.content = "Good one";
        // Written with the peer's id as fcmtoken before the comment screen opens.
        FirebaseDatabase.getInstance().getReference("comment/video7/" + System.currentTimeMillis()).setValue(comment);
        ParentActivity activity = open(new MyFunc(RuntimeEnvironment.getApplication()).getIntent(item(403, "video7"), true));
        ListView list = (ListView) screen(activity).findViewById(R.id.listShoutbox);
        // Clicking the row opens a menu dialog; its position 1 starts the private chat, whose Item
        // is read back from the started intent's JSON extra.
        list.getAdapter().getView(0, null, list).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 1, 1);

        Item chat = new Gson().fromJson(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_activityItem"), Item.class);
        assertEquals(402, chat.type);
        assertEquals(PEER, chat.keyword);
        assertEquals("Bob", chat.title);
    }

    @Test
    public void eachChatTypeOpensItsScreen() {
        // Types 4, 402, 403 and 404 map to the three chat fragments, comments sharing one.
        assertTrue(ParentActivity.newFragment(4) instanceof ShoutboxFragment);
        assertTrue(ParentActivity.newFragment(402) instanceof ListChatFragment);
        assertTrue(ParentActivity.newFragment(403) instanceof CommentFragment);
        assertTrue(ParentActivity.newFragment(404) instanceof CommentFragment);
    }
}
