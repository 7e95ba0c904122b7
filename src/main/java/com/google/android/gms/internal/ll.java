/*
 * Runnable that, when run, calls getRewardedVideoAdInstance on the stored zzle owner with the
 * stored Context.
 */
package com.google.android.gms.internal;

import android.content.Context;

final class ll implements Runnable {
    private Context context;
    private zzle owner;

    ll(zzle owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        this.owner.getRewardedVideoAdInstance(this.context);
    }
}
