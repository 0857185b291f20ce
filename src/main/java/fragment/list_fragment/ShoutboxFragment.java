/*
 * Shows a live chat room kept in the Firebase Realtime Database under chat/ plus the tab keyword,
 * where each entry is keyed by its send time in milliseconds. onCreateView reads the whole room
 * once. That read keeps the newest 100 entries and queues older or badly keyed entries for
 * deletion. A child listener ignores events until the read sets oneFinish, and after that it
 * appends messages from other users. Sending deletes whatever has been queued in oldChatSnapshots,
 * writes the message under its millisecond key and adds it to the local list directly. A bot
 * message is posted when the newest loaded message is more than a day old.
 */
package fragment.list_fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import controlvariable.MyGlobal;

import database.NewsHandler;

import entity.Message;
import entity.News;

import entity_display.MMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import others.MyFunc;

/**
 * Relies on setup(), m_Objects, lv_Adapter, swipeRefreshLayout, item and context from
 * AbsListChatFragment.
 */
public class ShoutboxFragment extends AbsListChatFragment {
    private DatabaseReference myRef;
    private ChildEventListener mChildEventListener;
    /**
     * Stays false until the one-time read finishes; onChildAdded checks it so the entries that
     * already exist, which the child listener also reports when attached, are not added a second
     * time.
     */
    private boolean oneFinish = false;
    /**
     * Keys and snapshots to delete on the next send: entries with non-numeric keys found by
     * data2Message, plus the oldest entries beyond the newest 100 found by createDeleteList. It is
     * created by the first read only when the room has data.
     */
    private HashMap<String, DataSnapshot> oldChatSnapshots;

    public ShoutboxFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = setup();
        // The spinner stays on until the one-time read below either succeeds or is cancelled.
        swipeRefreshLayout.setRefreshing(true);

