package com.ralrinia.app.protocol.common;

/**
 * One emoji of emoji.json: its code points as "U+1F600", several joined by commas (see
 * EmotionCode.covertToEmotion).
 */
public class EmojiDao {
    public String code;
}
