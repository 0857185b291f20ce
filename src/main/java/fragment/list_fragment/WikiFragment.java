/*
 * Shows a category's wiki entries from the local database as a paged, pull-to-refresh list, with
 * native ads spliced in and a text-to-speech engine prepared for speaking text. update() starts
 * each load from scratch: it swaps in a fresh list and adapter, resets page to 0 and runs
 * getWikiTask, which reads ten rows per page and appends them. The scroll listener requests the
 * next page when the user nears the end. After each page, ad placeholders are inserted every
 * ITEMS_PER_AD positions from FIRST_AD_POSITION, sized once the RecyclerView is laid out, and then
 * loaded one after another. page, getOffline and list_Wiki are shared between the listener, the
 * task and the ad methods.
 */
package fragment.list_fragment;

import activity.ParentActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.WikiHandler;

import entity.Wiki;

import fragment.AbsTabFragment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import json.jWiki;

import others.MyFunc;

import recyclerview.WikiAdapter;

import ui.SnappingLinearLayoutManager;
import ui.ViewBlinker;

public class WikiFragment extends AbsTabFragment {


    private RecyclerView mRecyclerView;
    private WikiAdapter mAdapter;
    private SnappingLinearLayoutManager mLayoutManager;
    /**
     * Holds entries and ad wrappers together in display order. update() replaces the whole list
     * rather than clearing it, so a running task or ad chain can tell by identity that its list is
     * stale.
     */
    private ArrayList<Wiki> list_Wiki = new ArrayList<>();
    /**
     * Set from the engine's onInit. It stays false if the recommended engine is missing,
     * initialization fails or the language lacks data.
     */
    public boolean tts_supported = false;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WikiHandler mWikiHandler;
    /**
     * True while more pages may exist. A page that returns no rows clears it, which stops the
     * scroll listener from requesting more until update() sets it again.
     */
    private boolean getOffline = true;
    private TextView tvError, tvSubtitle;
    /**
     * Zero-based page index. The task reads rows at offset page * 10, so page 2 starts at row 20.
     */
    private int page = 0;
    private ViewBlinker blinkerMouth;
    private TextToSpeech tts;
    /**
     * tts() only speaks while this is true; otherwise it just switches the language.
     */
    public boolean isSpeaking = false;
    private String googleTtsPackage = "com.google.android.tts";
    private String[] arr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        mWikiHandler = new WikiHandler(context);
        View rootView = inflater.inflate(R.layout.fragment_recylerview, container, false);


