/*
 * Binds a list of Video entries to RecyclerView cards showing a thumbnail, title, rating bar,
 * rating count and view count. onCreateViewHolder inflates card_video1, and onBindViewHolder fills
 * each card, hiding any statistic whose field is null. The thumbnail is fetched once through
 * ImageLoader, and its bitmap is written back into the Video so later binds set it directly.
 * Tapping a card starts the VIDEO_DETAIL activity for the videoID through MyFunc.getIntent.
 */
package recyclerview;

import activity.ParentActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity.Video;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.ImageLoader;
import others.MyFunc;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {
    private ArrayList<Video> list;
    private Context context;
    private Item item;

    // Provide a suitable constructor (depends on the kind of dataset)
    public VideosAdapter(ArrayList<Video> list,
                         Context context,
                         Item item) {
        this.list = list;
        this.context = context;
        this.item = item;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgPhoto;
        public TextView btnShare;
        public ImageView btnPlay;
        public RatingBar ratingBar;
        public TextView tvRate;
        public TextView tvViews;


        public ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);

            imgPhoto = (ImageView) v.findViewById(R.id.imgPhoto);

            btnShare = (TextView) v.findViewById(R.id.btnShare);

            btnPlay = (ImageView) v.findViewById(R.id.btnPlay);

            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
            tvRate = (TextView) v.findViewById(R.id.tvRate);
            tvViews = (TextView) v.findViewById(R.id.tvViews);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public VideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_video1, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type per position, a holder is reused only for the same position, so
        // statistics hidden with GONE never carry over to a different video.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A cached bitmap is shown directly. Otherwise imgLink is loaded, and the callback stores
        // the result in the entry, so the next bind of this position skips the loader.
        if (list.get(position).bitmap != null) {
            holder.imgPhoto.setImageBitmap(list.get(position).bitmap);
        } else if (list.get(position).imgLink != null) {
            ImageLoader loader = new ImageLoader(context, R.drawable.img_holder, null, new ImageLoader.IImageLoader() {
                @Override
                public void callbackImageLoader(Bitmap bmp) {
                    list.get(position).bitmap = bmp;
                }
            });
            // The loader gets the holder's ImageView directly, and the callback only caches the
            // bitmap in the entry.
            loader.DisplayImage(list.get(position).imgLink, holder.imgPhoto);
        }

        holder.tvTitle.setText(list.get(position).ItemName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Item data = new Item();
                data.keyword = list.get(position).videoID;
                // Needs the context to be a ParentActivity to read module.position.
                data.position = ((ParentActivity) context).module.position;
                data.type = SquareLayout.VIDEO_DETAIL;
                // getIntent receives false here, and the resulting intent is started as a new
                // activity rather than a popup.
                context.startActivity(new MyFunc(context).getIntent(data, false));
            }
        });

        if (list.get(position).count != null) {
            // Shows the count in parentheses in small text; for example, "42" becomes (42).
            holder.tvRate.setText(Html.fromHtml("<small>(" + list.get(position).count + ")<small>"));
        } else holder.tvRate.setVisibility(View.GONE);

        if (list.get(position).views != null) {
            // Shows the count followed by "views" in small text; for example, "1500" becomes 1500
            // views.
            holder.tvViews.setText(Html.fromHtml("<small>" + list.get(position).views + " views<small>"));
        } else holder.tvViews.setVisibility(View.GONE);

        if (list.get(position).average != null) {
            // average is a string parsed to a float, so it must be numeric; "3.5" sets rating 3.5,
            // and non-numeric text makes parseFloat throw NumberFormatException.
            holder.ratingBar.setRating(Float.parseFloat(list.get(position).average));
        } else holder.ratingBar.setVisibility(View.GONE);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }
}
