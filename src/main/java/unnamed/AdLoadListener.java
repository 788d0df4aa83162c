/*
 * Routes the interstitial's callbacks to the camera screen's static helpers. A loaded ad first has
 * its progress indicator hidden and is then shown. A closed ad and a load error both lead to the
 * same gallery-opening step.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import jalmenex.nightcamerawithflash.Night_camera_MainActivity;

/**
 * The gallery button's ad: shown once loaded; when it closes or fails, the gallery opens.
 */
public class AdLoadListener implements InterstitialAdListener {
    public Night_camera_MainActivity activity;

    public AdLoadListener(Night_camera_MainActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        Night_camera_MainActivity.hideAdProgress(activity);
        activity.interstitialAd.show();
    }

    public void onInterstitialDismissed(Ad ad) {
        Night_camera_MainActivity.openGalleryWhenReady(activity);
    }

    public void onError(Ad ad, AdError adError) {
        Night_camera_MainActivity.openGalleryWhenReady(activity);
    }
}
