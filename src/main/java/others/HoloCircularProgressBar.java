/*
 * Draws three quarters of a circle in one stroke and, once start_run is called, spins it about its
 * centre forever. Hiding the view clears the spin, so start_run must be called again after it is
 * shown.
 */
package others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

// A round spinner: an open ring that turns while it is shown.
public class HoloCircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp turned into pixels; at density 2 it is 6 px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF33B5E5);
    }

    // turns once every ms milliseconds
    public void start_run(int ms) {
        // Pivots at half the view's own width and height, so the ring turns in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(ms);
        // Runs until the animation is cleared.
        rotate.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed even, so no pause shows where one turn joins the
        // next.
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    public void setVisibility(int visibility) {
        // Both INVISIBLE and GONE clear the spin, so no animation is left on a view that cannot be
        // seen.
        if (visibility != VISIBLE)
            clearAnimation();
        super.setVisibility(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by the stroke width keeps the whole stroke inside the view's bounds.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at 0 degrees (3 o'clock) and sweeps 270 degrees clockwise, leaving a quarter gap.
        // With useCenter false, no lines go to the centre.
        canvas.drawArc(oval, 0, 270, false, paint);
    }
}
