/*
 * Loads the user's OTC business settings from the server when the screen is created and again on
 * each later resume, then binds them to the layout. The Presenter opens a sub-screen or dialog for
 * each setting: payment ways, leave message, auto-reply, service hours, blacklist, order alert,
 * phone limit and phone notification. Most sub-screens receive the shared businessSetting object,
 * and their edits come back through onActivityResult, which copies the returned extras into that
 * same object. The phone-limit choice is different: it sets the call level and saves it at once
 * through SetOTCBusinessSettingTask. Every Presenter action except setPayWays and setBlackList
 * does nothing until the first load has filled businessSetting.
 */
package com.ralrinia.app.main.trade.otc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.R;
import com.ralrinia.app.databinding.ActivityOtcbusinessSettingBinding;
import com.ralrinia.app.dialog.OTCPhoneLimitDialog;
import com.ralrinia.app.main.my.NotificationPhoneSettingActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class OTCBusinessSettingActivity extends BaseActivity{

    /**
     * Intent extra key under which startActivity passes the user id that onCreate reads back.
     */
    private static final String ID = "userid";

    private ActivityOtcbusinessSettingBinding binding;
    private GetOTCBusinessSettingTask.BusinessSetting businessSetting;

    public static void startActivity(Context context,String userId) {
        Intent intent = new Intent(context, OTCBusinessSettingActivity.class);
        intent.putExtra(ID, userId);
        context.startActivity(intent);
    }

    private String userId;

    /**
     * Request codes that tell onActivityResult which sub-screen a result came from, so each one
     * must stay distinct.
     */
    static final int BIND_PAY_WAY = 1;
    static final int EDIT_MESSAGE = 2;
    static final int SETTING_TIME = 3;
    static final int BLACKLIST_COUNT = 4;
    static final int BUSINESS_ALERT = 5;
    static final int REPLY_MSG = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_otcbusiness_setting);
        binding.setPresenter(new Presenter());
        userId = getIntent().getStringExtra(ID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        View view = Misc.replaceView(getLayoutInflater(),this, R.id.wallet_toolbar_content,R.layout.toolbar_content_wallet);
        if(view!=null) {
            ((TextView) view.findViewById(R.id.wallet_title)).setVisibility(View.GONE);
            ((IconTextView) view.findViewById(R.id.address_icon)).setVisibility(View.GONE);
        }
        // This is the first load; onResume skips its first call through isFirst so that creating
        // the screen does not fetch twice.
        getBusinessSetting();
    }

    public class Presenter{
        public void setPayWays(){
            // Before any setting has loaded, false is passed as the flag that allows the real name
            // to be changed.
            OTCPaymentModeListActivity.startActivityForResultFromActivity(OTCBusinessSettingActivity.this, BIND_PAY_WAY,businessSetting==null? false : businessSetting.isCanModifyRealName());
        }

        public void setLeaveMessage(){
            if(businessSetting!=null)
                OTCLeaveMessageActivity.startActivityForResultFromActivity(OTCBusinessSettingActivity.this, EDIT_MESSAGE,businessSetting);
        }

        public void setAutoresponder(){
            if(businessSetting!=null)
                OTCReplyMsgSettingActivity.startActivityForResultFromActivity(OTCBusinessSettingActivity.this, REPLY_MSG,businessSetting);
        }

        public void setServiceTime(){
            if(businessSetting!=null)
                OTCServiceTimeSettingActivity.startActivityForResultFromActivity(OTCBusinessSettingActivity.this, businessSetting,SETTING_TIME);
        }

        public void setPhoneLimit(){
            if (businessSetting == null) return ;
            OTCPhoneLimitDialog dialog = new OTCPhoneLimitDialog(OTCBusinessSettingActivity.this,businessSetting.getPhoneLimitList());
            dialog.setCallback(new OTCPhoneLimitDialog.TradeTypeCallback() {
                @Override
                public void selectedTradeType(String type) {
                    // The dialog reports the chosen label. Only the first entry of
                    // getPhoneLimitList maps to call level "1", and any other label maps to "2".
                    // The whole setting is then saved right away, and the server message is shown
                    // whether or not the save succeeded.
                    if (type.equals(businessSetting.getPhoneLimitList().get(0))) {
                        businessSetting.setCallLevel("1");
                    }else {
                        businessSetting.setCallLevel("2");
                    }
                    SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener<ResultDao>() {
                        @Override
                        public void onTaskFinished(int code, String msg, ResultDao resultDao) {
                            Misc.showToast(OTCBusinessSettingActivity.this,msg);
                        }
                    },null);
                }
            });
            // The preselected index is the call level minus one, so call level "2" preselects "1".
            // With no call level set, the last entry is preselected, so a two-entry list gives
            // "1". Integer.parseInt throws if the stored call level is not a number.
            if (!Misc.isEmptyOrNull(businessSetting.getCallLevel())) {
                dialog.show((Integer.parseInt(businessSetting.getCallLevel()) - 1) + "");
            } else {
                dialog.show((businessSetting.getPhoneLimitList().size()- 1) + "");
            }
        }

        public void setBlackList(){
            OTCBlacklistActivity.startActivityForResultFromActivity(OTCBusinessSettingActivity.this, BLACKLIST_COUNT);
        }

        public void setOrderRing(){
            if(businessSetting!=null){
                OTCBusinessAlertActivity.startActivityForResult(OTCBusinessSettingActivity.this,BUSINESS_ALERT);
            }
        }

        public void  setPhoneTip(){
            if (businessSetting!=null){
                NotificationPhoneSettingActivity.startActivity(OTCBusinessSettingActivity.this,businessSetting);
            }
        }
    }



    /**
     * A response with a null setting or a fail code only shows the message and keeps the previous
     * businessSetting. A success replaces the field and rebinds the layout so the views show the
     * new values.
     */
    public void getBusinessSetting() {
        GetOTCBusinessSettingTask.execute(new OnTaskFinishedListener<GetOTCBusinessSettingTask.BusinessSetting>() {
            @Override
            public void onTaskFinished(int code, String msg, GetOTCBusinessSettingTask.BusinessSetting businessSetting) {
                if (businessSetting == null) {
                    Misc.showToast(OTCBusinessSettingActivity.this,msg);
                    return ;
                }

                if (Result.isFail(code)) {
                    Misc.showToast(OTCBusinessSettingActivity.this,msg);
                    return ;
                }
                OTCBusinessSettingActivity.this.businessSetting = businessSetting;
                OTCBusinessSettingActivity.this.binding.setBusinessSetting(OTCBusinessSettingActivity.this.businessSetting);
            }
        },null);
    }

    /**
     * The first onResume comes right after onCreate, which has already loaded, so it skips the
     * reload. Every later resume fetches again, for example on return from a sub-screen.
     * onActivityResult runs before onResume, so the fetched object later replaces the one it has
     * just updated.
     */
    boolean isFirst = true;
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) getBusinessSetting();
        isFirst = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled sub-screen changes nothing. The extra
        // keys must match the ones the sub-screens set, such as "ad_leave_message" in
        // OTCLeaveMessageActivity.
        if (requestCode == BIND_PAY_WAY && resultCode == Activity.RESULT_OK && data != null) {
            if(businessSetting!=null) {
                businessSetting.setPays(data.getStringExtra("pay"));
            }
        } else if (requestCode == EDIT_MESSAGE && resultCode == Activity.RESULT_OK && data != null) {
            String message = data.getStringExtra("ad_leave_message");
            if(businessSetting!=null) {
                businessSetting.setSlogan(message);
            }
        } else if (requestCode == SETTING_TIME && resultCode == Activity.RESULT_OK && data != null) {
            String ServiceStart = data.getStringExtra("ServiceStart");
            String ServiceEnd = data.getStringExtra("ServiceEnd");
            if(businessSetting!=null) {
                businessSetting.setServiceStart(ServiceStart);
                businessSetting.setServiceEnd(ServiceEnd);
            }
        } else if (requestCode == BLACKLIST_COUNT && resultCode == Activity.RESULT_OK && data != null) {
            // The blacklist count only updates this text view; it is not stored in
            // businessSetting.
            binding.blacklistAmount.setText(getString(R.string.otc_blacklist_count,data.getStringExtra("blacklist_count")));
        }else if(requestCode == BUSINESS_ALERT && resultCode == Activity.RESULT_OK && businessSetting != null){
            // BUSINESS_ALERT needs no result data; it shows the notify sound currently held in the
            // setting, which is unset again if the activity was recreated.
            binding.orderHint.setText(businessSetting.getNotifySound());
        }else if (requestCode == REPLY_MSG && resultCode == Activity.RESULT_OK && data != null) {
            String ReplyMsg = data.getStringExtra("otc_reply_msg");
            if(businessSetting!=null) {
                businessSetting.setReplyMsg(ReplyMsg);
            }
        }
    }

}
