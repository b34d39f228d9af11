/*
 * Hooks the text context menu. When paste or paste-as-plain-text is chosen and a callback is set,
 * onPaste runs first and then the base class performs the paste, so the callback sees the field
 * before the pasted text arrives.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that tells a callback when the user pastes into it, before the pasted text arrives.
 */
public class PasteEditText extends AppCompatEditText {
    private PasteCallback mPasteCallback;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPasteCallback(PasteCallback callback) {
        mPasteCallback = callback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && mPasteCallback != null) {
            mPasteCallback.onPaste();
        }
        // The base class handles every menu id, so all items work the same whether or not a
        // callback is set.
        return super.onTextContextMenuItem(id);
    }

    public interface PasteCallback {
        void onPaste();
    }
}
