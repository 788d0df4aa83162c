// Stand-in for the ad SDK (ad services are not rebuilt here): no network, no ads shown.
// The container a native ad is laid out in; the stand-in's native ad puts nothing in it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    /**
     * The SDK also offers a Context-only constructor.
     */
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
