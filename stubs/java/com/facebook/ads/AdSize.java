// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
package com.facebook.ads;

/**
 * Height only; the SDK's AdSize also carries a width.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    // height of the banner in dp
    public final int height;

    AdSize(int height) {
        this.height = height;
    }
}
