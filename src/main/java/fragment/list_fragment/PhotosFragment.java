/*
 * Shows photos for the tab's keyword in a staggered grid, filling it from a Flickr tag search and
 * then from photos already stored for that keyword. Each refresh, whether from view creation,
 * pull-to-refresh or tapping the error text, goes through update, which swaps in a fresh list and
 * adapter and starts a getPhotosTask. The task fetches on a background thread, saves results
 * through PhotoHandler in batches of ten and hands each batch to the UI thread with
 * publishProgress. The error text appears when a batch is null or when the task ends with nothing
 * shown.
 */
package fragment.list_fragment;

import activity.ParentActivity;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.worldnews.newslib.R;

import database.PhotoHandler;

import entity.Photo;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import json.flickr.JsonPhoto;
import json.flickr.JsonPhotoSize;
import json.flickr.Size;

import others.MyFunc;

import recyclerview.PhotosAdapter;

public class PhotosFragment extends AbsTabFragment{

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvError;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Photo> list_photo = new ArrayList<Photo>();
    private PhotoHandler mPhotoHandler;
    private boolean getOffline = true;
    /**
     * Page of stored results; update resets it to 0 and nothing else here changes it, so the
     * stored query reads offset 0.
     */
    private int page = 0;
    /**
     * Set when a search returns no photos; it picks the not-found message over the general error
     * in onPostExecute.
     */
    private boolean search_notfound = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoHandler = new PhotoHandler(context);
        View rootView = inflater.inflate(R.layout.fragment_recylerview, container, false);
        //Show error empty data
        tvError = (TextView) rootView.findViewById(R.id.tvError);
        tvError.setText(Html.fromHtml(getString(R.string.collection_error) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update(item.title);
            }
        });
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(true);

        // use a staggered grid layout manager, more columns in landscape
        int currentOrientation = getResources().getConfiguration().orientation;
        // Landscape gets 3 columns and portrait 2; the count is fixed when the view is created.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        update(item.title);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        update(item.title);
                    }
                }
        );
        return rootView;
    }

    public void update(String cate){
        // Skipped before onCreateView has set up the views, since the task touches the adapter,
        // the error text and the refresh spinner.
        if (mRecyclerView != null) {
            list_photo = new ArrayList<Photo>();
            //update data
            mAdapter = new PhotosAdapter(list_photo, context);
            mRecyclerView.setAdapter(mAdapter);
            page = 0;
            tvError.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            // The thread pool executor lets this run alongside a task from an earlier refresh
            // instead of queueing behind it.
            new getPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    public class getPhotosTask extends AsyncTask<String, ArrayList<Photo>, Integer> {
        // the list shown when this task started, changed on the UI thread only; a later refresh's task has its own
        private final ArrayList<Photo> list_photo = PhotosFragment.this.list_photo;

        @Override
        protected void onPreExecute() {
            list_photo.clear();
        }

        /**
         * updateAllOld runs first, before any new photos are added, and every step here runs off
         * the UI thread.
         */
        protected Integer doInBackground(String... params) {
            ArrayList<Photo> list_checked;
            //Close old photo
            mPhotoHandler.updateAllOld();

            if(new MyFunc(context).isOnline())
            {
                try {
                    // Spaces in the keyword become %20; other characters are sent as they are.
                    JsonPhoto jsonPhotoSearch = new MyFunc(context).urlJsontoObject("https://api.flickr.com/services/rest/" +
                                    "?method=flickr.photos.search" +
                                    "&api_key=" + ((ParentActivity)context).appConfig.flickrKey +
                                    "&tags=" + item.keyword.replace(" ", "%20") +
                                    "&format=json&nojsoncallback=1",
                            JsonPhoto.class);

                    ArrayList<Photo> list_temp = new ArrayList<Photo>();
                    // An empty search sets search_notfound and falls through to the stored query.
                    if(jsonPhotoSearch.photos.photo.size() == 0)
                    {
                        search_notfound = true;
                    }
                    else
                    {
                        // Each result costs one more getSizes request, so a search returning n
                        // photos makes n + 1 calls.
                        for (json.flickr.Photo photo : jsonPhotoSearch.photos.photo) {
                            Photo mPhoto = new Photo();
                            JsonPhotoSize jsonPhotoSize = new MyFunc(context).urlJsontoObject("https://api.flickr.com/services/rest/" +
                                            "?method=flickr.photos.getSizes" +
                                            "&api_key=" + ((ParentActivity)context).appConfig.flickrKey +
                                            "&photo_id=" + photo.id +
                                            "&format=json&nojsoncallback=1",
                                    JsonPhotoSize.class);
                            for(Size size : jsonPhotoSize.sizes.size)
                            {
                                // imgLink takes the first size, then is overwritten by each later
                                // size under 512 pixels wide, so it ends as the last such size;
                                // imgLargeLink works the same with 2048. For widths 75, 240, 500,
                                // 1024 in order, imgLink is the 500 source and imgLargeLink the
                                // 1024 one; for 640 and 1024 only, imgLink stays 640.
                                if(mPhoto.imgLink == null || size.width < 512 )
                                {
                                    mPhoto.imgLink = size.source;
                                }
                                if(mPhoto.imgLargeLink == null || size.width < 2048 )
                                {
                                    mPhoto.imgLargeLink = size.source;
                                }
                            }
                            mPhoto.ItemName = photo.title;
                            list_temp.add(mPhoto);
                            // Every 10 photos are saved under the keyword and what addlist returns
                            // is published at once, so the grid fills while later getSizes calls
                            // run.
                            if(list_temp.size() == 10)
                            {
                                list_checked = mPhotoHandler.addlist(list_temp, item.keyword);
                                publishProgress(list_checked);
                                list_temp.clear();
                            }
                        }
                    }
                    // Sends the remainder after the loop: 23 results give batches of 10, 10 and 3.
                    if(list_temp.size() > 0)
                    {
                        ArrayList<Photo> list_checked_new = mPhotoHandler.addlist(list_temp, item.keyword);
                        publishProgress(list_checked_new);
                    }
                }
                catch (Exception e)
                {
                    // the stored photos below still show
                }
            }

            try {
                // Reads stored photos for the keyword with status 1 and mark other than 2, newest
                // first, 10 per page; with page 0 these are the 10 newest.
                ArrayList<Photo> list_photo_db = mPhotoHandler.getAllBy("cate=? and status=?  and mark <> ?", new String[]{item.keyword, "1", "2"}, "time desc limit 10 offset " + (page * 10));
                if(list_photo_db.size() == 0) {
                    // An empty result is not published, so the grid keeps only what the search
                    // added.
                    getOffline = false;
                } else {
                    publishProgress(list_photo_db);
                }
            }
            catch (Exception ex)
            {
                //Error
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ArrayList<Photo>... values) {
            // A null batch shows the error text, but the spinner check below still runs.
            if(values[0] != null) {
                list_photo.addAll(values[0]);
                mAdapter.notifyDataSetChanged();
            }else {
                tvError.setVisibility(View.VISIBLE);
            }

            // The spinner stops as soon as the first photo is in the list, not at the end of the
            // task.
            if(list_photo.size() >= 1){
                swipeRefreshLayout.setRefreshing(false);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // isAdded guards getString and the views, since the fragment may be detached when a
            // slow task finishes.
            if(isAdded()) {
                if(list_photo.size() == 0){
                    // With an empty list, the not-found message shows only if a search came back
                    // empty; otherwise the general error text is used.
                    if(search_notfound)
                    {
                        tvError.setText(Html.fromHtml(getString(R.string.search_notfound) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));
                    }
                    else
                    {
                        tvError.setText(Html.fromHtml(getString(R.string.collection_error) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));
                    }

                    tvError.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
            super.onPostExecute(integer);
        }
    }
}
