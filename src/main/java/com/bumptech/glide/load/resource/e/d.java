/*
 * Encodes an a_2 by passing its bitmap resource to the bitmap encoder when one is held, and
 * otherwise its GIF resource to the GIF encoder, and returns that encoder's result.
 */
package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.OutputStream;

/**
 * Encodes a {@link Bitmap} or a GIF to an {@link OutputStream} based on the held resource,
 * using the matching encoder.
 */
public class d implements ResourceEncoder<a_2> {
    private final ResourceEncoder<Bitmap> bitmapEncoder;
    private final ResourceEncoder<GifDrawable> gifEncoder;
    private String id;

    public d(ResourceEncoder<Bitmap> bitmapEncoder,
            ResourceEncoder<GifDrawable> gifEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public String getId() {
        if (id == null) {
            // The bitmap id comes first, then the GIF id, which is the reverse of c.getId(), so
            // "B" and "G" give "BG".
            id = bitmapEncoder.getId() + gifEncoder.getId();
        }
        return id;
    }

    @Override
    public boolean encode(Resource<a_2> data, OutputStream os) {
        a_2 bitmapOrGif = data.get();
        Resource<Bitmap> bitmap = bitmapOrGif.getBitmapResource();
        // Relies on a_2 holding exactly one resource, so a null bitmap means a GIF is present.
        return bitmap != null
                ? bitmapEncoder.encode(bitmap, os) : gifEncoder.encode(bitmapOrGif.getGifResource(), os);
    }
}
