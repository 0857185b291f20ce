package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// A module icon: an ImageView whose Animatable drawables the tiles start.
public class AnimatedSvgView extends ImageView {
    public AnimatedSvgView(Context context) {
        super(context);
    }

    /**
     * Layout XML inflation calls this two-argument constructor.
     */
    public AnimatedSvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
