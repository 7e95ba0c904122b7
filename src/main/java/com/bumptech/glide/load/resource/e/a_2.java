package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

/**
 * A simple class that holds a fully decoded resource, either a {@link android.graphics.Bitmap}
 * or a GIF, and exposes the size of the underlying resource.
 */
public class a_2 {
    /**
     * Exactly one of b and a is non-null. The constructor enforces this, so a() can fall back to a
     * without a null check.
     */
    private final Resource<Bitmap> b;
    private final Resource<com.bumptech.glide.load.resource.gif.GifDrawable> a;

    public a_2(Resource<Bitmap> bitmapResource, Resource<com.bumptech.glide.load.resource.gif.GifDrawable> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif"
                    + " resource, not both");
        }
        if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif"
                    + " resource");
        }
        this.b = bitmapResource;
        this.a = gifResource;
    }

    /**
     * Delegates to getSize() of whichever of the two resources is held.
     */
    public int a() {
        return b != null ? b.getSize() : a.getSize();
    }

    public Resource<Bitmap> b() {
        return b;
    }

    public Resource<com.bumptech.glide.load.resource.gif.GifDrawable> c() {
        return a;
    }
}
