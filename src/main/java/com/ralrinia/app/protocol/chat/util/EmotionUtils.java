/*
 * Static maps from emotion tokens such as [哭] to drawable resource ids, kept in insertion order;
 * Utils.getEmotionContent reads EMOTION_STATIC_MAP.
 */
package com.ralrinia.app.protocol.chat.util;

import java.util.LinkedHashMap;

public class EmotionUtils {
    // 表情包的map对象
    public static LinkedHashMap<String, Integer> EMOTION_STATIC_MAP = new LinkedHashMap<String, Integer>();
    public static LinkedHashMap<String, Integer> EMPTY_GIF_MAP = new LinkedHashMap<String, Integer>();
}
