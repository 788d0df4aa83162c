// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
package com.facebook.ads;

/**
 * The SDK's AdListener also has onAdClicked and onLoggingImpression; this one has two callbacks
 * only.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
