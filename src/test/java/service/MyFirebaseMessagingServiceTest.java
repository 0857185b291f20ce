/*
 * Feeds push messages to MyFirebaseMessagingService and checks what each one stores and shows.
 * Every message comes from PEER, and setUp makes MINE this device's token. A null
 * MyApplication.context means the app is not in use, giving a system notification, while a running
 * activity gets a snackbar instead. deliver is public so the send test can pass its captured
 * payload through the same path.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activity.MetroActivity;
import activity.MyApplication;
import activity.ParentActivity;
import controlvariable.MyGlobal;
import database.MessageHandler;
import database.NotifyHandler;
import database.UserHandler;
import entity.Notify;
import entity.User;
import entity_display.MMessage;
import json.Item;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * This device's token; messages addressed to it are handled.
     */
    public static final String MINE = "11111111-1111-1111-1111-111111111111";
    /**
     * The other device's token, which every test message carries as its sender.
     */
    public static final String PEER = "22222222-2222-2222-2222-222222222222";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // this device's token, as MyFirebaseInstanceIDService stores it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("fcmtoken", MINE).commit();
        MyGlobal.fcmtoken = MINE;
        // Null here means no screen of the app is showing.
        MyApplication.context = null;
    }

    /** Delivers a push message as Firebase does: its data map ("message" = the MMessage as JSON). */
    public static void deliver(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class).putExtra("message", json);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Runs work the service posted to the main thread, such as the snackbar, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MMessage message(int type, String roomId, String userID, String card, String content) {
        MMessage m = new MMessage();
        m.type = type;
        m.roomId = roomId;
        m.userID = userID;
        m.userName = "Bob";
        m.fcmtoken = PEER;
        m.card = card;
        m.content = content;
        return m;
    }

    private Notification onlyNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must have been posted.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void commentOnASubscribedItemOutsideTheAppIsStoredAndNotified() {
        // Type 2, addressed to this device, from user abc123 about item set42.
        deliver(new Gson().toJson(message(2, MINE, "abc123", "set42", "Nice set")));

        Notify notify = new NotifyHandler(app).getAllBy("", "").get(0);
        assertEquals(1, notify.type);
        assertEquals("set42", notify.refname);
        assertEquals("Nice set", notify.content);
        // The sender is saved as a user with the token the message came from.
        assertEquals(PEER, new UserHandler(app).getByID("abc123").fcmtoken);

        Notification n = onlyNotification();
        assertEquals("New comment", n.extras.getString(Notification.EXTRA_TITLE));
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.endsWith("abc commented on your subscribed flashcard: \"Nice set\""));
        // Tapping goes through MetroActivity, which is told to open ParentActivity on item set42.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MetroActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ParentActivity", tap.getStringExtra("extra_goto"));
        assertEquals("set42", tap.getStringExtra("extra_itemdetailID"));
    }

    @Test
    public void privateMessageInTheAppShowsASnackbarWhoseShowOpensTheChat() {
        // A set-up ParentActivity makes the app count as in use, so the message should produce a
        // snackbar on it rather than a notification.
        ParentActivity host = Robolectric.buildActivity(ParentActivity.class).setup().get();
        deliver(new Gson().toJson(message(0, MINE, "bob456", "", "Hello")));

        // The message is stored under the room PEER, the sender's token, not MINE as addressed.
        MMessage stored = new MessageHandler(app).getAllBy("WHERE roomid='" + PEER + "'", "").get(0);
        assertEquals("Hello", stored.content);
        Notify notify = new NotifyHandler(app).getAllBy("", "").get(0);
        assertEquals(0, notify.type);
        assertEquals("Hello", notify.content);

        TextView text = (TextView) host.findViewById(R.id.snackbar_text);
        assertEquals("You have a new message from Bob", text.getText().toString());
        // the screen has no module item: Show used to read its position and crash
        host.findViewById(R.id.snackbar_action).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        Item item = new Gson().fromJson(chat.getStringExtra("extra_activityItem"), Item.class);
        // The chat opens as an item of type 402 keyed by the sender's token and titled with the
        // sender's name.
        assertEquals(402, item.type);
        assertEquals(PEER, item.keyword);
        assertEquals("Bob", item.title);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void privateMessageOutsideTheAppIsNotifiedAndACardIsStoredAsCard() {
        // A card with empty content is stored with type 1, and its notification text reads "A
        // card".
        deliver(new Gson().toJson(message(0, MINE, "bob456", "set7", "")));

        MMessage stored = new MessageHandler(app).getAllBy("", "").get(0);
        assertEquals("set7", stored.card);
        assertEquals(1, stored.type);
        assertEquals("A card", new NotifyHandler(app).getAllBy("", "").get(0).content);
        Notification n = onlyNotification();
        assertEquals("Bob sent a private message", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PEER, tap.getStringExtra("extra_roomid"));
        assertEquals("Bob", tap.getStringExtra("extra_roomName"));
    }

    @Test
    public void privateMessageWhileTheCurrentContextIsTheApplicationIsNotifiedAndStored() {
        // The Application itself as the current context still counts as outside the app.
        MyApplication.context = app;
        deliver(new Gson().toJson(message(0, MINE, "bob456", "", "Hello")));
        assertEquals("Hello", new NotifyHandler(app).getAllBy("", "").get(0).content);
        assertEquals("Bob sent a private message", onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messagesForAnotherDeviceAreIgnoredAndABlockedSenderIsOnlyStored() {
        // Addressed to PEER rather than this device's token, so nothing is stored.
        deliver(new Gson().toJson(message(0, PEER, "bob456", "", "not mine")));
        assertTrue(new MessageHandler(app).getAllBy("", "").isEmpty());

        User blocked = new User();
        blocked.userID = "bob456";
        // Type 2 marks bob456 as blocked: the message is still stored, but there is no notify row
        // and no notification, and the user's name stays unset.
        blocked.type = 2;
        new UserHandler(app).insert(blocked);
        deliver(new Gson().toJson(message(0, MINE, "bob456", "", "spam")));
        assertEquals("spam", new MessageHandler(app).getAllBy("", "").get(0).content);
        assertTrue(new NotifyHandler(app).getAllBy("", "").isEmpty());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertNull(new UserHandler(app).getByID("bob456").name);
    }
}
