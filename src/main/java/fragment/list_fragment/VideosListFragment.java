/*
 * Lists YouTube videos for the tab's channels, where item.url holds channel ids separated by
 * spaces. update starts a fresh list and runs getVideosTask online: the task fetches each
 * channel's feed, stores it through VideoHandler, then reads page 0 back from the database.
 * Scrolling near the end makes EndlessRecyclerOnScrollListener run the task offline for the next
 * page of stored rows. This goes on until a page comes back empty for every channel. Results reach
 * the adapter through publishProgress on the UI thread, and an error text with a retry tap appears
 * when nothing loads.
 */
package fragment.list_fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.worldnews.newslib.R;

import database.VideoHandler;

import entity.Video;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import others.MyFunc;
import others.RSSHandlerVideo;

import recyclerview.VideosAdapter;

public class VideosListFragment extends AbsTabFragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private TextView tvError;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imgNewsCaster;
    private ImageView imNewsCasterMouth;
    private Switch swGender;

    public VideosListFragment() {
        super();
    }

    private VideoHandler mVideoHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        mVideoHandler = new VideoHandler(context);
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        tvError = (TextView) rootView.findViewById(R.id.tvError);

        // Tapping the error text reruns update, the same as pull-to-refresh.
        tvError.setText(Html.fromHtml(getString(R.string.collection_error) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(item.title);
            }
        });
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(context, 1);

        imgNewsCaster = (ImageView) rootView.findViewById(R.id.imgNewsCaster);
        imNewsCasterMouth = (ImageView) rootView.findViewById(R.id.imgMouth);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                update(item.title);
            }
        });
        ImageView world_map = (ImageView) rootView.findViewById(R.id.world_map);
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.world);
        world_map.startAnimation(shake);
        swGender = (Switch) rootView.findViewById(R.id.swGender);
        swGender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    // Unchecked shows the man newscaster and mouth drawings; checked switches both
                    // images to the other pair.
                    imgNewsCaster.setImageResource(R.drawable.ic_newscaster_man);
                    imNewsCasterMouth.setImageResource(R.drawable.ic_newscaster_man_mouth);
                } else {
                    imgNewsCaster.setImageResource(R.drawable.ic_newscaster);
                    imNewsCasterMouth.setImageResource(R.drawable.ic_newscaster_mouth);
                }
            }
        });

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Paging keeps the current list and reads only from the database, 10 rows per channel per
        // page.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                updateOnline = false;
                page = current_page;
                swipeRefreshLayout.setRefreshing(true);
                new getVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        update(item.title);
        return rootView;
    }

    /**
     * Page index for the offline read; each page holds up to 10 rows per channel, at offset page *
     * 10.
     */
    int page = 0;
    /**
     * True only for the first task after update; that task also downloads the feeds and clears the
     * list.
     */
    boolean updateOnline = true;
    private ArrayList<Video> list_video = new ArrayList<>();

    /**
     * Cleared by the task when a page has no rows for any channel, which stops the scroll listener
     * from asking for more; update sets it again.
     */
    private boolean getOffline = true;

    /**
     * Starts over with a new list and adapter, so a task from before that is still running fills
     * its own captured list and not the one shown.
     */
    public void update(String cate) {
        if (mRecyclerView != null) {
            list_video = new ArrayList<>();
            mAdapter = new VideosAdapter(list_video, context, item);
            mRecyclerView.setAdapter(mAdapter);

            updateOnline = true;
            page = 0;
            tvError.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            getOffline = true;

            new getVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Every result goes through publishProgress; doInBackground always returns null.
     */
    public class getVideosTask extends AsyncTask<String, ArrayList<Video>, ArrayList<Video>> {
        // the list shown when this task started, changed on the UI thread only; a later refresh's task has its own
        private final ArrayList<Video> list_video = VideosListFragment.this.list_video;

        @Override
        protected void onPreExecute() {
            // Only a fresh load clears the list; a page load appends to it.
            if (updateOnline)
                list_video.clear();
        }

        @Override
        protected ArrayList<Video> doInBackground(String... params) {
            try {
                mVideoHandler.updateAllOld();
                if (updateOnline) {
                    // Each non-blank channel id is fetched from its YouTube channel feed URL and
                    // passed to addlist with the id as its category, and the returned list is
                    // published.
                    String[] arr = item.url.split(" ");
                    if (arr != null) {
                        for (String feed :
                                arr) {
                            if (!feed.trim().equals("")) {
                                RSSHandlerVideo rh = new RSSHandlerVideo();
                                ArrayList<Video> listvideo = rh.getLatestArticles("https://www.youtube.com/feeds/videos.xml?channel_id="+feed);
                                ArrayList<Video> list_checked = mVideoHandler.addlist(listvideo, feed);
                                publishProgress(list_checked);
                            }
                        }
                    }
                }
                String[] arr = item.url.split(" ");
                if (arr != null) {
                    boolean more = false; // paging stops once no channel has rows for this page
                    for (String feed :
                            arr) {
                        // Example: page 2 reads rows 21 to 30 of each channel with status 1,
                        // newest itemID first.
                        ArrayList<Video> list = mVideoHandler.getAllBy("cate=? and status=?", new String[]{feed, "1"}, "itemID desc limit 10 offset " + page * 10);
                        if (list.size() != 0)
                            more = true;
                        publishProgress(list);
                    }
                    if (!more)
                        getOffline = false;
                }
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ArrayList<Video>... values) {
            // A null chunk shows the error text without adding anything; the spinner stops as soon
            // as the list holds at least one video.
            if (values[0] != null) {
                list_video.addAll(values[0]);

                mAdapter.notifyDataSetChanged();
            } else {
                tvError.setVisibility(View.VISIBLE);
            }
            if (list_video.size() >= 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<Video> news) {
            // Stops the spinner here and shows the error text only when nothing arrived; otherwise
            // onProgressUpdate has already stopped the spinner.
            if (list_video.size() == 0) {
                swipeRefreshLayout.setRefreshing(false);
                tvError.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(news);
        }
    }

    /**
     * Calls onLoadMore with the next page number when the user scrolls within visibleThreshold
     * items of the end, at most once each time the item count grows.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private int previousTotal = 0; // The total number of items in the dataset after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.
        private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
        int firstVisibleItem, visibleItemCount, totalItemCount;
        private int current_page = 0;

        private LinearLayoutManager mLinearLayoutManager;

        public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            // update resets the outer page to 0; this resets the listener's own counters too, so
            // paging starts again from page 1.
            if (page == 0 && current_page > 0) { // a refresh started the list again
                current_page = 0;
                previousTotal = 0;
                loading = true;
            }
            // A load counts as finished once the adapter holds more items than it did when the
            // load started.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Example: with 20 items, 6 visible and the first visible at position 10, 20 - 6 = 14
            // <= 10 + 5, so page current_page + 1 is requested.
            if (getOffline == true) {
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // End has been reached
                    current_page++;

                    onLoadMore(current_page);

                    // Set after the request, so later scroll events wait until the item count
                    // grows.
                    loading = true;
                }
            }
        }

        public abstract void onLoadMore(int current_page);
    }
}
