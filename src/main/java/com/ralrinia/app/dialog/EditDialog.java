/*
 * Shows a centered, single-field text input dialog with a title, an optional description and tip,
 * and cancel and confirm buttons. Every constructor is private, so the nested Builder creates it,
 * and createDialog copies the Builder's values into the dialog's fields. onCreate inflates the
 * layout, and initView reads those fields once, so setters only take effect if they are called
 * before the dialog is first shown. Confirm checks the trimmed input with canConfirm, hides the
 * keyboard, dismisses the dialog and passes the text to OnConfirmListener. Cancel hides the
 * keyboard, dismisses the dialog and calls the stored cancel listener.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;

public class EditDialog extends Dialog {

    private TextView cancel;
    private TextView confirm;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvTip;
    private EditText tvContent;
    /**
     * These text values are staged here until initView runs. If cancelText or confirmText is null
     * or empty, the layout's default button labels stay; a null title, hint or content just leaves
     * that view empty.
     */
    private String titleText;
    private String descText;
    private String tipText;
    private String hintText;
    private String contentText;
    private String cancelText;
    private String confirmText;
    /**
     * When true, input is limited to digits, '.' and ',' plus the CoinInputFilter, and maxLength
     * is ignored.
     */
    private boolean isAssets;
    /**
     * Zero means no length filter is installed.
     */
    private int maxLength;
    private Context context;
    private int desGravity = Gravity.CENTER;
    /**
     * When true, a blank confirm falls back to hintText instead of being rejected.
     */
    private boolean acceptHint = false;
    /**
     * The listener is kept here so the cancel button can call it directly, because dismiss() alone
     * does not invoke an OnCancelListener.
     */
    private DialogInterface.OnCancelListener cancelListener;


    public void acceptHintText(boolean acceptHint) {
        this.acceptHint = acceptHint;
    }

    public interface OnConfirmListener {

        /**
         * Receives the trimmed input, or hintText when acceptHint is on and the input is blank.
         */
        void confirm(String text);
    }

    private OnConfirmListener onConfirmListener;

    private EditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private EditDialog(@NonNull Context context) {
        this(context, R.style.bk_style_input_dialog);
    }
    /**
     * Builder uses this with isTransLuncent true, so the back key cancels the dialog and the
     * registered listener fires on that path too.
     */
    private EditDialog(@NonNull Context context,boolean isTransLuncent,@Nullable OnCancelListener listener){
        this(context, R.style.bk_style_input_dialog);
        setCancelable(isTransLuncent);
        setOnCancelListener(listener);
        cancelListener=listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up after setContentView and before initView reads them.
        setContentView(R.layout.dialog_edit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.description);
        tvContent = (EditText) findViewById(R.id.content);
        cancel = (TextView) findViewById(R.id.btn_cancel);
        confirm = (TextView) findViewById(R.id.btn_commit);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        initView();
    }

    private void initView() {
        if (!Misc.isEmptyOrNull(cancelText)) {
            cancel.setText(cancelText);
        }
        if (!Misc.isEmptyOrNull(confirmText)) {
            confirm.setText(confirmText);
        }

        // The description view is hidden entirely when there is no text, rather than left as an
        // empty line.
        if (Misc.isEmptyOrNull(descText)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(titleText);
        tvDesc.setText(descText);
        tvContent.setHint(hintText);
        tvContent.setText(contentText);
        tvDesc.setGravity(desGravity);
        tvTip.setText(tipText);
        // The tip is visible only when tipText is non-empty.
        tvTip.setVisibility(!Misc.isEmptyOrNull(tipText) ? View.VISIBLE : View.GONE);


        if (isAssets) {
            tvContent.setInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
            // This key listener, set after the input type, restricts typed characters to digits,
            // '.' and ','.
            tvContent.setKeyListener(DigitsKeyListener.getInstance("1234567890.,"));
            // Replacing the whole filter array here is why maxLength has no effect for asset
            // input.
            tvContent.setFilters(new InputFilter[]{new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE)});
        } else if (maxLength != 0) {

            // Example: a maxLength of 20 stops typing at 20 characters.
            tvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The keyboard is hidden before dismiss, while tvContent still has a window token.
                hideSoftInput();
                dismiss();
                if (cancelListener!=null){
                cancelListener.onCancel(EditDialog.this);}
            }
        });

        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The same acceptHint rule decides both whether confirm is allowed and which text
                // is sent.
                if (canConfirm()) {
                    hideSoftInput();
                    dismiss();
                    if (onConfirmListener != null) {
                        // This is the trimmed input: "  12.5 " becomes "12.5". With acceptHint on,
                        // input of "   " trims to empty and is replaced by hintText.
                        String rs = new StringBuilder().append("").append(tvContent.getText()).toString().trim();
                        if (acceptHint) {
                            if (TextUtils.isEmpty(rs)) {
                                rs = hintText;
                            }
                        } else {
                            rs = new StringBuilder().append("").append(tvContent.getText()).toString().trim();
                        }
                        onConfirmListener.confirm(rs);
                    }
                } else {
                    // The toast appears only when the raw text is empty, so whitespace-only input
                    // fails canConfirm with no message.
                    if (TextUtils.isEmpty(tvContent.getText())) {
                        Misc.showToast(context, R.string.edit_dialog_input_empty);
                    }
                }
            }
        });
    }

    /**
     * Returns true when the trimmed input is non-empty, or when acceptHint is on and hintText is
     * non-empty.
     */
    protected boolean canConfirm() {
        if (acceptHint) {
            return !TextUtils.isEmpty(new StringBuilder().append("").append(tvContent.getText()).toString().trim())
                    || !TextUtils.isEmpty(hintText);
        } else {
            return !TextUtils.isEmpty(new StringBuilder().append("").append(tvContent.getText()).toString().trim());
        }
    }

    public void setCancelText(String title) {
        this.cancelText = title;
    }

    public void setConfirmText(String title) {
        this.confirmText = title;
    }

    public void setTitleText(String title) {
        this.titleText = title;

    }

    public void setDesGravity(int desGravity) {
        this.desGravity = desGravity;
    }

    public void setIsAssets(boolean isAssets) {
        this.isAssets = isAssets;
    }

    public void setDescText(String desc) {
        this.descText = desc;
    }

    public void setHintText(String hint) {
        this.hintText = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setContentText(String content) {
        this.contentText = content;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void hideSoftInput() {
        // tvContent only exists after onCreate, so call this only once the dialog has been shown.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvContent.getWindowToken(), 0);
    }

    @Override
    public void show() {
        // super.show() must run first, because it triggers onCreate and sets up the window before
        // the width is overridden.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Example: a screen width of 1080 px gives a 756 px dialog; the cast drops any fraction.
        p.width = (int) (BtckanApplication.mScreenWidth * 0.7); // 宽度
        dialogWindow.setAttributes(p);
    }


    /**
     * Each setter returns the builder for chaining, and each createDialog call produces a new
     * dialog from the current values.
     */
    public static class Builder {
        private String titleText;
        private String contentText;
        private String descText;
        private String hintText;
        private String tipText;
        private boolean isAssets;
        private int desGravity;
        private int maxLength;
        private int titleSize = 20;
        private int contentTextSize = 14;
        private int contentTextColor;
        private String cancelText;
        private String confirmText;
        private Context context;
        private OnConfirmListener onConfirmListener;
        private DialogInterface.OnCancelListener onCancelListener;
        private boolean acceptHint = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 标题
         *
         * @param title
         * @return
         */
        public Builder setTitleText(String title) {
            this.titleText = title;
            return this;
        }

        public Builder setIsAssets(boolean isAssets) {
            this.isAssets = isAssets;
            return this;
        }

        public Builder setDesGravity(int desGravity) {
            this.desGravity = desGravity;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setContentTextColor(int color) {
            this.contentTextColor = color;
            return this;
        }

        public Builder setDescText(String desc) {
            this.descText = desc;
            return this;
        }

        public Builder setHintText(String hint) {
            this.hintText = hint;
            return this;
        }

        public Builder setContentText(String content) {
            this.contentText = content;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }
        /**
         * 是否即使为空也可以是hit内容
         *
         * @param acceptHint
         * @return
         */
        public Builder setAcceptHint(boolean acceptHint) {
            this.acceptHint = acceptHint;
            return this;
        }
        public Builder setOnConfirmListener(OnConfirmListener onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
            return this;

        }

        public EditDialog createDialog() {
            // The dialog is always cancelable, and the same onCancelListener is both registered
            // and kept for the cancel button.
            EditDialog dialog = new EditDialog(context,true,onCancelListener);
            dialog.acceptHintText(acceptHint);
            dialog.setContentText(contentText);
            dialog.setDescText(descText);
            dialog.setHintText(hintText);
            dialog.setTipText(tipText);
            dialog.setMaxLength(maxLength);
            dialog.setTitleText(titleText);
            dialog.setDesGravity(desGravity);
            dialog.setIsAssets(isAssets);
            dialog.setOnConfirmListener(onConfirmListener);
            dialog.setCancelText(cancelText);
            dialog.setConfirmText(confirmText);
            return dialog;
        }

    }

}
