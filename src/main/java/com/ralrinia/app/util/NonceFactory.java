package com.ralrinia.app.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Provides a monotonically-increasing series of longs.
 */
public class NonceFactory {
    /**
     * We use Jan 1, 2013 as a millisecond-based basis for the new monotonically increasing nonce.
     */
    private static final long START_MILLIS = 1356998400000L;//1= 0.001 sec

    /**
     * Seeded with quarter-seconds elapsed since START_MILLIS, e.g. 1000 ms after it gives 4. Each
     * call then adds one, so values keep increasing even above four calls per second.
     */
    private final AtomicLong lastNonce = new AtomicLong((System.currentTimeMillis() - START_MILLIS) / 250L);//4 times pre sec

    /**
     * Returns the next nonce in the series.
     *
     * @return the next nonce in the series.
     */
    public Long createValue() {
        // Atomic, so concurrent callers never get the same value from one instance.
        return lastNonce.incrementAndGet();
    }
}
