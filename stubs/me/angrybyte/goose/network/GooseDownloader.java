/* Stand-in for Goose (me.angrybyte.goose, article extraction): downloads an article's image. */
package me.angrybyte.goose.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GooseDownloader {

    /** The image at url, decoded; the flag of the real call is not needed here (no image cache). */
    public static Bitmap getPhoto(String url, boolean useCache) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
