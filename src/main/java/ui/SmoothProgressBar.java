package ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// A thin horizontal progress bar; indeterminate, it shows a band of the given colours.
public class SmoothProgressBar extends ProgressBar {
    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * The colours run left to right as one gradient across the bar, and each call replaces the
     * earlier indeterminate drawable.
     */
    public void setSmoothProgressDrawableColors(int[] colors) {
        setIndeterminateDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
    }
}
