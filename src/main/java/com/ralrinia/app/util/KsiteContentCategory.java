/*
 * Enum of fixed constants, each holding the lowercase string that it is matched against and
 * returned as.
 */
package com.ralrinia.app.util;

import android.text.TextUtils;

public enum KsiteContentCategory {
    FOLLOWING("following"),
    RECOMMEND("recommend"),
    HOT("hot"),
    LATEST("latest"),
    V_SPEAK("expert"),
    FEATURED("featured");

    private String category;
    KsiteContentCategory(String category) {
        this.category = category;
    }

    /**
     * Exact, case-sensitive match on the stored string; null or empty input returns false.
     */
    public boolean typeEquals(String category) {
        if(TextUtils.isEmpty(category))
            return false;

        return this.category.equals(category);
    }

    public String getString() {
        return category;
    }
}
