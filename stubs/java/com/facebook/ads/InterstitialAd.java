// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
// loadAd() reports "loaded" on the main thread; show() reports "dismissed" (the ad closes at once).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public String placementId;
    public InterstitialAdListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports loaded and never an error, unlike the SDK, which fetches an ad.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            public void run() {
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    /**
     * The SDK shows a full-screen ad before the dismissal.
     */
    public boolean show() {
        handler.post(new Runnable() {
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
