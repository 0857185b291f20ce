/*
 * Binds a list of Wiki entries to RecyclerView cards: an entry that carries an adView fills its
 * card with that view alone, and any other entry gets a title, thumbnails, HTML description and
 * mark, share and open actions. getItemViewType returns the position, so onCreateViewHolder
 * inflates card_news1 only for the first row and card_news2 for every later row. Click handlers
 * look up the entry by the position captured at bind time when they fire, so the list is read
 * again on each click.
 */
package recyclerview;

import activity.ParentActivity;

import android.content.Context;
import android.content.Intent;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.Wiki;

import java.util.ArrayList;

import others.AppDialog;
import others.ImageLoaderDropbox;

public class WikiAdapter extends RecyclerView.Adapter<WikiAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor, so changes the caller makes to this list are what
     * the adapter reads at bind time and on clicks.
     */
    private ArrayList<Wiki> list_Wiki;
    private Context context;

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        /**
         * Each field is looked up once per inflated view; in a layout without a given id the field
         * is null, which onBindViewHolder uses through imgThumbnail2 to tell the two card layouts
         * apart.
         */
        public TextView tvTitle;
        public CardView card_view;
        public ImageView imgThumbnail,imgThumbnail2,imgThumbnail3;
        public ImageView btnComment;
        public ImageView btnMark;
        public TextView tvContent;
        public TextView btnShare;
        public ViewSwitcher switcher;
        public CardView ad_holder;
        public ViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            card_view = v.findViewById(R.id.card_view);
            imgThumbnail = v.findViewById(R.id.imgThumbnail);
            imgThumbnail2 =  v.findViewById(R.id.imgThumbnail2);
            imgThumbnail3 =  v.findViewById(R.id.imgThumbnail3);
            btnMark =  v.findViewById(R.id.btnMark);
            btnComment =  v.findViewById(R.id.btnComment);
            tvContent =  v.findViewById(R.id.tvContent);
            btnShare =  v.findViewById(R.id.btnShare);
            switcher  =  v.findViewById(R.id.switcher);
        }
    }
    public WikiAdapter(ArrayList<Wiki> myDataset, Context context) {
        list_Wiki = myDataset;
        this.context = context;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View v;
        // viewType is the row position (see getItemViewType), so only position 0 gets card_news1;
        // position 3, for example, arrives as viewType 3 and inflates card_news2.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_news1, parent, false);
        }
        else{
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_news2, parent, false);

        }

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public int getItemViewType(int position) {
            // Every position is its own view type, so RecyclerView's pool can only hand a recycled
            // holder back to the same position.
            return position;
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if(list_Wiki.get(position).adView!=null){
            // remove all views
            if(holder.card_view.getChildCount()>0) {
                holder.card_view.removeAllViews();
            }
            // a view can only be added to one holder
            if(list_Wiki.get(position).adView.getParent()!=null){
                ((ViewGroup)list_Wiki.get(position).adView.getParent()).removeView(list_Wiki.get(position).adView);
            }
            // After the clear and detach above, the ad view is the card's only child, replacing
            // whatever title and image views the layout put there.
            holder.card_view.addView(list_Wiki.get(position).adView);
        }
        else {

            // Non-ad rows fill the named views directly.
            holder.tvTitle.setText(list_Wiki.get(position).ItemName);
            // A non-null imgThumbnail2 marks the layout with three image slots; all three show the
            // same imgLink. Each call builds its own ImageLoaderDropbox for the end_name + "/Wiki"
            // folder.
            if(holder.imgThumbnail2!=null) {
                (new ImageLoaderDropbox(context, MyGlobal.end_name + "/Wiki")).DisplayImage(list_Wiki.get(position).imgLink, holder.imgThumbnail);
                (new ImageLoaderDropbox(context, MyGlobal.end_name + "/Wiki")).DisplayImage(list_Wiki.get(position).imgLink, holder.imgThumbnail2);
                (new ImageLoaderDropbox(context, MyGlobal.end_name + "/Wiki")).DisplayImage(list_Wiki.get(position).imgLink, holder.imgThumbnail3);
            }
            else{
                (new ImageLoaderDropbox(context, MyGlobal.end_name + "/Wiki")).DisplayImage(list_Wiki.get(position).imgLink, holder.imgThumbnail);
            }
            // The description is parsed as HTML and only set when present.
            if(list_Wiki.get(position).ItemDescription!=null)
            holder.tvContent.setText(Html.fromHtml(list_Wiki.get(position).ItemDescription));
            // Opens ParentActivity with the entry's ItemID under the "ArticleId" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ParentActivity.class);
                    intent.putExtra("ArticleId", list_Wiki.get(position).ItemID);
                    context.startActivity(intent);

                }
            });
            // Mark state picks the tint: 1 gives yellow, 2 gives dark slate gray, and any other
            // value, such as 0, gives silver.
            VectorDrawableCompat vMark = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_mark, null);
            if(list_Wiki.get(position).mark==1) {
                vMark.setTint(context.getResources().getColor(R.color.mau_yellow));
            }
            else if(list_Wiki.get(position).mark==2) {
                vMark.setTint(context.getResources().getColor(R.color.mau_darkslategray));
            }
            else {
                vMark.setTint(context.getResources().getColor(R.color.mau_silver));
            }
            holder.btnMark.setImageDrawable(vMark);
            // The dialog receives both the entry and the mark button.
            holder.btnMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    (new AppDialog(context)).mark_click_dialog(list_Wiki.get(position), holder.btnMark);
                }
            });
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share sheet gets the title as subject and the ItemID as body text,
                    // wrapped in a chooser titled "Share".
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    share.putExtra(Intent.EXTRA_SUBJECT, list_Wiki.get(position).ItemName);
                    share.putExtra(Intent.EXTRA_TEXT, list_Wiki.get(position).ItemID);
                    context.startActivity(Intent.createChooser(share, "Share"));

                }
            });
            holder.btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // comments are not handled yet

                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Ad entries count as rows like any other entry.
        return list_Wiki.size();
    }
}
