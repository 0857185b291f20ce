/*
 * Binds a list of Tweet entries to RecyclerView cards. An entry either carries a ready-made adView
 * that replaces the card's contents, or it is drawn as a tweet with a title, thumbnails, an HTML
 * body and action buttons. onCreateViewHolder inflates card_tweet1, ViewHolder looks up its views
 * once, and onBindViewHolder chooses the ad or tweet path for each position. A tap on a body link
 * or on the card builds an Item of type TWITTER_DETAIL from the tweet and passes it to
 * MyFunc.popUpDialogFragment. The mark and share buttons go to AppDialog and to the system share
 * chooser.
 */
package recyclerview;

import activity.ParentActivity;

import android.content.Context;
import android.content.Intent;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.worldnews.newslib.R;

import entity.Tweet;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.AppDialog;
import others.ImageLoader;
import others.MyFunc;

import ui.CustomLinkMovementMethod;

public class TwitterAdapter extends RecyclerView.Adapter<TwitterAdapter.ViewHolder> {
    /**
     * Held by reference; the listeners look entries up by their bound position when clicked, not
     * when bound.
     */
    private ArrayList<Tweet> list;
    private Context context;

    /**
     * Click handlers cast context to ParentActivity to read module.position, so an activity of
     * that type must be passed.
     */
    public TwitterAdapter(ArrayList<Tweet> list, Context context) {
        this.list = list;
        this.context = context;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView ad_holder;
        public TextView tvTitle;
        public ImageView imgThumbnail, imgThumbnail3, imgThumbnail2;
        public ImageView btnMark,btnComment;
        public TextView tvContent;
        public TextView btnShare;
        public ViewSwitcher switcher;
        public ViewGroup card_view;


        public ViewHolder(View v) {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            card_view = (ViewGroup) v.findViewById(R.id.card_view);

            imgThumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
            imgThumbnail2 = (ImageView) v.findViewById(R.id.imgThumbnail2);
            imgThumbnail3 = (ImageView) v.findViewById(R.id.imgThumbnail3);

            btnMark = (ImageView) v.findViewById(R.id.btnMark);
            btnMark.setVisibility(View.INVISIBLE);
            btnComment = (ImageView) v.findViewById(R.id.btnComment);
            tvContent = (TextView) v.findViewById(R.id.tvContent);

            btnShare = (TextView) v.findViewById(R.id.btnShare);
            switcher = (ViewSwitcher) v.findViewById(R.id.switcher);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TwitterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_tweet1, parent, false);

        TwitterAdapter.ViewHolder vh = new TwitterAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView reuses a holder only for the
        // same position. A card emptied for an ad is therefore never rebound as a tweet.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Ad path: card_view is cleared first. The ad view is then detached from any earlier
        // parent, because a View can have only one parent and addView would otherwise throw.
        if (list.get(position).adView != null) {
            if (holder.card_view.getChildCount() > 0)
                holder.card_view.removeAllViews();
            if (list.get(position).adView.getParent() != null) {
                ((ViewGroup) list.get(position).adView.getParent()).removeView(list.get(position).adView);
            }
            holder.card_view.addView(list.get(position).adView);
        } else {
            holder.tvTitle.setText(Html.fromHtml(list.get(position).ItemName));
            // If the layout has imgThumbnail2, both imgThumbnail and imgThumbnail3 show the small
            // imgLink. Otherwise imgThumbnail3 shows imgLargeLink and is made visible only when
            // that link exists.
            if (holder.imgThumbnail2 != null) {
                new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLink, holder.imgThumbnail);
                new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLink, holder.imgThumbnail3);
            } else {
                new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLink, holder.imgThumbnail);
                if (list.get(position).imgLargeLink != null) {
                    new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLargeLink, holder.imgThumbnail3);
                    holder.imgThumbnail3.setVisibility(View.VISIBLE);
                }
            }

            // A null description leaves the body text as inflated, but the link handling below is
            // still installed.
            if (list.get(position).ItemDescription != null) {
                holder.tvContent.setText(Html.fromHtml(list.get(position).ItemDescription));
            }
            // Tapping a body link opens the detail view with the tweet's fields. The tweet's own
            // url takes precedence, and the tapped url is used only when url is null.
            holder.tvContent.setMovementMethod(new CustomLinkMovementMethod(context, new CustomLinkMovementMethod.ILinkCallback() {
                @Override
                public void onLinkClick(String url) {
                    Item data = new Item();
                    if (list.get(position).url != null)
                        data.keyword = list.get(position).url;
                    else data.keyword = url;
                    data.position = ((ParentActivity) context).module.position;
                    data.type = SquareLayout.TWITTER_DETAIL;
                    data.data = list.get(position).ItemDescription;
                    data.url = list.get(position).imgLargeLink;
                    data.description = list.get(position).ItemName;
                    data.icon = list.get(position).imgLink;
                    new MyFunc(context).popUpDialogFragment(data,true,null);
                }
            }));
            // Turns bare web addresses in the body into clickable link spans.
            Linkify.addLinks(holder.tvContent, Linkify.WEB_URLS);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card tap does nothing for a tweet without url, unlike a link tap, which
                    // falls back to the tapped address.
                    if (list.get(position).url != null) {
                        Item data = new Item();
                        data.keyword = list.get(position).url;
                        data.position = ((ParentActivity) context).module.position;
                        data.type = SquareLayout.TWITTER_DETAIL;
                        data.data = list.get(position).ItemDescription;
                        data.url = list.get(position).imgLargeLink;
                        data.description = list.get(position).ItemName;
                        data.icon = list.get(position).imgLink;
                        new MyFunc(context).popUpDialogFragment(data,true,null);
                    }
                }
            });

            // The tint encodes mark: 1 is yellow, 2 is dark slate gray, and any other value is
            // silver.
            VectorDrawableCompat vMark = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_mark, null);
            if (list.get(position).mark == 1) {
                vMark.setTint(context.getResources().getColor(R.color.mau_yellow));
            } else if (list.get(position).mark == 2) {
                vMark.setTint(context.getResources().getColor(R.color.mau_darkslategray));
            } else vMark.setTint(context.getResources().getColor(R.color.mau_silver));
            holder.btnMark.setImageDrawable(vMark);

            holder.btnMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is fetched by position at click time and handed to AppDialog
                    // together with the button.
                    new AppDialog(context).mark_click_dialog(list.get(position), holder.btnMark);
                }
            });


            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares ItemName as the subject and ItemID as the plain-text body;
                    // FLAG_ACTIVITY_NEW_DOCUMENT asks the system to open the target as a separate
                    // document task.
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    share.putExtra(Intent.EXTRA_SUBJECT, list.get(position).ItemName);
                    share.putExtra(Intent.EXTRA_TEXT, list.get(position).ItemID);
                    // createChooser always shows a picker titled Share instead of going straight
                    // to a default app.
                    context.startActivity(Intent.createChooser(share, "Share"));
                }
            });

            holder.btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
