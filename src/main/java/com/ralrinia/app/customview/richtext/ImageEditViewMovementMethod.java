/*
 * Routes taps in the article editor. When a finger lifts over a voice block in a RichImageEditText
 * that has a span click listener, the touch point becomes a text offset, the block's url and
 * seconds go to that listener, and the event is consumed. Every other touch keeps
 * ArrowKeyMovementMethod's cursor handling. One shared instance is made lazily by getInstance.
 */
package com.ralrinia.app.customview.richtext;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Cursor movement for the article editor, where a tap on a voice block goes to the editor's
 * OnSpanClickListener instead of moving the cursor.
 */
public class ImageEditViewMovementMethod extends ArrowKeyMovementMethod {
    /**
     * Shared by every editor that uses this method, and made on the first getInstance call.
     */
    private static ImageEditViewMovementMethod sInstance;

    public static ImageEditViewMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ImageEditViewMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && widget instanceof RichImageEditText
                && ((RichImageEditText) widget).getSpanClickListener() != null && widget.getLayout() != null) {
            // Moves touch coordinates into layout space by taking off padding and adding scroll. A
            // tap at x 40 with 16 px of left padding and no scroll gives x = 24.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // Skips taps right of the line's last character, because getOffsetForHorizontal would
            // still return the line-end offset for empty space.
            if (x <= layout.getLineRight(line)) {
                int offset = layout.getOffsetForHorizontal(line, x);
                // The zero-length query finds voice spans covering or bordering the offset, and
                // only the first one is used.
                RichImageEditText.VoiceSpan[] voices = buffer.getSpans(offset, offset, RichImageEditText.VoiceSpan.class);
                if (voices.length > 0) {
                    ((RichImageEditText) widget).getSpanClickListener().onClickVoice(voices[0].getSource(), voices[0].getSecond());
                    return true;
                }
            }
        }
        // Touches not taken above, such as ACTION_DOWN or moves, keep the normal cursor and
        // selection behaviour.
        return super.onTouchEvent(widget, buffer, event);
    }
}
