/*
 * Shows and edits a merchant's OTC business settings. loadBusinessSetting fetches a
 * BusinessSetting and binds it to the layout, and the layout calls ClickHandler to open the
 * sub-screens for payment modes, leave message, service time, phone limit, blacklist, notify sound
 * and notification phone. Most of these do nothing until the setting has loaded. Sub-screen
 * results are written back into businessSetting, or straight into views, in onActivityResult. The
 * setting is fetched again on every resume after the first, so values changed on other screens
 * show up.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.databinding.ActivityOtcBusinessSettingBinding;
import com.ralrinia.app.dialog.OTCPhoneLimitDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class OTCBusinessSettingActivity extends BaseActivity {
    private static final String EXTRA_USER_ID = "userid";
    static final int REQUEST_PAYMENT_MODE = 1;
    static final int REQUEST_LEAVE_MESSAGE = 2;
    static final int REQUEST_SERVICE_TIME = 3;
    static final int REQUEST_BLACKLIST = 4;
    static final int REQUEST_NOTIFY_SOUND = 5;

    private BusinessSetting businessSetting;
    private String userId;
    /**
     * onCreate already loads, so the first onResume skips the fetch to avoid a duplicate request.
     */
    boolean firstResume = true;
    private ActivityOtcBusinessSettingBinding binding;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, OTCBusinessSettingActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_otcbusiness_setting);
        binding.setClickHandler(new ClickHandler());
        userId = getIntent().getStringExtra(EXTRA_USER_ID);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The shared wallet toolbar content is inflated and then has its title and address icon
        // hidden.
        View customToolbar = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (customToolbar != null) {
            ((TextView) customToolbar.findViewById(R.id.wallet_title)).setVisibility(View.GONE);
            ((IconTextView) customToolbar.findViewById(R.id.address_icon)).setVisibility(View.GONE);
        }

        loadBusinessSetting();
    }

    public void loadBusinessSetting() {
        GetOTCBusinessSettingTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                BusinessSetting result2 = (BusinessSetting) result;
                // A failure or a null result shows the message and keeps the previously bound
                // setting, if any.
                if (result2 == null || Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCBusinessSettingActivity.this, message);
                } else {
                    businessSetting = result2;
                    binding.setBusinessSetting(businessSetting);
                }
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) loadBusinessSetting();
        firstResume = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK, and all but the sound branch need a data Intent. A
        // cancelled sub-screen changes nothing.
        if (requestCode == REQUEST_PAYMENT_MODE && resultCode == RESULT_OK && data != null) {
            if (businessSetting != null) {
                // The payment modes come back as a JSON string and are stored as they are, without
                // parsing.
                String paymentModeJson = data.getStringExtra("pay");
                businessSetting.setPays(paymentModeJson);
            }
        } else if (requestCode == REQUEST_LEAVE_MESSAGE && resultCode == RESULT_OK && data != null) {
            String leaveMessage = data.getStringExtra("ad_leave_message");
            if (businessSetting != null) {
                businessSetting.setSlogan(leaveMessage);
            }
        } else if (requestCode == REQUEST_SERVICE_TIME && resultCode == RESULT_OK && data != null) {
            String start = data.getStringExtra("ServiceStart");
            String end = data.getStringExtra("ServiceEnd");
            if (businessSetting != null) {
                businessSetting.setServiceStart(start);
                businessSetting.setServiceEnd(end);
            }
        } else if (requestCode == REQUEST_BLACKLIST && resultCode == RESULT_OK && data != null) {
            // The count goes straight into the view without touching businessSetting, so it works
            // even before the setting has loaded.
            String count = data.getStringExtra("blacklist_count");
            binding.blacklistCountView.setText(getString(R.string.otc_blacklist_count, count));
        } else if (requestCode == REQUEST_NOTIFY_SOUND && resultCode == RESULT_OK) {
            // businessSetting can be unset again if the activity was recreated, so it is checked.
            if (businessSetting != null) {
                binding.notifySoundView.setText(businessSetting.getNotifySound());
            }
        }
    }

    public class ClickHandler {
        public void openPaymentModes() {
            // Before the setting loads, the payment screen is opened with the real-name flag set
            // to false.
            OTCPaymentModeListActivity.start(OTCBusinessSettingActivity.this, REQUEST_PAYMENT_MODE, businessSetting == null ? false : businessSetting.isCanModifyRealName());
        }

        public void openLeaveMessage() {
            if (businessSetting != null) {
                OTCLeaveMessageActivity.start(OTCBusinessSettingActivity.this, REQUEST_LEAVE_MESSAGE, businessSetting);
            }
        }

        public void openServiceTime() {
            if (businessSetting != null) {
                OTCServiceTimeSettingActivity.startForResult(OTCBusinessSettingActivity.this, businessSetting, REQUEST_SERVICE_TIME);
            }
        }

        public void showPhoneLimitDialog() {
            if (businessSetting != null) {
                OTCPhoneLimitDialog dialog = new OTCPhoneLimitDialog(OTCBusinessSettingActivity.this, businessSetting.getPhoneLimitList());
                dialog.setSelectListener(new OTCPhoneLimitDialog.PhoneLimitSelectListener() {
                    @Override
                    public void onLimitSelected(String selectedLimit) {
                        // Choosing the first entry sets call level "1", and any other entry sets
                        // "2". With three entries, both the second and the third save "2".
                        if (selectedLimit.equals(businessSetting.getPhoneLimitList().get(0))) {
                            businessSetting.setCallLevel("1");
                        } else {
                            businessSetting.setCallLevel("2");
                        }
                        // The whole setting is sent to the server, and the server message is shown
                        // whether or not the save succeeded.
                        SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int resultCode, String message, Object result) {
                                UiUtils.showToast(OTCBusinessSettingActivity.this, message);
                            }
                        }, null);
                    }
                });
                if (!UiUtils.isEmpty(businessSetting.getCallLevel())) {
                    // Converts the stored call level to a zero-based index for the dialog: "1"
                    // gives "0" and "2" gives "1".
                    int index = Integer.parseInt(businessSetting.getCallLevel()) - 1;
                    dialog.setSelectedLimit("" + index);
                } else {
                    // With no call level stored, the last entry is preselected. For a two-entry
                    // list that is index "1".
                    int index = businessSetting.getPhoneLimitList().size() - 1;
                    dialog.setSelectedLimit("" + index);
                }
                dialog.show();
            }
        }

        public void openBlacklist() {
            // The blacklist screen fetches its own data, so it opens even before the setting has
            // loaded.
            OTCBlacklistActivity.start(OTCBusinessSettingActivity.this, REQUEST_BLACKLIST);
        }

        public void openNotifySound() {
            if (businessSetting != null) {
                // The sound screen saves its choice to AppSession, and onActivityResult then shows
                // businessSetting's notify sound.
                OTCBusinessAlertActivity.start(OTCBusinessSettingActivity.this, REQUEST_NOTIFY_SOUND);
            }
        }

        public void openPhoneSetting() {
            if (businessSetting != null) {
                NotificationPhoneSettingActivity.start(OTCBusinessSettingActivity.this, businessSetting);
            }
        }
    }
}
