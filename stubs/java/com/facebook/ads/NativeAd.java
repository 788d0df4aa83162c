// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
// loadAd() reports "loaded" on the main thread; there is nothing to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    public String placementId;
    public NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports loaded, never an error or onMediaDownloaded, unlike the SDK.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }
}
