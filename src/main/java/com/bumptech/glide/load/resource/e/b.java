package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} implementation that wraps a
 * {@link a_2}.
 */
public class b implements Resource<a_2> {
    private final a_2 a;

    /**
     * A null is rejected here so that getSize() and recycle() never need to check a.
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
    public a_2 get() {
        return a();
    }

    @Override
    public int getSize() {
        return a.a();
    }

    /**
     * Calls recycle() on whichever resource is present. a_2 holds exactly one, but both are checked.
     */
    @Override
    public void recycle() {
        Resource<Bitmap> bitmapResource = a.b();
        if (bitmapResource != null) {
            bitmapResource.recycle();
        }
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> gifResource = a.c();
        if (gifResource != null) {
            gifResource.recycle();
        }
    }
}
