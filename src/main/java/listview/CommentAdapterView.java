/*
 * Builds one chat-style row for an MMessage in a RelativeLayout, laid out in two mirror-image ways
 * depending on whether the sender's userID matches MyGlobal.user_id. Own messages put the avatar
 * at the right edge, with a bold "You" header and a green bubble to its left. Other messages put
 * the avatar at the left, requested from AvatarLoaderDropbox, with the sender's name and a yellow
 * bubble to its right. Both headers carry an abbreviated relative time. Tapping the row calls
 * item_click, which reads the avatar's current bitmap back from imAvatar to show profile details
 * or offer a private chat.
 */
package listview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.User;

import entity_display.MMessage;

import java.util.Date;

import json.Item;

import metro.SquareLayout;

import others.AvatarLoaderDropbox;
import others.MyFunc;

public class CommentAdapterView extends RelativeLayout {
    /**
     * Fixed view id given to the avatar so the header and bubble can be placed with LEFT_OF or
     * RIGHT_OF rules relative to it.
     */
    public static final int AVATAR_ID=1234;
    /**
     * Kept as a field because item_click later takes the bitmap from whatever drawable this view
     * holds at tap time.
     */
    protected ImageView imAvatar;
    private final Context context;
    public CommentAdapterView(final Context context, final MMessage comment) {
        super(context);
        this.context=context;
        if(comment.userID.equals(MyGlobal.user_id)){

            imAvatar =new ImageView(context);

            // Prefers the app-wide 64-size bitmap of the signed-in user; without it, MyFunc picks
            // a default avatar resource from the user id.
            if (MyGlobal.bmAvatar64 != null) {
                imAvatar.setImageBitmap(MyGlobal.bmAvatar64);
            } else {
                imAvatar.setImageResource(new MyFunc(context).getDefaultAvatar(comment.userID));
            }
           // Must be set before the LEFT_OF rules below call getId; otherwise getId returns
           // View.NO_ID and the rules anchor to nothing.
           imAvatar.setId(AVATAR_ID);

            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MyGlobal.dimension64.intValue(), MyGlobal.dimension64.intValue());


            Params.setMargins(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(imAvatar, Params);

            //text name
            TextView tvUserName =new TextView(context);
            // The shared titleId lets the bubble be placed BELOW this header.
            tvUserName.setId(R.id.titleId);

            Date d1 = new Date();
            // Time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, and
            // DateUtils renders that against the current time at second granularity in abbreviated
            // form.
            d1.setTime(comment.Time*1000L);
            String time_ago = (String) DateUtils.getRelativeTimeSpanString(d1.getTime(),
                    new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
            tvUserName.setText(Html.fromHtml("<b>You</b> (" + time_ago + ")"));

            // Converts the TextView's default pixel size back to sp by dividing by scaledDensity,
            // then scales by ScreenScale; setTextSize(float) takes sp, so a 14sp default with
            // ScreenScale 1.2 gives the bubble 16.8sp and the header 75% of that, 12.6sp.
            float font_size=( tvUserName.getTextSize() /MyGlobal.scaledDensity)*MyGlobal.ScreenScale;
            tvUserName.setTextSize(font_size*0.75f);
            RelativeLayout.LayoutParams Params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            Params1.addRule(RelativeLayout.LEFT_OF,imAvatar.getId());

            addView(tvUserName, Params1);

            //text content
            TextView tvContent =new TextView(context);
            tvContent.setBackgroundResource(R.drawable.bubble_green);
            // The content is rendered as HTML, so tags in it are interpreted rather than shown.
            tvContent.setText(Html.fromHtml(comment.content));
            tvContent.setTextSize(font_size);
            RelativeLayout.LayoutParams Params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            Params2.addRule(RelativeLayout.LEFT_OF,imAvatar.getId());
            Params2.addRule(RelativeLayout.BELOW, tvUserName.getId());
            addView(tvContent, Params2);


        }else{

            imAvatar =new ImageView(context);
            String uid=comment.userID;
            // The default avatar is set first so the view shows an image before or without the
            // loader's; the loader is asked for the key formed by the user id plus "64".
            imAvatar.setImageResource(new MyFunc(context).getDefaultAvatar(uid));
            new AvatarLoaderDropbox(context,false,false).DisplayImage(uid+"64", imAvatar);
            imAvatar.setId(AVATAR_ID);

            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MyGlobal.dimension64.intValue(), MyGlobal.dimension64.intValue());
            Params.setMargins(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            addView(imAvatar, Params);

            //text name
            TextView tvUserName =new TextView(context);
            tvUserName.setId(R.id.titleId);
            float font_size=( tvUserName.getTextSize() /MyGlobal.scaledDensity)*MyGlobal.ScreenScale;

            Date d1 = new Date();
            d1.setTime(comment.Time*1000L);
            String time_ago = (String) DateUtils.getRelativeTimeSpanString(d1.getTime(),
                    new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
            tvUserName.setText(Html.fromHtml("<b>"+comment.userName+"</b> (" + time_ago + ")"));
            tvUserName.setTextSize(font_size*0.75f);
            RelativeLayout.LayoutParams Params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            Params1.addRule(RelativeLayout.RIGHT_OF,imAvatar.getId());
            // Top and side margins only; the bubble below adds right and bottom margins so this
            // layout keeps a gap from the row edge.
            Params1.setMargins(MyGlobal.fivedp,MyGlobal.fivedp,MyGlobal.fivedp,0);
            addView(tvUserName, Params1);

            //text content
            TextView tvContent =new TextView(context);
            tvContent.setBackgroundResource(R.drawable.bubble_yellow);
            tvContent.setText(Html.fromHtml(comment.content));
            tvContent.setTextSize(font_size);
            RelativeLayout.LayoutParams Params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            Params2.addRule(RelativeLayout.RIGHT_OF,imAvatar.getId());
            Params2.addRule(RelativeLayout.BELOW, tvUserName.getId());
            Params2.setMargins(0,0,MyGlobal.fivedp, MyGlobal.fivedp);

            addView(tvContent, Params2);


        }

        // The whole row is the tap target; the comment captured here is passed unchanged to
        // item_click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                item_click(comment);
            }
        });
    }
