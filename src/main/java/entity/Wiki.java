/*
 * MItem for a feed entry with date, category, feed ID, source, large image link, content and URL,
 * plus loading state, a bitmap and an ad view.
 */
package entity;

import android.graphics.Bitmap;

import com.google.android.gms.ads.NativeExpressAdView;

import java.net.URL;

public class Wiki extends MItem {
    public String pubDate;
    public String cate;
    public long feedId;
    public int source;
    public String imgLargeLink;
    public String content;
    public URL url;

    /**
     * status starts at 0 and loading at false; bitmap and adView stay null until assigned.
     */
    public int status = 0;

    public boolean loading = false;
    public Bitmap bitmap = null;
    public NativeExpressAdView adView;
}
