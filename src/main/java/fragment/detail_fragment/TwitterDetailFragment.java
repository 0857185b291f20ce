/*
 * Shows a tweet's linked page in two ways: a native panel with title, relative time, description,
 * images and extracted article text, and a web view of the same URL. A Tweet is built from the
 * incoming item and passed to the toolbar. If the tweet has no content, ArticleTask extracts the
 * first URL in the tweet's url in the background with Goose. It publishes the text as soon as it
 * is cleaned, then the title and top image. When extraction gives no title, or the visit button is
 * tapped, the panel is hidden and the web view shown. The web view keeps all navigation inside
 * itself and reloads when pulled down.
 */
package fragment.detail_fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.worldnews.newslib.R;

import entity.Tweet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.angrybyte.goose.Article;
import me.angrybyte.goose.Configuration;
import me.angrybyte.goose.ContentExtractor;
import me.angrybyte.goose.network.GooseDownloader;

import others.ImageLoader;
import others.MyFunc;

public class TwitterDetailFragment extends AbsDetailFragment {
    /**
     * Matches one of the listed schemes, a colon, one or more // or \\ pairs, then a run of
     * allowed path characters; ArticleTask uses it to pick the first link out of the tweet's url
     * text.
     */
    private static final String URL_REGEX = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
    private static final Pattern PATTERN_URL = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);
    private TextView tvTitle, tvDateTime, tvContent, tvDescription, tvLoading;
    private ImageView mPhoto, imgThumbnail;
    private Bitmap photo;
    private Button btnVisit;
    private ProgressBar progressBar;
    private ViewGroup rlContent;
    private WebView webview;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_twitter_detail, container, false);
        // Field mapping: keyword becomes url, description the name, data the description, url the
        // large image link and icon the thumbnail link.
        mItem = new Tweet();
        mItem.url = item.keyword;
        mItem.ItemName = item.description;
        mItem.ItemDescription = item.data;
        mItem.imgLargeLink = item.url;
        mItem.imgLink = item.icon;
        settupToolBar(rootView, mItem);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        // The spinner starts on and is turned off by the web view's progress callback below.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads only the web page; the native panel is not fetched again.
                webview.reload();
            }
        });
        webview = (WebView) rootView.findViewById(R.id.webView);
        tvLoading = (TextView) rootView.findViewById(R.id.tvLoading);
        tvLoading.setText(Html.fromHtml("Loading, please wait... <p>" + "or"));

        //shows content
        rlContent = (ViewGroup) rootView.findViewById(R.id.rlContent);
        btnVisit =(Button)rootView.findViewById(R.id.btnVisit);
        btnVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlContent.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                // 95 percent counts as loaded, so the spinner stops without waiting for the last
                // few percent.
                if (progress >= 95)
                    swipeRefreshLayout.setRefreshing(false);
            }

        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(false);


        //keep navigation inside the web view
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });
        //load content by internet
        webview.loadUrl(mItem.url.toString());
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(Html.fromHtml(mItem.ItemName));
        tvDateTime = (TextView) rootView.findViewById(R.id.tvDateTime);
        // The expected pattern is weekday, day, month name, year, time and zone.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "E, dd MMM yyyy HH:mm:ss z");

        Date d1;
        try {
            d1 = sdf.parse(mItem.pubDate);
            // The result is relative to now at second precision; a post 300000 ms old reads as
            // about five minutes ago, in abbreviated form.
            String time_ago = DateUtils.getRelativeTimeSpanString(d1.getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            tvDateTime.setText(time_ago);
        } catch (Exception e1) {
            tvDateTime.setVisibility(View.GONE);
        }


        tvDescription = (TextView) rootView.findViewById(R.id.tvDescription);
        if (mItem.ItemDescription != null)
            tvDescription.setText(Html.fromHtml(mItem.ItemDescription));
        //parse content
        tvContent = (TextView) rootView.findViewById(R.id.tvContent);
        mPhoto = (ImageView) rootView.findViewById(R.id.photo);
        imgThumbnail = (ImageView) rootView.findViewById(R.id.imgThumbnail);

        // Each image loads only when its link is present, and the large photo view is made visible
        // only for a large link.
        if (mItem.imgLink != null)
            new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(mItem.imgLink, imgThumbnail);
        if (mItem.imgLargeLink != null) {
            mPhoto.setVisibility(View.VISIBLE);
            new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(mItem.imgLargeLink, mPhoto);
        }

        // Without stored content the article is extracted off the main thread on the shared pool
        // executor; otherwise newlines become paragraph tags so line breaks survive HTML
        // rendering.
        if (mItem.ItemContent == null || mItem.ItemContent.equals("")) {
            ArticleTask mArticleTask = new ArticleTask();
            mArticleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            String result = mItem.ItemContent.replaceAll("\n", "<p>");
            tvContent.setText(Html.fromHtml(result));
            tvLoading.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        }

        return rootView;
    }

    /**
     * The result pairs a string array of URL, title, text and image link with the downloaded top
     * image, which is null when none arrived.
     */
    private final class ArticleTask extends AsyncTask<String, String, Pair<String[], Bitmap>> {

        /*
         * values[0] : URL
         * values[1] : Title
         * values[2] : Description
         * values[3] : Image link
         */

        private final Pair<String[], Bitmap> ERROR = new Pair<>(new String[]{"", "", ""}, null);


        @Override
        protected Pair<String[], Bitmap> doInBackground(String... strings) {
            final String messageText = mItem.url.toString();
            final Matcher urlMatcher = PATTERN_URL.matcher(messageText);
            // With no URL in the tweet text there is nothing to extract.
            if (!urlMatcher.find()) {
                return ERROR;
            }

            final String articleUrl = messageText.substring(urlMatcher.start(0), urlMatcher.end(0));
            // Cancellation is checked between slow steps, so a cancelled task stops before doing
            // more network work.
            if (isCancelled()) {
                return ERROR;
            }
            // The extractor is configured with the app's cache directory.
            Configuration config = new Configuration(context.getCacheDir().getAbsolutePath());
            final ContentExtractor extractor = new ContentExtractor(config);
            final Article article = extractor.extractContent(articleUrl);
            if (article == null) {
                return ERROR;
            }

            String articleText = article.getCleanedArticleText();
            // Empty cleaned text falls back to the page's meta description; otherwise the text is
            // capped, so 25000 characters become the first 10000 and 800 characters stay whole.
            if (articleText == null || articleText.length() == 0) {
                articleText = article.getMetaDescription();
            } else {
                final int maxLength = Math.min(10000, articleText.length());
                articleText = articleText.substring(0, maxLength);
            }
            if (isCancelled()) {
                return ERROR;
            }
            // The text is published before the image download so it can be read while the photo
            // loads.
            publishProgress(articleText);
            Bitmap photo = null;
            String imgLink = null;
            if (article.getTopImage() != null) {
                // A failed image download is ignored, and the article still shows without a photo.
                try {
                    imgLink = article.getTopImage().getImageSrc();
                    photo = GooseDownloader.getPhoto(article.getTopImage().getImageSrc(), false);
                } catch (Exception e) {

                }
            }
            if (isCancelled()) {
                return ERROR;
            }

            final String[] data = {articleUrl, article.getTitle(), articleText, imgLink};
            return new Pair<>(data, photo);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // The meta-description fallback may be null, in which case the loading text and
            // spinner stay until onPostExecute hides them.
            if (values[0] != null) {
                String result = values[0].replaceAll("\n", "<p>");
                tvContent.setText(Html.fromHtml(result));
                tvLoading.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Pair<String[], Bitmap> articleData) {
            final String[] strings = articleData.first;
            photo = articleData.second;
            final String titleText = strings[1];
            final String detailsText = strings[2];
            progressBar.setVisibility(View.GONE);
            tvLoading.setVisibility(View.GONE);
            // A blank or whitespace-only title means extraction found nothing usable.
            if (titleText.trim().equals("") || titleText.equals("")) {
                //show web view
                rlContent.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);

            } else {
                // Extracted text is stored on the tweet only when it has no content yet.
                if (mItem.ItemContent == null || mItem.ItemContent.equals(""))
                    mItem.ItemContent = detailsText;
                if (photo != null) {
                    mPhoto.setVisibility(View.VISIBLE);
                    mPhoto.setImageBitmap(photo);
                    // The large image link is replaced only when a bitmap actually arrived.
                    if (strings[3] != null)
                        mItem.imgLargeLink = strings[3];
                }
            }
        }


        @Override
        protected void onCancelled() {
        }
    }
}
