/*
 * Shows one YouTube video: an embedded player for the video's ID plus title, description and
 * statistics text views. onCreateView builds a Data API request URL from item.keyword and the
 * app's YouTube key. It loads the stored Video for that ID, or builds an unsaved one from the
 * item's title and data, then starts MyAsyncTask and initializes the child player fragment. The
 * task fetches and parses the JSON off the main thread and passes the first result item to
 * onProgressUpdate. On the UI thread, that overwrites the title and description and fills the
 * counters. Description links are routed to popUpDialogFragment as HTML_DETAIL items.
 */
package fragment.detail_fragment;

import activity.ParentActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.worldnews.newslib.R;

import database.VideoHandler;

import entity.Video;

import json.Item;
import json.youtube.comment.Comments;
import json.youtube.videoinfo.Items;
import json.youtube.videoinfo.VideoInfo;

import metro.SquareLayout;

import others.MyFunc;

import ui.CustomLinkMovementMethod;

public class VideoDetailFragment extends AbsDetailFragment {
    /**
     * Request code given to the player library's error dialog when initialization fails with a
     * user-recoverable error.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private TextView tvTitle, tvDescription, tvDateTime;
    private TextView tvLike, tvUnlike, tvViews, tvComment;
    /**
     * infoReq is built in onCreateView and read by the background task, so it must be set before
     * the task starts.
     */
    private String infoReq, comReq;
    protected VideoHandler mVideoHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_detail, container, false);
        tvLike = (TextView) rootView.findViewById(R.id.tvLike);
        tvUnlike = (TextView) rootView.findViewById(R.id.tvUnlike);
        tvViews = (TextView) rootView.findViewById(R.id.tvViews);
        tvComment = (TextView) rootView.findViewById(R.id.tvComment);
        mVideoHandler = new VideoHandler(context);
        // The fields filter keeps only the snippet title and description and the statistics block,
        // so the parsed VideoInfo carries just what onProgressUpdate shows; for keyword "abc" the
        // URL begins with videos?id=abc&key=.
        infoReq = "https://www.googleapis.com/youtube/v3/videos?id=" + item.keyword + "&key=" + ((ParentActivity) context).appConfig.youtubeKey + "&fields=items(snippet(title,description),statistics)&part=snippet,statistics";

        // When no stored video exists, a Video is built from the list item so the toolbar and
        // title have content before the network result arrives.
        mItem = mVideoHandler.getByVideoID(item.keyword);
        if (mItem == null) {
            mItem = new Video();
            ((Video) mItem).videoID = item.keyword;
            mItem.ItemName = item.title;
            mItem.ItemDescription = item.data;
        }
        settupToolBar(rootView, mItem);
        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        YouTubePlayerSupportFragment frag =
                (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
        frag.initialize(((ParentActivity) context).appConfig.youtubeKey, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer youTubePlayer, boolean wasRestored) {
                // A restored player keeps its own state, and loadVideo would start the video over,
                // so it is loaded only on a fresh initialization.
                if (!wasRestored) {
                    youTubePlayer.loadVideo(((Video) mItem).videoID);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult youTubeInitializationResult) {
                // Recoverable errors get the library's own error dialog; any other error shows a
                // long toast built from the error_player format string and the result's name.
                if (youTubeInitializationResult.isUserRecoverableError()) {
                    youTubeInitializationResult.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
                } else {
                    String errorMessage = String.format(
                            getString(R.string.error_player), youTubeInitializationResult.toString());
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        // fromHtml renders any markup or entities in the item's title; the plain API title
        // replaces it once the fetch succeeds.
        tvTitle.setText(Html.fromHtml(mItem.ItemName));
        tvDateTime = (TextView) rootView.findViewById(R.id.tvDateTime);
        tvDescription = (TextView) rootView.findViewById(R.id.tvDescription);
        return rootView;
    }

    /**
     * doInBackground always returns null, so the fetched video reaches the UI only through
     * publishProgress and onProgressUpdate.
     */
    private final class MyAsyncTask extends AsyncTask<Void, Items, Comments> {
        @Override
        protected Comments doInBackground(Void... params) {
            if (infoReq != null) {
                try {
                    // Any exception from fetching or parsing, including get(0) on an empty items
                    // list, is printed and leaves the views as onCreateView set them.
                    VideoInfo videoInfo = new MyFunc(context).urlJsontoObject(infoReq, VideoInfo.class);
                    if (videoInfo != null) {
                        publishProgress(videoInfo.items.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Items... values) {
            super.onProgressUpdate(values);
            if (values[0] != null) {
                tvTitle.setText(values[0].snippet.title);
                tvDescription.setText(values[0].snippet.description);
                // Linkify below turns web URLs into spans; this movement method takes clicks on
                // them and hands the URL to the callback instead of the default handling.
                tvDescription.setMovementMethod(new CustomLinkMovementMethod(context, new CustomLinkMovementMethod.ILinkCallback() {
                    @Override
                    public void onLinkClick(String url) {
                        Item activityItem = new Item();
                        activityItem.type = SquareLayout.HTML_DETAIL;
                        activityItem.keyword = url;
                        // The popped detail item reuses the hosting activity's item position.
                        activityItem.position = ((ParentActivity) context).activityItem.position;
                        new MyFunc(context).popUpDialogFragment(activityItem, true, null);
                    }
                }));
                Linkify.addLinks(tvDescription, Linkify.WEB_URLS);
                if (values[0].statistics != null) {
                    // Counts arrive as strings and are parsed to long for "%,d" grouping, so
                    // viewCount "1234567" shows as 1,234,567; like and dislike counts are
                    // formatted only when present.
                    tvViews.setText(Html.fromHtml("<small>Views: " + String.format("%,d", Long.parseLong(values[0].statistics.viewCount)) + "<small>"));
                    if (values[0].statistics.likeCount != null)
                        tvLike.setText(String.format("%,d", Long.parseLong(values[0].statistics.likeCount)));
                    if (values[0].statistics.dislikeCount != null)
                        tvUnlike.setText(String.format("%,d", Long.parseLong(values[0].statistics.dislikeCount)));
                    // The comment count is shown as the raw string, without grouping.
                    tvComment.setText(values[0].statistics.commentCount);
                }

            }

        }

    }

}
