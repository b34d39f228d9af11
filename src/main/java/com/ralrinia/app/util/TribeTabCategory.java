/*
 * Tab kinds, each bound to a fixed string that typeEquals compares exactly and case-sensitively.
 */
package com.ralrinia.app.util;

import android.text.TextUtils;

public enum TribeTabCategory {

    FOLLOW("flow"),
    FLOW_WITH_HEADER("flow_with_header"),
    FLOW_WITH_BANNER("flow_with_banner"),
    H5("h5"),
    ;

    TribeTabCategory(String category) {
        this.category = category;
    }

    private String category;

    public boolean typeEquals(String category) {
        // A null or empty string never matches, so callers need no null check.
        if (TextUtils.isEmpty(category))
            return false;
        return this.category.equals(category);
    }

    public String getString() {
        return this.category;
    }
}
