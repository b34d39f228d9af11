/*
 * Edits the leave message (slogan) of a business setting that the caller passes in as a
 * serializable extra. The layout is bound to that object. Confirm sends the whole setting through
 * SetOTCBusinessSettingTask. Only on a success code does the screen return the slogan under
 * "ad_leave_message" with RESULT_OK and finish, and the server message is shown in either case.
 */
package com.ralrinia.app.main.trade.otc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.R;
import com.ralrinia.app.databinding.ActivityOtcleaveMessageBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class OTCLeaveMessageActivity extends BaseActivity {

    /**
     * The value must be a Serializable BusinessSetting, because onCreate casts the result of
     * getSerializableExtra to that type.
     */
    public static final String OTC_BUSINESS_SETTING = "otc_business_setting";

    private BusinessSetting businessSetting;

    public static void startActivityForResultFromActivity(Activity activity,int requestCode,BusinessSetting businessSetting) {
        Intent intent = new Intent(activity,OTCLeaveMessageActivity.class);
        intent.putExtra(OTC_BUSINESS_SETTING,businessSetting);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this extra the field is null, and confirm then sends nothing.
        businessSetting  = (BusinessSetting) getIntent().getSerializableExtra(OTC_BUSINESS_SETTING);

        ActivityOtcleaveMessageBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_otcleave_message);
        binding.setBusinessSetting(businessSetting);
        binding.setMyClick(new MyClick());
        Misc.initToolbar(this, R.string.otc_ad_leave_message_setting,true,true);
    }


    public class MyClick{
        public void confirm(){
            setLeaveMessage();
        }
    }

    /**
     * This must run before finish() so the result reaches the caller, and the key must match the
     * one OTCBusinessSettingActivity reads in onActivityResult.
     */
    public void setLeaveMessageResult() {
        Intent intent = new Intent();
        intent.putExtra("ad_leave_message",businessSetting.getSlogan());
        setResult(Activity.RESULT_OK, intent);
    }

    public void setLeaveMessage() {
        if (businessSetting != null) {
            SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int code, String msg, ResultDao resultDao) {
                    if(Result.isSuccess(code)){
                        setLeaveMessageResult();
                        finish();
                    }
                    // The message is shown on failure as well as on success; on success it is
                    // shown after finish() has been called.
                    Misc.showToast(OTCLeaveMessageActivity.this, msg);
                }
            },null);
        }
    }
}
