/*
 * Collects and checks an HTTPS webhook URL in a bottom-anchored dialog, then hands the trimmed URL
 * to the caller's save listener. The same check in isValidWebhookUrl sets whether the save button
 * is enabled after every text change, and runs again when save is tapped. After save is tapped,
 * the dialog enters a saving state that locks the input, the close button and cancellation until
 * the caller calls setSaving(false) or showError, or dismisses it. Keyboard display waits for the
 * window to gain focus, using a one-shot focus listener that dismiss also removes.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.net.URI;

/**
 * Dialog for entering a webhook notification URL.
 */
public class WebhookInputDialog extends Dialog {

    /**
     * Receives the dialog itself, so the receiver can later call setSaving, showError or dismiss
     * on it once its save work ends.
     */
    public interface OnSaveListener {
        void onSave(WebhookInputDialog dialog, String url);
    }

    private final OnSaveListener mSaveListener;
    private final String mInitialUrl;

    private EditText mUrlInput;
    private Button mSaveButton;
    private IconTextView mCloseButton;
    /**
     * True between a save tap and the caller's reset; while set, the save button stays disabled
     * whatever the input holds.
     */
    private boolean mSaving;
    /**
     * Held only while waiting for window focus, so it can be removed once it fires or when the
     * dialog closes.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener mWindowFocusChangeListener;

    public WebhookInputDialog(@NonNull Context context, String currentUrl, OnSaveListener saveListener) {
        super(context, R.style.BK_BottomSheetDialog);
        // A null URL becomes empty, so the input starts blank and no text is set.
        mInitialUrl = currentUrl == null ? "" : currentUrl;
        mSaveListener = saveListener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_webhook_input);
        configureWindow();
        initView();
    }

    private void initView() {
        mUrlInput = findViewById(R.id.webhook_url_input);
        mSaveButton = findViewById(R.id.webhook_save);
        mCloseButton = findViewById(R.id.webhook_close);

        // If the layout lacks any of the three views, the dialog closes at once and no click or
        // text callbacks are attached.
        if (mUrlInput == null || mSaveButton == null || mCloseButton == null) {
            dismiss();
            return;
        }

        if (!TextUtils.isEmpty(mInitialUrl)) {
            mUrlInput.setText(mInitialUrl);
            // Places the cursor after the prefilled URL so typing appends to it.
            mUrlInput.setSelection(mInitialUrl.length());
        }
        mUrlInput.requestFocus();
        // Runs once before the watcher is attached so the button matches the prefilled text, for
        // example disabled when the start value is empty.
        updateSaveButtonState();

        mUrlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mCloseButton.setOnClickListener(v -> {
            // Close is ignored while saving, but the click is still reported to analytics.
            if (!mSaving) {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mSaveButton.setOnClickListener(v -> {
            String url = mUrlInput.getText().toString().trim();
            // The URL is checked again on tap; on failure showError also clears any saving state
            // and puts the message on the input.
            if (!isValidWebhookUrl(url)) {
                showError(getContext().getString(R.string.warning_webhook_invalid_url));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Without a listener the dialog never enters the saving state and stays open.
            if (mSaveListener != null) {
                setSaving(true);
                mSaveListener.onSave(this, url);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Turns off window animations; this whole setup runs again from show().
        window.setWindowAnimations(0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the input method, so the
        // keyboard can appear over it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.2f);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are applied again after super.show(), which on its first call runs
        // onCreate and attaches the window.
        configureWindow();
        showKeyboardWhenWindowFocused();
    }

    @Override
    public void dismiss() {
        // Listener removal and keyboard hiding run before super.dismiss(), while the input's
        // window token is still attached.
        removeWindowFocusListener();
        hideKeyboard();
        super.dismiss();
    }

    public void setSaving(boolean saving) {
        mSaving = saving;
        if (mUrlInput != null) {
            mUrlInput.setEnabled(!saving);
        }
        if (mCloseButton != null) {
            mCloseButton.setEnabled(!saving);
        }
        // Back presses and outside touches are blocked while saving, in line with the disabled
        // close button.
        setCancelable(!saving);
        setCanceledOnTouchOutside(!saving);
        updateSaveButtonState();
    }

    public void showError(String message) {
        // Leaving the saving state first re-enables the input, so the error shows on an editable
        // field.
        setSaving(false);
        if (mUrlInput == null) {
            return;
        }
        mUrlInput.setError(message);
        mUrlInput.requestFocus();
        showKeyboardWhenWindowFocused();
    }

    private void showKeyboardWhenWindowFocused() {
        if (!isShowing() || mUrlInput == null) {
            return;
        }

        Window window = getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        mUrlInput.requestFocus();
        // With focus already present the keyboard is shown immediately; otherwise the request
        // waits for the window's focus event.
        if (decorView.hasWindowFocus()) {
            showKeyboardNow();
            return;
        }

        // Drops any earlier pending listener so at most one is registered at a time.
        removeWindowFocusListener();
        mWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }
                // Removes itself on the first focus gain and posts the keyboard request to the
                // decor view's queue.
                removeWindowFocusListener();
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboardNow();
                    }
                });
            }
        };
        decorView.getViewTreeObserver().addOnWindowFocusChangeListener(mWindowFocusChangeListener);
    }

    private void removeWindowFocusListener() {
        if (mWindowFocusChangeListener == null) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            ViewTreeObserver viewTreeObserver = window.getDecorView().getViewTreeObserver();
            // Removal is attempted only on a live observer; the field is cleared either way.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnWindowFocusChangeListener(mWindowFocusChangeListener);
            }
        }
        mWindowFocusChangeListener = null;
    }

    private void showKeyboardNow() {
        if (!isShowing() || mUrlInput == null) {
            return;
        }

        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Applies the same focus flag and soft-input mode as configureWindow again, right before
        // the keyboard is requested.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mUrlInput.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_IMPLICIT marks the request as not coming from an explicit user action.
            inputMethodManager.showSoftInput(mUrlInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        if (mUrlInput == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mUrlInput.getWindowToken(), 0);
        }
    }

    private void updateSaveButtonState() {
        if (mSaveButton == null) {
            return;
        }
        boolean valid = false;
        if (mUrlInput != null) {
            String url = mUrlInput.getText().toString().trim();
            valid = isValidWebhookUrl(url);
        }
        // Enabled only when not saving and the trimmed text passes validation.
        mSaveButton.setEnabled(!mSaving && valid);
    }

    private boolean isValidWebhookUrl(String url) {
        if (TextUtils.isEmpty(url) || url.length() > 2048) {
            return false;
        }
        try {
            URI uri = new URI(url);
            return "https".equalsIgnoreCase(uri.getScheme())
                    && !TextUtils.isEmpty(uri.getHost())
                    && TextUtils.isEmpty(uri.getUserInfo())
                    && TextUtils.isEmpty(uri.getFragment());
        } catch (Exception e) {
            // Text that cannot be parsed, such as a URL containing a space, throws a
            // URISyntaxException and counts as invalid.
            return false;
        }
    }
}
