/*
 * Shows another user's profile in an alert dialog: name, shortened ID, avatar, a badge grid, and
 * living-in and about details fetched in the background from a Dropbox text file. The follow and
 * block buttons set the user's relation type (0 none, 1 followed, 2 blocked) through
 * changeUserType, which updates the buttons, the info background and the local UserHandler record.
 * The caller must set user, and may set bmAvatar64 and mCallback, before the dialog is created. On
 * dismiss the last chosen type goes to the callback.
 */
package fragment.dialog_fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.UserHandler;

import entity.User;

import fragment.AbsTabFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;

import others.AvatarLoaderDropbox;
import others.DropboxClientFactory;

import ui.SmoothProgressBar;

public class UserDialogFragment extends AbsTabFragment {
    public User user;
    private UserHandler mUserHandler;
    /**
     * Relation chosen by the last button press: -1 until a button is pressed, then 0, 1 or 2. It
     * is reported to mCallback on dismiss.
     */
    private int type = -1;
    private ImageView btFollow, btBlock;
    /**
     * Optional small avatar set by the caller, shown scaled to 256x256 while the avatar loader
     * runs.
     */
    public Bitmap bmAvatar64;
    private LinearLayout llInfo;
    private TextView tvFollow;
    private TextView tvBlock;
    private TableLayout tlBadge;
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View rootView = View.inflate(context, R.layout.dialog_user, null);
        TextView tvUserID = rootView.findViewById(R.id.tvUserID);
        btFollow = rootView.findViewById(R.id.btFollow);
        btBlock = rootView.findViewById(R.id.btBlock);
        tvBlock = rootView.findViewById(R.id.tvBlock);
        tvFollow = rootView.findViewById(R.id.tvFollow);
        tlBadge = rootView.findViewById(R.id.tlBadge);
        final TextView tvUserName = rootView.findViewById(R.id.tvUserName);
        tvUserName.setText(user.name);
        final TextView tvLivingIn = rootView.findViewById(R.id.tvLivingIn);
        final SmoothProgressBar pb = rootView.findViewById(R.id.pb);
        final TextView tvAbout = rootView.findViewById(R.id.tvAbout);
        final TextView tvScore = rootView.findViewById(R.id.tvScore);

        final ImageView imAvatar = rootView.findViewById(R.id.imAvatar);
        llInfo = rootView.findViewById(R.id.llInfo);


        // Hides follow and block on the signed-in user's own profile and for users with no
        // fcmtoken.
        if (MyGlobal.user_id.equals(user.userID)||user.fcmtoken == null) {
            rootView.findViewById(R.id.llButtons).setVisibility(View.GONE);
        }

        mUserHandler = new UserHandler(context);
        // The passed user is written through UserHandler before getByID reads the stored copy.
        // That copy's type sets the starting highlight, and existingUser is read once and shared
        // by both click handlers.
        mUserHandler.update(user, false);
        final User existingUser = mUserHandler.getByID(user.userID);

        // Type 1 lights the follow button on a blue background and type 2 lights the block button
        // on red. Any other type keeps the layout's default look.
        if (existingUser != null) {
            if (existingUser.type == 1) {
                btFollow.setAlpha(1f);
                tvFollow.setAlpha(1f);
                llInfo.setBackgroundColor(getResources().getColor(R.color.mau_blue));
            } else if (existingUser.type == 2) {
                btBlock.setAlpha(1f);
                tvBlock.setAlpha(1f);
                llInfo.setBackgroundColor(getResources().getColor(R.color.mau_red));
            }
        }


        btFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing follow on a user who is already followed clears the relation (type 0).
                // Otherwise it sets follow, which also replaces a block.
                if (existingUser != null && existingUser.type == 1) {
                    type = 0;
                    changeUserType(existingUser);
                } else {
                    type = 1;
                    changeUserType(existingUser);
                }
            }
        });

        btBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing block on a user who is already blocked clears the relation. Otherwise
                // it sets block, which also replaces a follow.
                if (existingUser != null && existingUser.type == 2) {
                    type = 0;
                    changeUserType(existingUser);
                } else {
                    type = 2;
                    changeUserType(existingUser);
                }
            }
        });


        // Shows only the first six characters of the ID, so ID "abcdef123" shows "(User_abcdef)".
        // An ID shorter than six characters makes substring throw.
        tvUserID.setText("(User_" + user.userID.substring(0, 6) + ")");

        if (bmAvatar64 != null) imAvatar.setImageBitmap(Bitmap.createScaledBitmap(bmAvatar64, 256, 256, false));

        new AvatarLoaderDropbox(context, true, false).DisplayImage(user.userID, imAvatar);
        // isYou is true on the signed-in user's own profile, so the badges count from local
        // preferences instead of the user's fields.
        fillBadges(MyGlobal.user_id.equals(user.userID));


        // Downloads the user's profile file from Dropbox and shows its details
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file is fully written and closed before it is read back. Each line is
                    // given a trailing newline so the JSON text is kept whole.
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.txt");
                    OutputStream outputStream = new FileOutputStream(file);
                    DbxClientV2 mDbxClient = DropboxClientFactory.getClient();
                    mDbxClient.files().download("/" + MyGlobal.end_name + "/Users/" + user.userID + ".txt").download(outputStream);
                    outputStream.close();

                    BufferedReader br = new BufferedReader(new FileReader(file));
                    StringBuilder text = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();
                    // This parsed User shadows the field. Only its livingIn and about are shown,
                    // and the field itself is left unchanged.
                    final User user = new Gson().fromJson(text.toString(), User.class);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb.setVisibility(View.INVISIBLE);
                            if (user.livingIn != null)
                                tvLivingIn.setText(user.livingIn);
                            if (user.about != null)
                                tvAbout.setText(user.about);
                            // The details table is made visible only here, after a successful
                            // download and parse.
                            rootView.findViewById(R.id.table).setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb.setVisibility(View.INVISIBLE);
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(rootView);
        dialog = builder.create();
        return dialog;
    }


    /**
     * Applies the type already chosen by a click handler to the UI and persists it. With a stored
     * record, it shows a matching toast, sets the button alphas and background, writes the type
     * into that record and updates it. With no record, it lights the chosen button and inserts the
     * displayed user with the new type.
     */
    private void changeUserType(User user1) {
        if (user1 != null) {
            // Clearing fades both buttons and greys the background. The removal toast depends on
            // the type being cleared, so it is read before user1.type is overwritten.
            if (type == 0) {
                if (user1.type == 1) {
                    Toast.makeText(context, "Removed from friend list", Toast.LENGTH_SHORT).show();
                } else if (user1.type == 2) {
                    Toast.makeText(context, "Removed from block list", Toast.LENGTH_SHORT).show();
                }
                btFollow.setAlpha(.3f);
                btBlock.setAlpha(.3f);
                llInfo.setBackgroundColor(getResources().getColor(R.color.mau_darkgray));
            } else if (type == 1) {
                Toast.makeText(context, "Added to friend list", Toast.LENGTH_SHORT).show();
                btFollow.setAlpha(1f);
                tvFollow.setAlpha(1f);
                btBlock.setAlpha(.3f);
                tvBlock.setAlpha(.3f);
                llInfo.setBackgroundColor(getResources().getColor(R.color.mau_blue));
            } else if (type == 2) {
                Toast.makeText(context, "Added to block list", Toast.LENGTH_SHORT).show();
                btFollow.setAlpha(.3f);
                tvFollow.setAlpha(.3f);
                btBlock.setAlpha(1f);
                tvBlock.setAlpha(1f);
                llInfo.setBackgroundColor(getResources().getColor(R.color.mau_red));
            }
            user1.type = type;
            mUserHandler.update(user1, true);
        } else {
            // With no stored record nothing was highlighted yet, so only the chosen button is lit
            // and nothing needs fading.
            if (type == 1) {
                btFollow.setAlpha(1f);
                tvFollow.setAlpha(1f);
                Toast.makeText(context, "Added to friend list", Toast.LENGTH_SHORT).show();
                llInfo.setBackgroundColor(getResources().getColor(R.color.mau_blue));
            } else if (type == 2) {
                btBlock.setAlpha(1f);
                tvBlock.setAlpha(1f);
                Toast.makeText(context, "Added to block list", Toast.LENGTH_SHORT).show();
                llInfo.setBackgroundColor(getResources().getColor(R.color.mau_red));
            }
            user.type = type;
            mUserHandler.insert(user);
            mUserHandler.update(user, true); // a stored user (second change): insert keeps the old type
        }
    }

    // The badge grid: rows bronze, silver, gold (1, 5, 20 times each target), columns practiced, created,
    // answered correctly, shared, sent (targets as in BadgeDialogFragment); a badge not earned is faded.
    private void fillBadges(final boolean isYou) {
        // On the own profile the created count is fixed at 20 instead of being read from
        // preferences. The order of values matches the column order of targets below.
        int[] times = isYou ? new int[]{preferences.getInt("pref_review_times", 0), 20, preferences.getInt("pref_recall_times", 0),
                preferences.getInt("pref_share_times", 0), preferences.getInt("pref_chat_times", 0)}
                : new int[]{user.review_times, user.create_times, user.recall_times, user.share_times, user.chat_times};
        int[] targets = {600, 10, 200, 20, 300}, hs = {1, 5, 20};
        int[] colors = {R.color.mau_bronze, R.color.mau_silver, R.color.mau_yellow};
        for (int row = 1; row <= 3; row++) {
            TableRow tableRow = new TableRow(context);
            for (int col = 1; col <= 5; col++) {
                final ImageView imageView = new ImageView(context);
                ShapeDrawable badge = new ShapeDrawable(new OvalShape());
                badge.getPaint().setColor(getResources().getColor(colors[row - 1]));
                imageView.setImageDrawable(badge);
                // A badge counts as earned when the count reaches the tier multiplier times the
                // column target. For example, silver practiced needs 5 × 600 = 3000, and the own
                // created count of 20 earns bronze (10) but not silver (50).
                imageView.setAlpha(times[col - 1] >= hs[row - 1] * targets[col - 1] ? 1f : .3f);
                // Copies of the loop indexes are made for the click listener, which needs
                // effectively final values.
                final int r = row, c = col;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BadgeDialogFragment badgeDialog = new BadgeDialogFragment();
                        badgeDialog.row = r;
                        badgeDialog.col = c;
                        badgeDialog.isYou = isYou;
                        badgeDialog.imageView = imageView;
                        badgeDialog.show(getFragmentManager(), "");
                    }
                });
                // A zero width with weight 1 splits each row evenly among its five badges, and the
                // height is eight times fivedp.
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, MyGlobal.fivedp * 8, 1f);
                params.setMargins(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
                tableRow.addView(imageView, params);
            }
            tlBadge.addView(tableRow);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports the last chosen type, or -1 if neither button was pressed, before the normal
        // dismiss handling runs.
        if (mCallback != null) mCallback.onDismissUserDialogFragment(type);
        super.onDismiss(dialog);
    }

    public Callback mCallback;

    public interface Callback {
        void onDismissUserDialogFragment(int type);
    }
}
