/*
 * Enum of three sources, with a lookup by ordinal and a mapping to a URL-encoded language
 * parameter.
 */
package com.ralrinia.app.util;

public enum NewsSource {
    ENGLISH, CHINESE, ALL;

    /**
     * Out-of-range ordinals return null.
     */
    public static NewsSource fromInt(int i) {
        NewsSource ret = null;
        NewsSource[] values = NewsSource.values();
        for (NewsSource source : values) {
            if (source.ordinal() == i) {
                ret = source;
                break;
            }
        }

        return ret;
    }

    public static String toLanguageParameter(NewsSource newsSource) {
        if (newsSource.equals(ENGLISH)) {
            return Misc.urlEncode("en");
        }

        if (newsSource.equals(CHINESE)) {
            return Misc.urlEncode("cn");
        }

        // ALL gets the combined "cn|en" value, passed through Misc.urlEncode like the
        // single-language values; a null argument throws NullPointerException.
        return Misc.urlEncode("cn|en");
    }
}
