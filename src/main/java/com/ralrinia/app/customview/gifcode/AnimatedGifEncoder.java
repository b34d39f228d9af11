/*
 * Builds a GIF89a stream byte by byte from Android bitmaps. Frames are held back one step:
 * addFrame stores its bitmap as pending and writes the previous one, so setDelay called after
 * addFrame still reaches its frame. finish writes the last frame and the trailer. The header and
 * palette go out with the first frame written, using that frame's size. Each frame becomes 8-bit
 * palette indices, which encodeLzw compresses and writeSubBlocks splits into length-prefixed
 * blocks.
 */
package com.ralrinia.app.customview.gifcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes frames into an animated GIF. Each frame is reduced to a fixed palette of 256 colours (3
 * bits of red, 3 of green, 2 of blue). setDelay sets the delay of the frame added last; the screen
 * is the size of the first frame. setRepeat(0) loops for ever.
 */
public class AnimatedGifEncoder {
    private OutputStream out;
    private Bitmap pending;
    private int pendingDelay;
    private int repeat = -1;
    /**
     * Set when the first pending frame is written; start clears it so each new stream gets its own
     * header.
     */
    private boolean headerWritten;

    /** Starts a GIF on the stream; false when there is no stream. */
    public boolean start(OutputStream stream) {
        out = stream;
        headerWritten = false;
        pending = null;
        return stream != null;
    }

    /** Loops: 0 for ever, n times more, or -1 (the default) to play once. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** The delay of the frame added last, in milliseconds. */
    public void setDelay(int delay) {
        pendingDelay = delay;
    }

    public boolean addFrame(Bitmap bitmap) {
        if (out == null || bitmap == null) {
            return false;
        }
        // A false result means the previous frame, or the header written with it, failed; the new
        // bitmap is kept anyway.
        boolean ok = flushPending();
        pending = bitmap;
        // Each new frame has no delay until setDelay sets one.
        pendingDelay = 0;
        return ok;
    }

    /** Writes the last frame and the end of the GIF, and closes the stream. */
    public boolean finish() {
        if (out == null) {
            return false;
        }
        boolean ok = flushPending();
        try {
            // 0x3B is the GIF trailer byte that ends the stream.
            out.write(0x3B);
            out.flush();
            out.close();
        } catch (IOException e) {
            ok = false;
        }
        // With out cleared, later addFrame and finish calls return false until start is called
        // again.
        out = null;
        return ok;
    }

    private boolean flushPending() {
        if (pending == null) {
            return true;
        }
        try {
            if (!headerWritten) {
                writeHeader(pending.getWidth(), pending.getHeight());
                headerWritten = true;
            }
            writeFrame(pending, pendingDelay);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The pending frame is dropped even when writing it fails, so it is never written
            // twice.
            pending = null;
        }
    }

    private void writeShort(int value) throws IOException {
        // GIF stores 16-bit values low byte first.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeHeader(int width, int height) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        // 0xF7 marks a global colour table of 256 entries with 8 bits per primary; the two zeros
        // after it are the background index and the aspect ratio.
        out.write(0xF7);
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Palette entry i spreads its 3-3-2 bits over 0..255: entry 224 (red bits 7, the
            // others 0) is pure red, 255, 0, 0.
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        // The NETSCAPE2.0 application block carries the loop count; with a negative repeat it is
        // left out and the GIF plays once.
        if (repeat >= 0) {
            out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{0x03, 0x01});
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeFrame(Bitmap bitmap, int delay) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Graphic control block of 4 bytes, with no disposal and no transparency.
        out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
        // GIF delays are in hundredths of a second, so 125 ms becomes 13.
        writeShort(Math.round(delay / 10f));
        out.write(0);
        out.write(0);
        // Image descriptor: the frame sits at 0,0 with its own width and height, no local colour
        // table and no interlacing.
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] indices = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            // Keeps the top 3 bits of red and green and the top 2 bits of blue, and drops alpha:
            // opaque red 0xFFFF0000 becomes 7 << 5 = 224, the palette's pure red.
            indices[i] = (byte) ((((c >> 21) & 7) << 5) | (((c >> 13) & 7) << 2) | ((c >> 6) & 3));
        }
        // Minimum LZW code size 8, to match the 256-entry palette.
        out.write(8);
        writeSubBlocks(encodeLzw(indices));
    }

    private void writeSubBlocks(byte[] data) throws IOException {
        // A GIF data block holds at most 255 bytes: 600 bytes go out as blocks of 255, 255 and 90,
        // then a zero-length terminator.
        for (int i = 0; i < data.length; i += 255) {
            int size = Math.min(255, data.length - i);
            out.write(size);
            out.write(data, i, size);
        }
        out.write(0);
    }

    /** LZW codes of the pixels, for an 8-bit minimum code size. */
    private static byte[] encodeLzw(byte[] pixels) {
        // With 8-bit pixels, codes 0-255 are the pixel values themselves, 256 resets the table and
        // 257 ends the data; new strings get codes from 258.
        final int clear = 256;
        final int end = 257;
        BitWriter writer = new BitWriter();
        Map<Integer, Integer> dictionary = new HashMap<>();
        int next = end + 1;
        writer.write(clear, 9);
        writer.codeSize = 9;
        if (pixels.length == 0) {
            writer.write(end, writer.codeSize);
            return writer.bytes();
        }
        int prefix = pixels[0] & 0xFF;
        for (int i = 1; i < pixels.length; i++) {
            int k = pixels[i] & 0xFF;
            // A string is keyed by its prefix code and its last pixel. Prefix codes stay below
            // 4096, so the key fits in an int.
            int key = (prefix << 8) | k;
            Integer code = dictionary.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writer.write(prefix, writer.codeSize);
            // The code width grows once the next code no longer fits the current width, and stops
            // at GIF's 12-bit limit.
            if (next >= (1 << writer.codeSize) && writer.codeSize < 12) {
                writer.codeSize++;
            }
            // Once all 4096 codes are used, a clear code is sent and the table starts again at 258
            // with 9-bit codes.
            if (next < 4096) {
                dictionary.put(key, next++);
            } else {
                writer.write(clear, writer.codeSize);
                dictionary.clear();
                next = end + 1;
                writer.codeSize = 9;
            }
            prefix = k;
        }
        // The string still open after the last pixel is written here, followed by the end code.
        writer.write(prefix, writer.codeSize);
        if (next >= (1 << writer.codeSize) && writer.codeSize < 12) {
            writer.codeSize++;
        }
        writer.write(end, writer.codeSize);
        return writer.bytes();
    }

    private static class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int bits;
        private int count;
        int codeSize;

        void write(int code, int size) {
            // Codes are packed from the least significant bit up: writing 256 in 9 bits emits byte
            // 0x00 and keeps one bit, 1, for the next code.
            bits |= code << count;
            count += size;
            while (count >= 8) {
                bytes.write(bits & 0xFF);
                bits >>>= 8;
                count -= 8;
            }
        }

        byte[] bytes() {
            // A partly filled last byte is padded with zero bits.
            if (count > 0) {
                bytes.write(bits & 0xFF);
                bits = 0;
                count = 0;
            }
            return bytes.toByteArray();
        }
    }
}
