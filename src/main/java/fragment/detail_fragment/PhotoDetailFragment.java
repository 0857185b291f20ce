/*
 * Shows one photo at full width in a web view, with a toolbar built from a News record. The record
 * is looked up by the item's keyword URL. When nothing is stored, a News is assembled from the
 * item's keyword, title and data, so the toolbar still has content.
 */
package fragment.detail_fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.worldnews.newslib.R;

import database.PhotoHandler;

import entity.News;

public class PhotoDetailFragment extends AbsDetailFragment {
    private WebView webview;
    private ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_webview, container, false);
        //load from db
        PhotoHandler mPhotoHandler = new PhotoHandler(context);
        // A null result means there is no stored row for this URL; the fallback below fills the
        // same fields the toolbar reads.
        mItem = mPhotoHandler.getbyURL(item.keyword);
        if (mItem == null) {
            mItem = new News();
            mItem.url = item.keyword;
            mItem.ItemName = item.title;
            mItem.ItemDescription = item.data;
        }
        settupToolBar(rootView,mItem);
        progressBar= (ProgressBar)rootView.findViewById(R.id.progressBar);
        webview = (WebView) rootView.findViewById(R.id.webView);
        // The URL is HTML-encoded so quotes or ampersands in it cannot end the src attribute
        // early, and width 100% scales the image to the view's width.
        webview.loadDataWithBaseURL(null,"<img src=\"" + TextUtils.htmlEncode(String.valueOf(item.keyword)) + "\" width='100%'>","text/html", "utf8", "");


        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The spinner hides once loading reaches 80 percent rather than waiting for 100.
                if(progress >= 80)
                    progressBar.setVisibility(View.GONE);

            }
        });
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(true);
        return rootView;
    }

}
