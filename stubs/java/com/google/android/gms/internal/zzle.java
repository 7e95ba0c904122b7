// Stand-in for the owner that ll calls into. Here no rewarded video ad exists, so the getter
// returns null (ll discards the result).
package com.google.android.gms.internal;

import android.content.Context;

/**
 * Rewarded video owner placeholder.
 */
public class zzle {

    public zzle() {
    }

    /** Always null: no ad loads here. */
    public Object getRewardedVideoAdInstance(Context context) {
        return null;
    }
}
