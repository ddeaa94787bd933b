/*
 * Holds one stretchable span and four paddings, and packs them into the binary nine-patch chunk
 * that NinePatchDrawable takes with a plain bitmap. The same span bounds the stretch across and
 * down, which splits the bitmap into a 3 by 3 grid of regions. Builder starts with span 0 to 1 and
 * zero padding. toDrawable builds the chunk and passes the padding as the drawable's padding rect.
 */
package com.dorvinia.lizhifm.common.base.utils.nineParsers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * How a plain bitmap stretches as a nine-patch: the stretchable span (used across and down) and
 * the content padding. It serializes to the nine-patch chunk that NinePatchDrawable reads.
 */
public class NinePatchSpec {

    private static final int NO_COLOR = 0x00000001;

    private final Span span;
    private final Padding padding;

    private NinePatchSpec(Span span, Padding padding) {
        this.span = span;
        this.padding = padding;
    }

    /** The chunk: header, padding, the x and y divs and one "no colour" per region. */
    public byte[] toChunk() {
        int[] divs = {span.start, span.end};
        int regions = 9;
        // With two divs per axis and nine regions the chunk is 32 + 16 + 36 = 84 bytes. It uses
        // the device's byte order, which is how the platform reads the chunk.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * divs.length * 2 + 4 * regions).order(ByteOrder.nativeOrder());
        // The four header bytes are a flag byte, the x div count, the y div count and the region
        // count.
        buffer.put((byte) 1);
        buffer.put((byte) divs.length);
        buffer.put((byte) divs.length);
        buffer.put((byte) regions);
        // Two zero ints fill the offset fields between the header and the paddings.
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        // A final zero int ends the 32-byte header. After it come the x divs, then the same divs
        // again as y divs.
        buffer.putInt(0);
        for (int div : divs) {
            buffer.putInt(div);
        }
        for (int div : divs) {
            buffer.putInt(div);
        }
        for (int i = 0; i < regions; i++) {
            // Every region gets the no-colour marker, so none is treated as one solid colour and
            // each is drawn from the bitmap.
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }

    public NinePatchDrawable toDrawable(Resources resources, Bitmap bitmap) {
        // The Rect holds the four padding amounts, not coordinates.
        Rect rect = new Rect(padding.left, padding.top, padding.right, padding.bottom);
        return new NinePatchDrawable(resources, bitmap, toChunk(), rect, null);
    }

    /** The stretchable pixels, from start (inclusive) to end (exclusive). */
    public static class Span {
        final int start;
        final int end;

        public Span(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static class Padding {
        final int left;
        final int top;
        final int right;
        final int bottom;

        public Padding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public static class Builder {
        private Span span = new Span(0, 1);
        private Padding padding = new Padding(0, 0, 0, 0);

        public Builder span(Span span) {
            this.span = span;
            return this;
        }

        public Builder padding(Padding padding) {
            this.padding = padding;
            return this;
        }

        public NinePatchSpec build() {
            return new NinePatchSpec(span, padding);
        }
    }
}
