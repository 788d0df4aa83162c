/*
 * Sets the home screen's adContainer visible when the native ad loads and GONE when it fails, so
 * the home layout closes up around a missing ad.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import jalmenex.nightcamerawithflash.MainActivity;

/**
 * The home screen's native ad: its container shows once loaded and hides on an error.
 */
public class MainNativeAdListener implements NativeAdListener {
    public MainActivity activity;

    public MainNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    public void onError(Ad ad, AdError adError) {
        activity.adContainer.setVisibility(View.GONE);
    }
}
