/*
 * A WebView that plays mp3 links in an audio dialog, marks its feed item as read after the seventh
 * touch-down, and shares vertical drags with a scrolling parent. During a gesture it asks the
 * parent not to intercept until onOverScrolled reports that the content hit a vertical edge. It
 * then calls endScroll once and stops blocking the parent, and the next touch-down starts over.
 */
package drasavik;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import entity_display.MLearningfeed;

import others.AppDialog;

public class MyWebView extends WebView {


    /**
     * count holds the touch-downs so far, trig marks that a gesture has started, and
     * startedOverScrollingY marks that an edge was reached; onOverScrolled sets it and the next
     * touch-down clears it.
     */
    private int count = 0;
    private boolean trig = false;
    private boolean startedOverScrollingY = false;
    private WebView wb = this;
    private CallBack callBack;

    public MyWebView(Context context, final MLearningfeed mLearningfeed, final CallBack callBack) {
        super(context);
        this.callBack = callBack;
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the page load, so mp3 links never navigate; all other
                // URLs load in this view.
                if (url.endsWith(".mp3")) {
                    new AppDialog(context).ShowDialogAudio(url, null).show();
                    return true;
                }

                return false;
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    count++;
                    // Only the seventh press sets the flag; later presses keep counting but change
                    // nothing.
                    if (count == 7) mLearningfeed.isRead = true;
                }


                // A new press after an edge was reached resets the state and lets the parent
                // intercept again.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && startedOverScrollingY) {
                    wb.getParent().requestDisallowInterceptTouchEvent(false);
                    startedOverScrollingY = false;
                    trig = false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN)
                    if (!trig) trig = true;
                if (trig) {

                    // Blocks parent interception until the finger is lifted, unless an edge was
                    // already hit.
                    if (!startedOverScrollingY) {
                        if (event.getAction() != MotionEvent.ACTION_UP)
                            wb.getParent().requestDisallowInterceptTouchEvent(true);
                        else
                            wb.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                    }

                }
                // Returning false leaves the event to the WebView's own scrolling and clicks.
                return false;
            }
        });
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedY with a non-negative scrollY means scrolling stopped at the top or bottom; the
        // guard makes endScroll fire once per gesture until a new press resets it.
        if (scrollY >= 0) {
            if (clampedY)
                if (!startedOverScrollingY) {
                    startedOverScrollingY = true;
                    callBack.endScroll();
                }
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public interface CallBack {
        public void endScroll();
    }
}
