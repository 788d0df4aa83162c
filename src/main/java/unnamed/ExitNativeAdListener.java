/*
 * Sets the visibility of the activity's adLayout from the ad's result. GONE rather than INVISIBLE
 * means a failed ad takes no room in the exit dialog.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import jalmenex.nightcamerawithflash.MainActivity;

/**
 * The exit dialog's native ad: its container shows once loaded and hides on an error.
 */
public class ExitNativeAdListener implements NativeAdListener {
    public MainActivity activity;

    public ExitNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        activity.adLayout.setVisibility(View.VISIBLE);
    }

    public void onError(Ad ad, AdError adError) {
        activity.adLayout.setVisibility(View.GONE);
    }
}
