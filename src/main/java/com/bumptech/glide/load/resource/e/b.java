package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A {@link Resource} implementation that wraps a
 * {@link a_2}.
 */
public class b implements Resource<a_2> {
    private final a_2 data;

    /**
     * A null is rejected here so that getSize() and recycle() never need to check data.
     */
    public b(a_2 data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    public a_2 getData() {
        return data;
    }

    @Override
    public a_2 get() {
        return getData();
    }

    @Override
    public int getSize() {
        return data.getSize();
    }

    /**
     * Calls recycle() on whichever resource is present. a_2 holds exactly one, but both
     * are checked.
     */
    @Override
    public void recycle() {
        Resource<Bitmap> bitmapResource = data.getBitmapResource();
        if (bitmapResource != null) {
            bitmapResource.recycle();
        }
        Resource<GifDrawable> gifResource = data.getGifResource();
        if (gifResource != null) {
            gifResource.recycle();
        }
    }
}
