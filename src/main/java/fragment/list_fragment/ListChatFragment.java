/*
 * Shows one chat room's messages from the local message table and appends sent and newly arrived
 * messages to the list and adapter inherited from AbsListChatFragment. item.keyword is the room ID
 * throughout, and messageid records the highest message ID loaded so far, which refresh uses to
 * fetch only newer messages from other users.
 */
package fragment.list_fragment;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import controlvariable.MyGlobal;

import database.MessageHandler;
import database.UserHandler;

import entity.User;

import entity_display.MMessage;

import java.util.ArrayList;
import java.util.Collections;

import others.SendMessageAsyncTask;

public class ListChatFragment extends AbsListChatFragment {
    /**
     * Stays 0 until onCreateView reads the room's maximum message ID.
     */
    public long messageid = 0;
    private MessageHandler mMessageHandler;
    private UserHandler mUserHandler;

    public User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = setup();

        mMessageHandler = new MessageHandler(context);
        mUserHandler = new UserHandler(context);

        // sqlEscapeString quotes the room ID so it can be placed inside the raw WHERE text.
        String query = "WHERE  roomid=" + DatabaseUtils.sqlEscapeString(item.keyword);

        // At most 100 messages are read, while messageid is taken as the maximum over the whole
        // room.
        ArrayList<MMessage> list = mMessageHandler.getAllBy(query, "limit 100 offset 0");
        messageid = mMessageHandler.getMaxIDBy(query);

        // An empty room shows one placeholder row of type 3 instead of messages.
        if (list.size() == 0) {
            MMessage message = new MMessage();
            message.type = 3;
            message.content = "<i>\"Make new friends, but keep the old. One is silver, the other is gold\"<i>";
            message.userID = "";
            m_Objects.add(message);
        } else {
            // Fills in sender name and token only for senders found in the local user table; the
            // list is then reversed before being appended.
            for (MMessage message : list) {
                User user = mUserHandler.getByID(message.userID);
                if (user != null) {
                    message.userName = user.name;
                    message.fcmtoken = user.fcmtoken;
                }
            }
            Collections.reverse(list);
            m_Objects.addAll(list);
        }

        return rootView;
    }

    @Override
    public void sendMessage(long chatid, String card, String messageContent, EditText etMessage) {
        if (etMessage != null) {
            etMessage.setText("");
        }

        // Rejected only when both text and card are blank after trimming; the input field has been
        // cleared in either case.
        if (messageContent.trim().equals("") && card.trim().equals("")) {
            Toast.makeText(context, "Message cannot be blank",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Increments the count of sent messages kept in preferences under pref_chat_times.
            preferences.edit().putInt("pref_chat_times", preferences.getInt("pref_chat_times", 0) + 1).apply();

            // Text over 200 characters becomes its first 198 plus an ellipsis: a 250-character
            // message ends up 201 characters long, one of exactly 200 is kept.
            messageContent = messageContent.length() > 200 ? messageContent.substring(0, 198) + "..." : messageContent;
            MMessage message = new MMessage();
            message.content = messageContent;
            message.Time = System.currentTimeMillis();
            message.userID = MyGlobal.user_id;
            message.card = card;
            message.fcmtoken = MyGlobal.fcmtoken;
            message.roomId = item.keyword;
            message.userName = MyGlobal.user_name;

            new SendMessageAsyncTask(context).execute(message);

            // Besides being sent, the message is stored locally only when the room ID is longer
            // than 16 characters.
            if (item.keyword.length() > 16) {
                mMessageHandler.insert(message);
            }

            listShoutbox.setSelection(listShoutbox.getCount() - 1);
            m_Objects.add(message);
            lv_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing once the fragment is detached; loads messages from other users newer than
     * messageid, then raises messageid to the highest ID among other users' messages, so the
     * user's own messages never move it.
     */
    public void refresh() {
        if (isAdded()) {

            String query = "WHERE messageid>" + messageid + " AND roomid=" + DatabaseUtils.sqlEscapeString(item.keyword) + " AND userid!=" + DatabaseUtils.sqlEscapeString(MyGlobal.user_id);

            final ArrayList<MMessage> list = mMessageHandler.getAllBy(query, "");

            for (MMessage message : list) {
                User user = mUserHandler.getByID(message.userID);
                if (user != null) {
                    message.userName = user.name;
                    message.fcmtoken = user.fcmtoken;
                }
            }

            Collections.reverse(list);
            messageid = mMessageHandler.getMaxIDBy("WHERE roomid=" + DatabaseUtils.sqlEscapeString(item.keyword) + " AND userid!=" + DatabaseUtils.sqlEscapeString(MyGlobal.user_id));

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The database reads above run on the calling thread and only these list and
                    // adapter changes are posted to the UI thread, so refresh may be called from a
                    // background thread.
                    m_Objects.addAll(list);
                    lv_Adapter.notifyDataSetChanged();
                    listShoutbox.setSelection(listShoutbox.getCount() - 1);
                }
            });
        }
    }
}
