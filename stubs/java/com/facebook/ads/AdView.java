// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
// A banner that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
