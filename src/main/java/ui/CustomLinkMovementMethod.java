/*
 * When the finger lifts, finds the character under the touch; if a URLSpan covers it, passes that
 * span's URL to the callback and consumes the event. Every other touch goes to LinkMovementMethod.
 */
package ui;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

// Hands a tapped link to the callback instead of opening it in a browser.
public class CustomLinkMovementMethod extends LinkMovementMethod {

    public interface ILinkCallback {
        void onLinkClick(String url);
    }

    private Context context;
    private ILinkCallback callback;

    public CustomLinkMovementMethod(Context context, ILinkCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts touch coordinates to layout coordinates: for example, x of 120 with 16 px
            // of left padding and no scroll gives 104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // When several URLSpans overlap at the offset, only the first is used.
            URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
            if (links.length != 0) {
                callback.onLinkClick(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
