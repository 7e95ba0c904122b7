// Stand-in for the Google Mobile Ads listener. Here every callback is empty; callers subclass it
// and override what they need (no ad loads, so the callbacks are never fired).
package com.google.android.gms.ads;

/**
 * Ad event callbacks with empty defaults.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
