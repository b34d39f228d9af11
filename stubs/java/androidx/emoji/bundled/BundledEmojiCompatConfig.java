// Stand-in for androidx.emoji-bundled (not served): the config that would load the bundled emoji font.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    private final Context mContext;

    public BundledEmojiCompatConfig(Context context) {
        mContext = context.getApplicationContext();
    }
}
