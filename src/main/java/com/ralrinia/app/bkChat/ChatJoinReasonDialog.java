/*
 * Shows a bottom sheet dialog in which the user types a reason for joining a group. onCreate
 * applies the style, bottom gravity, full width and slide-in animation, then initView wires the
 * two buttons. Confirm passes the typed text to the listener and then dismisses. show and dismiss
 * are both guarded on the owning Activity still being alive.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;

/**
 * 群聊-加入群组-输入理由dialog
 */
public class ChatJoinReasonDialog extends Dialog {

    private Activity mActivity;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private EditText mReasonEdit;

    private ConfirmClickListener mConfirmClickListener;

    public ChatJoinReasonDialog(@NonNull Activity activity, ConfirmClickListener listener) {
        super(activity, R.style.bk_style_edit_dialog);
        mConfirmClickListener = listener;
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_join_reason);
        getWindow().setGravity(Gravity.BOTTOM);  //可以设置显示的位置
        // Fills the full screen width, while the height wraps the layout's content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);   //可以用“返回键”取消
        setCanceledOnTouchOutside(true);  //点击外部可取消
        getWindow().setWindowAnimations(R.style.pop_animation_fromBottom);
        initView();
    }

    private void initView() {
        mCancelBtn = findViewById(R.id.cancel_btn);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mReasonEdit = findViewById(R.id.reason_input);

        mCancelBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ChatJoinReasonDialog.this.dismiss();
            }
        });

        mConfirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The listener runs before dismiss and gets the text exactly as typed, possibly
                // empty.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.OnConfirmClick(mReasonEdit.getText().toString());
                }
                ChatJoinReasonDialog.this.dismiss();
            }
        });

    }


    @Override
    public void show() {
        // The dialog only shows when the activity exists, is not finishing and the dialog is not
        // already visible; otherwise the call is silently ignored.
        if (mActivity != null && !mActivity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // The same guard applies here, so once the activity is finishing, a dismiss call does
        // nothing.
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    public interface ConfirmClickListener {
        void OnConfirmClick(String msg);
    }
}
