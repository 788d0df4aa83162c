/*
 * Hides the start progress and shows the interstitial once it loads. A dismissed ad and a load
 * error both go to openCamera, so the camera screen opens either way the ad ends.
 */
package unnamed;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import jalmenex.nightcamerawithflash.MainActivity;
import jalmenex.nightcamerawithflash.Night_camera_MainActivity;

/**
 * The start button's ad: shown once loaded; when it closes or fails, the camera screen opens.
 */
public class StartInterstitialListener implements InterstitialAdListener {
    public MainActivity activity;

    public StartInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        MainActivity.hideStartProgress(activity);
        activity.interstitialAd.show();
    }

    public void onInterstitialDismissed(Ad ad) {
        openCamera();
    }

    public void onError(Ad ad, AdError adError) {
        openCamera();
    }

    /**
     * Hiding here covers the error path, where onAdLoaded never ran.
     */
    public void openCamera() {
        MainActivity.hideStartProgress(activity);
        activity.startActivity(new Intent(activity, Night_camera_MainActivity.class));
    }
}
