package com.ralrinia.app.protocol.chat.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrinia.app.protocol.chat.util.Utils;

/**
 * The text of a chat bubble: emotion names in the text, such as [开心], are drawn as their images
 * (see Utils.getEmotionContent).
 */
public class GifTextView extends TextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with its emotions as images. The emotions are still images (EmotionUtils.
     * EMOTION_STATIC_MAP), so no frames are posted to the handler, whatever isGif says.
     */
    public void setSpanText(Handler handler, String text, boolean isGif) {
        setText(Utils.getEmotionContent(getContext(), this, text));
    }
}
