package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.m;

/**
 * A {@link m} implementation that wraps a
 * {@link a_2}.
 */
public class b implements m<a_2> {
    private final a_2 a;

    /**
     * A null is rejected here so that c() and d() never need to check a.
     */
    public b(a_2 data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.a = data;
    }

    public a_2 a() {
        return a;
    }

    @Override
    public a_2 b() {
        return a();
    }

    @Override
    public int c() {
        return a.a();
    }

    /**
     * Calls d() on whichever resource is present. a_2 holds exactly one, but both are checked.
     */
    @Override
    public void d() {
        m<Bitmap> bitmapResource = a.b();
        if (bitmapResource != null) {
            bitmapResource.d();
        }
        m<com.bumptech.glide.load.resource.d.b> gifResource = a.c();
        if (gifResource != null) {
            gifResource.d();
        }
    }
}
