/*
 * Search result kinds; toString maps four of them to request strings.
 */
package com.ralrinia.app.util;

public enum TribeSearchResultCategory {

    TRIBE,
    SQUARE,
    ALL,    // 综合
    POST,   // 话题
    ARTICLE,// 文章
    ESSENCE; // 精华


    /**
     * TRIBE and SQUARE match no case and get ""; a null category throws from the switch.
     */
    public static String toString(TribeSearchResultCategory category) {
        switch (category) {
            case ALL:
                return "content";
            case POST:
                return "feed";
            case ARTICLE:
                return "blog";
            case ESSENCE:
                return "dist";

        }
        return "";
    }
}
