/*
 * Builds one chat row in code as a RelativeLayout and picks one of three layouts from the message.
 * The current user's own message gets the avatar on the right and a green bubble. A type 3 join
 * notice gets centered text only. Any other message gets the avatar on the left, a yellow bubble
 * and an avatar image loaded by a loader. A relative time label is worked out first from Time or
 * publishedAt and appended to the bold name. Tapping any non-join row calls item_click, which
 * turns the message into a User and opens either a profile dialog or a choice between profile and
 * private chat.
 */
package listview;

import activity.ParentActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.User;

import entity_display.MMessage;

import fragment.AbsTabFragment;

import java.text.ParseException;
import java.util.Date;

import json.Item;

import metro.SquareLayout;

import others.AvatarLoaderDropbox;
import others.ImageLoader;
import others.MyFunc;

public class ChatAdapterView extends RelativeLayout {

    /**
     * Fixed view id for the avatar, so RelativeLayout rules such as LEFT_OF and RIGHT_OF can
     * anchor the name and bubble to it. Ids are resolved among this layout's own children, so
     * every row can reuse the same value.
     */
    public static final int AVATAR_ID = 1234;
    /**
     * Stays null for join messages. item_click reads its drawable, which is why the row click is
     * only attached when the type is not 3.
     */
    protected ImageView imAvatar;
    private final Context context;
    private TextView tvUserName, tvContent;
    private AbsTabFragment fragment;

