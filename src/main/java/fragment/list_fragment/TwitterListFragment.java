/*
 * Shows the latest tweets for the tab keyword in a RecyclerView with pull-to-refresh. onAttach
 * builds a SearchFragmentListener that creates and caches one TwitterRepository. getTweets asks
 * that repository for results, and its callback turns each status into a Tweet and replaces the
 * adapter's list. onDetach stops the repository and drops the listener, after which getTweets does
 * nothing.
 */
package fragment.list_fragment;

import activity.ParentActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.worldnews.newslib.R;

import entity.Tweet;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import json.Item;

import others.MyFunc;

import recyclerview.TwitterAdapter;

import twittersearch.network.models.TweetStatuses;
import twittersearch.repository.RepositoryCallback;
import twittersearch.repository.TwitterRepository;

public class TwitterListFragment extends AbsTabFragment {
    private static final String QUERY_KEY = "QUERY_KEY";
    private static final String TWEET_LIST_KEY = "TWEET_LIST_KEY";
    /**
     * Set in onAttach and cleared in onDetach; getTweets does nothing while it is null.
     */
    private SearchFragmentListener mListener;
    /**
     * Passed to the adapter once and then refilled in place rather than replaced.
     */
    private ArrayList<Tweet> mTweetList = new ArrayList<>();
    private RecyclerView mTweetsRecyclerView;
    private TwitterAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    public interface SearchFragmentListener {
        TwitterRepository getRepository();
    }

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The repository is built on the first getRepository call, using the public Twitter API
        // base URL and the consumer key and secret from appconfig, and is reused after that.
        mListener = new SearchFragmentListener() {
            private TwitterRepository repository;

            @Override
            public TwitterRepository getRepository() {
                Item item = ((ParentActivity) context).appConfig.items.get(TwitterListFragment.this.item.position);
                if (repository == null) repository = new TwitterRepository(context, "https://api.twitter.com/",
                        appconfig.twitter_consumerKey, appconfig.twitter_consumerSecret);
                return repository;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recylerview, container, false);
        // Stored before the refresh colors and the adapter are set up, because both use it.
        context = getActivity();
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTweets(item.keyword);
            }
        });
        mTweetsRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mAdapter = new TwitterAdapter(mTweetList, context);
        mTweetsRecyclerView.setAdapter(mAdapter);
        mTweetsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load starts as soon as the view is built; pull-to-refresh reruns the same
        // search.
        getTweets(item.keyword);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            // Stops the cached repository; getRepository creates one first if none exists yet.
            mListener.getRepository().stop();
        }
        mListener = null;
    }

    /**
     * Hides the list while the spinner runs; the callback decides whether to show it again.
     */
    private void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
        showRecyclerView(false);
    }

    private void showRecyclerView(boolean visible) {
        showView(mTweetsRecyclerView, visible);
    }

    private void showView(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches tweets for the keyword and swaps them into mTweetList on success; on failure the
     * list stays hidden and keeps whatever it held.
     */
    public void getTweets(String keyword) {
        if (mListener != null) {
            showLoading();
            mListener.getRepository().getTweetList(keyword, new RepositoryCallback<ArrayList<Tweet>>() {
                @Override
                public void onSuccess(TweetStatuses tweetStatuses) {
                    swipeRefreshLayout.setRefreshing(false);
                    ArrayList<Tweet> list_tweet = new ArrayList<>();
                    for (TweetStatuses.Status status :
                            tweetStatuses.getStatuses()) {
                        Tweet tweet = new Tweet();
                        // For a retweet the original status is used, so the id, author, text,
                        // image and link all come from it.
                        if (status.retweeted_status != null)
                            status = status.retweeted_status;

                        tweet.ItemID = status.id + "";
                        // ItemName holds HTML: the author name in bold, a line with @screen_name,
                        // and the profile description in small text when one is present.
                        tweet.ItemName = "<b>"+status.user.name+ "</b><br>@"+status.user.screen_name;
                        if (status.user.description != null)
                            tweet.ItemName += "<br><small>"+status.user.description+"</small>";
                        tweet.ItemDescription = status.text;
                        tweet.imgLargeLink = status.getImageUrl();
                        tweet.imgLink = status.user.profile_image_url;
                        tweet.url = status.getUrl();
                        list_tweet.add(tweet);
                    }

                    // Replaces the contents in place, so the adapter keeps working on the same
                    // list object.
                    mTweetList.clear();
                    mTweetList.addAll(list_tweet);
                    mAdapter.notifyDataSetChanged();
                    // An empty result leaves the list hidden.
                    boolean pageIsEmpty = list_tweet == null || list_tweet.size() == 0;

                    showRecyclerView(!pageIsEmpty);
                    mTweetsRecyclerView.scrollToPosition(0);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    swipeRefreshLayout.setRefreshing(false);
                    showRecyclerView(false);
                }
            });
        }
    }
}