        myRef = FirebaseDatabase.getInstance().getReference("chat/" + item.keyword);
        // Kept in a field so onDestroyView can detach it.
        mChildEventListener = myRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (oneFinish) {
                    MMessage mMessage = data2Message(dataSnapshot);
                    // Own messages are skipped because sendChat has already added them to
                    // m_Objects; the list still scrolls to the bottom in both cases.
                    if (!mMessage.userID.equals(MyGlobal.user_id)) {
                        m_Objects.add(mMessage);
                        lv_Adapter.notifyDataSetChanged();
                    }
                    scrollMyListViewToBottom();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Reads the whole room once; the result fills the list and sets oneFinish, after which the
        // child listener starts showing new entries.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    // Counts children in order. With 130 children, i runs from 0 to 29 through the
                    // skip below, so only the last 100 are parsed.
                    int i = 0;
                    oldChatSnapshots = new HashMap<>();
                    for (DataSnapshot snapshot :
                            dataSnapshot.getChildren()) {

                        if (i++ < dataSnapshot.getChildrenCount() - 100)
                            continue; // the newest 100 show; the older ones are removed at the next send

                        MMessage mMessage = data2Message(snapshot);
                        // Drops entries whose key did not parse, which leaves Time at 0, and
                        // entries stamped more than a minute ahead of this device's clock.
                        if (mMessage.Time != 0 && mMessage.Time < System.currentTimeMillis() + 60 * 1000) {
                            m_Objects.add(mMessage);
                        }
                    }

                    // With 130 children, the 30 with the lowest servertime are queued; they are
                    // removed only when this user next sends.
                    if (dataSnapshot.getChildrenCount() - 100 > 0) {
                        createDeleteList(dataSnapshot.getChildrenCount() - 100);
                    }
                    // A bot message is posted when the room has been quiet for more than a day.
                    // Any exception here, including substring(0, 3) on a shuffled id shorter than
                    // three characters, is printed and ignored so the list still finishes loading.
                    try {
                        if (m_Objects.size() > 0) {
                            long lastMessageTime = m_Objects.get(m_Objects.size() - 1).Time;
                            if (System.currentTimeMillis() - lastMessageTime > 1000 * 60 * 60 * 24) {
                                Message message = new Message();
                                // The bot's id comes from MyFunc.shuffle applied to this user's
                                // id, and its name is the default avatar string plus the first
                                // three characters of that id.
                                message.userID = MyFunc.shuffle(MyGlobal.user_id);
                                message.userName = MyFunc.getDefaultAvatarString(message.userID) + message.userID.substring(0, 3);
                                Random r = new Random();
                                // When x is above 0.4, about 60% of the time, the bot posts the
                                // title of a random stored article, falling back to a stock chat
                                // line if none is returned; otherwise it posts a stock line.
                                float x = r.nextFloat();
                                if (x > 0.4) {
                                    NewsHandler mNewsHandler = new NewsHandler(context);
                                    News news = mNewsHandler.getARandomeArticle();
                                    if (news != null) {
                                        message.content = news.ItemName;
                                    } else {
                                        message.content = MyFunc.getCommonChat();
                                    }
                                } else {
                                    message.content = MyFunc.getCommonChat();
                                }

                                message.card = "";
                                // Uses the fixed value botchat in place of a device token.
                                message.fcmtoken = "botchat";
                                Locale locale = new Locale("",
                                        new MyFunc(context).getcountryCode(true));
                                message.locale = locale.getDisplayCountry();

                                // Keyed by the current milliseconds like a normal message, so
                                // data2Message can parse its Time.
                                myRef.child("" + System.currentTimeMillis()).setValue(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether or not the room had data; from here on the child listener appends
                // new entries.
                lv_Adapter.notifyDataSetChanged();
                oneFinish = true;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Cannot load the chat, please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    /**
     * Copies the string fields of one entry into an MMessage and parses the key as its send time
     * in milliseconds. A key that is not a number leaves Time at its default and puts the snapshot
     * into oldChatSnapshots, so the first read filters it out and the next send deletes it.
     */
    private MMessage data2Message(DataSnapshot snapshot) {
        MMessage mMessage = new MMessage();
        mMessage.content = (String) snapshot.child("content").getValue();
        mMessage.userID = (String) snapshot.child("userID").getValue();
        mMessage.userName = (String) snapshot.child("userName").getValue();
        mMessage.fcmtoken = (String) snapshot.child("fcmtoken").getValue();
        mMessage.locale = (String) snapshot.child("locale").getValue();
        mMessage.card = (String) snapshot.child("card").getValue();
        try {
            mMessage.Time = Long.parseLong(snapshot.getKey());
        } catch (Exception e) {
            oldChatSnapshots.put(snapshot.getKey(), snapshot);
        }
        return mMessage;
    }

    /**
     * Deletes every queued key from the database. The map is not cleared, so keys that were
     * already removed are requested again on later sends.
     */
    private void removeOldChat() {
        if (oldChatSnapshots != null) {
            Iterator<Map.Entry<String, DataSnapshot>> it = oldChatSnapshots.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = it.next();
                MMessage mMessage = data2Message((DataSnapshot) pair.getValue());
                if (mMessage.card != null && !mMessage.card.trim().equals("")) {
                }
                myRef.child("" + pair.getKey()).removeValue();
            }
        }
    }

    /**
     * Checks, rate-limits and then publishes one message; chatid is the send time in milliseconds
     * and becomes the database key. Queued old entries are deleted first, even if the message is
     * then rejected.
     */
    void sendChat(long chatid, String card, String text_message, EditText etMessage) {
        removeOldChat();
        if (text_message.trim().equals("") && card.trim().equals("")) {
            Toast.makeText(context, "Your message cannot be blank", Toast.LENGTH_SHORT).show();
        } else {

            // Seconds since the epoch, compared with the last send time kept in default
            // SharedPreferences, so the limit of one message per 10 seconds also holds across app
            // restarts.
            long longNow = chatid / 1000;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            long longLastSendMessage = prefs.getLong("longLastSendMessage", 0);
            if ((longNow - longLastSendMessage) < 10) {
                // Example: a last send at 1000 s and now at 1004 s gives 4 < 10, and the toast
                // asks the user to wait 10 - 1004 + 1000 + 1 = 7 seconds.
                Toast.makeText(context, "Please wait " + (10 - longNow + longLastSendMessage + 1) + " seconds", Toast.LENGTH_SHORT).show();
                // A wait above 100 seconds means the stored time is more than 89 seconds ahead of
                // now; in that case only the pref_chat_times counter is removed.
                if ((10 - longNow + longLastSendMessage + 1) > 100) {
                    prefs.edit().remove("pref_chat_times").apply();
                }
            } else {
                if (etMessage != null)
                    etMessage.setText("");

                // Count of messages sent, stored next to the last send time in seconds.
                int pref_chat_times = prefs.getInt("pref_chat_times", 0);
                prefs.edit().putInt("pref_chat_times", ++pref_chat_times).apply();
                prefs.edit().putLong("longLastSendMessage", longNow).apply();
                MMessage sending_message = new MMessage();
                sending_message.userID = MyGlobal.user_id;
                sending_message.userName = MyGlobal.user_name;
                Locale locale = new Locale("",
                        new MyFunc(context).getcountryCode(true));
                sending_message.locale = locale.getDisplayCountry();
                sending_message.card = card;
                sending_message.fcmtoken = MyGlobal.fcmtoken;
                sending_message.content = text_message;
                sending_message.Time = chatid;


                //Add to firebase
                Message message = new Message();
                message.userID = sending_message.userID;
                message.userName = sending_message.userName;
                message.content = sending_message.content;
                message.card = sending_message.card;
                message.fcmtoken = sending_message.fcmtoken;
                message.locale = sending_message.locale;
                message.card = sending_message.card;
                // Server-side timestamp that createDeleteList orders by to find the oldest
                // entries.
                message.servertime = ServerValue.TIMESTAMP;
                myRef.child("" + chatid).setValue(message);

                // Add to local list
                m_Objects.add(sending_message);

                lv_Adapter.notifyDataSetChanged();
                scrollMyListViewToBottom();
            }
        }
    }

    @Override
    public void sendMessage(long chatid, String card, String messageContent, EditText etMessage) {
        sendChat(chatid, card, messageContent, etMessage);
    }

    /**
     * Reads once the limit children with the lowest servertime and adds them to oldChatSnapshots,
     * which the first read creates before calling this. Nothing is deleted until removeOldChat
     * runs on the next send.
     */
    public void createDeleteList(long limit) {
        Query q = myRef.orderByChild("servertime").limitToFirst((int) limit);
        // read once: a live window would refill as these are removed, and each send would remove more
        q.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    oldChatSnapshots.put(snapshot.getKey(), snapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Detaches the live child listener so new chat entries no longer reach this fragment's
        // list once its view is gone.
        if (myRef != null && mChildEventListener != null)
            myRef.removeEventListener(mChildEventListener);
        super.onDestroyView();
    }
}
