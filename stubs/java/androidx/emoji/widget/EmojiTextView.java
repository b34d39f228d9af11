// Stand-in for androidx.emoji's EmojiTextView (not served): a TextView that shows emoji with the platform's glyphs.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {
    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
