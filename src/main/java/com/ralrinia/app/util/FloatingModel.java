package com.ralrinia.app.util;

/**
 * How the floating price window shows: hidden, small, medium or as a list. The tag is what Config
 * stores and the price settings sync with the server (1 to 4, in the order of the settings list).
 */
public enum FloatingModel {
    HIDE(1),
    SMALL(2),
    MEDIUM(3),
    LIST(4);

    private final int mTag;

    FloatingModel(int tag) {
        mTag = tag;
    }

    public int getTag() {
        return mTag;
    }

    /**
     * Null for an unknown tag.
     */
    public static FloatingModel from(int tag) {
        for (FloatingModel model : values()) {
            if (model.mTag == tag) {
                return model;
            }
        }
        return null;
    }

    public static FloatingModel from(Integer tag) {
        return tag == null ? null : from(tag.intValue());
    }
}
