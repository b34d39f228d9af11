/*
 * Dialog with an EditText and a cancel button, styled with loading_dialog. It clears the window
 * flag that keeps AlertDialog windows from taking soft-keyboard input when shown, and hides the
 * keyboard again on cancel and on every dismissal. hideInput uses the Context passed to the
 * constructor to reach the input method service.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageDialog extends AlertDialog {
    /**
     * Kept to get InputMethodManager in hideInput.
     */
    private Context context;
    private EditText message;

    public MessageDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_dialog_layout);
        message = findViewById(R.id.message);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The keyboard is hidden before dismiss, while the window still exists. The
                // dismiss listener hides it again.
                hideInput();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Covers dismissals that don't come from the cancel button, such as the back key or a
        // dismiss() call from elsewhere.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideInput();
            }
        });
    }

    @Override
    public void show() {
        // The flag is cleared after super.show(), on every show. AlertDialog sets
        // FLAG_ALT_FOCUSABLE_IM when its content seems to need no text input, and with that flag
        // the EditText could not bring up the soft keyboard.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet. In that case there is
        // no window token to hide the keyboard from, so the call is skipped.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
