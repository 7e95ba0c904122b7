// Stand-in for the Google Mobile Ads interstitial. Here it only remembers its unit id and
// listener; it never loads, so isLoaded() is always false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad placeholder that never loads.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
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

    /** Stored only; it is never called since no ad loads. */
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }
}
