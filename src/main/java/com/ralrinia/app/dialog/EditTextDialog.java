/*
 * Builds a small text-entry dialog entirely in code: a title line, a full-width input and a
 * right-aligned row holding the negative and then the positive button. The setters return the
 * dialog, so calls chain, and getText reads the entry back. The buttons only run the listeners
 * given to them and nothing here dismisses the dialog, so a listener that should close it calls
 * dismiss itself.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, one text field and two buttons.
 */
public class EditTextDialog extends Dialog {
    private final TextView title;
    private final EditText input;
    private final Button positive;
    private final Button negative;

    public EditTextDialog(Context context) {
        super(context);
        // The platform title bar is dropped before any content is set, as requestWindowFeature
        // requires; the TextView title stands in for it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels; with density 2.0 this gives 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextSize(17);
        input = new EditText(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negative = new Button(context);
        positive = new Button(context);
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(title);
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(buttons);
        setContentView(root);
    }

    public EditTextDialog setTitleText(int resId) {
        title.setText(resId);
        return this;
    }

    public EditTextDialog setText(String text) {
        input.setText(text);
        // Moves the cursor after the last character so typing continues the preset text.
        input.setSelection(input.getText().length());
        return this;
    }

    public String getText() {
        return input.getText().toString();
    }

    public EditTextDialog setPositiveButton(int resId, View.OnClickListener listener) {
        positive.setText(resId);
        positive.setOnClickListener(listener);
        return this;
    }

    public EditTextDialog setNegativeButton(int resId, View.OnClickListener listener) {
        negative.setText(resId);
        negative.setOnClickListener(listener);
        return this;
    }
}
