/*
 * Binds a list of User records to contact rows, each showing a shortened ID, the name and an
 * avatar, and turns a row tap into a two-choice menu. The layout manager calls onCreateViewHolder
 * to inflate view_contact, then onBindViewHolder to fill it. The bind step also installs the click
 * listener, whose menu either opens a private chat with the user or shows a UserDialogFragment.
 * The adapter keeps the caller's list and the Context, and the tap handling casts that Context to
 * ParentActivity and FragmentActivity, so it must be an activity of those kinds.
 */
package recyclerview;

import activity.MainActivity;
import activity.ParentActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.User;

import fragment.dialog_fragment.UserDialogFragment;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.AvatarLoaderDropbox;
import others.MyFunc;

/**
 * Provide views to RecyclerView with a list of contacts.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    /**
     * The caller's list, kept as passed in; getItemCount and binding read it directly, so the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<User> list;
    /**
     * Used for image loading, dialogs and starting activities; tap handling also casts it to
     * activity types.
     */
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUserName;
        public TextView tvUserID;
        public ImageView imAvatar;
        public LinearLayout rootView;

        /**
         * Looks up the row's child views once, so later binds of a reused holder do not search the
         * hierarchy again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvUserID = (TextView) itemView.findViewById(R.id.tvUserID);
            imAvatar = (ImageView) itemView.findViewById(R.id.imAvatar);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet users to populate ViewHolder with
     */
    public ContactAdapter(Context c,ArrayList<User> dataSet) {
        list = dataSet;
        context=c;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ContactAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_contact, viewGroup, false);

        return new ContactAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ContactAdapter.ViewHolder holder, final int position) {
        // Each bind resets every view property it touches, because a recycled holder still carries
        // the previous user's text, image, background and alpha. The ID label keeps only the first
        // six characters of userID, so userID must be at least six characters long or substring
        // throws; for example "a1b2c3d4" shows as "(User_a1b2c3)" in small text.
        final User user=list.get(position);
        //ID
        holder.tvUserID.setText(Html.fromHtml("<small>"+"(User_"+user.userID.substring(0,6)+")"+"</small>"));
        //user name
        holder.tvUserName.setText(user.name);

        //avatar
        holder.imAvatar.setImageResource(new MyFunc(context).getDefaultAvatar(user.userID));

        // A default avatar chosen from userID is set first, so the row shows an image while the
        // loader fetches the real one. The ImageView is then sized to a square of
        // MyGlobal.dimension64, with fivedp margins on every side but the right.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(MyGlobal.dimension64.intValue(), MyGlobal.dimension64.intValue());
        Params.setMargins(MyGlobal.fivedp, MyGlobal.fivedp, 0, MyGlobal.fivedp);
        holder.imAvatar.setLayoutParams(Params);
        // The loader is asked for the key userID followed by "64", so user "a1b2c3d4" requests
        // "a1b2c3d464"; the two false flags are passed as they stand.
        AvatarLoaderDropbox loader = new AvatarLoaderDropbox(context, false,false);
        loader.DisplayImage(user.userID + "64", holder.imAvatar);

        // Rows whose user type is 2 get the red card background, and all others clear it with
        // resource 0. Alpha goes back to fully opaque because a dismissed profile dialog may have
        // dimmed this holder for an earlier user.
        if(user.type==2) holder.rootView.setBackgroundResource(R.drawable.cd_red);
        else holder.rootView.setBackgroundResource(0);
        holder.rootView.setAlpha(1.0f);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item order matters: the dialog reports the chosen index, 0 for Send message and
                // 1 for View profile.
                final CharSequence[] items = {"Send message", "View profile"};

                AlertDialog.Builder builder= new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                if (user == null) {
                                    return;
                                }
                                // Sending a message builds a CHATROOM_PRIVATE_MESSAGE Item
                                // addressed by the user's fcmtoken and carrying the host
                                // activity's position. Inside MainActivity it is added as a
                                // fragment; from any other activity it starts a new one.
                                if (position == 0) {
                                    Item item = new Item();
                                    item.keyword = user.fcmtoken;
                                    item.title = user.name;
                                    item.position = ((ParentActivity) context).activityItem.position;
                                    item.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;
                                    if (!(context instanceof MainActivity)) {
                                        context.startActivity(new MyFunc(context).getIntent(item, true));
                                    } else if (context instanceof MainActivity) {
                                        ((MainActivity) context).addFragment(item, false);
                                    }
                                } else if (position == 1) {
                                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                                    UserDialogFragment room = new UserDialogFragment();
                                    // The cast requires the avatar ImageView to hold a
                                    // BitmapDrawable at this moment, whether it is the default or
                                    // a loaded image, or a ClassCastException is thrown.
                                    room.bmAvatar64 = ((BitmapDrawable) holder.imAvatar.getDrawable()).getBitmap();
                                    room.user = user;
                                    // On dismiss the dialog reports a type that recolors only this
                                    // holder: 0 dims the row to dark gray at 40% alpha, 1 makes it
                                    // blue and 2 makes it red, both fully opaque. Any other value
                                    // leaves the row unchanged.
                                    room.mCallback = new UserDialogFragment.Callback() {
                                        @Override
                                        public void onDismissUserDialogFragment(int type) {
                                            if (type == 0) {
                                                holder.rootView.setBackgroundResource(R.drawable.cd_darkgray);
                                                holder.rootView.setAlpha(0.4f);
                                            } else if (type == 1) {
                                                holder.rootView.setBackgroundResource(R.drawable.cd_blue);
                                                holder.rootView.setAlpha(1.0f);
                                            } else if (type == 2) {
                                                holder.rootView.setBackgroundResource(R.drawable.cd_red);
                                                holder.rootView.setAlpha(1.0f);
                                            }
                                        }
                                    };
                                    room.show(fm, "");
                                }
                            }
                        }

                );
                AlertDialog alert =builder.create();

                alert.show();
            }
        });
    }

    // Return the size of dataSet (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

}
