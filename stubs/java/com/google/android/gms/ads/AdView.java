// Stand-in for the Google Mobile Ads banner view. Here it is an empty FrameLayout that can be
// inflated from layouts; no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner placeholder: stays empty.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /** Used when inflated from a layout. */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: no ad is loaded here. */
    public void loadAd(AdRequest request) {
    }
}
