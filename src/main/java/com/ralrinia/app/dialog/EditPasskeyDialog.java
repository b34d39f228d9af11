/*
 * A bottom-anchored, full-width dialog for editing one text value, prefilled with the given name
 * and submitted through DialogAction. A TextWatcher keeps a "length/40" counter and enables
 * confirm only for non-empty text. onStart focuses the field and raises the keyboard.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class EditPasskeyDialog extends AppCompatDialog {

    /**
     * Used here only in the counter text; no filter in this class caps input with it.
     */
    private static final int MAX_LENGTH = 40;

    private EditText mEditText;

    private Button mConfirm;

    private Context mContext;

    private String mName;

    private IconTextView mClose;

    private TextView mTvCount;

    public interface DialogAction {
        void onSubmit(String remark);
    }

    private DialogAction dialogAction;

    /**
     * name must be non-null, because initView calls mName.length() to place the cursor.
     */
    public EditPasskeyDialog(@NonNull Context context, String name, DialogAction dialogAction) {
        super(context);
        mContext = context;
        mName = name;
        this.dialogAction = dialogAction;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_passkey_dialog_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window background is transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(attributes);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        mClose = findViewById(R.id.close);
        mEditText = findViewById(R.id.editText);
        mTvCount = findViewById(R.id.tv_count);
        mConfirm = findViewById(R.id.confirm);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "abc" shows "3/40" and enables confirm; clearing the field disables it
                // again.
                int length = s.length();
                mTvCount.setText(length + "/" + MAX_LENGTH);
                mConfirm.setEnabled(length > 0);
            }
        });
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The text is submitted untrimmed, and the dialog dismisses only when dialogAction
                // is set.
                if (dialogAction != null) {
                    dialogAction.onSubmit(mEditText.getText().toString());
                    dismiss();
                }
            }
        });

        mClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        // The text is set after the watcher is attached, so the counter and confirm state reflect
        // the prefilled name; the cursor then moves to the end.
        mEditText.setText(mName);
        mEditText.setSelection(mName.length());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the keyboard reappears each time the dialog is shown.
        mEditText.requestFocus();
        Misc.showSoftInputKeyboard(mContext, mEditText);
    }
}
