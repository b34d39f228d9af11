// Stand-in for androidx.emoji's EmojiCompat 1.x (no registry here serves androidx.emoji, nor emoji2's bundled
// font): init keeps the one instance and its config; text keeps the platform's own emoji glyphs.
package androidx.emoji.text;

public class EmojiCompat {
    private static volatile EmojiCompat sInstance;
    private final Config mConfig;

    private EmojiCompat(Config config) {
        mConfig = config;
    }

    /** The first call creates the instance; later calls return it unchanged, as the library does. */
    public static EmojiCompat init(Config config) {
        synchronized (EmojiCompat.class) {
            if (sInstance == null) {
                sInstance = new EmojiCompat(config);
            }
        }
        return sInstance;
    }

    public abstract static class Config {
    }
}
