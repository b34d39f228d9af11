/*
 * Drives an on-screen number pad in place of the system keyboard. A constructor picks the key
 * layout, attachTo binds the pad view to one EditText and registers this object as its key
 * listener, and onKey edits that field's text or reports OK, cancel and position keys to listeners
 * set beforehand. The pad view is looked up once and cached, while the field is replaced on each
 * attachTo, so one instance can serve several fields in turn.
 */
package com.ralrinia.app.customview.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.TradeType;

/**
 * Types into an EditText from the screen's BKKeyBoardView (R.id.keyboard_view, or
 * R.id.keyboard_view_quotes) instead of the system keyboard. Keys: digits and "." type, -5
 * deletes, -4 is OK and -3 cancel (both close the pad), and codes 1001 to 1004 pick a quarter of
 * the position (1 to 4) on the spot pads.
 * <p>
 * The pad: "spot" amount pads and "normal" price pads for buying or selling, or the plain number
 * pad.
 */
public class BKKeyboardUtil implements KeyboardView.OnKeyboardActionListener {
    /**
     * Position keys map to quarters by their distance from the first code: 1001 gives 1 and 1004
     * gives 4.
     */
    private static final int KEYCODE_POSITION_FIRST = 1001;
    private static final int KEYCODE_POSITION_LAST = 1004;

    private final Activity activity;
    private final Keyboard keyboard;
    private KeyboardView keyboardView;
    private EditText editText;
    private OnOkClick onOkClick;
    private onCancelClick onCancelClick;
    private onPositionClick onPositionClick;

    public BKKeyboardUtil(Activity activity) {
        this.activity = activity;
        this.keyboard = new Keyboard(activity, R.xml.keynumber);
    }

    /**
     * A tradeType of SELL picks the sell layouts and any other value, null included, the buy
     * layouts; any type but "spot" picks the price layouts.
     */
    public BKKeyboardUtil(Activity activity, String type, TradeType tradeType) {
        this.activity = activity;
        boolean sell = TradeType.SELL == tradeType;
        int xml;
        if ("spot".equals(type)) {
            xml = sell ? R.xml.spot_sell_keynumber : R.xml.spot_buy_keynumber;
        } else {
            xml = sell ? R.xml.spot_price_sell_keynumber : R.xml.spot_price_buy_keynumber;
        }
        this.keyboard = new Keyboard(activity, xml);
    }

    /**
     * Returns null when the screen has neither id as a KeyboardView, and the lookup is then
     * repeated on each call until one is found.
     */
    private KeyboardView findView() {
        if (keyboardView == null) {
            View view = activity.findViewById(R.id.keyboard_view);
            if (!(view instanceof KeyboardView)) {
                view = activity.findViewById(R.id.keyboard_view_quotes);
            }
            keyboardView = view instanceof KeyboardView ? (KeyboardView) view : null;
        }
        return keyboardView;
    }

    /** The pad now types into this field, and shows. */
    public void attachTo(EditText editText) {
        this.editText = editText;
        // Stops the system keyboard from opening when the field takes focus, and the call below
        // closes one already open, so only the pad shows.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        KeyboardView view = findView();
        if (view != null) {
            view.setKeyboard(keyboard);
            view.setOnKeyboardActionListener(this);
            view.setPreviewEnabled(false);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        KeyboardView view = findView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** The pad's height in pixels. */
    public int getKeyboardHeight() {
        KeyboardView view = findView();
        // Before the pad has been laid out its height is 0, so the keyboard layout's own height is
        // used instead.
        return view != null && view.getHeight() > 0 ? view.getHeight() : keyboard.getHeight();
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    public void setOnCancelClick(onCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    public void setOnPositionClick(onPositionClick onPositionClick) {
        this.onPositionClick = onPositionClick;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // OK, cancel and position keys are handled before the field is checked, so they work even
        // when no EditText is attached.
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
            if (onOkClick != null) {
                onOkClick.onOkClick();
            }
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideKeyboard();
            if (onCancelClick != null) {
                onCancelClick.onCancellClick();
            }
            return;
        }
        if (primaryCode >= KEYCODE_POSITION_FIRST && primaryCode <= KEYCODE_POSITION_LAST) {
            if (onPositionClick != null) {
                onPositionClick.onPositionClick(primaryCode - KEYCODE_POSITION_FIRST + 1);
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // getSelectionStart is -1 when the field has no selection, so both ends are clamped. end
        // is kept no smaller than start so that delete and replace get a valid range.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), start);
        // Delete removes the selected range, or else the one character before the cursor; at
        // position 0 with no selection nothing changes.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if ((primaryCode >= '0' && primaryCode <= '9') || primaryCode == '.') {
            // A digit or point replaces any selected text; every other code is ignored.
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        // Text from keys that carry output text is inserted at the cursor without replacing a
        // selection.
        if (editText != null && text != null) {
            int start = Math.max(editText.getSelectionStart(), 0);
            editText.getText().insert(start, text);
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    public interface OnOkClick {
        void onOkClick();
    }

    public interface onCancelClick {
        void onCancellClick();
    }

    public interface onPositionClick {
        void onPositionClick(int pos);
    }
}
