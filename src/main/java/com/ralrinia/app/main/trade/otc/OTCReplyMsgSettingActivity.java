/*
 * Lets the user edit the OTC auto-reply message and saves it to the server. The caller passes the
 * current business setting through the intent, and onCreate binds it to the data-binding layout
 * together with a MyClick handler whose confirm calls setLeaveMessage. After a successful save,
 * the reply message goes back to the caller with RESULT_OK and the screen closes; the task's
 * message is shown as a toast whether or not the save succeeded.
 */
package com.ralrinia.app.main.trade.otc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.R;
import com.ralrinia.app.databinding.ActivityOtcReplyMsgSettingBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class OTCReplyMsgSettingActivity extends BaseActivity {

    /**
     * The same key carries the setting object in and the reply-message string out, so the caller
     * must read a String from the result under it.
     */
    public static final String OTC_REPLY_MSG = "otc_reply_msg";

    private GetOTCBusinessSettingTask.BusinessSetting businessSetting;

    public static void startActivityForResultFromActivity(Activity activity, int requestCode, GetOTCBusinessSettingTask.BusinessSetting businessSetting) {
        Intent intent = new Intent(activity, OTCReplyMsgSettingActivity.class);
        intent.putExtra(OTC_REPLY_MSG, businessSetting);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLeaveMessage later sends this same object and returns its reply message, so both use
        // the setting as it stands when confirm is pressed.
        businessSetting = (GetOTCBusinessSettingTask.BusinessSetting) getIntent().getSerializableExtra(OTC_REPLY_MSG);
        ActivityOtcReplyMsgSettingBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_otc_reply_msg_setting);
        binding.setBusinessSetting(businessSetting);
        binding.setMyClick(new MyClick());
        Misc.initToolbar(this, R.string.otc_autoresponder_settings, true, true);
    }

    public void setLeaveMessageResult() {
        Intent intent = new Intent();
        intent.putExtra(OTC_REPLY_MSG, businessSetting.getReplyMsg());
        // The result is set before finish runs, which is what lets the caller receive it in its
        // activity result.
        setResult(RESULT_OK, intent);
    }

    public void setLeaveMessage() {
        // Without a setting from the intent, confirm does nothing.
        if (businessSetting != null) {
            SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errMsg, ResultDao dao) {
                    if (Result.isSuccess(resultCode)) {
                        setLeaveMessageResult();
                        finish();
                    }
                    Misc.showToast(OTCReplyMsgSettingActivity.this, errMsg);
                }
            }, null);
        }
    }

    /**
     * Bound to the layout as its click handler; the layout's confirm action calls confirm, which
     * triggers the save.
     */
    public class MyClick {
        public void confirm() {
            setLeaveMessage();
        }
    }
}
