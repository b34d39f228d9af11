/*
 * A bottom-anchored dialog that lets the user pin, mute or delete one chat session. initView
 * decides from the session's fields which buttons show and what they say. Each click sends a
 * server task. Only when the task succeeds is the shared mSessionInfoDao changed, the session
 * database updated and a chat-list refresh event posted on EventBus. show and dismiss do nothing
 * while the owning activity is finishing.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatSettingsTasK;
import com.ralrinia.app.protocol.btckan.DeleteSessionTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class SessionOperateDialog extends Dialog {
    /**
     * The session being acted on, shared by every handler. Its is_stick and is_silent fields are
     * rewritten after a successful request, and then saved back to the database.
     */
    private SessionInfoDao mSessionInfoDao;
    /**
     * Used to check isFinishing before any toast or UI work, to show the confirm dialog, and as
     * the context for the tasks.
     */
    private Activity mActivity;

    private TextView mTopBtn;
    private TextView mDeleteBtn;
    private TextView mSilentBtn;
    private TextView mCancelBtn;

    public SessionOperateDialog(@NonNull Activity activity, @NonNull SessionInfoDao sessionInfoDao) {
        super(activity, R.style.bk_style_edit_dialog);
        mSessionInfoDao = sessionInfoDao;
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_session_operate);

        // The window is set up after setContentView so it spans the full width at the bottom,
        // wraps its content and slides in from below.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.pop_animation_fromBottom);

        initView();
        initListener();
    }

    private void initView() {
        mTopBtn = findViewById(R.id.set_top);
        mSilentBtn = findViewById(R.id.set_silent);
        mDeleteBtn = findViewById(R.id.delete_session);
        mCancelBtn = findViewById(R.id.cancel_btn);

        // Sessions with user_type 1 cannot be deleted, so the delete button is removed from the
        // layout.
        if (mSessionInfoDao.getUser_type() == 1) {
            mDeleteBtn.setVisibility(View.GONE);
        } else {
            mDeleteBtn.setVisibility(View.VISIBLE);
        }

        if (mSessionInfoDao.getIs_friend() == 0){//非朋友隐藏置顶按钮
            mTopBtn.setVisibility(View.GONE);
        }else {
            mTopBtn.setVisibility(View.VISIBLE);
            // The label shows the opposite of the current state: a pinned session (is_stick 1)
            // offers "cancel pin", any other value offers "set top".
            if (mSessionInfoDao.getIs_stick() == 1) {
                mTopBtn.setText(R.string.ksite_tribe_cancel_pin);
            } else {
                mTopBtn.setText(R.string.msg_set_chat_top);
            }
        }

        if (mSessionInfoDao.getUser_type() == 0) {//仅user_type为0时显示消息静音按钮
            mSilentBtn.setVisibility(View.VISIBLE);
        } else {
            mSilentBtn.setVisibility(View.GONE);
        }

        // The label is set even when the button is hidden, and it follows the same
        // opposite-of-current-state rule as the pin label.
        if (mSessionInfoDao.getIs_silent() == 1) {
            mSilentBtn.setText(R.string.cancel_silent);
        } else {
            mSilentBtn.setText(R.string.set_silent);
        }
    }

    private void initListener() {
        mCancelBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        mSilentBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog closes first and the request runs afterwards; the result arrives
                // through the task callback, not through this dialog.
                dismiss();
                setSilent();
            }
        });

        mTopBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // This repeats the visibility rule from initView, so a hidden button can never
                // send a request. Example: is_stick 1 sends 0 (unpin), and 0 or any other value
                // sends 1.
                if (mSessionInfoDao.getIs_friend() != 0){
                    changeTopSetting(mSessionInfoDao.getIs_stick() == 1 ? 0 : 1);
                }
                dismiss();
            }
        });

        mDeleteBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // This mirrors the hidden-button rule for user_type 1. Deletion is only asked for
                // here; tryClearHistory shows a confirmation before anything is removed.
                if (mSessionInfoDao.getUser_type() != 1){
                    tryClearHistory();
                }
                dismiss();
            }
        });
    }

    /**
     * value is the new is_stick (0 or 1). The local save runs only when the request succeeds.
     */
    private void changeTopSetting(final int value) {
        // The setting is sent under the key "is_stick". The captured value is written locally only
        // after a non-failing status, so a failed request leaves the local row as it was.
        BkChatSettingsTasK.execute(mSessionInfoDao.getSession_id(), "is_stick", value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int status, String message, ResultDao data) {
                // If the activity is finishing, this returns before the toast and before the local
                // save, so in that case the stored session is not updated.
                if (mActivity.isFinishing()) {
                    return;
                }
                Misc.showToast(mActivity, message);
                if (Result.isFail(status)) {
                    return;
                }
                mSessionInfoDao.setIs_stick(value);
                BKSessionDBManager.getInstance().updateSingleMessage(mSessionInfoDao);
                postRefreshEvent();
            }
        }, mActivity);
    }

    private void setSilent() {
        // This toggles the current flag: is_silent 1 gives 0, and any other value gives 1. The
        // expression on the next line therefore sends the same 0 or 1.
        final int value = mSessionInfoDao.getIs_silent() == 1 ? 0 : 1;
        BkChatSettingsTasK.execute(mSessionInfoDao.getSession_id(), "is_silent", value == 1 ? 1 : 0, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int status, String message, ResultDao data) {
                if (mActivity.isFinishing()) {
                    return;
                }
                Misc.showToast(mActivity, message);
                if (Result.isFail(status)) {
                    return;
                }
                mSessionInfoDao.setIs_silent(value);
                BKSessionDBManager.getInstance().updateSingleMessage(mSessionInfoDao);
                postRefreshEvent();
            }
        }, null);
    }

    /**
     * 弹出是否删除对话Dialog
     */
    private void tryClearHistory() {
        // These are parallel arrays: the first label (sure) pairs with the first listener, which
        // deletes, and the second (cancel) pairs with the one that only closes.
        BKDialogManager.showBKDialog(mActivity, "", mActivity.getString(R.string.msg_delete_session_tip),
                new String[]{mActivity.getString(R.string.public_sure), mActivity.getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                doClearHistory();
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }});
    }

    private void doClearHistory() {
        DeleteSessionTask.execute(mSessionInfoDao.getSession_id(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int status, String message, ResultDao data) {
                // Unlike the settings callbacks, this only skips the toast when the activity is
                // finishing. The local deletes below still run after a successful status.
                if (!mActivity.isFinishing()) {
                    Misc.showToast(mActivity, message);
                }
                if (Result.isFail(status)) {
                    return;
                }
                // The session's chat messages are removed first, then the session row itself, and
                // then the list is told to refresh.
                BKChatMsgDBManager.getInstance().deleteChatByID(mSessionInfoDao.getSession_id());
                BKSessionDBManager.getInstance().deleteMessageItemById(mSessionInfoDao.getSession_id());
                postRefreshEvent();
            }
        }, mActivity);

    }

    private void postRefreshEvent() {
        // The refresh is posted only while the activity is alive. After a successful change in a
        // finishing activity, the list gets no event from here.
        if (mActivity != null && !mActivity.isFinishing()) {
            EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
        }
    }

    @Override
    public void show() {
        // This guards against showing on a finishing activity and against showing twice.
        if (mActivity != null && !mActivity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Every button handler calls dismiss. When the activity is finishing or the dialog is
        // already hidden, this is a no-op.
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }
}
