/*
 * Checks this package's combined GIF-or-bitmap decoding on small in-memory inputs. The decoder
 * under test, c, is built from three parts: a stub bitmap decoder that records its call and
 * returns a 2×2 bitmap, a real GifResourceDecoder, and a shared pool. Results are read through
 * a_2's getGifResource and getBitmapResource. The other tests wrap a_2 in b and d and use the
 * stubs Res and Enc, which report a fixed size and record recycle and encode calls. Each assertion
 * therefore shows which held resource was used.
 */
package com.bumptech.glide.load.resource.e;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifBitmapDecodingTest {

    /**
     * Input the test expects the GIF side to turn away, so decoding it must reach the stub bitmap
     * decoder.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final BitmapPool pool = new BitmapPoolAdapter();
    private final Res<Bitmap> bitmap = new Res<>();
    private final Res<GifDrawable> gif = new Res<>();
    private boolean bitmapDecoderCalled;
    /**
     * The 2×2 result tells the stub's output apart from the still GIF of width 1, and the flag
     * shows whether the stub ran at all.
     */
    private final c decoder = new c(new ResourceDecoder<ImageVideoWrapper, Bitmap>() {
        @Override
        public Resource<Bitmap> decode(ImageVideoWrapper source, int w, int h) {
            bitmapDecoderCalled = true;
            return new BitmapResource(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), pool);
        }

        @Override
        public String getId() {
            return "bitmap";
        }
    }, new GifResourceDecoder(RuntimeEnvironment.getApplication(), pool), pool);

    /**
     * Writes the header part once, one fixed block per frame and a closing byte, so only the frame
     * count varies. The test below expects gif(2) to decode to two frames.
     */
    private static byte[] gif(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                0, 0, 0, -1, -1, -1});
        for (int i = 0; i < frames; i++) {
            out.writeBytes(new byte[]{0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0,
                    0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0});
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    private a_2 decode(byte[] bytes) throws Exception {
        // Requests a 9×9 result with only the stream set, and unwraps the returned resource.
        return decoder.decode(new ImageVideoWrapper(new ByteArrayInputStream(bytes), null), 9, 9).get();
    }

    @Test
    public void decodeKeepsOnlyAnimatedGifsAsGif() throws Exception {
        a_2 animated = decode(gif(2));
        assertEquals(2, animated.getGifResource().get().getFrameCount());
        assertNull(animated.getBitmapResource());

        // A one-frame GIF is expected to come back as a bitmap of width 1 from the GIF data
        // itself. The flag, still false, shows the stub was not used for it.
        a_2 still = decode(gif(1));
        assertEquals(1, still.getBitmapResource().get().getWidth());
        assertNull(still.getGifResource());
        assertFalse(bitmapDecoderCalled);

        a_2 png = decode(PNG);
        assertTrue(bitmapDecoderCalled);
        assertEquals(2, png.getBitmapResource().get().getWidth());
        assertNull(png.getGifResource());
    }

    @Test
    public void resourceSizeAndRecycleUseHeldResource() {
        b resource = new b(new a_2(bitmap, null));
        // 7 is Res's fixed size, so the wrapper reports the size of the resource it holds.
        assertEquals(7, resource.getSize());
        resource.recycle();
        assertTrue(bitmap.recycled);

        // With the bitmap side null, recycle reaches the GIF resource instead.
        new b(new a_2(null, gif)).recycle();
        assertTrue(gif.recycled);
    }

    @Test
    public void encoderMatchesHeldResource() {
        Enc<Bitmap> bitmaps = new Enc<>("B");
        Enc<GifDrawable> gifs = new Enc<>("G");
        d encoder = new d(bitmaps, gifs);
        // The ids are joined bitmap first, giving "BG".
        assertEquals("BG", encoder.getId());

        // Each encode goes to the encoder for the side that is set. The null stream is never
        // touched by Enc.
        encoder.encode(new b(new a_2(bitmap, null)), null);
        assertSame(bitmap, bitmaps.encoded);
        assertNull(gifs.encoded);

        encoder.encode(new b(new a_2(null, gif)), null);
        assertSame(gif, gifs.encoded);
    }

    /**
     * get returns null, so only the size and recycle calls are observed through this stub.
     */
    static class Res<T> implements Resource<T> {
        boolean recycled;

        @Override
        public T get() {
            return null;
        }

        @Override
        public int getSize() {
            return 7;
        }

        @Override
        public void recycle() {
            recycled = true;
        }
    }

    /**
     * Remembers the last resource passed to encode and always reports success.
     */
    static class Enc<T> implements ResourceEncoder<T> {
        final String id;
        Resource<T> encoded;

        Enc(String id) {
            this.id = id;
        }

        @Override
        public boolean encode(Resource<T> data, OutputStream os) {
            encoded = data;
            return true;
        }

        @Override
        public String getId() {
            return id;
        }
    }
}
