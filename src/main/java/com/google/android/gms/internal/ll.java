package com.google.android.gms.internal;

import android.content.Context;

/**
 * When run, calls getRewardedVideoAdInstance on the owner with the context stored at construction.
 */
final class ll implements Runnable {
    private Context a;
    private zzle b;

    ll(zzle owner, Context context) {
        this.b = owner;
        this.a = context;
    }

    @Override
    public final void run() {
        this.b.getRewardedVideoAdInstance(this.a);
    }
}
