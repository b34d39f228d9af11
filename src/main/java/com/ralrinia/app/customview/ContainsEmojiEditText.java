/*
 * An edit text whose one input filter rejects a whole insertion if any of its characters falls in
 * isEmojiCharacter's set. Every constructor installs the filter through init.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that refuses emoji: any typed or pasted text holding a surrogate pair or a symbol from
 * the emoji blocks is dropped.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // Returning "" replaces the whole inserted range, so pasting text that holds
                    // one emoji inserts nothing at all.
                    if (isEmojiCharacter(source.charAt(i))) {
                        return "";
                    }
                }
                // null keeps the inserted text unchanged.
                return null;
            }
        }});
    }

    private static boolean isEmojiCharacter(char c) {
        // Surrogate halves catch every character outside the Basic Multilingual Plane; the two
        // ranges are symbol blocks, and 0x200D and 0xFE0F are the zero-width joiner and the emoji
        // variation selector.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F;
    }
}
