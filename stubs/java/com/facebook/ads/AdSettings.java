// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    public static List<String> testDevices = new ArrayList<>();

    /**
     * Only records the hash here; the SDK serves test ads to the listed devices.
     */
    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
