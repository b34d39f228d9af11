package com.ralrinia.app.javaWebsocket.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferUtils {

    private ByteBufferUtils() {

    }

    /**
     * Transfers as many bytes as possible from src to dst
     *
     * @param src Source
     * @param dst Destination
     * @return Transferred bytes
     */
    public static int transferByteBuffer(ByteBuffer src, ByteBuffer dst) {
        // Both buffers are required; a null for either throws IllegalArgumentException.
        if (src == null || dst == null) {
            throw new IllegalArgumentException();
        }
        int srcLen = src.remaining();
        int dstLen = dst.remaining();
        // Only dst's free space is copied: with 10 bytes left in src and 4 free in dst, src's
        // limit becomes position+4 and 4 is returned.
        if (srcLen > dstLen) {
            int newLimit = Math.min(srcLen, dstLen);
            src.limit(src.position() + newLimit);
            dst.put(src);
            return dstLen;
        } else {
            dst.put(src);
            return srcLen;
        }
    }

    /**
     * @return an ByteBuffer whose capacity is 0
     */
    public static ByteBuffer getEmptyByteBuffer() {
        return ByteBuffer.allocate(0);
    }

}
