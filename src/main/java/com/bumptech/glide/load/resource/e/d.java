package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import java.io.OutputStream;

/**
 * Encodes a {@link Bitmap} or a GIF to an {@link OutputStream} based on the held resource,
 * using the matching encoder.
 */
public class d implements com.bumptech.glide.load.ResourceEncoder<a_2> {
    private final com.bumptech.glide.load.ResourceEncoder<Bitmap> a;
    private final com.bumptech.glide.load.ResourceEncoder<com.bumptech.glide.load.resource.gif.GifDrawable> b;
    private String c;

    public d(com.bumptech.glide.load.ResourceEncoder<Bitmap> bitmapEncoder,
             com.bumptech.glide.load.ResourceEncoder<com.bumptech.glide.load.resource.gif.GifDrawable> gifEncoder) {
        this.a = bitmapEncoder;
        this.b = gifEncoder;
    }

    @Override
    public String getId() {
        // Built once from the bitmap encoder id followed by the GIF encoder id, then cached.
        if (c == null) {
            c = a.getId() + b.getId();
        }
        return c;
    }

    @Override
    public boolean encode(Resource<a_2> data, OutputStream os) {
        // Uses the bitmap encoder when a bitmap resource is held, otherwise the GIF encoder. a_2
        // guarantees that exactly one of them is set.
        a_2 bitmapOrGif = data.get();
        Resource<Bitmap> bitmap = bitmapOrGif.b();
        return bitmap != null
                ? a.encode(bitmap, os) : b.encode(bitmapOrGif.c(), os);
    }
}
