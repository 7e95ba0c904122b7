package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A simple class that holds a fully decoded resource, either a {@link android.graphics.Bitmap}
 * or a GIF, and exposes the size of the underlying resource.
 */
public class a_2 {
    /**
     * Exactly one of bitmapResource and gifResource is non-null. The constructor enforces this, so
     * getSize() can fall back to gifResource without a null check.
     */
    private final Resource<Bitmap> bitmapResource;
    private final Resource<GifDrawable> gifResource;

    public a_2(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif"
                    + " resource, not both");
        }
        if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif"
                    + " resource");
        }
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    /**
     * Delegates to getSize() of whichever of the two resources is held.
     */
    public int getSize() {
        return bitmapResource != null ? bitmapResource.getSize() : gifResource.getSize();
    }

    public Resource<Bitmap> getBitmapResource() {
        return bitmapResource;
    }

    public Resource<GifDrawable> getGifResource() {
        return gifResource;
    }
}
