/*
 * Holds a list of per-category emoji groups and finds one group by its category string.
 */
package com.ralrinia.app.protocol.common;

import java.util.List;

public class EmojiCategoryDao {

    private List<EmojiDaoes> emojis;

    public List<EmojiDaoes> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<EmojiDaoes> emojis) {
        this.emojis = emojis;
    }

    /**
     * Linear scan returning the first matching group, else null; emojis must be set first, since a
     * null list throws.
     */
    public  EmojiDaoes getCategoryEmoji(String category){
        for (EmojiDaoes emojiDaoes:emojis){
            if (category.equals(emojiDaoes.getCategory())){
                return emojiDaoes;
            }
        }
        return null;
    }
}
