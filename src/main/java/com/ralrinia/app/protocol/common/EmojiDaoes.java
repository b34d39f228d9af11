package com.ralrinia.app.protocol.common;

import java.util.List;

/**
 * The emojis of one category of emoji.json, e.g. "Smileys-And-People" (see EmotionCode).
 */
public class EmojiDaoes {
    private String category;
    private List<EmojiDao> list;

    public String getCategory() {
        return category;
    }

    public List<EmojiDao> getList() {
        return list;
    }
}
