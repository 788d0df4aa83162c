// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
// A banner that shows nothing, as high as its AdSize names, across the width it is given.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public String placementId;
    public AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Empty here: unlike the SDK, no banner is requested and nothing is reported.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
