/*
 * Binds a list of MLearningfeed items to flippable cards in a RecyclerView. Each bind asks
 * MyFunc.createCard for a new CardLayout. It puts the card's front into llContent and its back
 * side into card_back, both held by a ViewAnimator. It then wires a card tap to a flip, and sets
 * up the share, speaker, hint, comment and mark buttons from the item's type, source, hint and
 * mark fields. The DrasavikFragment is only handed on to createCard, and because getItemViewType
 * returns the position, each holder belongs to one position.
 */
package drasavik;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity_display.MLearningfeed;

import java.util.ArrayList;
import java.util.List;

import others.AppDialog;
import others.MyFunc;

public class CardAdapter extends
        RecyclerView.Adapter<CardAdapter.ViewHolder> {

    protected Context context;
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read whatever the
     * caller's list holds at that moment.
     */
    protected List<MLearningfeed> NewsfeedList;
    /**
     * Holds the last hint dialog opened from any card; each hint tap replaces it.
     */
    protected AlertDialog help_dialog;
    DrasavikFragment mDrasavikFragment;

    public CardAdapter(ArrayList<MLearningfeed> NewsfeedList, Context context, DrasavikFragment mDrasavikFragment) {
        this.NewsfeedList = NewsfeedList;
        this.mDrasavikFragment = mDrasavikFragment;
        this.context = context;
    }

    /**
     * Inflates view_card without attaching it to the parent, since RecyclerView adds the item view
     * itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;

    }

    /**
     * Rebuilds the whole card on every bind instead of updating the old one, so the holder's
     * containers are cleared and refilled each time.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Animations are removed before jumping to child 0, so a card left flipped shows its front
        // at once without playing a flip.
        holder.viewAnimator.setInAnimation(null);
        holder.viewAnimator.setOutAnimation(null);
        holder.viewAnimator.setDisplayedChild(0);

        final MLearningfeed mLearningfeed = NewsfeedList.get(position);
        // A new CardLayout is made on each bind; the previous one is dropped by the removeAllViews
        // calls below.
        final CardLayout myCustomView = new MyFunc(context).createCard(mLearningfeed, mDrasavikFragment);

        // An empty Reason hides the line instead of leaving blank space.
        if (!mLearningfeed.Reason.equals("")) {
            holder.tvReason.setText(mLearningfeed.Reason);
        } else {
            holder.tvReason.setVisibility(View.GONE);
        }

        // The title prefix follows cardType, and 0 and 2 both give "Reviewed". For example,
        // cardType 1 with Content "x" shows "Bookmarked x"; any other cardType leaves the title
        // text as it was.
        if (mLearningfeed.cardType == 0) {
            holder.tvTitle.setText("Reviewed " + mLearningfeed.Content);
        } else if (mLearningfeed.cardType == 1) {

            holder.tvTitle.setText("Bookmarked " + mLearningfeed.Content);

        } else if (mLearningfeed.cardType == 2) {
            holder.tvTitle.setText("Reviewed " + mLearningfeed.Content);

        } else if (mLearningfeed.cardType == 3) {
            holder.tvTitle.setText("Random " + mLearningfeed.Content);
        } else if (mLearningfeed.cardType == 4) {
            holder.tvTitle.setText("A " + mLearningfeed.Content);
        }

        // For item type 6 or 7 the prefixed title is replaced by Content rendered as HTML, on a
        // dark grey title bar.
        if (mLearningfeed.type == 6 || mLearningfeed.type == 7) {
            holder.tvTitle.setText(Html.fromHtml(mLearningfeed.Content));
            holder.llTitle.setBackgroundColor(0xFF4F4F4F);
        }

        // Clearing first keeps exactly one card in the container; the back side below gets the
        // same treatment.
        holder.llContent.removeAllViews();
        holder.llContent.addView(myCustomView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        myCustomView.setParentView(holder.rlCard);

        holder.card_back.removeAllViews();
        holder.card_back.addView(myCustomView.getBackSide(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // For an LFNoCard the title and buttons are hidden, and no flip, share or mark listeners
        // are attached.
        if (myCustomView instanceof LFNoCard) {
            holder.llTitle.setVisibility(View.GONE);
            holder.rlButtons.setVisibility(View.GONE);

        } else {
            holder.llTitle.setVisibility(View.VISIBLE);
            holder.rlButtons.setVisibility(View.VISIBLE);

            holder.rlCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { // Flip the card
                    // A tap flips between front and back, then asks the card to refresh its back
                    // side.
                    AnimationFactory.flipTransition(holder.viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                    myCustomView.updateBackSide();
                }

            });
            // Share
            holder.btnShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the card's own llCard, so the image holds the card content rather
                    // than the holder's title bar and buttons.
                    new CardFunction(context).share(myCustomView.llCard, mLearningfeed);
                }
            });
            // Speaker
            if (mLearningfeed.type == 4) {
                holder.btnTTS.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myCustomView.readCard(mLearningfeed, holder.btnTTS, null, null);
                    }
                });
            }

            // The hint button is set up only for type 0. A non-blank hint shows the normal icon; a
            // missing or blank hint gets the grey filter, and the button is hidden entirely when
            // source is set.
            if (mLearningfeed.type == 0) {
                // Hint
                holder.btnHint.setVisibility(View.VISIBLE);

                if (mLearningfeed.hint != null && !mLearningfeed.hint.trim().equals("")) {
                    holder.btnHint.setImageResource(R.drawable.ic_hint);
                } else {
                    holder.btnHint.setImageResource(R.drawable.ic_hint);
                    holder.btnHint.setColorFilter(context.getResources().getColor(R.color.mau_dimgrey));
                    if (mLearningfeed.source != null)
                        holder.btnHint.setVisibility(View.GONE);
                }

                holder.btnHint.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The hint counts as viewed before the blank check, so tapping a greyed
                        // button still sets isViewedHint.
                        mLearningfeed.isViewedHint = true;

                        if (mLearningfeed.hint == null || mLearningfeed.hint.trim().equals(""))
                            return;
                        help_dialog = new AppDialog(context).ShowDialogWeb("Help",
                                mLearningfeed.hint, null);
                        help_dialog.show();
                    }
                });
            }//end hint

            //Comment
            if (mLearningfeed.source == null && mLearningfeed.type != 5) {
                // The comment button is shown greyed only for items with no source and a type
                // other than 5; otherwise it is hidden.
                holder.btnComment.setImageResource(R.drawable.ic_comment);
                holder.btnComment.setColorFilter(context.getResources().getColor(R.color.mau_dimgrey));
                holder.btnComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.btnComment.setVisibility(View.GONE);
            }

            // A new drawable is made on each bind so the tint touches only this button. Mark 1 and
            // mark 2 each pick their own colour, and any other value gets R.color.mau_silver.
            VectorDrawableCompat vMark = VectorDrawableCompat.create(context.getResources(),
                    R.drawable.ic_mark, null);
            if (mLearningfeed.mark == 1) {
                vMark.setTint(context.getResources().getColor(R.color.mau_yellow));
            } else if (mLearningfeed.mark == 2) {
                vMark.setTint(context.getResources().getColor(R.color.mau_darkslategray));

            } else {// mau mac dinh
                vMark.setTint(context.getResources().getColor(R.color.mau_silver));
            }
            // after set Tint
            holder.btnMark.setImageDrawable(vMark);
            // Mark
            holder.btnMark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the mark dialog with this item and its mark button.
                    new AppDialog(context).mark_click_dialog(mLearningfeed, holder.btnMark);
                }
            });
        }
    }

    /**
     * Returning the position makes each position its own view type, so RecyclerView never reuses a
     * holder created for one position at another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return NewsfeedList.size();
    }

    /**
     * Looks up every card view once and sets the title and reason text to white.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlCard;
        private View card_front, rlButtons;
        private ImageView btnHint, btnTTS, btnMark, btnEdit, btnComment;
        private TextView tvTitle, tvReason, btnShare;
        private LinearLayout llContent, llTitle;
        private ViewAnimator viewAnimator;
        private LinearLayout card_back;

        public ViewHolder(View v) {
            super(v);

            rlCard = (RelativeLayout) v.findViewById(R.id.rlCard);
            card_front = (View) v.findViewById(R.id.card_front);
            llContent = (LinearLayout) v.findViewById(R.id.llContent);
            llTitle = (LinearLayout) v.findViewById(R.id.llTitle);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvTitle.setTextColor(0xffffffff);
            tvReason = (TextView) v.findViewById(R.id.tvReason);
            tvReason.setTextColor(0xffffffff);
            // getTextSize returns pixels, so dividing by scaledDensity gives sp for setTextSize,
            // then scaled to 90% and by ScreenScale. For example, 30 px at scaledDensity 3 and
            // ScreenScale 1 gives 9 sp, which is 27 px.
            tvReason.setTextSize(tvReason.getTextSize() * 0.9f / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

            viewAnimator = (ViewAnimator) v.findViewById(R.id.viewFlipperCard);
            card_back = (LinearLayout) v.findViewById(R.id.card_back);

            rlButtons = v.findViewById(R.id.rlButtons);
            btnShare = (TextView) v.findViewById(R.id.btnShare);
            btnTTS = (ImageView) v.findViewById(R.id.btnTTS);
            btnHint = (ImageView) v.findViewById(R.id.btnHint);
            btnComment = (ImageView) v.findViewById(R.id.btnComment);
            btnMark = (ImageView) v.findViewById(R.id.btnMark);
            btnEdit = (ImageView) v.findViewById(R.id.btnEdit);

        }
    }

    public interface CallBack {
        public void grantPermission();
    }
}
