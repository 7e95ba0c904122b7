// Stand-in for the Google Mobile Ads interstitial. Here it takes its unit id and listener and
// keeps neither; it never loads, so isLoaded() is always false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad placeholder that never loads.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: no ad is loaded here. */
    public void loadAd(AdRequest request) {
    }

    /** Always false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never an ad to show. */
    public void show() {
    }

    /** Does nothing: the listener would never be called, since no ad loads. */
    public void setAdListener(AdListener listener) {
    }
}
