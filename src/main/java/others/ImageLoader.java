/*
 * DisplayImage first records which url each view waits for in a static weak map shared by every
 * loader, then runs getBitmap on the thread pool. getBitmap reads FileCache's file for the url,
 * downloading into that file when it cannot be decoded. Back on the main thread, the result is
 * dropped unless the map still holds the same url for that view. Otherwise the progress views are
 * hidden and the bitmap goes to the view, to any mirror views and to the callback.
 */
package others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

// Loads an image from its url (or the copy FileCache keeps) into an ImageView off the main
// thread, showing the stub meanwhile and hiding the progress views when done.
public class ImageLoader {

    /**
     * Runs on the main thread, only when a bitmap loaded, after every view has been given it.
     */
    public interface IImageLoader {
        void callbackImageLoader(Bitmap bmp);
    }

    // the url each view waits for, so that a recycled view does not get an older image
    private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private FileCache fileCache;
    private int stubId;
    private View pb1, pb2;
    private ImageView imgView1, imgView2;
    private IImageLoader callback;

    public ImageLoader(Context context, int stubId, View pb, IImageLoader callback) {
        fileCache = new FileCache(context);
        this.stubId = stubId;
        this.pb1 = pb;
        this.callback = callback;
    }

    public ImageLoader(Context context, int stubId, View pb) {
        this(context, stubId, pb, null);
    }

    public ImageLoader(Context context, View pb) {
        this(context, 0, pb, null);
    }

    // the image also goes to imgView1 and imgView2, each with its own progress view
    public ImageLoader(Context context, View pb1, View pb2, ImageView imgView1, ImageView imgView2) {
        this(context, 0, pb1, null);
        this.pb2 = pb2;
        this.imgView1 = imgView1;
        this.imgView2 = imgView2;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded before any work starts, so a later call for the same view replaces this url and
        // the older task drops its result.
        imageViews.put(imageView, url);
        // stubId 0 means no stub, and the view keeps what it was showing.
        if (stubId != 0)
            imageView.setImageResource(stubId);
        // With a null url, nothing is loaded and the progress views are hidden. A task still
        // running for this view then finds null in the map and drops its result.
        if (url == null) {
            done();
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return getBitmap(url);
            }

            @Override
            protected void onPostExecute(Bitmap bmp) {
                // For example, the view is bound to A and then to B; if A's task ends last, it
                // sees B here and touches nothing.
                if (!url.equals(imageViews.get(imageView)))
                    return;
                // Called before the null check, so a failed load still hides the progress views.
                done();
                if (bmp != null) {
                    imageView.setImageBitmap(bmp);
                    if (imgView1 != null)
                        imgView1.setImageBitmap(bmp);
                    if (imgView2 != null)
                        imgView2.setImageBitmap(bmp);
                    if (callback != null)
                        callback.callbackImageLoader(bmp);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void done() {
        if (pb1 != null)
            pb1.setVisibility(View.GONE);
        if (pb2 != null)
            pb2.setVisibility(View.GONE);
    }

    private Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);
        // decodeFile gives null both when the file is missing and when it cannot be decoded, and
        // either case falls through to the download.
        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
        if (b != null)
            return b;
        try {
            InputStream is = new URL(url).openStream();
            OutputStream os = new FileOutputStream(f);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1)
                    os.write(buffer, 0, n);
            } finally {
                os.close();
                is.close();
            }
            // The freshly written cache file is the source, so a url whose bytes are not an image
            // gives null here.
            return BitmapFactory.decodeFile(f.getAbsolutePath());
        } catch (Exception ex) {
            // Deletes a partly written file, so the next call downloads again instead of decoding
            // a cut-off copy.
            f.delete();
            return null;
        }
    }
}
