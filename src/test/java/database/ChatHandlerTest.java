/*
 * Robolectric tests of the SQLite handlers behind chat, users, notifications and history. Each
 * test writes rows through a handler on the test application and checks how they read back.
 * Several queries are passed in as raw SQL fragments, shaped like the ones their screens build, so
 * string values are quoted with DatabaseUtils.sqlEscapeString. The room ID "r'1" contains an
 * apostrophe to show that this quoting holds.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import entity.Notify;
import entity.User;
import entity.UserActivity;
import entity_display.MMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatHandlerTest {
    private static MMessage message(String room, String user, String content, String card) {
        MMessage m = new MMessage();
        m.roomId = room;
        m.userID = user;
        m.content = content;
        m.card = card;
        // All messages share Time 100, so the time does not decide their order.
        m.Time = 100;
        return m;
    }

    @Test
    public void roomMessagesPageNewestFirstAndRefreshAfterTheLastId() {
        MessageHandler handler = new MessageHandler(RuntimeEnvironment.getApplication());
        handler.insert(message("r'1", "me", "hello", null));
        handler.insert(message("other", "bob", "elsewhere", null));
        // ListChatFragment:42-45
        String query = "WHERE  roomid=" + DatabaseUtils.sqlEscapeString("r'1");
        // Message IDs are shared across rooms. The first "r'1" message gets 1 and the other room's
        // gets 2, so last is 1.
        int last = handler.getMaxIDBy(query);
        handler.insert(message("r'1", "bob", "", "{\"card\":1}"));
        ArrayList<MMessage> list = handler.getAllBy(query, "limit 100 offset 0");
        assertEquals(2, list.size());
        // The card message was inserted last and reads back first, with type 1 and its card JSON
        // unchanged.
        assertEquals(1, list.get(0).type);
        assertEquals("{\"card\":1}", list.get(0).card);
        assertEquals("hello", list.get(1).content);
        // ListChatFragment:104: new messages of others only
        ArrayList<MMessage> fresh = handler.getAllBy("WHERE messageid>" + last + " AND roomid="
                + DatabaseUtils.sqlEscapeString("r'1") + " AND userid!=" + DatabaseUtils.sqlEscapeString("me"), "");
        // IDs above 1 in "r'1" that come from anyone but "me" leave only bob's message, ID 3.
        assertEquals(1, fresh.size());
        assertEquals("bob", fresh.get(0).userID);
        assertEquals(3, handler.getMaxIDBy(query));
    }

    @Test
    public void usersAreUpsertedAndFollowSetsTheirType() {
        UserHandler handler = new UserHandler(RuntimeEnvironment.getApplication());
        User user = new User();
        user.userID = "u1";
        user.name = "Ann";
        handler.insert(user);
        user.type = 1;
        // Passing true with type 1 is the follow update this test relies on.
        handler.update(user, true);
        // a later push message re-inserts the user with a new name; the follow type stays
        User again = new User();
        again.userID = "u1";
        again.name = "Ann B";
        again.fcmtoken = "tok";
        handler.insert(again);
        User read = handler.getByID("u1");
        assertEquals("Ann B", read.name);
        assertEquals("tok", read.fcmtoken);
        assertEquals(1, read.type);
        assertEquals(1, handler.getAllBy("", "").size());
    }

    @Test
    public void notificationsListNewestFirstAndReadBackByIdWithTheirName() {
        NotifyHandler handler = new NotifyHandler(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 2; i++) {
            Notify notify = new Notify();
            notify.content = "comment " + i;
            notify.type = 2;
            notify.refid = "u" + i;
            notify.refname = "article" + i;
            // Times 1 and 2 make the second notification the newest, so it is listed first.
            notify.time = i;
            handler.insert(notify);
        }
        ArrayList<Notify> list = handler.getAllBy("", "limit 100 offset 0");
        assertEquals(2, list.size());
        assertEquals("article2", list.get(0).refname);
        // The generated notifyId from the list reads back the full row, including type and refid.
        Notify read = handler.getByID(list.get(1).notifyId);
        assertEquals("article1", read.refname);
        assertEquals(2, read.type);
        assertEquals("u1", read.refid);
        handler.DeleteAllRecords();
        assertEquals(0, handler.getAllBy("", "limit 100 offset 0").size());
    }

    @Test
    public void historyListsActivitiesExceptEmptyOnes() {
        UserActivityHandler handler = new UserActivityHandler(RuntimeEnvironment.getApplication());
        handler.add(new UserActivity("3 out of 4", "415"));
        // A "0 out of 0" activity is the empty case that the history filter drops.
        handler.add(new UserActivity("0 out of 0", "416"));
        // HistoryFragment:87
        ArrayList<UserActivity> list = handler.getAllBy("String_Related!=?", new String[]{"0 out of 0"},
                "time desc limit 20 offset 0");
        assertEquals(1, list.size());
        assertEquals("415", list.get(0).ItemId_Related);
    }

    @Test
    public void anActivityReadBackIsUpdatedInItsOwnRow() {
        UserActivityHandler handler = new UserActivityHandler(RuntimeEnvironment.getApplication());
        handler.add(new UserActivity("1 out of 4", "415"));
        // add returns the new row's ID, which getByID uses to read the row back.
        long id = handler.add(new UserActivity("2 out of 4", "416"));
        UserActivity byId = handler.getByID(id);
        byId.String_Related = "3 out of 4";
        handler.update(byId);
        assertEquals("3 out of 4", handler.getByID(id).String_Related);
        UserActivity listed = handler.getAllBy("ItemId_Related=?", new String[]{"416"}, null).get(0);
        listed.String_Related = "4 out of 4";
        handler.update(listed);
        assertEquals("4 out of 4", handler.getByID(id).String_Related);
    }
}
