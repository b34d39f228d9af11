/*
 * Builds a Dialog in code, with an EditText above a right-aligned cancel and confirm row.
 * builder() must run first, because every setter and show and dismiss use the views and dialog it
 * creates; the setters return this for chaining. Button listeners are set directly on plain
 * Buttons, so the dialog stays open after a click unless the listener calls dismiss.
 */
package com.ralrinia.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrinia.app.R;

/**
 * A dialog with one input and two buttons. builder() makes its views; an empty button text takes
 * the usual confirm or cancel word. getResult() is the text typed.
 */
public class AlertInputDialog {
    private final Context context;
    private Dialog dialog;
    private EditText input;
    private Button positive;
    private Button negative;

    public AlertInputDialog(Context context) {
        this.context = context;
    }

    public AlertInputDialog builder() {
        // 16dp converted to pixels.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        input = new EditText(context);
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        // Negative is added before positive, so confirm sits at the right end.
        buttons.setGravity(Gravity.END);
        negative = new Button(context);
        negative.setText(R.string.public_cancel);
        positive = new Button(context);
        positive.setText(R.string.public_confirm);
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        return this;
    }

    public AlertInputDialog setEditText(String text) {
        input.setText(text);
        // Puts the cursor after the preset text.
        input.setSelection(input.getText().length());
        return this;
    }

    public AlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        // An empty or null text keeps the default label set in builder. The listener still
        // replaces any earlier one, and null clears it.
        if (!TextUtils.isEmpty(text)) {
            positive.setText(text);
        }
        positive.setOnClickListener(listener);
        return this;
    }

    public AlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            negative.setText(text);
        }
        negative.setOnClickListener(listener);
        return this;
    }

    public String getResult() {
        // Trimmed, so "  abc " gives "abc" and input of only spaces gives an empty string.
        return input.getText().toString().trim();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
