/*
 * Long-press action dialog for a chat message. The static show method builds the list of offered
 * actions from the message and shows nothing when that list is empty. Copy is offered for text
 * messages. Recall is offered for the current user's own message with send_status 0 whose created
 * time, in seconds, falls within the last 120 seconds. onCreate shows the copy and recall rows
 * only when they are in the list. All rows route to onViewClicked, which reports the choice to the
 * listener (except cancel) and then dismisses.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BkMsgPressDialog extends AlertDialog {

    public static final String CHOICE_TYPE_COPY = "copy";
    public static final String CHOICE_TYPE_RECALL = "recall";
    public static final String CHOICE_TYPE_CANCEL = "cancel";

    public interface OnChoiceClickListener {
        void onChoiceClick(String choiceType);
    }

    /**
     * Reset on every click, so a stale choice is never reported.
     */
    private String mDoType = "";
    private OnChoiceClickListener mOnChoiceClickListener = null;

    private ViewGroup mCopyLayout;
    private ViewGroup mRecallLayout;
    private ViewGroup mCancelLayout;

    /**
     * onCreate reads this list to decide which rows are visible, so it must be supplied at
     * construction.
     */
    private List<String> mItems;

    public BkMsgPressDialog(Context context, List<String> items) {
        super(context);
        mItems = items;
    }

    public static void show(Context context, BkChatMsgDao msg, OnChoiceClickListener onChoiceClickListener) {
        // With a context that is not valid for use, no dialog is created at all.
        if (!Misc.isValidContextForUse(context)) {
            return;
        }
        // 展示哪些操作是根据类型来的
        List<String> items = new ArrayList<>();
        if (BkChatMsgType.TEXT_MSG.getString().equals(msg.msg_type)) {
            items.add(CHOICE_TYPE_COPY);
        }
        // Example: with the clock at 1000 s the cutoff is 880. A message created at 900 can be
        // recalled; one created at 870 cannot.
        if (Config.getInstance().getUserId().equals(msg.user_id) && msg.send_status == 0
                && ((System.currentTimeMillis() / 1000) - 120) < msg.created) {
            items.add(CHOICE_TYPE_RECALL);
        }
        if (items.size() > 0) {
            BkMsgPressDialog dialog = new BkMsgPressDialog(context, items);
            dialog.setOnChoiceClickListener(onChoiceClickListener);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty drawable replaces the default dialog window background, so only the layout's
        // own background is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(R.layout.dialog_chat_msg_press);

        mCopyLayout = (ViewGroup) findViewById(R.id.copy_layout);
        mRecallLayout = (ViewGroup) findViewById(R.id.recall_layout);
        mCancelLayout = (ViewGroup) findViewById(R.id.cancel_layout);

        mCopyLayout.setVisibility(mItems.contains(CHOICE_TYPE_COPY) ? View.VISIBLE : View.GONE);
        mRecallLayout.setVisibility(mItems.contains(CHOICE_TYPE_RECALL) ? View.VISIBLE : View.GONE);

        mCopyLayout.setOnClickListener(this::onViewClicked);
        mRecallLayout.setOnClickListener(this::onViewClicked);
        mCancelLayout.setOnClickListener(this::onViewClicked);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View v) {
        // Clearing first means a view with an unrecognised id leaves the type empty, and no
        // callback fires for it.
        mDoType = "";

        int id = v.getId();
        if (id == R.id.copy_layout) {
            mDoType = CHOICE_TYPE_COPY;
        } else if (id == R.id.recall_layout) {
            mDoType = CHOICE_TYPE_RECALL;
        } else if (id == R.id.cancel_layout) {
            mDoType = CHOICE_TYPE_CANCEL;
        }

        // Cancel only closes the dialog; the listener is never told about it.
        if (CHOICE_TYPE_CANCEL.equals(mDoType)) {
            this.dismiss();
            // Each exit path dismisses first and then reports the click to the analytics helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The listener is optional. An empty type is never passed on.
        if (mOnChoiceClickListener != null && !TextUtils.isEmpty(mDoType)) {
            mOnChoiceClickListener.onChoiceClick(mDoType);
        }
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnChoiceClickListener(OnChoiceClickListener onChoiceClickListener) {
        this.mOnChoiceClickListener = onChoiceClickListener;
    }

}
