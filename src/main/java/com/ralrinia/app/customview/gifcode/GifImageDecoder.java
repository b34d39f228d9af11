/*
 * Parses a GIF stream block by block and keeps a full-screen ARGB canvas that every image block is
 * painted onto. read takes the header and global palette, then loops over the blocks. Extension
 * blocks set the delay, disposal and transparent index used by the next image block. Each image
 * block is LZW-decoded, drawn onto the canvas, saved as a bitmap frame, then disposed of before
 * that state is reset. Frames collect in a list that the getters expose.
 */
package com.ralrinia.app.customview.gifcode;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a GIF into its frames: each one drawn over the frames before it as the GIF's disposal
 * rules say, with its delay.
 */
public class GifImageDecoder {
    private final List<GifFrame> frames = new ArrayList<>();
    private InputStream in;
    private int width;
    private int height;
    private int[] globalColors;
    private int backgroundIndex;
    /**
     * Screen-sized pixels carried from frame to frame; a pixel that no frame has painted stays 0,
     * fully transparent.
     */
    private int[] canvas;
    private int delay;
    private int disposal;
    /**
     * Set by a graphic control block for the one image that follows it; -1 means no colour is
     * transparent.
     */
    private int transparentIndex = -1;

    /** Reads all the frames of the GIF; an unreadable stream leaves the frames read so far. */
    public void read(InputStream stream) throws IOException {
        frames.clear();
        if (stream == null) {
            throw new IOException("no GIF stream");
        }
        in = new BufferedInputStream(stream);
        try {
            byte[] signature = readBytes(6);
            // Only the first three bytes are checked, so both GIF87a and GIF89a are accepted.
            if (!new String(signature, "US-ASCII").startsWith("GIF")) {
                throw new IOException("not a GIF");
            }
            width = readShort();
            height = readShort();
            int packed = readByte();
            backgroundIndex = readByte();
            // The pixel aspect ratio byte is read and not used.
            readByte();
            // The low three bits give the table size: 7 gives 2 << 7 = 256 colours. Without a
            // global table, an image that has no table of its own paints nothing.
            globalColors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
            canvas = new int[width * height];
            boolean done = false;
            while (!done) {
                int block = in.read();
                switch (block) {
                    case 0x2C:
                        readImage();
                        break;
                    case 0x21:
                        readExtension();
                        break;
                    default:
                        // The 0x3B trailer, the end of the stream (-1) or any unknown byte ends
                        // the loop.
                        done = true;
                        break;
                }
            }
        } finally {
            in.close();
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public List<GifFrame> getmGifFrames() {
        return frames;
    }

    /** The delay of the frame in milliseconds. */
    public int getDelay(int index) {
        return index >= 0 && index < frames.size() ? frames.get(index).delay : 0;
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("GIF ends early");
        }
        return b;
    }

    private int readShort() throws IOException {
        return readByte() | (readByte() << 8);
    }

    private byte[] readBytes(int count) throws IOException {
        byte[] bytes = new byte[count];
        int read = 0;
        while (read < count) {
            int n = in.read(bytes, read, count - read);
            if (n < 0) {
                throw new IOException("GIF ends early");
            }
            read += n;
        }
        return bytes;
    }

    private int[] readColorTable(int count) throws IOException {
        byte[] rgb = readBytes(count * 3);
        // The array always holds 256 entries, so an index beyond a smaller table reads 0 and
        // paints a transparent pixel rather than failing.
        int[] colors = new int[256];
        for (int i = 0; i < count; i++) {
            colors[i] = 0xFF000000 | ((rgb[i * 3] & 0xFF) << 16) | ((rgb[i * 3 + 1] & 0xFF) << 8) | (rgb[i * 3 + 2] & 0xFF);
        }
        return colors;
    }

    private byte[] readSubBlocks() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        // Sub-blocks continue until a zero size byte.
        while ((size = readByte()) > 0) {
            out.write(readBytes(size));
        }
        return out.toByteArray();
    }

    private void readExtension() throws IOException {
        int label = readByte();
        if (label == 0xF9) {
            // Skips the block size byte. The packed byte after it holds the disposal in bits 2-4
            // and the transparency flag in bit 0.
            readByte();
            int packed = readByte();
            disposal = (packed >> 2) & 7;
            // Delay is stored in hundredths of a second, so 13 becomes 130 ms.
            delay = readShort() * 10;
            int transparent = readByte();
            transparentIndex = (packed & 1) != 0 ? transparent : -1;
            readByte();
        } else {
            // Other extensions, such as comments or the loop count, are skipped whole.
            readSubBlocks();
        }
    }