        // Initialize error and subtitle text
        tvError = (TextView) rootView.findViewById(R.id.tvError);
        tvSubtitle = (TextView) rootView.findViewById(R.id.tvSubtitle);
        // The error text doubles as a retry button that reloads from the first page.
        tvError.setText(Html.fromHtml(getString(R.string.collection_error) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);


        // use a linear layout manager
        mLayoutManager = new SnappingLinearLayoutManager(context, RecyclerView.VERTICAL, false);


        // Initialize swiperefreshlayout to show progress
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                update();
            }
        });


        //Tts
        Locale locale = new Locale(MyFunc.getLangTTS(item));
        // Creates the speech engine now; its onInit later reports whether the category's language
        // is usable.
        checkTTS(locale);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Each page request stores the listener's page number in page before starting the task, so
        // the task queries the matching offset.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                page = current_page;
                new getWikiTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Loads the first page as soon as the view is built.
        update();


        return rootView;
    }


    /**
     * Inserts an empty Wiki holding a new ad view at FIRST_AD_POSITION and then every ITEMS_PER_AD
     * positions, counting positions with ads included. The bound uses <=, so a slot exactly at the
     * end is appended, and each insert grows the list before the next check. With 10 entries, an
     * ad goes at 3 (size 11), another is appended at 11 (size 12), and 19 exceeds 12, so it stops.
     * After a second page brings the size to 22, slots 3 and 11 are skipped and one ad goes in at
     * 19.
     */
    private void addNativeExpressAds() {
        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        for (int i = FIRST_AD_POSITION; i <= list_Wiki.size(); i += ITEMS_PER_AD) {
            if (i < list_Wiki.size() && list_Wiki.get(i).adView != null) continue; // placed by an earlier page
            final NativeExpressAdView adView = new NativeExpressAdView(context);
            Wiki wiki = new Wiki();
            wiki.adView = adView;
            list_Wiki.add(i, wiki);
        }
    }


    /**
     * Sets up and loads the Native Express ads.
     */
    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad. This allows us to set the Native Express ad's
        // width to match the full width of the RecyclerView.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Visits the same slots addNativeExpressAds filled. Only ad views without a size
                // yet are configured, so ads from earlier pages keep their settings.
                for (int i = FIRST_AD_POSITION; i <= list_Wiki.size(); i += ITEMS_PER_AD) {
                    if (list_Wiki.get(i).adView != null && list_Wiki.get(i).adView.getAdSize() == null) { // not set up for an earlier page
                        // The width comes from a card_view in the activity, which has a measured
                        // size only after layout; this is why the work is posted.
                        final CardView cardView = (CardView) getActivity().findViewById(R.id.card_view);
                        final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                - cardView.getPaddingRight();
                        // AdSize takes dp, so the pixel width is divided by
                        // MyGlobal.scaledDensity: 1080 px at 3.0 gives 360, with a fixed height of
                        // NATIVE_EXPRESS_AD_HEIGHT.
                        AdSize adSize = new AdSize((int) (adWidth / MyGlobal.scaledDensity), NATIVE_EXPRESS_AD_HEIGHT);
                        list_Wiki.get(i).adView.setAdSize(adSize);

                        // This is the ad unit ID for a native express ad, taken from the app config.
                        list_Wiki.get(i).adView.setAdUnitId(((ParentActivity) context).appConfig.Ad_ID_N);
                    }

                }
                // Load the first Native Express ad in the items list.
                loadNativeExpressAd(FIRST_AD_POSITION);
            }
        });
    }

    /**
     * Loads the Native Express ads in the items list.
     */
    private void loadNativeExpressAd(final int index) {

        // The chain ends once the next slot lies past the list. With ads at 3, 11 and 19 in a list
        // of 23, index 27 stops it.
        if (index >= list_Wiki.size()) {
            return;
        }

        // A slot without an ad view stops the chain with an exception rather than skipping ahead.
        Object item = list_Wiki.get(index).adView;
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;
        final ArrayList<Wiki> list = list_Wiki; // a refresh replaces the list, and its ads load anew

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                if (list == list_Wiki) loadNativeExpressAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                // Both outcomes continue only if no refresh has replaced the list in the meantime;
                // otherwise the chain for the old list simply ends.
                if (list == list_Wiki) loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });

        // Load the Native Express ad.
        adView.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Fires onLoadMore when scrolling comes within visibleThreshold items of the end. It then
     * waits until the adapter's count grows before it can fire again, so only one page is
     * requested at a time.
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

            if (page == 0 && current_page > 0) { // a refresh started the list again
                current_page = 0;
                previousTotal = 0;
                loading = true;
            }
            if (loading) {
                // The first scroll after data arrives clears loading. For example, previousTotal
                // 12 and a count of 23 after the next page and its ad set previousTotal to 23.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Loads when the items beyond the visible window are at most firstVisibleItem +
            // visibleThreshold. With 23 items, 7 visible and the first at 12, 16 <= 17 fires it.
            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold)) {

                // Once a page came back empty, reaching the end does nothing, and loading stays
                // false so this check repeats on every scroll.
                if (getOffline) {
                    // End has been reached
                    current_page++;
                    // Pages count from 1 here because page 0 is loaded by update().
                    onLoadMore(current_page);

                    loading = true;
                }
            }
        }

        public abstract void onLoadMore(int current_page);
    }


    /**
     * Starts over from page 0. A fresh list and adapter drop the entries and ads of the previous
     * load, the spinner shows, paging is re-enabled and the first page is queried. Does nothing
     * before the view exists.
     */
    public void update() {
        if (mRecyclerView != null) {
            list_Wiki = new ArrayList<>();
            mAdapter = new WikiAdapter(list_Wiki, context);
            mRecyclerView.setAdapter(mAdapter);
            page = 0;

            tvError.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            getOffline = true;

            new getWikiTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Loads one page in the background and appends it to the list that was current when the task
     * was created, then adds and loads ads for it. Returns -999 when the page has no rows and 0
     * otherwise, including after an exception.
     */
    public class getWikiTask extends AsyncTask<String, ArrayList<Wiki>, Integer> {
        // the list shown when this task started; a later refresh's task has its own
        private final ArrayList<Wiki> list_Wiki = WikiFragment.this.list_Wiki;


        @Override
        protected Integer doInBackground(String... params) {
            try {

                // Newest first by itemID: page n skips n*10 rows of the category matching
                // item.title and takes up to 10.
                ArrayList<jWiki> jlist = mWikiHandler.getAllBy("cate=? ", new String[]{item.title}, "itemID desc limit 10 offset " + page * 10);
                if (jlist.size() == 0) {
                    // An empty page ends paging for this load, and -999 makes onPostExecute show a
                    // notice.
                    getOffline = false;
                    return -999;
                }

                ArrayList<Wiki> list = new ArrayList<>();
                for (jWiki jwiki : jlist) {
                    Wiki wiki = new Wiki();
                    wiki.cate = jwiki.cate;
                    wiki.ItemName = jwiki.displayName;
                    wiki.ItemDescription = jwiki.sortDescription;
                    wiki.imgLink = jwiki.imageLink;
                    wiki.imgLargeLink = jwiki.htmlLink;
                    wiki.type = 6;
                    wiki.ItemID = jwiki.ItemID;
                    try {
                        // A malformed refUrl leaves url unset, but the entry is still added.
                        wiki.url = new URL(jwiki.refUrl);
                    } catch (MalformedURLException e) {

                    }
                    list.add(wiki);
                }
                // Hands the whole page to the main thread in one batch.
                publishProgress(list);
            } catch (Exception e) {
                return 0;

            }


            return 0;
        }

        @Override
        protected void onProgressUpdate(ArrayList<Wiki>... values) {
            if (values[0] != null) {
                list_Wiki.addAll(values[0]);
                mAdapter.notifyDataSetChanged();
            } else {
                tvError.setVisibility(View.VISIBLE);
            }

            // The spinner hides as soon as the list holds anything.
            if (list_Wiki.size() >= 1) {
                swipeRefreshLayout.setRefreshing(false);
            }

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Runs after every page, including an empty one. Slots that already hold ads are left
            // alone, so ads are not duplicated.
            addNativeExpressAds();
            mAdapter.notifyDataSetChanged();
            setUpAndLoadNativeExpressAds();
            // Rebuilds the options menu only once the list has content.
            if (list_Wiki.size() >= 1) {
                ((ParentActivity) context).invalidateOptionsMenu();
            }

            if (result == 0) {

            }
            // -999 arrives whenever a page query returns no rows, so this notice also shows when
            // scrolling past the last entry.
            if (result == -999) {
                Toast.makeText(context, "This wiki coming soon", Toast.LENGTH_SHORT).show();
            }

            // Stops the spinner even if nothing was loaded.
            swipeRefreshLayout.setRefreshing(false);
            super.onPostExecute(result);
        }
    }


    /**
     * Ads occupy list positions 3, 11, 19 and so on, each ITEMS_PER_AD apart.
     */
    public static final int ITEMS_PER_AD = 8;
    /**
     * Height in dp passed to AdSize.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;

    public static final int FIRST_AD_POSITION = 3;

    /**
     * Speaks result in the given language tag, cutting off anything queued (QUEUE_FLUSH), and the
     * time-based utterance ID makes each call distinct. A null locale does nothing, and an
     * unsupported language shows a toast instead.
     */
    public void tts(String result, String locale) {
        if (locale != null) {
            Locale locale1 = new Locale(locale);
            // The language is set on every call, so one engine serves text in different languages.
            int native_result = tts.setLanguage(locale1);

            if (native_result != TextToSpeech.LANG_MISSING_DATA
                    && native_result != TextToSpeech.LANG_NOT_SUPPORTED) {
                if (isSpeaking) {


                    HashMap<String, String> myHashRender = new HashMap<String, String>();
                    myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + System.currentTimeMillis());
                    tts.speak(result, TextToSpeech.QUEUE_FLUSH, myHashRender);
                }
            } else {
                Toast.makeText(context, locale1.getDisplayLanguage() + " is not supported", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Binds a TextToSpeech engine to googleTtsPackage. Once it initializes, it records in
     * tts_supported whether locale can be spoken and refreshes the options menu. If that package
     * is not installed, the install dialog is offered instead and tts_supported keeps its value.
     */
    private void checkTTS(final Locale locale) {


        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int result) {


                if (!isPackageInstalled(context.getPackageManager(), googleTtsPackage)) {
                    // Offer to install the recommended speech engine
                    confirmDialog();
                } else {
                    if (result == TextToSpeech.SUCCESS) {

                        int native_result = tts.setLanguage(locale);

                        // Missing voice data and an unsupported language both count as
                        // unsupported; any other setLanguage result counts as supported.
                        if (native_result == TextToSpeech.LANG_MISSING_DATA
                                || native_result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            tts_supported = false;
                            ((Activity) context).invalidateOptionsMenu();

                        } else {
                            tts_supported = true;
                            ((Activity) context).invalidateOptionsMenu();

                        }
                    } else {
                        tts_supported = false;
                        ((Activity) context).invalidateOptionsMenu();

                    }
                }


            }
        }, googleTtsPackage);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is turned into
     * false.
     */
    public static boolean isPackageInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public void onStop() {


        // Cuts off speech when the fragment leaves the screen; the engine itself stays alive until
        // the view is destroyed.
        if (tts != null) {
            tts.stop();
        }

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (tts != null)
            tts.shutdown(); // made again with the view (checkTTS)
        super.onDestroyView();
    }

    /**
     * Tries the store app's market URI first and falls back to the web store page when no activity
     * handles it.
     */
    private void confirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Install recommeded speech engine?");
        builder.setMessage("Your device isn't using the recommended speech engine. Do you wish to install it?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + googleTtsPackage)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + googleTtsPackage)));
                }

            }
        });
        builder.show();
    }
}
