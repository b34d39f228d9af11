/*
 * Shows a choice dialog with enter, an optional kick row and cancel. show() checks that the
 * context is usable, then builds the dialog, attaches the listener and displays it. Each click
 * maps the view id to a choice string. Cancel only dismisses, while enter and kick are passed to
 * the listener first; every click then closes the dialog.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupChatAdminDialog extends AlertDialog {
    public static final String CHOICE_TYPE_ENTER = "enter";
    public static final String CHOICE_TYPE_KICK = "kick";
    public static final String CHOICE_TYPE_CANCEL = "cancel";

    private ViewGroup mEnterLayout;
    private ViewGroup mKickLayout;
    private ViewGroup mCancelLayout;
    /**
     * mDoType is reset at the start of every click, so it always holds the current click's choice.
     */
    private String mDoType = "";
    private OnChoiceClickListener mOnChoiceClickListener = null;
    /**
     * Set once by the constructor and read in onCreate, so it must be known before the dialog is
     * first shown.
     */
    private boolean mShowKick = false;
    public GroupChatAdminDialog(Context context, boolean canKick) {
        super(context);
        mShowKick = canKick;
    }

    public static void show(Context context, boolean showKick, OnChoiceClickListener listener) {
        // show() does nothing when Misc.isValidContextForUse rejects the context.
        if (!Misc.isValidContextForUse(context)) {
            return;
        }

        GroupChatAdminDialog dialog = new GroupChatAdminDialog(context, showKick);
        dialog.setOnChoiceClickListener(listener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a BitmapDrawable with no bitmap as the window background, so only the layout's own
        // drawing is visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_group_chat_admin);

        mEnterLayout = findViewById(R.id.enter_layout);
        mKickLayout = findViewById(R.id.kick_layout);
        mCancelLayout = findViewById(R.id.cancel_layout);

        // The kick row is hidden entirely (GONE) unless the dialog was built with canKick true.
        if (mShowKick) {
            mKickLayout.setVisibility(View.VISIBLE);
        } else {
            mKickLayout.setVisibility(View.GONE);
        }

        mEnterLayout.setOnClickListener(this::onViewClicked);
        mKickLayout.setOnClickListener(this::onViewClicked);
        mCancelLayout.setOnClickListener(this::onViewClicked);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View v) {
        int viewId = v.getId();
        // A click from an unknown view id leaves mDoType empty; the isEmpty check below then skips
        // the callback, but the dialog is still dismissed.
        mDoType = "";

        if (viewId == R.id.enter_layout) {
            mDoType = CHOICE_TYPE_ENTER;
        } else if (viewId == R.id.kick_layout) {
            mDoType = CHOICE_TYPE_KICK;
        } else if (viewId == R.id.cancel_layout) {
            mDoType = CHOICE_TYPE_CANCEL;
        }
        // Cancel returns early so the listener never receives CHOICE_TYPE_CANCEL.
        if (CHOICE_TYPE_CANCEL.equals(mDoType)) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (mOnChoiceClickListener != null && !TextUtils.isEmpty(mDoType)) {
            mOnChoiceClickListener.onChoiceClick(mDoType);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnChoiceClickListener(OnChoiceClickListener listener) {
        mOnChoiceClickListener = listener;
    }

    public interface OnChoiceClickListener {
        void onChoiceClick(String choiceStr);
    }
}
