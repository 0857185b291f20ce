package recyclerview;

import activity.ParentActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity.Photo;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.ImageLoader;
import others.MyFunc;

/**
 * Shows Photo cards and caches each loaded bitmap on its Photo, so later binds skip the network.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {
    private ArrayList<Photo> list;
    private Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public PhotosAdapter(ArrayList<Photo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgPhoto;
        public TextView btnShare;


        public ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);

            imgPhoto = (ImageView) v.findViewById(R.id.imgPhoto);

            btnShare = (TextView) v.findViewById(R.id.btnShare);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_photo1, parent, false);

        PhotosAdapter.ViewHolder vh = new PhotosAdapter.ViewHolder(v);
        return vh;
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position. The
     * per-item bitmap and loading state rely on this pairing.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvTitle.setText(list.get(position).ItemName);
        // A cached bitmap wins. Otherwise a load starts only when a large link exists and no load
        // is already running for this item.
        if (list.get(position).bitmap != null) {
            holder.imgPhoto.setImageBitmap(list.get(position).bitmap);
        } else if (list.get(position).imgLargeLink != null && !list.get(position).loading) {
            // Set before the load starts, so rebinding the same position does not start a second
            // load.
            list.get(position).loading = true;
            ImageLoader loader = new ImageLoader(context, R.drawable.img_holder, null,new ImageLoader.IImageLoader(){

                @Override
                public void callbackImageLoader(Bitmap bmp) {
                    // Stores the result on the item captured at bind time.
                    list.get(position).bitmap = bmp;
                }


            });
            loader.DisplayImage(list.get(position).imgLargeLink, holder.imgPhoto);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Item data = new Item();
                // The detail dialog receives imgLink, not the imgLargeLink used for the card.
                data.keyword = list.get(position).imgLink;
                // The context must be a ParentActivity, or this cast throws.
                data.position = ((ParentActivity) context).module.position;
                data.type = SquareLayout.PHOTO_DETAIL;
                new MyFunc(context).popUpDialogFragment(data,true,null);
            }
        });


    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }
}
