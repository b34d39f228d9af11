/*
 * Bottom sheet offering two comment actions, reply and view chat group, that forward to an
 * optional DialogCallback. Neither action dismisses the sheet on its own, so the callback owner
 * decides when to close it. The cancel and contact views dismiss. show() stretches the window to
 * full width at the bottom edge.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReplyCommentDialog extends AlertDialog {
    private TextView mTvReplyComment;
    private TextView mTvViewChatGroup;

    private DialogCallback mDialogCallback;

    public ReplyCommentDialog(@NonNull Context context) {
        super(context, R.style.BK_BottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_relpy_comment);

        mTvReplyComment = findViewById(R.id.tv_reply_comment);
        mTvViewChatGroup = findViewById(R.id.tv_view_chat_group);


        // Both actions use OnMultiClickListener and only call the callback when one is set.
        mTvReplyComment.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if(mDialogCallback!=null){
                    mDialogCallback.onClickReplyComment();
                }
            }
        });

        mTvViewChatGroup.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if(mDialogCallback!=null){
                    mDialogCallback.onClickViewGhatGroup();
                }
            }
        });


        // These two are the only views here that dismiss the sheet.
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);

    }

    @Override
    public void show() {
        // The window attributes are set after super.show(), so they apply to the window that is
        // now showing.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * May be called before or after showing, because the callback is read only at click time.
     */
    public void setCallback(DialogCallback mDialogCallback){
        this.mDialogCallback =   mDialogCallback;
    }

    /**
     * Each method matches one of the two option views and is called without dismissing the sheet.
     */
    public interface DialogCallback{
        void onClickReplyComment();
        void onClickViewGhatGroup();
    }
}
