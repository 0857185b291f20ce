/*
 * Builds a dialog describing one badge from a grid. row picks the tier (bronze, silver, golden)
 * and a multiplier hs of 1, 5 or 20. col picks the activity, whose threshold is a base count times
 * hs. When isYou is set, progress counts produce a "need N more" suffix. The caller must set row,
 * col, isYou and imageView before the dialog is created. imageView's alpha decides the earned or
 * unearned look, and its drawable becomes the badge image.
 */
package fragment.dialog_fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import fragment.AbsTabFragment;

public class BadgeDialogFragment extends AbsTabFragment {
    /**
     * row 1 to 3 and col 1 to 5 select text; other values leave the layout's defaults in place.
     */
    public int row, col;
    public boolean isYou = false;
    public ImageView imageView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = View.inflate(context, R.layout.dialog_badge, null);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();

        ImageView badge = (ImageView) rootView.findViewById(R.id.badge);
        TextView tvBadge = (TextView) rootView.findViewById(R.id.tvBadge);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        RelativeLayout toolBar = (RelativeLayout) rootView.findViewById(R.id.toolBar);
        ImageView flare = (ImageView) rootView.findViewById(R.id.flare);
        // Counts stay 0 unless isYou, and the suffix is computed only for isYou, so other users'
        // badges show just the target.
        int review_times = 0, create_times = 0, recall_times = 0, share_times = 0, chat_times = 0;
        if (isYou) {
            review_times = preferences.getInt("pref_review_times", 0);
            // The create count is fixed at 20, not read from preferences, so for col 2 bronze
            // (target 10) shows no suffix and silver (target 50) shows "need 30 more".
            create_times = 20;
            recall_times = preferences.getInt("pref_recall_times", 0);
            share_times = preferences.getInt("pref_share_times", 0);
            chat_times = preferences.getInt("pref_chat_times", 0);
        }

        // Any row outside 1 to 3 keeps multiplier 1 and the default title and color.
        int hs = 1;
        if (row == 1) {
            tvTitle.setText("Bronze badge");
            toolBar.setBackgroundColor(getResources().getColor(R.color.mau_bronze));
            hs = 1;
        } else if (row == 2) {
            tvTitle.setText("Silver badge");
            toolBar.setBackgroundColor(getResources().getColor(R.color.mau_silver));
            hs = 5;
        } else if (row == 3) {
            hs = 20;
            tvTitle.setText("Golden badge");
            toolBar.setBackgroundColor(getResources().getColor(R.color.mau_yellow));
        }
        String more = "";
        if (col == 1) {
            // Example: silver practice with 1,000 reviews gives 5 * 600 = 3000 and the suffix "
            // (need 2000 more)"; no suffix once the count reaches the target.
            if (isYou && (hs * 600 - review_times) > 0)
                more = " (need "+(hs * 600 - review_times)+" more)";
            tvBadge.setText("Practiced " + hs * 600 + "+ times"+more);
        } else if (col == 2) {
            if (isYou && (hs * 10 - create_times) > 0)
                more = " (need "+(hs * 10 - create_times)+" more)";
            tvBadge.setText("Created " + hs * 10 + "+ questions/flashcards/notes"+more);
        } else if (col == 3) {
            if (isYou && (hs * 200 - recall_times) > 0)
                more = " (need "+(hs * 200 - recall_times)+" more)";
            tvBadge.setText("Answered correctly " + hs * 200 + "+ times"+more);
        } else if (col == 4) {
            if (isYou && (hs * 20 - share_times) > 0)
                more = " (need "+(hs * 20 - share_times)+" more)";
            tvBadge.setText("Shared " + hs * 20 + "+ cards"+more);
        } else if (col == 5) {
            if (isYou && (hs * 300 - chat_times) > 0)
                more = " (need "+(hs * 300 - chat_times)+" more)";
            tvBadge.setText("Sent " + hs * 300 + "+ messages"+more);
        }

        // A faded source icon (alpha below 1) marks an unearned badge, shown at 0.2 alpha with no
        // flare; otherwise the flare animates if its drawable is Animatable.
        if (imageView.getAlpha() < 1) {
            badge.setAlpha(0.2f);
            flare.setVisibility(View.GONE);
        } else {
            Drawable animation = flare.getDrawable();
            if (animation instanceof Animatable) {
                ((Animatable) animation).start();
            }
        }
        badge.setImageDrawable(imageView.getDrawable());
        return dialog;
    }
}
