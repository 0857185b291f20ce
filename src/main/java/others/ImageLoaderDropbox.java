/*
 * DisplayImage runs on the thread pool: it downloads the Dropbox file into FileCache when no
 * cached file exists, decodes it, and can rotate it. On the main thread it then sets the bitmap
 * only if one was made. Any failure deletes the cached file, so the next call downloads again.
 */
package others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

// Shows an image kept on Dropbox, downloaded once into the file cache.
// path is the Dropbox file, or the folder holding the named file.
public class ImageLoaderDropbox {
    private Context context;
    private String path;
    private FileCache fileCache;

    public ImageLoaderDropbox(Context context, String path) {
        this.context = context;
        this.path = path;
        fileCache = new FileCache(context);
    }

    /**
     * Shows the image without rotation.
     */
    public void DisplayImage(String name, ImageView imageView) {
        DisplayImage(name, imageView, false);
    }

    public void DisplayImage(final String name, final ImageView imageView, final boolean rotate) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    File file = fileCache.getFile(name);
                    // An existing file counts as cached, however old it is.
                    if (!file.exists()) {
                        // Path "/app/Avatars" with name "u1.jpg" gives "/app/Avatars/u1.jpg",
                        // while a path that already ends in the name is used as it is.
                        String dbxPath = path.endsWith(name) ? path : path + "/" + name;
                        OutputStream outputStream = new FileOutputStream(file);
                        try {
                            // getClient() stays null until DropboxClientFactory.init has had a
                            // token; the exception that follows lands in the catch below.
                            DropboxClientFactory.getClient().files().download(dbxPath).download(outputStream);
                        } finally {
                            outputStream.close();
                        }
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    // A file that does not decode is deleted, so a later call downloads it again.
                    if (bitmap == null)
                        file.delete();
                    else if (rotate) {
                        Matrix matrix = new Matrix();
                        // -90 turns the image a quarter turn counterclockwise, so width and height
                        // swap: 640x480 becomes 480x640.
                        matrix.postRotate(-90);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    return bitmap;
                } catch (Exception e) {
                    // Removes whatever part of the download was written.
                    fileCache.getFile(name).delete();
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // When the load fails, the view keeps what it was showing.
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
