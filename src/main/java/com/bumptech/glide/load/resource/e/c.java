package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.m;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.o;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link com.bumptech.glide.load.e} that can decode an image as either a {@link Bitmap} or a
 * GIF depending on the image content itself.
 */
public class c implements com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, com.bumptech.glide.load.resource.e.a_2> {

    /**
     * Mark limit for the type sniff. By the InputStream contract, reset() is only guaranteed to
     * work if no more than this many bytes were read since mark().
     */
    static final int a = 2048;
    /**
     * Shared default helpers for the public constructor. The package-private constructor lets
     * other instances be passed in instead.
     */
    private static final b b = new b();
    private static final a_2 c = new a_2();

    private final com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> d;
    private final com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.d.b> e;
    private final com.bumptech.glide.load.b.a.c f;
    private final b g;
    private final a_2 h;
    private String i;

    public c(com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> bitmapDecoder,
             com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.d.b> gifDecoder,
             com.bumptech.glide.load.b.a.c bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, b, c);
    }

    c(com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> bitmapDecoder,
      com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.d.b> gifDecoder,
      com.bumptech.glide.load.b.a.c bitmapPool, b typeReader, a_2 streamFactory) {
        this.d = bitmapDecoder;
        this.e = gifDecoder;
        this.f = bitmapPool;
        this.g = typeReader;
        this.h = streamFactory;
    }

    /**
     * Sources that carry a stream, where source.a() is non-null, go through the GIF type check.
     * Other sources go straight to the bitmap decoder.
     */
    private com.bumptech.glide.load.resource.e.a_2 a(com.bumptech.glide.load.c.g source, int width, int height,
            byte[] bytes) throws IOException {
        final com.bumptech.glide.load.resource.e.a_2 result;
        if (source.a() != null) {
            result = b(source, width, height, bytes);
        } else {
            result = b(source, width, height);
        }
        return result;
    }

    /**
     * Returns null when the GIF decoder yields nothing, so the caller falls back to the bitmap
     * path.
     */
    private com.bumptech.glide.load.resource.e.a_2 a(InputStream is, int width, int height) throws IOException {
        final com.bumptech.glide.load.resource.e.a_2 result;
        m<com.bumptech.glide.load.resource.d.b> gifResource = e.a(is, width, height);
        if (gifResource != null) {
            com.bumptech.glide.load.resource.d.b gifData = gifResource.b();
            // Only animated GIFs stay GIFs; a single frame is handled as a bitmap.
            if (gifData.f() > 1) {
                result = new com.bumptech.glide.load.resource.e.a_2(null, gifResource);
            } else {
                com.bumptech.glide.load.resource.bitmap.d bitmapResource =
                        new com.bumptech.glide.load.resource.bitmap.d(gifData.b(), f);
                result = new com.bumptech.glide.load.resource.e.a_2(bitmapResource, null);
            }
        } else {
            result = null;
        }
        return result;
    }

    private com.bumptech.glide.load.resource.e.a_2 b(com.bumptech.glide.load.c.g source, int width, int height)
            throws IOException {
        m<Bitmap> bitmapResource = d.a(source, width, height);
        return bitmapResource != null ? new com.bumptech.glide.load.resource.e.a_2(bitmapResource, null) : null;
    }

    private com.bumptech.glide.load.resource.e.a_2 b(com.bumptech.glide.load.c.g source, int width, int height,
            byte[] bytes) throws IOException {
        final com.bumptech.glide.load.resource.e.a_2 result;
        // The stream is wrapped with the borrowed buffer. The mark/reset pair rewinds it, so the
        // chosen decoder starts at the same position the type reader did.
        InputStream bis = h.a(source.a(), bytes);
        bis.mark(a);
        ImageHeaderParser.ImageType type = g.a(bis);
        bis.reset();
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        } else {
            result = null;
        }
        // A null result, from a non-GIF type or a GIF decode that gave nothing, falls through to
        // the bitmap decoder. That decoder reuses the wrapped stream together with source.b().
        return result == null ? b(new com.bumptech.glide.load.c.g(bis, source.b()), width, height) : result;
    }

    @Override
    public m<com.bumptech.glide.load.resource.e.a_2> a(com.bumptech.glide.load.c.g source, int width, int height)
            throws IOException {
        // The buffer comes from a shared pool and goes back in finally, even when decoding throws.
        // Keep no reference to bytes past this call.
        com.bumptech.glide.h.a_2 pool = com.bumptech.glide.h.a_2.a();
        final byte[] bytes = pool.c();
        com.bumptech.glide.load.resource.e.a_2 result = null;
        try {
            result = a(source, width, height, bytes);
        } finally {
            pool.a(bytes);
        }
        // Null when neither decoder produced a resource.
        return result != null ? new com.bumptech.glide.load.resource.e.b(result) : null;
    }

    @Override
    public String a() {
        // Built once from the GIF decoder id followed by the bitmap decoder id, then cached.
        if (i == null) {
            i = e.a() + d.a();
        }
        return i;
    }

    // Reads the image type from the stream header.
    static class b {

        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.b();
        }
    }

    // Wraps the source stream using the given buffer.
    static class a_2 {

        public InputStream a(InputStream is, byte[] bytes) {
            return new o(is, bytes);
        }
    }
}