    private void readImage() throws IOException {
        int left = readShort();
        int top = readShort();
        int w = readShort();
        int h = readShort();
        int packed = readByte();
        // A local colour table replaces the global one for this image only.
        int[] colors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColors;
        boolean interlaced = (packed & 0x40) != 0;
        int minCodeSize = readByte();
        // Asking for w * h values gives one index per pixel; when the data is short, the remaining
        // indices stay 0.
        byte[] pixels = decodeLzw(minCodeSize, readSubBlocks(), w * h);
        // Disposal 3 returns the canvas to its state before this image, so the canvas is copied
        // before drawing.
        int[] before = disposal == 3 ? canvas.clone() : null;
        for (int i = 0; i < h; i++) {
            // Stored rows of an interlaced image are mapped to their place in the picture, while
            // the index into pixels stays in stored order.
            int row = interlaced ? interlacedRow(i, h) : i;
            int y = top + row;
            // Rows and columns that fall outside the screen are skipped.
            if (y >= height) {
                continue;
            }
            for (int x = 0; x < w && left + x < width; x++) {
                int index = pixels[i * w + x] & 0xFF;
                // Transparent pixels leave whatever earlier frames drew.
                if (index != transparentIndex && colors != null) {
                    canvas[y * width + left + x] = colors[index];
                }
            }
        }
        // The bitmap is made from the canvas as it is now, before disposal changes it.
        frames.add(new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), delay));
        // Disposal 2 clears this image's rectangle to transparent for the next frame; other values
        // keep the canvas as drawn.
        if (disposal == 2) {
            for (int y = top; y < Math.min(top + h, height); y++) {
                Arrays.fill(canvas, y * width + left, y * width + Math.min(left + w, width), 0);
            }
        } else if (before != null) {
            canvas = before;
        }
        // Graphic control settings apply to one image only, so they are reset after it.
        delay = 0;
        disposal = 0;
        transparentIndex = -1;
    }

    /** The row of the image that the i-th stored row of an interlaced image is. */
    private static int interlacedRow(int i, int height) {
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            // Counts the rows in this pass, rounded up. For a 10-row image the passes hold rows
            // 0,8; 4; 2,6; and 1,3,5,7,9, so stored row 3 is image row 2.
            int rows = (height - starts[pass] + steps[pass] - 1) / steps[pass];
            if (i < rows) {
                return starts[pass] + i * steps[pass];
            }
            i -= rows;
        }
        return 0;
    }

    private static byte[] decodeLzw(int minCodeSize, byte[] data, int count) {
        byte[] out = new byte[count];
        // For minCodeSize 8 the clear code is 256 and the end code 257, and new codes start at
        // 258.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        // A string is rebuilt backwards on this stack. Its length is at most the 4096 table
        // entries plus the extra character added when a code is not yet in the table.
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        int old = -1;
        int first = 0;
        int bits = 0;
        int bitCount = 0;
        int pos = 0;
        int written = 0;
        while (written < count) {
            // Bytes join the bit buffer least significant first until a whole code is available.
            while (bitCount < codeSize && pos < data.length) {
                bits |= (data[pos++] & 0xFF) << bitCount;
                bitCount += 8;
            }
            // The data ran out before the pixels did; the remaining pixels stay 0.
            if (bitCount < codeSize) {
                break;
            }
            int code = bits & ((1 << codeSize) - 1);
            bits >>>= codeSize;
            bitCount -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = end + 1;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            // The first code after a clear is a single pixel and adds no table entry.
            if (old == -1) {
                out[written++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int current = code;
            int top = 0;
            // A code not yet in the table can only be the previous string plus that string's first
            // character. That character is put on the stack, and decoding continues from the
            // previous code.
            if (code >= next) {
                stack[top++] = (byte) first;
                code = old;
            }
            // Follows prefix links back to a root code, pushing each suffix on the way; the root's
            // pixel is the string's first character.
            while (code > end) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            // The new entry is the previous string plus this string's first character. When the
            // next code reaches the current width's limit the width grows, up to 12 bits, after
            // which the table stops growing.
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            old = current;
            // Popping the stack writes the string in order, and output stops at count even in the
            // middle of a string.
            while (top > 0 && written < count) {
                out[written++] = stack[--top];
            }
        }
        return out;
    }
}
