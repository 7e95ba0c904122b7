// Stand-in for the Google Mobile Ads request. Here it carries nothing; it only exists so callers
// can build one and hand it to loadAd, which never loads an ad.
package com.google.android.gms.ads;

/**
 * An empty ad request.
 */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
