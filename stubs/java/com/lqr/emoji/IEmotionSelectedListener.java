// Stand-in for LQREmojiLibrary's IEmotionSelectedListener (not served): told of the emoji or sticker picked.
package com.lqr.emoji;

public interface IEmotionSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath);
}
