/*
 * Shows and edits phone notification preferences held in one BusinessSetting object, which the
 * screen receives through its Intent and later refreshes from the server. updateViews copies that
 * object into the switches and labels and attaches listeners that write user changes back into it.
 * Switch changes go through SaveHandler, which waits 500 ms and then calls saveSetting, while a
 * threshold entered in the dialog is saved at once. On every resume after the first, the setting
 * is fetched again, and the fetched object replaces the current one before the views are rebuilt.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.InputDialog;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.ref.WeakReference;

public class NotificationPhoneSettingActivity extends BaseActivity {

    /**
     * Intent extra key under which start stores the setting and onCreate reads it back; the object
     * travels as a Serializable extra.
     */
    public static final String BUSINESS_SETTING_EXTRA = "BusinessSetting";
    /**
     * Message code for the debounced save; every switch listener removes pending messages with
     * this code before posting a new one.
     */
    private static final int MSG_SAVE = 100;
    @Bind(R.id.number)
    ViewGroup numberLayout;
    @Bind(R.id.chg_edittext_layout)
    ViewGroup chgEdittextLayout;
    @Bind(R.id.opened_layout)
    ViewGroup mOpenedLayout;
    @Bind(R.id.voice_service_setting)
    ViewGroup voiceServiceSetting;
    @Bind(R.id.available_times)
    TextView mAvailableTimes;
    @Bind(R.id.wait_release_switch)
    SwitchButton mWaitReleaseSwitch;
    @Bind(R.id.chg_edittext)
    TextView chgEdittext;
    @Bind(R.id.order_status_hint)
    IconTextView orderStatusHint;
    @Bind(R.id.order_status_hint_switch)
    SwitchButton orderStatusHintSwitch;
    @Bind(R.id.message_amount_hint)
    IconTextView messageAmountHint;
    @Bind(R.id.message_amount_hint_switch)
    SwitchButton messageAmountHintSwitch;
    @Bind(R.id.setting)
    ViewGroup setting;
    /**
     * Holds 1/0 flags for the voice, order status and stock notifications, plus a stock threshold
     * stored as a fraction such as 0.3 for 30 percent; each save sends this whole object.
     */
    private GetOTCBusinessSettingTask.BusinessSetting businessSetting;
    private PopupWindow popupWindow;
    private TextView popupContent;
    /**
     * Skips the fetch on the first onResume, since onCreate has just filled the views from the
     * Intent extra.
     */
    private boolean firstResume = true;
    /**
     * Created in the field initializer on the main thread, so delayed messages run on the main
     * looper, where touching views is allowed.
     */
    private SaveHandler saveHandler = new SaveHandler(this);

    /**
     * Callers must pass a non-null setting, because onCreate casts the extra straight into
     * businessSetting and updateViews reads it without a null check.
     */
    public static void start(Context context, GetOTCBusinessSettingTask.BusinessSetting bSetting) {
        Intent intent = new Intent(context, NotificationPhoneSettingActivity.class);
        intent.putExtra(BUSINESS_SETTING_EXTRA, bSetting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_phone_setting);
        ButterKnife.bind(this);
        businessSetting = (GetOTCBusinessSettingTask.BusinessSetting) getIntent().getSerializableExtra(BUSINESS_SETTING_EXTRA);
        updateViews();
    }

    /**
     * Called from onCreate and again after each successful fetch, so it both refreshes every view
     * and registers the listeners anew.
     */
    private void updateViews() {
        if (businessSetting.getVoiceNotifySwitch() == 1) {
            mWaitReleaseSwitch.setChecked(true);
        } else {
            mWaitReleaseSwitch.setChecked(false);
        }
        if (businessSetting.getStockNotify() == 1) {
            messageAmountHintSwitch.setChecked(true);
        } else {
            messageAmountHintSwitch.setChecked(false);
        }
        if (businessSetting.getOrderStatusNotify() == 1) {
            orderStatusHintSwitch.setChecked(true);
        } else {
            orderStatusHintSwitch.setChecked(false);
        }
        // Converts the stored fraction to a whole percent for display: 0.3 times 100 is 30.0,
        // Math.round gives 30 as a long, and the cast to int yields the text "30".
        chgEdittext.setText(Integer.toString((int) Math.round(businessSetting.getStockNotifyThreshold() * 100)));
        mAvailableTimes.setText(getResources().getString(R.string.voice_service_acount, businessSetting.getNumberOfTimes() + ""));
        UiUtils.initActionBar(this, R.string.phone_notification, true);
        getSupportActionBar().d(false);
        // The sub-options group is shown only while the voice flag is 1.
        setting.setVisibility(businessSetting.getVoiceNotifySwitch() == 1 ? View.VISIBLE : View.GONE);
        mWaitReleaseSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Cancelling any queued save and posting a new one 500 ms later means a burst of
                // toggles within that window produces a single request carrying the final state of
                // businessSetting.
                saveHandler.removeMessages(MSG_SAVE);
                businessSetting.setVoiceNotifySwitch(isChecked ? 1 : 0);
                // Turning voice off also clears both sub-flags in the model, and the lines below
                // push those cleared values into the two sub-switches so the hidden controls match
                // what will be saved.
                if (!isChecked) {
                    businessSetting.setOrderStatusNotify(0);
                    businessSetting.setStockNotify(0);
                }
                saveHandler.sendEmptyMessageDelayed(MSG_SAVE, 500);
                setting.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (businessSetting.getStockNotify() == 1) {
                    messageAmountHintSwitch.setChecked(true);
                } else {
                    messageAmountHintSwitch.setChecked(false);
                }
                if (businessSetting.getOrderStatusNotify() == 1) {
                    orderStatusHintSwitch.setChecked(true);
                } else {
                    orderStatusHintSwitch.setChecked(false);
                }
            }
        });
        orderStatusHintSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                saveHandler.removeMessages(MSG_SAVE);
                businessSetting.setOrderStatusNotify(isChecked ? 1 : 0);
                saveHandler.sendEmptyMessageDelayed(MSG_SAVE, 500);
            }
        });
        messageAmountHintSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                saveHandler.removeMessages(MSG_SAVE);
                businessSetting.setStockNotify(isChecked ? 1 : 0);
                saveHandler.sendEmptyMessageDelayed(MSG_SAVE, 500);
            }
        });
        // Leaving for the purchase screen and coming back triggers onResume, which fetches the
        // setting again so mAvailableTimes can show the new count.
        numberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyVoiceServiceActivity.start(NotificationPhoneSettingActivity.this);
            }
        });
        chgEdittextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThresholdDialog();
            }
        });
        orderStatusHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(getString(R.string.order_status_hint_message));
            }
        });
        messageAmountHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(getString(R.string.message_amount_hint_messag));
            }
        });
    }

    /**
     * The dialog opens with the current threshold as a whole percent, computed as in updateViews.
     */
    public void showThresholdDialog() {
        final InputDialog dialog = new InputDialog(this).builder()
                .setInputText(Integer.toString((int) Math.round(businessSetting.getStockNotifyThreshold() * 100)));
        dialog.setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Empty input, a number outside the range, or text that Double.parseDouble
                        // cannot parse all leave the setting unchanged; the first two cases show
                        // the R.string.phone_amount_hint toast.
                        String sn = dialog.getInputText();
                        if (UiUtils.isEmpty(sn)) {
                            UiUtils.showToast(NotificationPhoneSettingActivity.this, getResources().getString(R.string.phone_amount_hint));
                        } else {
                            try {
                                double result = Double.parseDouble(sn);
                                // accepted threshold range is 20 to 50 percent
                                if (result < 20 || result > 50) {
                                    UiUtils.showToast(NotificationPhoneSettingActivity.this, getResources().getString(R.string.phone_amount_hint));
                                } else {
                                    // The label shows the value truncated to an int while the
                                    // model keeps the full value divided by 100, so input "35.5"
                                    // displays "35" and stores 0.355.
                                    chgEdittext.setText(Integer.toString((int) result));
                                    businessSetting.setStockNotifyThreshold(result / 100);
                                    // Unlike the switches, this saves at once without going
                                    // through saveHandler.
                                    saveSetting();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
        ).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }

    /**
     * Does nothing while businessSetting is null; otherwise it sends the current object, and the
     * callback shows the returned message in a toast whatever Result.isSuccess reports.
     */
    public void saveSetting() {
        if (businessSetting != null) {
            SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int taskId, String message, ResultDao dao) {
                    handleResult(taskId, message, dao);
                }

                public void handleResult(int taskId, String message, ResultDao dao) {
                    if (Result.isSuccess(taskId)) {
                    }
                    UiUtils.showToast(NotificationPhoneSettingActivity.this, message);
                }
            }, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            fetchSetting();
        }
        firstResume = false;
    }

    /**
     * On a null result or a failed task, only the message is toasted and the current setting and
     * views stay as they are; otherwise the fetched object replaces businessSetting and
     * updateViews redraws everything.
     */
    public void fetchSetting() {
        GetOTCBusinessSettingTask.execute(new OnTaskFinishedListener<GetOTCBusinessSettingTask.BusinessSetting>() {
            @Override
            public void onTaskFinished(int taskId, String message, GetOTCBusinessSettingTask.BusinessSetting bSetting) {
                handleSetting(taskId, message, bSetting);
            }

            public void handleSetting(int taskId, String message, GetOTCBusinessSettingTask.BusinessSetting bSetting) {
                if (bSetting == null || Result.isFail(taskId)) {
                    UiUtils.showToast(NotificationPhoneSettingActivity.this, message);
                } else {
                    businessSetting = bSetting;
                    updateViews();
                }
            }
        }, null);
    }

    /**
     * The popup is built on first use and then reused, with only its text changing. It fills the
     * window and takes focus through the constructor's last argument, and because outside touches
     * are disabled, touching outside does not dismiss it while the OK button does.
     */
    public void showPopup(String content) {
        if (popupWindow == null) {
            LayoutInflater inflate = LayoutInflater.from(this);
            View voiceService = inflate.inflate(R.layout.dialog_bk_voice_common, null);
            popupWindow = new PopupWindow(voiceService, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            TextView ok = (TextView) voiceService.findViewById(R.id.btn_commit);
            ok.setText(getResources().getString(R.string.voice_service_ok));
            popupContent = (TextView) voiceService.findViewById(R.id.content);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        popupContent.setText(content);
        // Anchored to the decor view and centred on screen with no offset.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing when target is null or the input method service is unavailable; the flag value
     * 0 requests the keyboard with no extra hints.
     */
    public static void showKeyboard(Context context, View target) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if ((target != null) && (imm != null)) {
            imm.showSoftInput(target, 0);
        }
    }

    /**
     * Saves the setting after a short delay so that quick successive switch changes are sent once.
     */
    private static class SaveHandler extends Handler {

        /**
         * Through this weak reference, a save still queued after the activity is gone finds no
         * activity and is dropped instead of keeping the activity in memory.
         */
        private final WeakReference<NotificationPhoneSettingActivity> activityRef;

        public SaveHandler(NotificationPhoneSettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NotificationPhoneSettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only MSG_SAVE is handled; any other message code is ignored.
            switch (msg.what) {
                case MSG_SAVE:
                    activity.saveSetting();
                    break;
            }
        }

    }
}
