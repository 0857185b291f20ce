/*
 * Binds a list of News records to cards whose layout follows each record's type: -2 for an ad, -1
 * for a pinned header, 0 for card_news1 and any other value for card_news2. Binding shows the
 * title, description, source and time ago. It wires the card tap to a detail dialog and the mark
 * button to a bookmark dialog, and both read the saved copy of the record through NewsHandler.
 * Where a layout has a second image slot and the record has no large image yet, binding starts an
 * ArticleTask. That task extracts the article text and top image in the background, swaps the
 * ViewSwitcher to the large image and stores the text through NewsHandler. The News records are
 * shared with these tasks, which set imgLargeLink and the content on them.
 */
package recyclerview;

import activity.ParentActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.worldnews.newslib.R;

import database.NewsHandler;

import entity.News;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.Item;

import me.angrybyte.goose.Article;
import me.angrybyte.goose.Configuration;
import me.angrybyte.goose.ContentExtractor;
import me.angrybyte.goose.network.GooseDownloader;

import metro.SquareLayout;

import others.AppDialog;
import others.ImageLoader;
import others.MyFunc;

/**
 * Provide views to RecyclerView with a list of news items.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private ArrayList<News> list;
    private Context context;
    /**
     * The Item this list was opened for; its type decides whether taps open a plain or a redirect
     * detail view.
     */
    private Item item;

    /**
     * Shared by every layout, so fields for views a layout lacks are null. A null imgThumbnail2 is
     * how binding picks the single-image path.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ViewGroup card_view;
        public TextView tvDateTime;
        public ImageView imgThumbnail;
        public ImageView imgThumbnail2;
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
            imgThumbnail2 = (ImageView) v.findViewById(R.id.imgThumbnail2);
            btnMark = (ImageView) v.findViewById(R.id.btnMark);
            btnComment = (ImageView) v.findViewById(R.id.btnComment);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            btnShare = (TextView) v.findViewById(R.id.btnShare);
            switcher = (ViewSwitcher) v.findViewById(R.id.switcher);
            vLine = v.findViewById(R.id.vLine);
        }
    }

    public NewsAdapter(ArrayList<News> newsList, Context c,Item i) {
        list = newsList;
        context = c;
        item=i;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v;

        // Types -2 and -1 get the ad and header layouts, 0 gets card_news1 and every other value
        // falls through to card_news2.
        if(viewType==-2){
            v=LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_ad, viewGroup, false);
        }else if (viewType==-1){
            v=LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_pin_header, viewGroup, false);
        }else if(viewType==0){
            v=LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_news1, viewGroup, false);
        } else {
            v=LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_news2, viewGroup, false);
        }

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder is cleared and the record's adView is detached from whatever card held it
        // before it is added, because a view can have only one parent.
        if(getItemViewType(position)==-2) {
            if(holder.card_view.getChildCount()>0)
            {
                holder.card_view.removeAllViews();
            }
            if(list.get(position).adView.getParent()!=null) { ((ViewGroup)list.get(position).adView.getParent()).removeView(list.get(position).adView); }
            holder.card_view.addView(list.get(position).adView);
            return;
        }
        // Header rows only show the record's name and skip all other binding.
        if(getItemViewType(position)==-1){
            holder.tvTitle.setText(list.get(position).ItemName);
            return;
        }

        //set post title
        holder.tvTitle.setText(list.get(position).ItemName);

        //set post image link
        if(holder.imgThumbnail2==null){
            new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLink, holder.imgThumbnail);
        } else {
            // While the record has no large image link, the switcher shows child 0, the thumbnail.
            // The record's loading flag means only the first bind starts an ArticleTask; later
            // binds of the same record, for example after scrolling away and back, just show child
            // 0 again. The task runs on THREAD_POOL_EXECUTOR so several cards can extract at once
            // instead of queueing on the serial default executor. The record's url must be
            // non-null for toString.
            if(list.get(position).imgLargeLink==null){
                holder.switcher.setDisplayedChild(0);
                if(!list.get(position).loading) {
                    new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLink, holder.imgThumbnail);
                    list.get(position).loading = true;
                    ArticleTask mArticleTask = new ArticleTask(holder, list.get(position));
                    mArticleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list.get(position).url.toString());
                }
            } else {
                // Once a large link exists, set by an earlier task, the large image is loaded and
                // the switcher flips to it.
                new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(list.get(position).imgLargeLink, holder.imgThumbnail2);
                holder.switcher.setDisplayedChild(1);
            }
        }

        //set post content/description
        if (list.get(position).ItemDescription != null) {
            holder.tvContent.setText(Html.fromHtml(list.get(position).ItemDescription));
        } else holder.tvContent.setText("");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Item activityItem = new Item();
                // The detail Item is keyed by the article url, and the host must be a
                // ParentActivity. A list opened as NEWS_LIST_REDIRECT opens NEWS_DETAIL_REDIRECT
                // instead of NEWS_DETAIL.
                activityItem.keyword = list.get(position).url;
                activityItem.position = ((ParentActivity) context).module.position;
                activityItem.type = SquareLayout.NEWS_DETAIL;
                if(item.type== SquareLayout.NEWS_LIST_REDIRECT) activityItem.type= SquareLayout.NEWS_DETAIL_REDIRECT;
                new MyFunc(context).popUpDialogFragment(activityItem, true, new IRecyclerCallBack() {
                    @Override
                    public void updateMark() {
                        // After the dialog, the mark icon is recolored from the record stored
                        // under ItemID rather than from the list copy: yellow for mark 1, dim grey
                        // otherwise.
                        if(new NewsHandler(context).getByID(list.get(position).ItemID).mark==1) holder.btnMark.setColorFilter(context.getResources().getColor(R.color.mau_yellow));
                        else holder.btnMark.setColorFilter(context.getResources().getColor(R.color.mau_dimgrey));
                    }
                });
            }
        });

        // The initial tint comes from the list copy's mark. A tap passes the mark dialog the
        // stored record and the button it should recolor.
        holder.btnMark.setColorFilter(context.getResources().getColor(list.get(position).mark == 1 ? R.color.mau_yellow : R.color.mau_dimgrey));
        holder.btnMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppDialog(context).mark_click_dialog(new NewsHandler(context).getByID(list.get(position).ItemID), holder.btnMark);
            }
        });

        // The date line is built in two steps. First it shows the time ago alone in grey. Then, if
        // a source exists, it is replaced by the source in the primary color followed by " - " and
        // the time ago, or by the source alone when there is no date.
        if(holder.tvDateTime!=null&&list.get(position).pubDate!=null){
            holder.tvDateTime.setText(Html.fromHtml("<font color='#666666'><small>"+new MyFunc(context).getTimeAgo(list.get(position).pubDate)+"</small></font>"));
        }
        if(holder.tvDateTime!=null&&list.get(position).source!=null){
            if(list.get(position).pubDate!=null) {
                holder.tvDateTime.setText(Html.fromHtml("<small><font color='" + new MyFunc(context).getPrimaryColorHex() + "'>" + list.get(position).source + "</font>" + " - <font color='#666666'>" + new MyFunc(context).getTimeAgo(list.get(position).pubDate) + "</small></font>"));
            } else holder.tvDateTime.setText(Html.fromHtml("<small><font color='" + new MyFunc(context).getPrimaryColorHex() + "'>" + list.get(position).source + "</font></small>"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The record's type field is the view type compared against -2 and -1 in binding and
        // creation.
        return list.get(position).type;
    }

    // Return the size of dataSet (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

    // Extracts the article text and top image for a news item in the background
    private final class ArticleTask extends AsyncTask<String, Void, Pair<String[], Bitmap>> {
        /**
         * Returned on every failure or cancellation: three empty strings and no bitmap, so
         * onPostExecute saves nothing and leaves the images alone.
         */
        private final Pair<String[], Bitmap> ERROR = new Pair<>(new String[]{"", "", ""}, null);
        ViewHolder holder;
        News news;
        public ArticleTask(ViewHolder holder,News news) {
            this.holder=holder;
            this.news=news;
        }

        @Override
        protected Pair<String[], Bitmap> doInBackground(String... strings) {
            try {
                // Only the first URL found in the input string is used; input with no match ends
                // the task with ERROR.
                final String messageText = strings[0];
                Pattern PATTERN_URL = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE);
                Matcher urlMatcher = PATTERN_URL.matcher(messageText);
                if (!urlMatcher.find()) {
                    return ERROR;
                }
                final String url = messageText.substring(urlMatcher.start(0), urlMatcher.end(0));
                // Cancellation is checked between the slow steps, extraction and image download,
                // so a cancelled task stops early with ERROR.
                if (isCancelled()) {
                    return ERROR;
                }
                // Goose is configured with the app cache directory and then extracts the page's
                // article.
                Configuration config = new Configuration(context.getCacheDir().getAbsolutePath());
                ContentExtractor extractor = new ContentExtractor(config);
                Article article = extractor.extractContent(url);
                if (article == null) {
                    return ERROR;
                }
                // Cleaned text is cut to at most 10,000 characters, so a 25,000-character article
                // keeps its first 10,000 and an 800-character one is unchanged. With no cleaned
                // text the meta description is used uncut, and it may itself be null.
                String details = article.getCleanedArticleText();
                if (details == null) {
                    details = article.getMetaDescription();
                } else {
                    details = details.substring(0, Math.min(10000, details.length()));
                }
                if (isCancelled()) {
                    return ERROR;
                }
                Bitmap photo;
                String largeImageUrl = "";
                if (article.getTopImage() != null) {
                    try {
                        // The record's large link is set only after getPhoto returns, so a failed
                        // download leaves imgLargeLink unchanged and photo null.
                        photo = GooseDownloader.getPhoto(article.getTopImage().getImageSrc(), false);
                        largeImageUrl = article.getTopImage().getImageSrc();
                        news.imgLargeLink=largeImageUrl;
                    } catch (Exception ignore) {
                        photo = null;
                    }
                } else {
                    photo = null;
                }
                if (isCancelled()) {
                    return ERROR;
                }
                // Results hold the url, the large image URL and the details at indexes 0, 1 and 2;
                // onPostExecute reads only index 2.
                String[] results=new String[]{url,largeImageUrl,details};
                return new Pair<>(results,photo);
            } catch (Throwable e) {
                return ERROR;
            }
        }

        @Override
        protected void onPostExecute(Pair<String[], Bitmap> articleData) {
            String[] strings=articleData.first;
            Bitmap photo=articleData.second;
            final String detailsText = strings[2];
            // the holder may show another item by now
            if (holder.imgThumbnail2!= null && holder.switcher != null && photo != null && holder.getAdapterPosition() == list.indexOf(news)) {
                holder.imgThumbnail2.setImageBitmap(photo);
                holder.imgThumbnail.setImageBitmap(photo);
                holder.switcher.setDisplayedChild(1);
            }
            // Non-blank text is stored on the record and written back through NewsHandler; the
            // empty details in ERROR and a null meta description skip the save.
            if (!(detailsText==null||detailsText.trim().equals(""))) {
                news.setContent(detailsText);
                new NewsHandler(context).update(news);
            }
        }
    }

}
