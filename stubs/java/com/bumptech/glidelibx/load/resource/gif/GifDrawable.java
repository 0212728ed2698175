// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// A loaded GIF: the first frame (decoded by the platform) and the frame count read from the GIF
// blocks. No GIF frame decoder runs here, so the drawable shows the first frame.
package com.bumptech.glidelibx.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.bumptech.glidelibx.load.resource.drawable.GlideDrawable;

public class GifDrawable extends GlideDrawable implements Animatable {

    private final GifState state;
    private boolean running;

    GifDrawable(Resources res, Bitmap firstFrame, GifState state) {
        super(res, firstFrame);
        this.state = state;
    }

    /**
     * @return the GIF, or null when the bytes are not a decodable image
     */
    public static GifDrawable decode(Resources res, byte[] bytes) {
        // Any image the platform decodes is accepted, PNG and JPEG included, with a count of 0
        // frames; Glide 3 fails an asGif load whose data is not a GIF.
        Bitmap first = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (first == null) {
            return null;
        }
        return new GifDrawable(res, first, new GifState(first, new GifHeader(countFrames(bytes))));
    }

    public Bitmap getFirstFrame() {
        return state.firstFrame;
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return state;
    }

    @Override
    public void start() {
        // Only sets the flag: no frame advances and the first frame stays shown, while Glide 3's
        // GifDrawable starts its frame loader and animates.
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Counts the image descriptors of a GIF stream (0 when the bytes are not a GIF).
     */
    static int countFrames(byte[] b) {
        if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
            return 0;
        }
        int i = 13;
        if ((b[10] & 0x80) != 0) {
            i += 3 * (1 << ((b[10] & 0x07) + 1));
        }
        int frames = 0;
        while (i < b.length) {
            int block = b[i] & 0xff;
            if (block == 0x2C) {
                frames++;
                if (i + 9 >= b.length) {
                    break;
                }
                int packed = b[i + 9] & 0xff;
                i += 10;
                if ((packed & 0x80) != 0) {
                    i += 3 * (1 << ((packed & 0x07) + 1));
                }
                i++; // LZW minimum code size
                i = skipSubBlocks(b, i);
            } else if (block == 0x21) {
                i = skipSubBlocks(b, i + 2);
            } else {
                break; // 0x3B trailer or damaged data
            }
        }
        return frames;
    }

    private static int skipSubBlocks(byte[] b, int i) {
        while (i < b.length) {
            int size = b[i] & 0xff;
            i++;
            if (size == 0) {
                break;
            }
            i += size;
        }
        return i;
    }

    /**
     * The header data of a GIF.
     */
    public static class GifHeader {
        private final int numFrames;

        GifHeader(int numFrames) {
            this.numFrames = numFrames;
        }

        public int getNumFrames() {
            return numFrames;
        }
    }

    /**
     * The shared state of a GifDrawable (its constant state).
     */
    public static class GifState extends Drawable.ConstantState {
        final Bitmap firstFrame;
        private final GifHeader header;

        GifState(Bitmap firstFrame, GifHeader header) {
            this.firstFrame = firstFrame;
            this.header = header;
        }

        public GifHeader getGifHeader() {
            return header;
        }

        @Override
        public Drawable newDrawable() {
            return new GifDrawable(null, firstFrame, this);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
