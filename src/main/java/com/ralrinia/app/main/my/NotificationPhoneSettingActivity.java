/*
 * Lets a merchant view and change phone-notification settings: a master switch, two sub-switches
 * for order status and listing stock, and a stock alert percentage. The setting object arrives
 * serialized in the launching Intent, refreshView copies it into the views and wires the
 * listeners, and every edit changes that one shared object. Switch changes go through a handler
 * that posts SETTING after 500 ms, so a quick series of toggles sends a single save through
 * setBusinesssetting, while a confirmed percentage saves at once. On each resume after the first,
 * the setting is fetched again from the server and the views are redrawn.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AlertInputDialog;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class NotificationPhoneSettingActivity extends BaseActivity {

    /**
     * Intent extra key under which startActivity stores the Serializable setting and onCreate
     * reads it back.
     */
    public static final String BUSINESSSETTING = "BusinessSetting";

    /**
     * The one copy of the settings that the switch listeners, the input dialog and the save
     * request all read and write; it is replaced whole when getBusinessSetting succeeds.
     */
    private GetOTCBusinessSettingTask.BusinessSetting businessSetting;
    private SwitchButton mWaitReleaseSwitch, orderStatusHintSwitch, messageAmountHintSwitch;
    private IconTextView orderStatusHint, messageAmountHint;
    private ViewGroup numberLayout, chgEdittextLayout, mOpenedLayout, voiceServiceSetting, setting;
    private TextView mAvailableTimes, chgEdittext, content;

    /**
     * The what code of the delayed save message, and the only code MyHandler acts on.
     */
    private static final int SETTING = 100;
    private PopupWindow popupWindow;
    /**
     * Lets the first onResume skip the refetch, because onCreate has just drawn the views from the
     * Intent's copy.
     */
    private boolean isFirst = true;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly, so a pending delayed save does not keep a closed activity
     * reachable; if the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<NotificationPhoneSettingActivity> activityReference;

        public MyHandler(NotificationPhoneSettingActivity activity) {
            activityReference = new WeakReference<NotificationPhoneSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            NotificationPhoneSettingActivity activity = activityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case SETTING:
                        activity.setBusinesssetting();
                        break;
                }
            }
        }
    }

    public static void startActivity(Context context, GetOTCBusinessSettingTask.BusinessSetting setting) {
        Intent intent = new Intent(context, NotificationPhoneSettingActivity.class);
        intent.putExtra(BUSINESSSETTING, setting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_phone_setting);

        numberLayout = (ViewGroup) findViewById(R.id.number);
        chgEdittextLayout = (ViewGroup) findViewById(R.id.chg_edittext_layout);
        mOpenedLayout = (ViewGroup) findViewById(R.id.opened_layout);
        voiceServiceSetting = (ViewGroup) findViewById(R.id.voice_service_setting);
        mAvailableTimes = (TextView) findViewById(R.id.available_times);
        mWaitReleaseSwitch = (SwitchButton) findViewById(R.id.wait_release_switch);
        chgEdittext = (TextView) findViewById(R.id.chg_edittext);
        orderStatusHint = (IconTextView) findViewById(R.id.order_status_hint);
        orderStatusHintSwitch = (SwitchButton) findViewById(R.id.order_status_hint_switch);
        messageAmountHint = (IconTextView) findViewById(R.id.message_amount_hint);
        messageAmountHintSwitch = (SwitchButton) findViewById(R.id.message_amount_hint_switch);
        setting = (ViewGroup) findViewById(R.id.setting);
        // Read before refreshView, which uses it without a null check, so the activity needs this
        // extra in order to open.
        businessSetting = (GetOTCBusinessSettingTask.BusinessSetting) getIntent().getSerializableExtra(BUSINESSSETTING);
        refreshView();
    }

    /**
     * Copies each 0/1 flag into its switch (1 is on, any other value is off), then attaches the
     * listeners. It runs again after each successful refetch and attaches the listeners again.
     */
    private void refreshView() {

        if (businessSetting.getVoiceNotifySwitch() == 1) {//判断交易提醒是否关闭
            mWaitReleaseSwitch.setChecked(true);
        } else {
            mWaitReleaseSwitch.setChecked(false);
        }

        if (businessSetting.getStockNotify() == 1) {//判断广告信息位于通知范围
            messageAmountHintSwitch.setChecked(true);
        } else {
            messageAmountHintSwitch.setChecked(false);
        }

        if (businessSetting.getOrderStatusNotify() == 1) {//判断订单开关
            orderStatusHintSwitch.setChecked(true);
        } else {
            orderStatusHintSwitch.setChecked(false);
        }
        // The threshold is stored as a fraction and shown as a whole percent. For example, 0.3
        // shows "30". The conversion truncates, so 0.295 shows "29".
        chgEdittext.setText(Integer.toString(new BigDecimal(Double.toString(businessSetting.getStockNotifyThreshold())).movePointRight(2).intValue()));

        // The call count is joined to an empty string so that it goes into the format argument as
        // text.
        mAvailableTimes.setText(getResources().getString(R.string.voice_service_acount, businessSetting.getNumberOfTimes() + ""));
        Misc.initToolbar(this, R.string.otc_merchant_phone_notification, true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Sub-settings are shown only while the master switch is on.
        setting.setVisibility(businessSetting.getVoiceNotifySwitch() == 1 ? View.VISIBLE : View.GONE);

        mWaitReleaseSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Cancelling any pending save before queuing a new one restarts the 500 ms window.
                // Three toggles within 300 ms therefore lead to one save, which carries the final
                // state.
                mHandler.removeMessages(SETTING);
                businessSetting.setVoiceNotifySwitch(isChecked ? 1 : 0);
                if (!isChecked) {//将交易状态和广告信息都关闭
                    businessSetting.setOrderStatusNotify(0);
                    businessSetting.setStockNotify(0);
                }
                mHandler.sendEmptyMessageDelayed(SETTING, 500);
                setting.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // The sub-switches are then redrawn from the object, so they show the zeros
                // written above when the master switch is turned off.
                if (businessSetting.getStockNotify() == 1) {//判断广告信息位于通知范围
                    messageAmountHintSwitch.setChecked(true);
                } else {
                    messageAmountHintSwitch.setChecked(false);
                }

                if (businessSetting.getOrderStatusNotify() == 1) {//判断订单开关
                    orderStatusHintSwitch.setChecked(true);
                } else {
                    orderStatusHintSwitch.setChecked(false);
                }
            }
        });


        orderStatusHintSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Same debounce as the master switch: only the last change within 500 ms sends a
                // request.
                mHandler.removeMessages(SETTING);
                businessSetting.setOrderStatusNotify(isChecked ? 1 : 0);
                mHandler.sendEmptyMessageDelayed(SETTING, 500);
            }
        });

        messageAmountHintSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                mHandler.removeMessages(SETTING);
                businessSetting.setStockNotify(isChecked ? 1 : 0);
                mHandler.sendEmptyMessageDelayed(SETTING, 500);
            }
        });

        numberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyVoiceServiceActivity.startActivity(NotificationPhoneSettingActivity.this);
            }
        });

        chgEdittextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();

            }
        });

        orderStatusHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHint(getString(R.string.market_order_status_hint_message));
            }
        });

        messageAmountHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHint(getString(R.string.market_message_amount_hint_messag));
            }
        });


    }

    /**
     * Fills the dialog with the current percentage, then checks the entry on confirm. Empty text
     * or a value outside 20 to 50 only shows a hint toast and changes nothing.
     */
    public void showInput() {
        final AlertInputDialog myAlertInputDialog = new AlertInputDialog(this).builder().setEditText(Integer.toString(new BigDecimal(Double.toString(businessSetting.getStockNotifyThreshold())).movePointRight(2).intValue()));
        myAlertInputDialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertInputDialog.dismiss();
                if (Misc.isEmptyOrNull(myAlertInputDialog.getResult())) {
                    Misc.showToast(NotificationPhoneSettingActivity.this, getResources().getString(R.string.otc_phone_amount_hint));
                    return;
                }

                // Text that is not a number makes parseDouble throw; the exception is caught below
                // and the setting is left as it was.
                try {
                    // Decimals are accepted. For example, 25.7 passes the check, shows as 25 after
                    // the int cast, and is stored as 0.257.
                    double number = Double.parseDouble(myAlertInputDialog.getResult());
                    if (number < 20 || number > 50) {
                        Misc.showToast(NotificationPhoneSettingActivity.this, getResources().getString(R.string.otc_phone_amount_hint));
                        return;
                    }
                    chgEdittext.setText(Integer.toString((int) number));
                    businessSetting.setStockNotifyThreshold(number / 100);
                    // Saved right away instead of through the handler's delayed message.
                    setBusinesssetting();
                } catch (Exception e) {
                }

            }
        }).setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertInputDialog.dismiss();
            }
        });
        myAlertInputDialog.show();

    }

    /**
     * Sends the whole object, not only the field that changed, and toasts whatever message comes
     * back, success or not. With a null setting it returns without a request.
     */
    public void setBusinesssetting() {
        if (businessSetting == null) {
            return;
        }
        SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao data) {
                Misc.showToast(NotificationPhoneSettingActivity.this, msg);
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From the second resume on, for example on return from BuyVoiceServiceActivity, the
        // setting is fetched again so the views show the server's values.
        if (!isFirst) {
            getBusinessSetting();
        }
        isFirst = false;
    }

    public void getBusinessSetting() {
        GetOTCBusinessSettingTask.execute(new OnTaskFinishedListener<GetOTCBusinessSettingTask.BusinessSetting>() {
            @Override
            public void onTaskFinished(int code, String msg, GetOTCBusinessSettingTask.BusinessSetting data) {
                // A failure code or a null payload keeps the current object and only toasts the
                // message.
                if (data == null || Result.isFail(code)) {
                    Misc.showToast(NotificationPhoneSettingActivity.this, msg);
                } else {
                    businessSetting = data;
                    refreshView();
                }
            }
        }, null);
    }

    /**
     * The popup and its text view are built once and reused, and later calls only replace the
     * text. content is assigned here, so it is non-null only after the first call.
     */
    public void showHint(String hint) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_bk_voice_common, null);
            // The popup fills the window and takes focus, and with outside touches disabled it is
            // closed through its button.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);

            TextView btn = (TextView) view.findViewById(R.id.btn_commit);
            btn.setText(getResources().getString(R.string.msg_voice_service_ok));
            content = (TextView) view.findViewById(R.id.content);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        }
        content.setText(hint);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * A static helper that uses none of this screen's state; it does nothing when the view or the
     * input service is null.
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }


}
