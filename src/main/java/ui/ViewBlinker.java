/*
 * Switches a view between visible and invisible every interval milliseconds on the handler's
 * thread until stopBlinking is called.
 */
package ui;

import android.os.Handler;
import android.view.View;

public class ViewBlinker {
    /**
     * A Handler built without a Looper binds to the creating thread's looper, so the blinker must
     * be created on a looper thread.
     */
    private Handler handler = new Handler();
    private Runnable blinker;

    public ViewBlinker(final View v, final int interval) {
        blinker = new Runnable() {
            @Override
            public void run() {

                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.INVISIBLE);
                }
                else {
                    v.setVisibility(View.VISIBLE);
                }
                // The runnable reschedules itself, so blinking goes on until removeCallbacks drops
                // the pending post. The view is left in whatever state the last toggle set.
                handler.postDelayed(blinker, interval);
            }
        };
    }

    /**
     * The first toggle runs on the next pass of the looper, not after one interval.
     */
    public void startBlinking() {
        handler.post(blinker);
    }

    public void stopBlinking() {
        handler.removeCallbacks(blinker);
    }
}
