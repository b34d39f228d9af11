/*
 * Lets the user edit the business-setting message handed in by the caller and save it to the
 * server. start sends the setting as a serializable extra; onCreate reads it back and gives it and
 * a SaveHandler to the data-bound layout, whose save action runs submitSetting. After a successful
 * save, the slogan goes back to the caller as the activity result and the screen closes.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.databinding.OTCLeaveMessageBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class OTCLeaveMessageActivity extends BaseActivity{
    public static final String EXTRA_BUSINESS_SETTING = "otc_business_setting";

    /**
     * requestCode comes back to the caller's onActivityResult. The setting travels as a
     * Serializable extra.
     */
    public static void start(Activity activity, int requestCode, GetOTCBusinessSettingTask.BusinessSetting businessSetting) {
        Intent intent = new Intent(activity, OTCLeaveMessageActivity.class);
        intent.putExtra(EXTRA_BUSINESS_SETTING, businessSetting);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * The same object is given to the binding, sent by submitSetting and read by setResultSlogan.
     */
    private GetOTCBusinessSettingTask.BusinessSetting businessSetting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null when the extra is missing, and submitSetting then does nothing.
        businessSetting = (GetOTCBusinessSettingTask.BusinessSetting) getIntent().getSerializableExtra(EXTRA_BUSINESS_SETTING);
        OTCLeaveMessageBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_otcleave_message);
        binding.setBusinessSetting(businessSetting);
        binding.setSaveHandler(new SaveHandler());
        UiUtils.setupToolbar(this, R.string.ad_leave_message, true, true);
    }


    public class SaveHandler {

        public void save() {
            submitSetting();
        }
    }


    /**
     * The slogan is returned under the key ad_leave_message. This is reached only from the success
     * path of submitSetting, where the setting is non-null.
     */
    public void setResultSlogan() {
        Intent intent = new Intent();
        intent.putExtra("ad_leave_message", businessSetting.getSlogan());
        setResult(RESULT_OK, intent);
    }


    public void submitSetting() {

        if (businessSetting != null) {
            SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int result, String msg, Object out) {
                    onSaveResult(result, msg, (ResultDao) out);
                }

                /**
                 * 保存成功后将留言返回给调用页面并关闭
                 */
                public void onSaveResult(int result, String msg, ResultDao out) {
                    if (Result.isSuccess(result)) {
                        OTCLeaveMessageActivity.this.setResultSlogan();
                        OTCLeaveMessageActivity.this.finish();
                    }
                    // The server message is shown on failure as well as on success.
                    UiUtils.showToast((Context) OTCLeaveMessageActivity.this, msg);
                }
            }, null);
        }
    }

}
