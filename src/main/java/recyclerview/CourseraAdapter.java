/*
 * Binds a list of News records to course cards, with each record's type choosing the layout: -2
 * for an ad slot, -1 for a pinned header, anything else for a course card. getItemViewType passes
 * that type to onCreateViewHolder, which inflates the matching layout. onBindViewHolder then fills
 * only the views that layout has, returning early for ads and headers. Tapping a course card packs
 * the record's name, link, description, date and image into an Item and opens it as a
 * COURSE_DETAIL dialog through MyFunc.
 */
package recyclerview;

import activity.ParentActivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.worldnews.newslib.R;

import entity.News;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.ImageLoader;
import others.MyFunc;

public class CourseraAdapter extends RecyclerView.Adapter<CourseraAdapter.ViewHolder> {
    private ArrayList<News> list;
    private Context context;
    private Item item;

    /**
     * One holder type serves all three layouts, so fields for views a layout lacks come back null
     * from findViewById. Binding only touches the fields that the chosen layout provides.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ViewGroup card_view;
        public TextView tvDateTime;
        public ImageView imgThumbnail;
        public ImageView imgPartner;
        public ImageView btnMark;
        public ImageView btnComment;
        public TextView tvContent;
        public TextView btnShare;
        public ViewSwitcher switcher;
        public View vLine;
        public ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            card_view = (ViewGroup) v.findViewById(R.id.card_view);
            tvDateTime = (TextView) v.findViewById(R.id.tvDateTime);
            imgThumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
            imgPartner = (ImageView) v.findViewById(R.id.imgPartner);
            btnMark = (ImageView) v.findViewById(R.id.btnMark);
            btnComment = (ImageView) v.findViewById(R.id.btnComment);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            btnShare = (TextView) v.findViewById(R.id.btnShare);
            switcher = (ViewSwitcher) v.findViewById(R.id.switcher);
            vLine = v.findViewById(R.id.vLine);
        }
    }

    public CourseraAdapter(ArrayList<News> newsList, Context c,Item i) {
        list = newsList;
        context = c;
        item=i;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // The two checks run first and the course card is the fallback, so a type of 0, 1 or any
        // other value gets card_courseara.
        View v = null;
        if(viewType==-2){
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_ad, viewGroup, false);
        }
        if (viewType==-1){
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_pin_header, viewGroup, false);
        }
        // Create a new view.
        if (v == null) v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_courseara, viewGroup, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An ad record carries its own adView, which may still be attached to another card from an
        // earlier bind. The holder is emptied and the view detached from its old parent before it
        // is added, because a view can have only one parent and addView throws otherwise.
        if(getItemViewType(position)==-2) {
            if(holder.card_view.getChildCount()>0)
            {
                holder.card_view.removeAllViews();
            }
            if(list.get(position).adView.getParent()!=null) { ((ViewGroup)list.get(position).adView.getParent()).removeView(list.get(position).adView); }
            holder.card_view.addView(list.get(position).adView);
            return;
        }
        // A header row only shows the record's name; it gets no images, date or click listener.
        if(getItemViewType(position)==-1){
            holder.tvTitle.setText(list.get(position).ItemName);
            return;
        }

        //set post title
        holder.tvTitle.setText(list.get(position).ItemName);
        // Separate loaders fetch the small image into the thumbnail and the large image into the
        // partner view, each showing img_holder until its image arrives.
        new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLink, holder.imgThumbnail);

        new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLargeLink, holder.imgPartner);

        //set post content/description
        if (list.get(position).ItemDescription != null) {
            holder.tvContent.setText(Html.fromHtml(list.get(position).ItemDescription));
        } else holder.tvContent.setText("");

        // The listener captures the bind-time position. The host Context must be a ParentActivity,
        // because its module position is copied into the detail Item. The callback has an empty
        // updateMark, since course cards show no bookmark state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Item activityItem = new Item();
                activityItem.keyword = list.get(position).ItemName;
                activityItem.position = ((ParentActivity) context).module.position;
                activityItem.type = SquareLayout.COURSE_DETAIL;
                activityItem.title = "Course detail";
                activityItem.url = list.get(position).url;
                activityItem.description=list.get(position).ItemDescription;
                activityItem.data=list.get(position).pubDate;
                activityItem.background = list.get(position).imgLink;
                new MyFunc(context).popUpDialogFragment(activityItem, true, new IRecyclerCallBack() {
                    @Override
                    public void updateMark() {
                    }
                });
            }
        });

        // tvDateTime is checked for null because a layout served by this holder need not contain
        // it. With no pubDate the label is cleared, so a recycled card does not keep an older
        // date.
        if(holder.tvDateTime!=null&&list.get(position).pubDate!=null){
            holder.tvDateTime.setText(Html.fromHtml("<small>"+list.get(position).pubDate+"<small>"));
        } else if(holder.tvDateTime!=null) holder.tvDateTime.setText("");
    }

    @Override
    public int getItemViewType(int position) {
        // The record's own type field is the view type, which is why onCreateViewHolder and
        // onBindViewHolder compare against -2 and -1.
        return list.get(position).type;
    }

    // Return the size of dataSet (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

}
