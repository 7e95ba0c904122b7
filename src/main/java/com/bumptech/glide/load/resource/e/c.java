package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link com.bumptech.glide.load.ResourceDecoder} that can decode an image as either a {@link Bitmap} or a
 * GIF depending on the image content itself.
 */
public class c implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, com.bumptech.glide.load.resource.e.a_2> {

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

    private final com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> d;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> e;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool f;
    private final b g;
    private final a_2 h;
    private String i;

    public c(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder,
             com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder,
             com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, b, c);
    }

    c(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder,
      com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder,
      com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, b typeReader, a_2 streamFactory) {
        this.d = bitmapDecoder;
        this.e = gifDecoder;
        this.f = bitmapPool;
        this.g = typeReader;
        this.h = streamFactory;
    }

    /**
     * Sources that carry a stream, where source.getStream() is non-null, go through the GIF type check.
     * Other sources go straight to the bitmap decoder.
     */
    private com.bumptech.glide.load.resource.e.a_2 a(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height,
            byte[] bytes) throws IOException {
        final com.bumptech.glide.load.resource.e.a_2 result;
        if (source.getStream() != null) {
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
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> gifResource = e.decode(is, width, height);
        if (gifResource != null) {
            com.bumptech.glide.load.resource.gif.GifDrawable gifData = gifResource.get();
            // Only animated GIFs stay GIFs; a single frame is handled as a bitmap.
            if (gifData.getFrameCount() > 1) {
                result = new com.bumptech.glide.load.resource.e.a_2(null, gifResource);
            } else {
                com.bumptech.glide.load.resource.bitmap.BitmapResource bitmapResource =
                        new com.bumptech.glide.load.resource.bitmap.BitmapResource(gifData.getFirstFrame(), f);
                result = new com.bumptech.glide.load.resource.e.a_2(bitmapResource, null);
            }
        } else {
            result = null;
        }
        return result;
    }

    private com.bumptech.glide.load.resource.e.a_2 b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height)
            throws IOException {
        Resource<Bitmap> bitmapResource = d.decode(source, width, height);
        return bitmapResource != null ? new com.bumptech.glide.load.resource.e.a_2(bitmapResource, null) : null;
    }

    private com.bumptech.glide.load.resource.e.a_2 b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height,
            byte[] bytes) throws IOException {
        final com.bumptech.glide.load.resource.e.a_2 result;
        // The stream is wrapped with the borrowed buffer. The mark/reset pair rewinds it, so the
        // chosen decoder starts at the same position the type reader did.
        InputStream bis = h.a(source.getStream(), bytes);
        bis.mark(a);
        ImageHeaderParser.ImageType type = g.a(bis);
        bis.reset();
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        } else {
            result = null;
        }
        // A null result, from a non-GIF type or a GIF decode that gave nothing, falls through to
        // the bitmap decoder. That decoder reuses the wrapped stream together with source.getFileDescriptor().
        return result == null ? b(new com.bumptech.glide.load.model.ImageVideoWrapper(bis, source.getFileDescriptor()), width, height) : result;
    }

    @Override
    public Resource<com.bumptech.glide.load.resource.e.a_2> decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height)
            throws IOException {
        // The buffer comes from a shared pool and goes back in finally, even when decoding throws.
        // Keep no reference to bytes past this call.
        com.bumptech.glide.util.ByteArrayPool pool = com.bumptech.glide.util.ByteArrayPool.get();
        final byte[] bytes = pool.getBytes();
        com.bumptech.glide.load.resource.e.a_2 result = null;
        try {
            result = a(source, width, height, bytes);
        } finally {
            pool.releaseBytes(bytes);
        }
        // Null when neither decoder produced a resource.
        return result != null ? new com.bumptech.glide.load.resource.e.b(result) : null;
    }

    @Override
    public String getId() {
        // Built once from the GIF decoder id followed by the bitmap decoder id, then cached.
        if (i == null) {
            i = e.getId() + d.getId();
        }
        return i;
    }

    // Reads the image type from the stream header.
    static class b {

        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.getType();
        }
    }

    // Wraps the source stream using the given buffer.
    static class a_2 {

        public InputStream a(InputStream is, byte[] bytes) {
            return new RecyclableBufferedInputStream(is, bytes);
        }
    }
}