    //----------------------------------------------chat communication----------------------------------------------
    public ChatAdapterView(final Context context, final MMessage message, AbsTabFragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        // Stays empty when the message has neither a nonzero Time nor a publishedAt, so the name
        // then shows with no time suffix.
        String time_ago = "";

        if (message.Time != 0) {
            // Example: a Time of 1500000000 is below the 14000000000 cut-off, so it becomes
            // 1500000000000 ms. A Time of 1500000000000 is already above the cut-off and is used
            // unchanged.
            Date d1 = new Date();
            // small values are in seconds, larger ones in milliseconds
            if (message.Time < 14000000000l)
                d1.setTime(message.Time * 1000);
            else
                d1.setTime(message.Time);

            // Relative span against the current time at second granularity with abbreviated units,
            // wrapped in parentheses before it is appended to the name.
            time_ago = "(" + DateUtils.getRelativeTimeSpanString(d1.getTime(), (new Date()).getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE) + ")";
            // Only an exact match of the abbreviated zero-second text is rewritten; any other span
            // is kept as produced.
            if (time_ago.trim().equals("(0 secs ago)")) {
                time_ago = "(just now)";
            }
        }

        // Runs after the Time block, so a publishedAt that parses overrides any label taken from
        // Time. On a ParseException the earlier label is kept and the stack trace is printed.
        if (message.publishedAt != null) {

            try {
                Date d1 = MyFunc.getDateFormatYoutube().parse(message.publishedAt);
                time_ago = "(" + DateUtils.getRelativeTimeSpanString(d1.getTime(), (new Date()).getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE) + ")";
                if (time_ago.trim().equals("(0 secs ago)")) {
                    time_ago = "(just now)";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }

        // Own messages are detected by user id before the type check, so an own message of type 3
        // still gets the full own-message layout and the row click handler.
        if (message.userID.equals(controlvariable.MyGlobal.user_id)) {

            imAvatar = new ImageView(context);
            // Uses the cached global avatar bitmap when one is present, otherwise a default avatar
            // resource chosen from the user id.
            if (controlvariable.MyGlobal.bmAvatar64 != null)
                imAvatar.setImageBitmap(controlvariable.MyGlobal.bmAvatar64);
            else
                imAvatar.setImageResource(new MyFunc(context).getDefaultAvatar(message.userID));

            imAvatar.setId(AVATAR_ID);

            LayoutParams Params = new LayoutParams(MyGlobal.dimension64, MyGlobal.dimension64);
            Params.setMargins(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            // The avatar is pinned to the right edge, and the name and bubble below are placed
            // LEFT_OF it.
            Params.addRule(ALIGN_PARENT_RIGHT);
            addView(imAvatar, Params);

            tvUserName = new TextView(context);
            tvUserName.setId(R.id.titleId);
            // For own messages the global user name is shown, not message.userName.
            tvUserName.setText(Html.fromHtml("<b>" + MyGlobal.user_name + "</b> " + time_ago));
            // getTextSize returns pixels; dividing by scaledDensity gives sp, which
            // setTextSize(float) expects, and ScreenScale then scales it. The name uses 75% of
            // this size and the bubble uses the full size.
            float font_size = tvUserName.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale;
            tvUserName.setTextSize(0.75f * font_size);
            LayoutParams Params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Params1.addRule(RelativeLayout.LEFT_OF, imAvatar.getId());
            addView(tvUserName, Params1);

            tvContent = new TextView(context);
            tvContent.setBackgroundResource(R.drawable.bubble_green);
            tvContent.setTextColor(Color.DKGRAY);
            tvContent.setText(Html.fromHtml(message.content));
            tvContent.setTextSize(font_size);
            LayoutParams Params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Params2.addRule(RelativeLayout.LEFT_OF, imAvatar.getId());
            // BELOW needs the name view's id, which was set from R.id.titleId above.
            Params2.addRule(RelativeLayout.BELOW, tvUserName.getId());
            addView(tvContent, Params2);


        } else if (message.type == 3) { // join message
            // No avatar or name here, so imAvatar stays null. The text spans the row width and is
            // centered, with wider side margins.
            tvContent = new TextView(context);
            tvContent.setText(Html.fromHtml(message.content));
            float font_size = tvContent.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale;
            tvContent.setTextSize(font_size);
            LayoutParams Params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Params.setMargins(MyGlobal.fivedp * 4, 0, MyGlobal.fivedp * 4, MyGlobal.fivedp * 2);
            tvContent.setGravity(Gravity.CENTER);
            addView(tvContent, Params);
        } else {

            imAvatar = new ImageView(context);
            imAvatar.setImageResource(new MyFunc(context).getDefaultAvatar(message.userID)); // anh avatar làm default trước
            // A profile image URL takes priority and is loaded through ImageLoader with a
            // placeholder. Otherwise the avatar is requested with the user id plus a 64 suffix as
            // its key. The default set just above is what shows if neither loader replaces it.
            if (message.authorProfileImageUrl != null) {
                new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(message.authorProfileImageUrl, imAvatar);
            } else {
                new AvatarLoaderDropbox(context, false, false).DisplayImage(message.userID + "64", imAvatar);
            }
            imAvatar.setId(AVATAR_ID);

            LayoutParams Params = new LayoutParams(MyGlobal.dimension64, MyGlobal.dimension64);
            Params.setMargins(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            // No alignment rule is set, so the avatar sits at the left edge by default and the
            // name and bubble go RIGHT_OF it.
            addView(imAvatar, Params);

            tvUserName = new TextView(context);
            tvUserName.setId(R.id.titleId);

            float font_size = tvUserName.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale;
            tvUserName.setText(Html.fromHtml("<b>" + message.userName + "</b> " + time_ago));

            tvUserName.setTextSize(0.75f * font_size);
            LayoutParams Params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Params1.addRule(RelativeLayout.RIGHT_OF, imAvatar.getId());
            Params1.setMargins(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, 0);
            addView(tvUserName, Params1);

            tvContent = new TextView(context);
            tvContent.setBackgroundResource(R.drawable.bubble_yellow);
            tvContent.setTextColor(Color.DKGRAY);
            tvContent.setText(Html.fromHtml(message.content));
            tvContent.setTextSize(font_size);
            LayoutParams Params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Params2.addRule(RelativeLayout.RIGHT_OF, imAvatar.getId());
            Params2.addRule(RelativeLayout.BELOW, tvUserName.getId());
            Params2.setMargins(0, 0, MyGlobal.fivedp, MyGlobal.fivedp);
            addView(tvContent, Params2);
            // Setting a listener makes the bubble clickable, so taps on the bubble itself are
            // consumed here and do not reach the row's item_click.
            tvContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }


        // Join rows get no row listener, because item_click needs the avatar view and join rows
        // have none.
        if (message.type != 3)
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    item_click(message);
                }
            });


    }

    /**
     * Converts the message to a User through MyFunc.messsage2User and then decides what to show.
     * Another user whose fcmtoken is non-null and not "botchat" gets a two-option menu. The
     * current user, bots and users without a token go straight to the profile dialog. The profile
     * dialog takes the avatar's current bitmap, so the avatar drawable must be a BitmapDrawable
     * when the row is clicked.
     */
    public void item_click(final MMessage message) {

        final entity.User user = MyFunc.messsage2User(message);
        if (!user.userID.equals(MyGlobal.user_id) && user.fcmtoken != null && !user.fcmtoken.equals("botchat")) {
            if (user.fcmtoken != null) {
                // The options are matched by their label text below, so renaming a label here
                // means renaming it in the comparisons as well.
                final CharSequence[] items = {"View profile", "Send message"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (items[position].equals("View profile")) {
                            new MyFunc(context).ShowDialogUserInformation(((BitmapDrawable) imAvatar.getDrawable()).getBitmap(), context, user);
                        } else if (items[position].equals("Send message")) {
                            if (!user.fcmtoken.equals("botchat")) {
                                // Target of the private chat: keyword carries the peer's fcmtoken
                                // and title carries their name.
                                Item item = new Item();
                                item.keyword = user.fcmtoken;
                                item.title = user.name;
                                item.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;
                                // Inside a dialog fragment, a new activity is started from the
                                // intent. Otherwise the chat is pushed as a fragment, which
                                // requires the context to be a ParentActivity.
                                if (!fragment.isDialog)
                                    ((ParentActivity) context).addFragment(item, false);
                                else
                                    context.startActivity(new MyFunc(context).getIntent(item, true));
                            }
                        }
                    }
                });
                builder.create().show();
            } else
                new MyFunc(context).ShowDialogUserInformation(((BitmapDrawable) imAvatar.getDrawable()).getBitmap(), context, user);

        } else
            new MyFunc(context).ShowDialogUserInformation(((BitmapDrawable) imAvatar.getDrawable()).getBitmap(), context, user);

    }

}
