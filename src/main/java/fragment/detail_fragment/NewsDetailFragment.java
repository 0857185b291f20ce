/*
 * Shows one news article. onCreateView takes the stored News found by the URL in item.keyword, or
 * builds one from item fields, fills title, relative date, description and photo, and starts the
 * WebView loading the URL. Text comes from mItem.ItemContent when present; otherwise ArticleTask
 * extracts it with the goose ContentExtractor off the main thread, shows it via onProgressUpdate,
 * and in onPostExecute writes text and image link back through NewsHandler. The WebView replaces
 * the text layout for NEWS_DETAIL_REDIRECT items, when extraction throws or yields an empty title,
 * or when the visit button is tapped.
 */
package fragment.detail_fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.worldnews.newslib.R;

import database.NewsHandler;

import entity.News;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.angrybyte.goose.Article;
import me.angrybyte.goose.Configuration;
import me.angrybyte.goose.ContentExtractor;
import me.angrybyte.goose.network.GooseDownloader;

import metro.SquareLayout;

import others.ImageLoader;
import others.MyFunc;

public class NewsDetailFragment extends AbsDetailFragment {
    /**
     * Matches an http, https, ftp, gopher, telnet or file URL using // or backslash separators;
     * ArticleTask uses the first match found in mItem.url.
     */
    private static final String URL_REGEX = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
    /**
     * Case-insensitive, so schemes such as HTTPS also match.
     */
    private static final Pattern PATTERN_URL = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);
    private ViewGroup rlContent;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTitle, tvContent, tvDescription, tvLoading, tvDateTime;
    private Bitmap photo;
    private ImageView mPhoto;
    private Button btnVisit;
    private WebView webview;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        NewsHandler mnNewsHandler = new NewsHandler(context);
        // A stored copy is tried first so earlier extracted content is reused; without one, the
        // News is built from the list item and gets no content here, which sends it to extraction
        // below.
        mItem = mnNewsHandler.getbyURL(item.keyword);
        if (mItem == null) {
            mItem = new News();
            mItem.url = item.keyword;
            mItem.ItemName = item.title;
            mItem.ItemDescription = item.data;
        }
        // Must follow the mItem lookup, since the dialog toolbar menu reads mItem.
        settupToolBar(rootView, mItem);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        // The spinner starts on and is turned off by the WebChromeClient once the page reaches 95
        // percent.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // webview is assigned just below; this runs only on a later swipe, by which time
                // the field is set.
                webview.reload();
            }
        });
        webview = (WebView) rootView.findViewById(R.id.webView);


        tvLoading = (TextView) rootView.findViewById(R.id.tvLoading);
        tvLoading.setText(Html.fromHtml("Loading, please wait... <p>or"));
        rlContent = (ViewGroup) rootView.findViewById(R.id.rlContent);
        btnVisit = (Button) rootView.findViewById(R.id.btnVisit);
        // Swaps the text layout for the WebView and expands the app bar when the layout has one.
        btnVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlContent.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.Appbar);
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(true, true);
                }
            }
        });


        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // 95 or above counts as loaded, so the spinner stops slightly before 100.
                if (progress >= 95) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        // Loads even while the WebView is hidden, so switching to it later shows a page already
        // loading or loaded.
        webview.loadUrl(mItem.url.toString());

        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(Html.fromHtml(mItem.ItemName));
        tvDateTime = (TextView) rootView.findViewById(R.id.tvDateTime);
        // US locale lets English day and month names in pubDate parse; a null or non-matching date
        // throws and the date view is hidden.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US);
        try {
            Date d1 = simpleDateFormat.parse(mItem.pubDate);
            // Gives abbreviated relative text such as 3 hours ago, measured from now with
            // one-second resolution.
            String time_ago = DateUtils.getRelativeTimeSpanString(d1.getTime(),
                    new Date().getTime(),
                    DateUtils.SECOND_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            tvDateTime.setText(time_ago);
        } catch (Exception e) {
            tvDateTime.setVisibility(View.GONE);
        }
        tvDescription = (TextView) rootView.findViewById(R.id.tvDescription);
        if (mItem.ItemDescription != null) {
            tvDescription.setText(Html.fromHtml(mItem.ItemDescription));
        }
        tvContent = (TextView) rootView.findViewById(R.id.tvContent);
        mPhoto = (ImageView) rootView.findViewById(R.id.photo);
        if (mItem.imgLargeLink != null) {
            mPhoto.setVisibility(View.VISIBLE);
            new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(mItem.imgLargeLink, mPhoto);
        }
        // Redirect items go straight to the web page; otherwise stored content is shown at once
        // and only missing or empty content starts extraction.
        if (item.type == SquareLayout.NEWS_DETAIL_REDIRECT) {
            rlContent.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        } else if (mItem.ItemContent == null || mItem.ItemContent.equals("")) {
            // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other
            // AsyncTasks on the serial executor.
            new ArticleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Newlines become paragraph tags because Html.fromHtml collapses plain line breaks.
            String content = mItem.ItemContent.replaceAll("\n", "<p>");
            tvContent.setText(Html.fromHtml(content));
            tvLoading.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * The result's first element holds url, title, details and image link, and the second the
     * downloaded photo; failure results carry an empty or missing title so onPostExecute falls
     * back to the WebView.
     */
    private final class ArticleTask extends AsyncTask<String, String, Pair<String[], Bitmap>> {

        /**
         * Shared result for no URL match, cancellation or a null article; its empty title sends
         * onPostExecute to the WebView.
         */
        private final Pair<String[], Bitmap> ERROR = new Pair<>(new String[]{"", "", ""}, null);

        @Override
        protected Pair<String[], Bitmap> doInBackground(String... strings) {
            Pair<String[], Bitmap> pair = null;
            final String messageText = mItem.url.toString();
            final Matcher urlMatcher = PATTERN_URL.matcher(messageText);
            // first try to find the URL
            if (!urlMatcher.find()) {
                // mItem.url holds no recognisable URL, so nothing is extracted.
                pair = ERROR;
            } else {

                // only then start manipulating with the prepared string

                final String url = messageText.substring(urlMatcher.start(0), urlMatcher.end(0));

                // maybe the task was canceled by now
                if (isCancelled()) {
                    pair = ERROR;
                } else {

                    Article article;
                    try {
                        // The extractor is configured with the app cache directory path.
                        final Configuration config = new Configuration(context.getCacheDir().getAbsolutePath());
                        final ContentExtractor extractor = new ContentExtractor(config);
                        article = extractor.extractContent(url);
                    } catch (Throwable throwable) {
                        return new Pair<>(new String[]{"extractor error", "", ""}, null);
                    }

                    if (article == null) {
                        pair = ERROR;
                    } else {
                        String details = article.getCleanedArticleText();
                        // Empty cleaned text falls back to the meta description, which is not
                        // shortened; cleaned text is cut to 10,000 characters, e.g. 25,000 becomes
                        // 10,000 and 800 stays 800.
                        if (details == null || details.length() == 0) {
                            details = article.getMetaDescription();
                        } else {
                            details = details.substring(0, Math.min(10_000, details.length()));
                        }
                        // Cancellation is checked again after each slow step so a cancelled task
                        // skips the remaining work.
                        if (isCancelled()) {
                            pair = ERROR;
                        } else {
                            // Publishing before the image download lets the text appear while the
                            // photo is still being fetched.
                            publishProgress(details);
                            Bitmap photo = null;
                            String imgLargeLink = null;
                            // Any download failure is swallowed, leaving photo and possibly
                            // imgLargeLink null.
                            if (article.getTopImage() != null)
                                try {
                                    imgLargeLink = article.getTopImage().getImageSrc();
                                    photo = GooseDownloader.getPhoto(article.getTopImage().getImageSrc(), false);
                                } catch (Exception ex) {
                                }
                            // maybe the task was canceled by now
                            if (isCancelled()) {
                                pair = ERROR;
                            } else {
                                final String[] results = {url, article.getTitle(), details, imgLargeLink};
                                pair = new Pair<>(results, photo);
                            }
                        }
                    }
                }
            }
            return pair;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // details can be null when the meta description is missing; the loading views then
            // stay visible.
            if (values[0] != null) {
                String content = values[0].replaceAll("\n", "<p>");
                tvContent.setText(Html.fromHtml(content));
                tvLoading.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Pair<String[], Bitmap> articleData) {
            // on extractor error, fall back to the web page
            if (articleData.first[0].equals("extractor error")) {
                // Shows a long toast before switching to the web page.
                Toast.makeText(context, "Lỗi", Toast.LENGTH_LONG).show();
                rlContent.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
            } else {
                final String[] strings = articleData.first;
                photo = articleData.second;
                final String titleText = strings[1], detailsText = strings[2];
                progressBar.setVisibility(View.GONE);
                tvLoading.setVisibility(View.GONE);

                // An empty title, which every failure result has, replaces the text with the web
                // page.
                if (titleText.trim().equals("") || titleText.equals("")) {
                    rlContent.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);

                } else {
                    // Content is written only when mItem has none, so existing stored text is not
                    // replaced.
                    if (mItem.ItemContent == null || mItem.ItemContent.equals(""))
                        ((News) mItem).setContent(detailsText);
                    if (photo != null) {
                        mPhoto.setVisibility(View.VISIBLE);
                        mPhoto.setImageBitmap(photo);
                        // The image link is kept only when its photo actually downloaded.
                        if (strings[3] != null) {
                            mItem.imgLargeLink = strings[3];
                        }
                    }
                    // Writes content and image link back so a later lookup by URL can return the
                    // stored text and skip extraction.
                    NewsHandler mnNewsHandler = new NewsHandler(context);
                    mnNewsHandler.update((News) mItem);
                }
            }
        }

        /**
         * Overrides cancellation with nothing, so the views stay as they were.
         */
        @Override
        protected void onCancelled() {
        }
    }
}
