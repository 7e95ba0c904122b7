/*
 * Decodes an ImageVideoWrapper into an a_2 that holds either an animated GIF or a bitmap, then
 * wraps it in a b resource. The public decode borrows a byte array from ByteArrayPool and hands it
 * back in a finally block, so the buffer is only in use during that call. A source with a stream
 * is wrapped in a buffered stream over that array, marked, checked for its image type by
 * ImageTypeParser, and reset. A GIF goes to the GIF decoder first, and any case that yields no
 * result falls back to the bitmap decoder. A source without a stream goes straight to the bitmap
 * decoder.
 */
package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link ResourceDecoder} that can decode an image as either a {@link Bitmap} or a
 * GIF depending on the image content itself.
 */
public class c implements ResourceDecoder<ImageVideoWrapper, a_2> {

    /**
     * The header parser must read no more than this many bytes past the mark, or the reset() in
     * decodeStream may fail under the InputStream mark contract.
     */
    static final int MARK_LIMIT_BYTES = 2048;
    private static final ImageTypeParser DEFAULT_PARSER = new ImageTypeParser();
    /**
     * Shared defaults used by the public constructor; both helper classes have no fields.
     */
    private static final BufferedStreamFactory DEFAULT_STREAM_FACTORY = new BufferedStreamFactory();

    private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    private final BitmapPool bitmapPool;
    private final ImageTypeParser parser;
    private final BufferedStreamFactory streamFactory;
    /**
     * Built from the two decoder ids on the first getId() call and reused after that.
     */
    private String id;

    public c(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
            ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_STREAM_FACTORY);
    }

    /**
     * Package-private so that the type parser and the stream factory can be replaced.
     */
    c(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
            ResourceDecoder<InputStream, GifDrawable> gifDecoder,
            BitmapPool bitmapPool, ImageTypeParser parser, BufferedStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.streamFactory = streamFactory;
    }

    /**
     * Sources that carry a stream, where source.getStream() is non-null, go through the GIF type
     * check. Other sources go straight to the bitmap decoder.
     */
    private a_2 decode(ImageVideoWrapper source, int width, int height,
            byte[] bytes) throws IOException {
        final a_2 result;
        if (source.getStream() != null) {
            result = decodeStream(source, width, height, bytes);
        } else {
            result = decodeBitmapWrapper(source, width, height);
        }
        return result;
    }

    private a_2 decodeGifWrapper(InputStream is, int width, int height) throws IOException {
        final a_2 result;
        // A null here makes this method return null, which decodeStream turns into a fallback to
        // the bitmap decoder.
        Resource<GifDrawable> gifResource = gifDecoder.decode(is, width, height);
        if (gifResource != null) {
            GifDrawable gifData = gifResource.get();
            // Only animated GIFs stay GIFs; a single frame is handled as a bitmap.
            if (gifData.getFrameCount() > 1) {
                result = new a_2(null, gifResource);
            } else {
                // A single-frame GIF keeps only its first frame, wrapped as a BitmapResource
                // backed by bitmapPool.
                BitmapResource bitmapResource =
                        new BitmapResource(gifData.getFirstFrame(), bitmapPool);
                result = new a_2(bitmapResource, null);
            }
        } else {
            result = null;
        }
        return result;
    }

    private a_2 decodeBitmapWrapper(ImageVideoWrapper source, int width, int height)
            throws IOException {
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
        return bitmapResource != null ? new a_2(bitmapResource, null) : null;
    }

    private a_2 decodeStream(ImageVideoWrapper source, int width, int height,
            byte[] bytes) throws IOException {
        final a_2 result;
        // The wrapped stream reads through the pooled bytes, so it must not outlive the public
        // decode call that releases them.
        InputStream bis = streamFactory.build(source.getStream(), bytes);
        bis.mark(MARK_LIMIT_BYTES);
        ImageHeaderParser.ImageType type = parser.parse(bis);
        // Rewinds to the mark so the chosen decoder reads the image from its first byte rather
        // than from after the header.
        bis.reset();
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGifWrapper(bis, width, height);
        } else {
            result = null;
        }
        // A null result, from a non-GIF type or a GIF decode that gave nothing, falls through to
        // the bitmap decoder. That decoder reuses the wrapped stream together with source.getFileDescriptor().
        return result == null ? decodeBitmapWrapper(new ImageVideoWrapper(bis, source.getFileDescriptor()), width, height) : result;
    }

    @Override
    public Resource<a_2> decode(ImageVideoWrapper source, int width, int height)
            throws IOException {
        ByteArrayPool pool = ByteArrayPool.get();
        // Taken from the shared pool and handed back in the finally block, even when decoding
        // throws.
        final byte[] bytes = pool.getBytes();
        a_2 result = null;
        try {
            result = decode(source, width, height, bytes);
        } finally {
            pool.releaseBytes(bytes);
        }
        // When nothing is decoded the method returns null instead of a b, which would reject a
        // null a_2.
        return result != null ? new b(result) : null;
    }

    @Override
    public String getId() {
        if (id == null) {
            // The GIF id comes first, then the bitmap id, so ids "G" and "B" give "GB".
            id = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return id;
    }

    // Reads the image type from the stream header.
    static class ImageTypeParser {

        public ImageHeaderParser.ImageType parse(InputStream is) throws IOException {
            // A new ImageHeaderParser is made for each stream.
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.getType();
        }
    }

    // Wraps the source stream using the given buffer.
    static class BufferedStreamFactory {

        public InputStream build(InputStream is, byte[] bytes) {
            return new RecyclableBufferedInputStream(is, bytes);
        }
    }
}
