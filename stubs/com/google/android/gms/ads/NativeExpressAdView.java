/* Stand-in for Google Mobile Ads (not served by any registry here): an empty ad view that is never filled;
   as in the SDK, its ad size can be set once only. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private AdListener adListener;
    private AdSize adSize;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null)
            throw new IllegalStateException("The ad size can only be set once on NativeExpressAdView.");
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This fails synchronously with no fill; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null)
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
