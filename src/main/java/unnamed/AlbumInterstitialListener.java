/*
 * Ties the album interstitial to the home screen. A loaded ad hides the progress indicator and is
 * shown at once. A dismissed ad and a load error both end in openAlbum, so the album opens either
 * way the ad ends.
 */
package unnamed;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import jalmenex.nightcamerawithflash.MainActivity;
import jalmenex.nightcamerawithflash.TestAct;

/**
 * The album button's ad: shown once loaded; when it closes or fails, the album opens.
 */
public class AlbumInterstitialListener implements InterstitialAdListener {
    public MainActivity activity;

    public AlbumInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        MainActivity.hideAlbumProgress(activity);
        activity.interstitialAd.show();
    }

    public void onInterstitialDismissed(Ad ad) {
        openAlbum();
    }

    public void onError(Ad ad, AdError adError) {
        openAlbum();
    }

    /**
     * Hiding here covers the error path, where onAdLoaded never ran; after a shown ad it hides an
     * indicator that is already gone.
     */
    public void openAlbum() {
        MainActivity.hideAlbumProgress(activity);
        activity.startActivity(new Intent(activity, TestAct.class));
    }
}
