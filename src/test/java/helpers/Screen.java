package helpers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** What the screen tests read off a view tree, and their wait for work the screen started. */
public class Screen {
    // the texts of the TextViews under view, in order, each followed by '|'
    public static String texts(View view) {
        // Depth-first, with a parent's text before its children's. The '|' keeps neighbouring
        // texts apart: "ab" and "c" give "ab|c|", not "abc".
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView)
            sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    // the child of view whose texts contain text
    public static View childWith(ViewGroup view, String text) {
        // The first child in order wins, and the match may lie anywhere in that child's subtree.
        for (int i = 0; i < view.getChildCount(); i++)
            if (texts(view.getChildAt(i)).contains(text))
                return view.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(view));
    }

    // runs the main looper until done (6 s at most), then once more
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        // 300 rounds of 20 ms give 6 s. The sleep lets background threads run, and idle() runs
        // what they posted. Timing out does not fail; the caller's assertions do.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs what was posted after done became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
