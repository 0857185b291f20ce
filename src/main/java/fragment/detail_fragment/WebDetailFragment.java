/*
 * Shows a web page, an HTML snippet or a course summary in a WebView, picked by item.type.
 * onCreateView first settles mItem, the object that the toolbar and the options menu work with. It
 * then sets up the WebView and loads content for the same type.
 */
package fragment.detail_fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;
import entity.News;

import metro.SquareLayout;

// A web page (1001: the URL in keyword), an HTML snippet (3001: the HTML in keyword, its base in url)
// and a course (2001: name in keyword, slug in url, photo in background, details in data and description).
public class WebDetailFragment extends AbsDetailFragment {
    private WebView webview;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_webview, container, false);
        // For a page, a saved item whose id is the URL is reused; otherwise a new one is built
        // from the URL and title, so the page can still be bookmarked.
        if (item.type == SquareLayout.HTML_DETAIL) {
            // a page is bookmarked as an article (type 2), as the asset file list shows it
            mItem = new ItemHandler(context).getByID(item.keyword);
            if (mItem == null) {
                mItem = new MItem();
                mItem.ItemID = item.keyword;
                mItem.url = item.keyword;
                mItem.ItemName = item.title;
                mItem.type = 2;
            }
        } else if (item.type == SquareLayout.COURSE_DETAIL) {
            // A course gets its slug as id and a full course address built from that slug, which
            // the closing link of the page reuses.
            mItem = new News();
            mItem.type = 9;
            mItem.ItemID = item.url;
            mItem.ItemName = item.keyword;
            mItem.url = "https://www.coursera.org/learn/" + item.url;
        }
        // The snippet branch leaves mItem as it came, and the menu is offered only when there is
        // an item for it to act on.
        setHasOptionsMenu(mItem != null);
        settupToolBar(rootView, mItem);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        webview = (WebView) rootView.findViewById(R.id.webView);
        // Setting a WebViewClient keeps links opening inside this WebView instead of handing them
        // to a browser app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The spinner is hidden once progress reaches 80, before the load has fully
                // finished.
                if (progress >= 80)
                    progressBar.setVisibility(View.GONE);
            }
        });
        if (item.type == SquareLayout.HTML_DETAIL) {
            webview.loadUrl(item.keyword);
        } else if (item.type == SquareLayout.COURSE_DETAIL) {
            // Builds the course page: a full-width photo when background is set (its address
            // HTML-escaped), the name as a heading, then data, description and a link to
            // mItem.url.
            webview.loadDataWithBaseURL(null, (item.background == null ? "" : "<img src=\"" + TextUtils.htmlEncode(item.background) + "\" width='100%'>") + "<h3>"
                    + item.keyword + "</h3>" + item.data + "<p>" + item.description + "<p><a href=\"" + mItem.url + "\">" + mItem.url + "</a>",
                    "text/html", "utf-8", null);
        } else {
            // The snippet's url is passed as the base, so relative links and images in it resolve
            // against that address.
            webview.loadDataWithBaseURL(item.url, item.keyword, "text/html", "utf-8", null);
        }
        return rootView;
    }

}
