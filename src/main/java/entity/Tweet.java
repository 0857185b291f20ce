/*
 * MItem with a tweet URL and a slot for a native ad view.
 */
package entity;

import com.google.android.gms.ads.NativeExpressAdView;

public class Tweet extends MItem {
    public String url;
    public NativeExpressAdView adView;
}
