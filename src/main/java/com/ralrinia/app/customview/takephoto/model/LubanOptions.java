/*
 * Built through Builder, whose create returns its single instance, so setters called after create
 * still change the options it returned. Fields left unset stay 0, which CompressImageUtil reads as
 * no limit.
 */
package com.ralrinia.app.customview.takephoto.model;

/**
 * Limits for a compressed image: its width and height in pixels and its size in bytes (0 for no
 * limit).
 */
public class LubanOptions {
    private int maxWidth;
    private int maxHeight;
    /**
     * In bytes; CompressImageUtil lowers JPEG quality to try to fit under it.
     */
    private int maxSize;

    private LubanOptions() {
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
