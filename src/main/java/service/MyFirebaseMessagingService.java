/*
 * Handles incoming Firebase Cloud Messaging data messages addressed to this device, whose room id
 * equals the stored FCM token. A message of type 2 is a comment on a subscribed item: the sender
 * is saved as a user, a Notify record is stored, and either a snackbar on the foreground activity
 * or a system notification is shown. Any other type is a private message, handled only when its
 * room id is longer than 32 characters: it is saved, and unless the sender is stored with type 2,
 * it is announced by snackbar, by opening a chat fragment, or by notification, then logged as a
 * Notify. sendNotification builds the system notification that reopens the app through
 * MetroActivity.
 */
package service;

import activity.MainActivity;
import activity.MetroActivity;
import activity.MyApplication;
import activity.ParentActivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.MessageHandler;
import database.NotifyHandler;
import database.UserHandler;

import entity.Notify;
import entity.User;

import entity_display.MMessage;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final int NOTIFICATION_ID = 1;
    /**
     * Reassigned from MyApplication.context on every message; snackbar and click handlers read it
     * later, so they act on whichever screen the latest message saw.
     */
    public static Context context;
    /**
     * Stored in Notify.type and used by sendNotification to choose extras; these are separate from
     * message.type, where 2 means comment and 1 means card.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_COMMENT = 1;
    private SharedPreferences preferences;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The payload is a JSON MMessage carried under the "message" data key.
        String strMessage = remoteMessage.getData().get("message");
        context = MyApplication.context;
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When the process was started just to deliver a push, the static end_name is refilled
        // from preferences.
        if(MyGlobal.end_name==null){
            MyGlobal.end_name = preferences.getString("end_name", "");
        }

        MMessage message = new Gson().fromJson(strMessage, MMessage.class);

        // Falls back to the token that MyFirebaseInstanceIDService saved under "fcmtoken".
        if (MyGlobal.fcmtoken == null)
            MyGlobal.fcmtoken = preferences.getString("fcmtoken","");
        if (MyGlobal.fcmtoken != null && !MyGlobal.fcmtoken.equals("") ) {
            // A message whose roomId is not this device's token is dropped without any storage or
            // display.
            if (MyGlobal.fcmtoken.equals(message.roomId)) {
                try {
                    if (message.type == 2) {
                        // comment on a subscribed item
                        UserHandler mUserHandler = new UserHandler(getApplicationContext());
                        User user = new User();
                        user.userID = message.userID;
                        user.name = message.userName;
                        user.fcmtoken = message.fcmtoken;
                        // The commenting sender is stored so later screens can resolve the user
                        // ID.
                        mUserHandler.insert(user);
                        // insert to notification
                        NotifyHandler mNotifyHandler = new NotifyHandler(getApplicationContext());
                        Notify notify = new Notify();
                        notify.refid = message.userID;
                        notify.refname = message.card;
                        // Stored in seconds since the epoch.
                        notify.time = System.currentTimeMillis() / 1000;
                        notify.content = message.content;
                        notify.type = TYPE_COMMENT;
                        mNotifyHandler.insert(notify);
                        String strType;
                        // The item reference prefix picks the wording: "article…" gives "article",
                        // "test…" gives "question", anything else gives "flashcard".
                        if (notify.refname.startsWith("article")) {
                            strType="article";
                        } else if (notify.refname.startsWith("test")) {
                            strType="question";
                        } else {
                            strType="flashcard";
                        }
                        // substring(0,3) needs a refid of at least three characters; a shorter one
                        // throws and ends in the catch block below, so nothing is displayed.
                        String show = MyFunc.getDefaultAvatarString(notify.refid)+notify.refid.substring(0,3) + " commented on your subscribed " + strType + ": \"" + notify.content+"\"";
                        // display
                        if(context!=null && context instanceof Activity){
                            Snackbar snackbar = Snackbar
                                    .make(((Activity) context).findViewById(android.R.id.content), show, Snackbar.LENGTH_LONG);
                            snackbar.setAction("Show "+strType, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The action opens the commented item and passes the room id
                                    // and the sender name.
                                    Intent intent = new Intent(context, ParentActivity.class);
                                    intent.putExtra("extra_itemdetailID", notify.refname);
                                    intent.putExtra("extra_roomid", message.roomId);
                                    intent.putExtra("extra_roomName", message.userName);
                                    context.startActivity(intent);
                                }
                            });

                            View sbView = snackbar.getView();
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            snackbar.setActionTextColor(Color.GREEN);
                            snackbar.show();
                        }
                        else{
                            if(preferences.getBoolean("notification",true)) {
                                sendNotification("New comment", show, message.card, notify.refid, show, TYPE_COMMENT, "View "+strType);
                            }
                        }

                    } else {
                        // private message
                        if (message.roomId.length() > 32) {
                            // The incoming roomId equalled this device's token, so it is replaced
                            // by the sender's token, which keys the stored message to the
                            // conversation with that sender.
                            message.roomId = message.fcmtoken;
                            MessageHandler mMessageHandler = new MessageHandler(getApplicationContext());
                            // A non-blank card turns the message into a card message: its content
                            // becomes the card and its type 1, and the Notify below then reads "A
                            // card".
                            if (message.card != null && !message.card.trim().equals("")) {
                                message.content = message.card;
                                message.type = 1;
                            }
                            mMessageHandler.insert(message);
                            UserHandler mUserHandler = new UserHandler(getApplicationContext());
                            User user1 = mUserHandler.getByID(message.userID);
                            // A sender already stored with type 2 still has the message saved, but
                            // gets no user update, no display and no Notify record.
                            if(user1!=null && user1.type==2){
                                // do not display
                            }
                            else {
                                User user = new User();
                                user.userID = message.userID;
                                user.name = message.userName;
                                user.fcmtoken = message.fcmtoken;

                                // Stores the sender with the latest name and token taken from the
                                // message.
                                mUserHandler.insert(user);
                                if (context instanceof Activity) {
                                    // check if the current screen is other
                                    if (!(context instanceof MainActivity) && (
                                            !(context instanceof ParentActivity) ||
                                            ((ParentActivity) context).appConfig==null ||
                                            (((ParentActivity) context).appConfig!=null &&
                                            ((ParentActivity) context).activityItem==null) ||
                                            (((ParentActivity) context).appConfig!=null &&
                                            ((ParentActivity) context).activityItem!=null &&
                                            ((ParentActivity) context).activityItem.type != SquareLayout.CHATPUBLICROOM &&
                                            ((ParentActivity) context).activityItem.type != SquareLayout.CHATROOM_PRIVATE_MESSAGE))) {
                                        // The snackbar is shown unless the screen is MainActivity
                                        // or a ParentActivity whose appConfig and activityItem are
                                        // set and whose item type is a public or private chat
                                        // room.
                                        Snackbar snackbar = Snackbar
                                                .make(((Activity) context).findViewById(android.R.id.content), "You have a new message from " + message.userName, Snackbar.LENGTH_LONG);
                                        snackbar.setAction("Show", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The target chat is keyed by the sender's token,
                                                // now in roomId; position is copied from the current
                                                // ParentActivity item, or 0 when there is none.
                                                Item acitivityItem = new Item();
                                                acitivityItem.keyword = message.roomId;
                                                acitivityItem.title = message.userName;
                                                acitivityItem.position = context instanceof ParentActivity && ((ParentActivity) context).activityItem != null ? ((ParentActivity) context).activityItem.position : 0;
                                                acitivityItem.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;

                                                context.startActivity(new MyFunc(context).getIntent(acitivityItem, false));
                                            }
                                        });
                                        View sbView = snackbar.getView();
                                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.WHITE);
                                        snackbar.setActionTextColor(Color.GREEN);
                                        snackbar.show();
                                    } else {

                                        // On a chat screen, the device's own messages are ignored;
                                        // others open the sender's private chat as a fragment,
                                        // posted to the UI thread because this callback runs on a
                                        // background thread.
                                        if (!message.userID.equals(MyGlobal.user_id)) {
                                            final Item item = new Item();
                                            item.keyword = user.fcmtoken;
                                            item.title = user.name;

                                            item.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;

                                            ((ParentActivity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((ParentActivity) (context)).addFragment(item, true);
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    if(preferences.getBoolean("notification",true)) {
                                        // For messages, refName carries the sender name and roomId
                                        // the sender's token, which become the room extras.
                                        sendNotification("New message", message.userName + " sent a private message", message.userName, message.userID, message.roomId, TYPE_MESSAGE, "Reply");
                                    }
                                }
                                // Each private message that reaches display handling is also
                                // logged as a Notify, whichever display path ran.
                                NotifyHandler mNotifyHandler = new NotifyHandler(getApplicationContext());
                                Notify notify = new Notify();
                                if(message.type==1){
                                    notify.content = "A card";    
                                }
                                else{
                                    notify.content = message.content;
                                }
                                notify.refid = message.userID;
                                notify.refname = message.userName;
                                notify.time = System.currentTimeMillis() / 1000;
                                notify.type = TYPE_MESSAGE;

                                mNotifyHandler.insert(notify);
                            }
                        }
                    }
                } catch (final Exception ex) {

                    // Any failure in handling becomes a toast when an Activity is in front,
                    // otherwise a debug log entry.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Log.d("debug", ex.getMessage());
                    }
                }

            }
        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param strMessage FCM message body received.
     */
    private void sendNotification(String title, String strMessage, String refName,String userID ,String roomId,int type,String actionTitle) {
        // Fills in the user ID from the device's ANDROID_ID when it is not yet set.
        if(MyGlobal.user_id==null) {
            MyGlobal.user_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap lands in MetroActivity with extra_goto naming ParentActivity; messages add the
        // room id and name, comments add the item id.
        Intent intent = new Intent(this, MetroActivity.class);

        if(type==TYPE_MESSAGE) {
            intent.putExtra("extra_goto", ParentActivity.class.getSimpleName());
            intent.putExtra("extra_roomid",roomId);
            intent.putExtra("extra_roomName",refName);
        }
        else if (type==TYPE_COMMENT){
            intent.putExtra("extra_goto", ParentActivity.class.getSimpleName());
            intent.putExtra("extra_itemdetailID",refName);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // and overwrite its extras; the fixed NOTIFICATION_ID below likewise replaces the previous
        // notification.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(new MyFunc(getApplicationContext()).getDefaultAvatar(userID))
                        .setContentTitle(title)
                        .setContentText(strMessage);
        // The action button and the notification tap fire the same intent.
        mBuilder.addAction (R.drawable.notification_do_it_now, actionTitle, contentIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
