/*
 * Pairs display text with any tag object. toString returns only the text, so adapters show just
 * the text.
 */
package com.ralrinia.app.util;

public class StringWithTag {
    public final String mString;
    public final Object mTag;

    public StringWithTag(String stringPart, Object tagPart) {
        mString = stringPart;
        mTag = tagPart;
    }

    @Override
    public String toString() {
        return mString;
    }
}
