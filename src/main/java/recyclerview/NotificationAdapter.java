/*
 * Binds a list of Notify records to RecyclerView rows, each showing an avatar and one
 * HTML-formatted line whose wording depends on the notify type. onCreateViewHolder inflates
 * view_notification, and ViewHolder caches the text, avatar and root views once. onBindViewHolder
 * fills those views from list.get(position) and attaches a click handler to the row. Tapping a row
 * opens a two-item dialog; each choice looks up the sender through UserHandler by refid and then
 * opens a reply chat, opens the commented item in ParentActivity, or shows the user's profile with
 * the avatar the row currently displays.
 */
package recyclerview;

import activity.ParentActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.UserHandler;

import entity.Notify;
import entity.User;

import java.util.ArrayList;
import java.util.Date;

import json.Item;

import metro.SquareLayout;

import others.AvatarLoaderDropbox;
import others.MyFunc;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Held by reference, not copied: every bind and getItemCount read it directly.
     */
    private ArrayList<Notify> list;
    private Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public NotificationAdapter(Context context,
                               ArrayList<Notify> list) {
        this.list = list;
        // Used for loaders, dialogs and startActivity, and cast to ParentActivity in the reply
        // path, so it must be an activity context there.
        this.context = context;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNotification;
        public ImageView imAvatar;
        public LinearLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNotification = (TextView) itemView.findViewById(R.id.tvNotification);
            imAvatar = (ImageView) itemView.findViewById(R.id.imAvatar);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_notification, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Notify notify = list.get(position);
        // Sets the default avatar for refid first, so the row shows a picture for this sender at
        // once while the remote image loads.
        holder.imAvatar.setImageResource(new MyFunc(context).getDefaultAvatar(notify.refid));
        // Makes the avatar a dimension64 square with fivedp margins on every side except the
        // right, reapplied on each bind.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(MyGlobal.dimension64.intValue(),
                MyGlobal.dimension64.intValue());
        Params.setMargins(MyGlobal.fivedp,
                MyGlobal.fivedp, 0,
                MyGlobal.fivedp);
        holder.imAvatar.setLayoutParams(Params);
        // Loads the remote avatar under the key refid followed by "64"; for refid "u1" the key is
        // "u1664" minus nothing, i.e. "u1" + "64" = "u164".
        new AvatarLoaderDropbox(context, false, false).DisplayImage(notify.refid + "64", holder.imAvatar);
        Date d1 = new Date();
        // time is in seconds; the long literal keeps the multiplication in long arithmetic, so
        // 1500000000 becomes 1500000000000 ms without overflow.
        d1.setTime(notify.time * 1000L);
        // Builds a phrase relative to now, with one-second resolution and abbreviated units, so a
        // time 90 seconds earlier gives a minutes-ago phrase rather than a date.
        String time_ago = (String) DateUtils.getRelativeTimeSpanString(d1.getTime(), (new Date()).getTime(), 1000L, DateUtils.FORMAT_ABBREV_RELATIVE);
        String show = "";
        // Type 0 is a message and type 1 a comment; any other type shows content alone, still
        // parsed as HTML.
        if (notify.type == 0) {
            show = "<b>New Message</b> from <font color='#499ff3'>" + notify.refname + "</font>: \"" + notify.content + "\" (" + time_ago + ")";
        } else if (notify.type == 1) {
            String strType;
            // The refname prefix picks the noun: "article..." gives article, "test..." gives
            // question, anything else gives flashcard. The click handler repeats this test, so
            // both places must change together.
            if (notify.refname.startsWith("article"))
                strType = "article";
            else if (notify.refname.startsWith("test"))
                strType = "question";
            else strType = "flashcard";
            // Shows the default avatar string followed by the first three characters of refid, so
            // refid must have at least three characters or substring throws.
            show = "<font color='#499ff3'>" + MyFunc.getDefaultAvatarString(notify.refid) + notify.refid.substring(0, 3) + "</font> <b>commented</b> on your subscribed " + strType + ": \"" + notify.content + "\" (" + time_ago + ")";
        } else {
            show = notify.content;
        }
        // All three forms go through Html.fromHtml, so tags or entities inside content are
        // rendered, not shown literally.
        holder.tvNotification.setText(Html.fromHtml(show));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's pos maps back to these indices: items[0] depends on the type, and
                // items[1] always opens the profile.
                CharSequence[] items = new CharSequence[2];
                if (notify.type == 0) {
                    items[0] = "Reply";
                } else if (notify.type == 1) {
                    String strType;
                    if (notify.refname.startsWith("article"))
                        strType = "article";
                    else if (notify.refname.startsWith("test"))
                        strType = "question";
                    else strType = "flashcard";
                    items[0] = "View " + strType;
                }
                items[1] = "View profile";
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        UserHandler mUserHandler = new UserHandler(context);
                        // Both choices need the sender's stored User, looked up fresh by refid on
                        // each tap.
                        User user = mUserHandler.getByID(notify.refid);
                        if (pos == 0) {
                            if (notify.type == 0) {
                                Item item = new Item();
                                // A reply opens a private chatroom addressed by the user's
                                // fcmtoken and titled with the user's name, carrying over the
                                // current activity item's position.
                                item.keyword = user.fcmtoken;
                                item.title = user.name;
                                item.position = ((ParentActivity) context).activityItem.position;
                                item.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;
                                context.startActivity(new MyFunc(context).getIntent(item, true));
                            } else if (notify.type == 1) {
                                // For a comment, refname is passed as extra_itemdetailID to a new
                                // ParentActivity.
                                Intent intent = new Intent(context, ParentActivity.class);
                                intent.putExtra("extra_itemdetailID", notify.refname);
                                context.startActivity(intent);
                            }
                        } else if (pos == 1) {
                            // Reuses the bitmap currently in the row's avatar; the cast requires
                            // that ImageView to hold a BitmapDrawable at the moment the choice is
                            // made.
                            new MyFunc(context).ShowDialogUserInformation(((BitmapDrawable) holder.imAvatar.getDrawable()).getBitmap(), context, user);
                        }
                   }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }
}