/**
 * Converts the message to a User and picks an action. For the signed-in user, or for others
 * without an fcmtoken, it goes straight to the profile dialog; for others with a token it first
 * shows a two-choice list. The profile dialog needs imAvatar's drawable to be a BitmapDrawable.
 */
public void item_click(MMessage message) {
    final User user=MyFunc.messsage2User(message);
    if (user.userID.equals(MyGlobal.user_id)) {
        new MyFunc(context).ShowDialogUserInformation(((BitmapDrawable) imAvatar.getDrawable()).getBitmap(),
                context, user);
    } else {
        if (user.fcmtoken != null) {
            final CharSequence[] items = {"View profile", "Send message"};

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int position) {
                    // The choice is matched by label text, so these strings must stay identical to
                    // the entries in items.
                    if (items[position].equals("View profile")) {
                        new MyFunc(context).ShowDialogUserInformation(((BitmapDrawable) imAvatar.getDrawable()).getBitmap(),
                                context, user);
                    } else if (items[position].equals("Send message")) {
                        // A private chat is requested by putting the peer's fcmtoken in keyword
                        // and name in title, with type CHATROOM_PRIVATE_MESSAGE, then starting the
                        // intent MyFunc.getIntent builds.
                        Item item = new Item();
                        item.keyword = user.fcmtoken;
                        item.title = user.name;
                        item.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;
                        context.startActivity(new MyFunc(context).getIntent(item, false));
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            new MyFunc(context).ShowDialogUserInformation(((BitmapDrawable) imAvatar.getDrawable()).getBitmap(),
                    context, user);
        }

    }
}

}
