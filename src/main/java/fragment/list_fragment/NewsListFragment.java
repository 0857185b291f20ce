/*
 * Shows news for one keyword as a paged list: a header row, then articles, with an optional ad row
 * after each batch. update resets the list and the paging state and calls load, which runs
 * getNewsTask on the thread pool. The task fetches the RSS feed only on that first run, then reads
 * ten rows at a time from the database. Scrolling to the end loads the next page from the database
 * alone. The flags loading, getOffline and updateOnline are shared between the UI thread and the
 * task, and they decide what each run does.
 */
package fragment.list_fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.worldnews.newslib.R;

import database.NewsHandler;

import entity.News;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import others.MyFunc;
import others.RSSHandler;

import recyclerview.NewsAdapter;

// The news of item.keyword from Google News RSS (as SchedulingService reads it), kept in the News table under that keyword.
public class NewsListFragment extends AbsTabFragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private TextView tvError;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsHandler mNewsHandler;
    private ArrayList<News> list_news = new ArrayList<>();
    /**
     * page selects which ten rows are read, and updateOnline says whether to fetch the feed.
     * loading keeps the scroll listener from starting a second load while one runs, and getOffline
     * turns false once the database has no more pages.
     */
    int page = 0;
    boolean updateOnline = true, loading = false, getOffline = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mNewsHandler = new NewsHandler(context);
        View rootView = inflater.inflate(R.layout.fragment_recylerview, container, false);
        tvError = (TextView) rootView.findViewById(R.id.tvError);
        tvError.setText(Html.fromHtml(getString(R.string.collection_error) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the next 10 from the database when the last row shows
                if (!loading && getOffline && linearLayoutManager.findLastVisibleItemPosition() >= list_news.size() - 1) {
                    updateOnline = false;
                    page++;
                    load();
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                update();
            }
        });
        update();
        return rootView;
    }

    public void update() {
        // A new list and adapter replace the old ones, with the header row holding the title at
        // position 0.
        list_news = new ArrayList<>();
        News header = new News();
        header.ItemName = item.title;
        list_news.add(header);
        mAdapter = new NewsAdapter(list_news, context, item);
        mRecyclerView.setAdapter(mAdapter);
        updateOnline = true;
        getOffline = true;
        page = 0;
        tvError.setVisibility(View.GONE);
        load();
    }

    private void load() {
        loading = true;
        swipeRefreshLayout.setRefreshing(true);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        new getNewsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class getNewsTask extends AsyncTask<String, ArrayList<News>, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            try {
                if (updateOnline) {
                    mNewsHandler.updateAllOld();
                    // The keyword is stored as the most recent news search.
                    preferences.edit().putString("pref_keyword_news_recently", item.keyword).apply();
                    // Spaces in the keyword become %20 for the query string.
                    ArrayList<News> listnews = new RSSHandler().getLatestArticles("https://news.google.com/news/feeds?q=" + item.keyword.replace(" ", "%20") + "&output=rss");
                    // The feed's articles are stored under the keyword, and the list that addlist
                    // returns is shown at once.
                    publishProgress(mNewsHandler.addlist(listnews, item.keyword));
                }
                // Newest first, ten per page, only rows with status 1: page 2 reads rows 20 to 29.
                ArrayList<News> list = mNewsHandler.getAllBy("cate=? and status=?", new String[]{item.keyword, "1"}, "time desc limit 10 offset " + page * 10);
                // A short page means the end of the data, so scrolling stops asking for more.
                if (list.size() < 10)
                    getOffline = false;
                publishProgress(list);
            } catch (Exception ex) {
                // A failure is only logged; onPostExecute still runs and shows the error text if
                // nothing was added.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ArrayList<News>... values) {
            // Runs on the UI thread, like update, so list_news is changed only there.
            for (News news : values[0]) {
                // cards with an image show it; the others ask the article for its top image
                if (news.imgLink != null) news.type = 0;
                list_news.add(news);
            }
            // When ads are switched on, an ad row of type -2 follows each non-empty batch.
            if (values[0].size() > 0 && appconfig.ad) {
                News ad = new News();
                ad.type = -2;
                ad.adView = new NativeExpressAdView(context);
                ad.adView.setAdSize(new AdSize(-1, 80));
                ad.adView.setAdUnitId(appconfig.Ad_ID_N);
                ad.adView.loadAd(new AdRequest.Builder().build());
                list_news.add(ad);
            }
            mAdapter.notifyDataSetChanged();
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            loading = false;
            // The task may finish after the fragment is detached, so the views are touched only
            // while it is added.
            if (isAdded()) {
                swipeRefreshLayout.setRefreshing(false);
                // If only the header is left, nothing was loaded, so the try-again text is shown.
                if (list_news.size() <= 1) tvError.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(integer);
        }
    }
}
