package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.m;

import java.io.OutputStream;

/**
 * Encodes a {@link Bitmap} or a GIF to an {@link OutputStream} based on the held resource,
 * using the matching encoder.
 */
public class d implements com.bumptech.glide.load.f<a_2> {
    private final com.bumptech.glide.load.f<Bitmap> a;
    private final com.bumptech.glide.load.f<com.bumptech.glide.load.resource.d.b> b;
    private String c;

    public d(com.bumptech.glide.load.f<Bitmap> bitmapEncoder,
             com.bumptech.glide.load.f<com.bumptech.glide.load.resource.d.b> gifEncoder) {
        this.a = bitmapEncoder;
        this.b = gifEncoder;
    }

    @Override
    public String a() {
        // Built once from the bitmap encoder id followed by the GIF encoder id, then cached.
        if (c == null) {
            c = a.a() + b.a();
        }
        return c;
    }

    @Override
    public boolean a(m<a_2> data, OutputStream os) {
        // Uses the bitmap encoder when a bitmap resource is held, otherwise the GIF encoder. a_2
        // guarantees that exactly one of them is set.
        a_2 bitmapOrGif = data.b();
        m<Bitmap> bitmap = bitmapOrGif.b();
        return bitmap != null
                ? a.a(bitmap, os) : b.a(bitmapOrGif.c(), os);
    }
}
