package com.ralrinia.app.customview.takephoto.compress;

import com.ralrinia.app.customview.takephoto.model.LubanOptions;

/**
 * How picked images are compressed, and whether the uncompressed file is kept.
 */
public class CompressConfig {
    private final LubanOptions lubanOptions;
    private boolean reserveRaw = true;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }

    /** False deletes the uncompressed file once a smaller copy is made. */
    public CompressConfig enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
        return this;
    }

    public boolean isEnableReserveRaw() {
        return reserveRaw;
    }
}
