/*
 * Replaces each HTML image tag in the text with the given replacement string.
 */
package com.ralrinia.app.util;

public class StringUtils {

    public static String replaceImageElements(String content,
                                              String replacement) {
        // The regex matches only "img" or "IMG", not mixed case like "Img". The lazy match stops
        // at the first "/>", "></img>" or ">".
        return content.replaceAll("<(img|IMG)(.*?)(/>|></img>|>)", replacement);
    }
}
