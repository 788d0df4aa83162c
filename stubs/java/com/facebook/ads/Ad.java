// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
