/*
 * Builds the alert settings screen: a master push switch whose server value decides which panels
 * show, an email switch and a webhook switch (with a URL dialog) that write to the server, and
 * pickers for notification sound length and per-type sounds kept in Config. onCreate finds the
 * views, fills the picker lists and loads the cached email and webhook state before attaching
 * their listeners. onStart re-reads the notification permission and sound labels, hides the
 * content, then fetches the push setting, whose callback calls updateContentLayout. Guard flags
 * make the switch listeners ignore setChecked calls made by the code itself. The email and webhook
 * callbacks save a success to Config before checking isFinishing, so the result is kept even if
 * the screen has closed.
 */
package com.ralrinia.app.main.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.privates.push.api.NotificationMessage;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.dialog.WebhookInputDialog;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEarlyWarningPushSetTask;
import com.ralrinia.app.protocol.btckan.SavePushSetTask;
import com.ralrinia.app.protocol.btckan.SetPriceSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.BKPushReceiverHelper;
import com.ralrinia.app.tools.permission.ManualRequestPermissionUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Sound;
import com.ralrinia.app.util.SoundList;
import com.ralrinia.app.util.SystemUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EarlyWarningActivity extends BaseActivity {

    /**
     * Shows the label of the stored sound-length index, taken from mSoundLengthList.
     */
    private TextView mSoundLength;

    /**
     * Labels from the notification_sound_length string array; the stored length is an index into
     * this list, and the list is replaced in initDataList.
     */
    private List<String> mSoundLengthList = new ArrayList<String>();

    /**
     * Names shown by the sound picker; the picked index is used on mSoundList.getSoundList(), so
     * both lists must stay in the same order.
     */
    private List<String> mNotificationSoundList = new ArrayList<String>();

    private TextView mMarketUpSound;
    private TextView mMarketDownSound;

    private TextView mOtherSound;

    private SoundList mSoundList;
    /**
     * Current sound preview, or null when none is playing; only stopSoundPreview releases it.
     */
    private MediaPlayer mPlayer;

    private SwitchButton mPushSwitch;

    private ViewGroup mContent;
    private ViewGroup mStatus;
    private ViewGroup mStatusTip;
    private View mEmailPushLayout;
    private SwitchButton mEmailPushSwitch;
    private View mWebhookLayout;
    private SwitchButton mWebhookSwitch;
    private TextView mWebhookUrlTv;

    /**
     * Last webhook state confirmed by the server or the cache; the switch is reset to this value
     * whenever a change is refused or still waiting on the server.
     */
    private boolean mWebhookEnabled;
    /**
     * True only while setWebhookSwitchChecked runs, so the webhook listener skips changes the code
     * makes itself.
     */
    private boolean mIgnoreWebhookSwitchChange;
    /**
     * Set around our own setChecked calls on the master push switch, so its listener only reacts
     * to user taps.
     */
    private boolean mIgnorePushSwitchChange;
    /**
     * An empty URL makes the row show the description text instead; the value is also the dialog's
     * starting text.
     */
    private String mWebhookUrl = "";
    /**
     * Kept so a second tap does not open another dialog while one is showing, and so onDestroy can
     * dismiss it.
     */
    private WebhookInputDialog mWebhookDialog;

    /**
     * Set in onStart from checkPermissionState; any non-zero value counts as notifications
     * blocked, which hides the settings and the push switch.
     */
    private int notificationState;

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EarlyWarningActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_early_warning);

        mSoundLength = (TextView) findViewById(R.id.notification_sound_length);
        mMarketUpSound = (TextView) findViewById(R.id.notification_sound_up);
        mMarketDownSound = (TextView) findViewById(R.id.notification_sound_down);
        mOtherSound = (TextView) findViewById(R.id.notification_sound);

        mPushSwitch = (SwitchButton) findViewById(R.id.push_switch);
        mContent = (ViewGroup) findViewById(R.id.content);
        mStatus = (ViewGroup) findViewById(R.id.status);
        mStatusTip = (ViewGroup) findViewById(R.id.status_tip);
        mEmailPushLayout = findViewById(R.id.email_push_layout);
        mEmailPushSwitch = (SwitchButton) findViewById(R.id.email_push_switch);
        mWebhookLayout = findViewById(R.id.webhook_layout);
        mWebhookSwitch = (SwitchButton) findViewById(R.id.webhook_switch);
        mWebhookUrlTv = (TextView) findViewById(R.id.webhook_url_tv);

        Misc.initToolbar(this, R.string.public_warning_setting, true);
        Misc.setToolbarTitle(this, "");


        // Fills the lists here, before onStart uses the stored length as an index into
        // mSoundLengthList.
        initDataList();

        // The status row is visible only when notifications are blocked; it opens the app's page
        // in system settings.
        mStatus.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                ManualRequestPermissionUtils.startAppSysSetting(EarlyWarningActivity.this);
            }
        });

        // One shared listener for the five rows: onClickView picks the action by view id, then the
        // click is reported to analytics.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickView(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        findViewById(R.id.notification).setOnClickListener(onClick);
        findViewById(R.id.quotes_notification_time).setOnClickListener(onClick);
        findViewById(R.id.quotes_notification_up).setOnClickListener(onClick);
        findViewById(R.id.quotes_notification_down).setOnClickListener(onClick);
        findViewById(R.id.quotes_notification).setOnClickListener(onClick);

        // Set before the listener is attached, so loading the cached value sends no request.
        mEmailPushSwitch.setChecked(Config.getInstance().getEmailPushEnable());
        loadWebhookConfig();
        // Config holds the confirmed email setting. A toggle needs an email on the profile and a
        // login, or the switch is reverted and the email or login screen opens. Otherwise "1" (on)
        // or "2" (off) is posted.
        mEmailPushSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            boolean previousValue = Config.getInstance().getEmailPushEnable();
            // A change back to the stored value comes from our own revert below.
            if (isChecked == previousValue) {
                return;
            }
            // The revert here calls this listener again, and the check above stops it because the
            // value then equals the stored one.
            if (Misc.isEmptyOrNull(Config.getInstance().getUserProfileEmail())) {
                mEmailPushSwitch.setChecked(previousValue);
                EmailActivity.startActivity(EarlyWarningActivity.this, "", false);
                return;
            }

            if (!Config.getInstance().getUserIsLogin()) {
                mEmailPushSwitch.setChecked(previousValue);
                Misc.goLoginScreen(EarlyWarningActivity.this);
                return;
            }

            // Taps stay blocked until the server answers, so a second toggle cannot send a request
            // with an out-of-date previousValue.
            mEmailPushSwitch.setClickable(false);
            SetPriceSettingTask.execute(new SetPriceSettingTask.PostDao(isChecked ? "1" : "2"),
                    new OnTaskFinishedListener<ResultDao>() {
                        @Override
                        public void onTaskFinished(int responseCode, String errorMsg, ResultDao result) {
                            boolean fail = Result.isFail(responseCode);
                            if (!fail) {
                                // Saved before the isFinishing check, so a success is cached even
                                // if the screen has closed.
                                Config.getInstance().saveEmailPushEnable(isChecked);
                            }
                            if (isFinishing()) {
                                return;
                            }
                            mEmailPushSwitch.setClickable(true);
                            if (fail) {
                                mEmailPushSwitch.setChecked(previousValue);
                            }
                            // The server's message is shown on success and on failure alike.
                            Misc.showToast(EarlyWarningActivity.this, errorMsg);
                        }
                    }, EarlyWarningActivity.this);
        });

        mWebhookLayout.setOnClickListener(view -> {
            showWebhookDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Turning on does not keep the switch on: it is reset to mWebhookEnabled and the URL
        // dialog opens, and it turns on only after the save succeeds. Turning off posts the
        // disable request.
        mWebhookSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (mIgnoreWebhookSwitchChange) {
                return;
            }
            if (!Config.getInstance().getUserIsLogin()) {
                setWebhookSwitchChecked(mWebhookEnabled);
                Misc.goLoginScreen(EarlyWarningActivity.this);
                return;
            }
            if (isChecked) {
                setWebhookSwitchChecked(mWebhookEnabled);
                showWebhookDialog();
            } else {
                disableWebhook();
            }
        });

        initPushSoundDebugTest();
    }

    /**
     * When logged out, the switch shows off and the URL is empty, whatever the cache holds. When
     * logged in, both values come from Config.
     */
    private void loadWebhookConfig() {
        if (!Config.getInstance().getUserIsLogin()) {
            mWebhookEnabled = false;
            mWebhookUrl = "";
            setWebhookSwitchChecked(false);
            updateWebhookUrlText();
            return;
        }

        mWebhookEnabled = Config.getInstance().geWebHookEnable();
        mWebhookUrl = Config.getInstance().geWebHookUrl();
        setWebhookSwitchChecked(mWebhookEnabled);
        updateWebhookUrlText();
    }

    private void updateWebhookUrlText() {
        // Guards against a layout without the URL text view.
        if (mWebhookUrlTv == null) {
            return;
        }
        if (Misc.isEmptyOrNull(mWebhookUrl)) {
            mWebhookUrlTv.setText(R.string.warning_webhook_description);
        } else {
            mWebhookUrlTv.setText(mWebhookUrl);
        }
    }

    private void showWebhookDialog() {
        // Checked again here because a tap on the webhook row comes straight to this method, not
        // through the switch listener.
        if (!Config.getInstance().getUserIsLogin()) {
            setWebhookSwitchChecked(mWebhookEnabled);
            Misc.goLoginScreen(EarlyWarningActivity.this);
            return;
        }
        if (mWebhookDialog != null && mWebhookDialog.isShowing()) {
            return;
        }

        // The dialog opens with the current URL. On save it stays open until saveAndEnableWebhook
        // has the server's answer.
        mWebhookDialog = new WebhookInputDialog(this, mWebhookUrl, new WebhookInputDialog.OnSaveListener() {
            @Override
            public void onSave(WebhookInputDialog dialog, String url) {
                saveAndEnableWebhook(dialog, url);
            }
        });
        mWebhookDialog.show();
    }

    /**
     * Posts "1" with the URL. On success the fields and Config take the new URL and enabled state,
     * and the dialog closes. On failure the dialog stays open with the server's error, or a fixed
     * string if the server sent none, and the switch goes back to the last confirmed state.
     */
    private void saveAndEnableWebhook(final WebhookInputDialog dialog, final String url) {
        setWebhookControlsClickable(false);
        SetPriceSettingTask.execute(new SetPriceSettingTask.PostDao("1", url),
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String errorMsg, ResultDao result) {
                        boolean fail = Result.isFail(responseCode);
                        if (!fail) {
                            mWebhookEnabled = true;
                            mWebhookUrl = url;
                            Config.getInstance().saveWebHookEnable(true);
                            Config.getInstance().saveWebHookUrl(url);
                        }
                        if (isFinishing()) {
                            return;
                        }
                        setWebhookControlsClickable(true);
                        setWebhookSwitchChecked(mWebhookEnabled);
                        updateWebhookUrlText();
                        if (fail) {
                            String message = Misc.isEmptyOrNull(errorMsg)
                                    ? getString(R.string.warning_webhook_save_failed) : errorMsg;
                            dialog.showError(message);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }, EarlyWarningActivity.this);
    }

    private void disableWebhook() {
        // Nothing to send when the webhook is already off locally; this only resets the switch.
        if (!mWebhookEnabled) {
            setWebhookSwitchChecked(false);
            return;
        }
        setWebhookControlsClickable(false);
        // Posts "2" with a null URL. mWebhookUrl and the cached URL are kept, so the row still
        // shows the old URL and enabling again starts the dialog with it.
        SetPriceSettingTask.execute(new SetPriceSettingTask.PostDao("2", null),
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String errorMsg, ResultDao result) {
                        boolean fail = Result.isFail(responseCode);
                        if (!fail) {
                            mWebhookEnabled = false;
                            Config.getInstance().saveWebHookEnable(false);
                        }
                        if (isFinishing()) {
                            return;
                        }
                        setWebhookControlsClickable(true);
                        setWebhookSwitchChecked(mWebhookEnabled);
                        if (fail) {
                            Misc.showToast(EarlyWarningActivity.this, errorMsg);
                        }
                    }
                }, EarlyWarningActivity.this);
    }

    /**
     * Blocks both the switch and the row, so neither can start a second webhook request while one
     * is running.
     */
    private void setWebhookControlsClickable(boolean clickable) {
        mWebhookSwitch.setClickable(clickable);
        mWebhookLayout.setClickable(clickable);
    }

    /**
     * The flag only works if SwitchButton calls its listener inside setChecked; a later callback
     * would not see it.
     */
    private void setWebhookSwitchChecked(boolean checked) {
        mIgnoreWebhookSwitchChange = true;
        mWebhookSwitch.setChecked(checked);
        mIgnoreWebhookSwitchChange = false;
    }

    /**
     * Example: notificationState 1 hides the content and the switch and shows the status and tip
     * rows, whatever canPush is. With notificationState 0 and canPush false, the switch and tip
     * show and the content is hidden.
     */
    private void updateContentLayout(boolean canPush) {

        if (notificationState != 0) {
            mContent.setVisibility(View.GONE);
            mPushSwitch.setVisibility(View.GONE);

            mStatus.setVisibility(View.VISIBLE);
            mStatusTip.setVisibility(View.VISIBLE);
            return;
        }

        mStatus.setVisibility(View.GONE);
        mPushSwitch.setVisibility(View.VISIBLE);

        mContent.setVisibility(canPush ? View.VISIBLE : View.GONE);
        mStatusTip.setVisibility(canPush ? View.GONE : View.VISIBLE);
    }

    /**
     * A null result leaves the layout as onStart set it. pushPrice "1" means on and any other
     * value means off. The guard keeps this load from posting a save.
     */
    private void getPushSet() {
        GetEarlyWarningPushSetTask.execute(new OnTaskFinishedListener<GetEarlyWarningPushSetTask.PushSetDao>() {
            @Override
            public void onTaskFinished(int responseCode, String errorMsg, GetEarlyWarningPushSetTask.PushSetDao result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                mIgnorePushSwitchChange = true;
                mPushSwitch.setChecked(result.pushPrice.equals("1"));
                mIgnorePushSwitchChange = false;

                updateContentLayout(mPushSwitch.isChecked());
            }
        }, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-read on every start, so coming back from system settings updates the layout.
        notificationState = SystemUtils.checkPermissionState(this, "OP_POST_NOTIFICATION");


        int notificationSoundLength = Config.getInstance().getNotificationSoundLength();
        // An out-of-range stored index, such as -1 or the list size, falls back to 0.
        if (notificationSoundLength < 0 || notificationSoundLength >= mSoundLengthList.size()) {
            notificationSoundLength = 0;
        }
        mSoundLength.setText(mSoundLengthList.get(notificationSoundLength));

        // These keys must match the ones onClickView passes to showSoundPicker.
        mMarketUpSound.setText(Config.getInstance().getNotificationSoundFileDisplayName("market_up"));
        mMarketDownSound.setText(Config.getInstance().getNotificationSoundFileDisplayName("market_down"));
        mOtherSound.setText(Config.getInstance().getNotificationSoundFileDisplayName("sys_default"));

        // Replaced on every onStart. A user toggle posts push_key "push_price" with "1" or "0". On
        // failure the switch is flipped back under the guard. On success the content is shown or
        // hidden to match the switch.
        mPushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton button, boolean checked) {
                if (mIgnorePushSwitchChange) {
                    return;
                }
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                Map<String, String> map = new HashMap<String, String>();
                map.put("push_key", "push_price");
                map.put("push_value", mPushSwitch.isChecked() ? "1" : "0");
                list.add(map);

                SavePushSetTask.execute(list, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String errorMsg, ResultDao result) {
                        if (isFinishing()) {
                            return;
                        }

                        if (Result.isFail(responseCode)) {
                            mIgnorePushSwitchChange = true;
                            mPushSwitch.setChecked(!mPushSwitch.isChecked());
                            mIgnorePushSwitchChange = false;
                            Misc.showToast(EarlyWarningActivity.this, errorMsg, Toast.LENGTH_SHORT);
                            return;
                        }

                        Misc.showToast(EarlyWarningActivity.this, R.string.public_success, Toast.LENGTH_SHORT);
                        updateContentLayout(mPushSwitch.isChecked());
                    }
                }, null);
            }
        });

        // The content stays hidden until getPushSet gets the server's value.
        updateContentLayout(false);
        getPushSet();

    }

    private void initDataList() {
        mSoundList = SoundList.createNotificationSoundList();

        // Replaces the list the field started with; the sound names are appended to
        // mNotificationSoundList, which starts empty.
        mSoundLengthList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.notification_sound_length)));
        mNotificationSoundList.addAll(mSoundList.getSoundsNameList());
    }

    private void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.notification) {
            // The alert list page opens only for a logged-in user; otherwise the login screen
            // opens.
            if (!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(this);
                return;
            }
            NewWebViewActivity.startActivity(this, Config.getSetTickerWarningListUrl(), true, false);
        } else if (id == R.id.quotes_notification_time) {
            showSoundLengthPicker();
        } else if (id == R.id.quotes_notification_up) {
            showSoundPicker(mMarketUpSound, "market_up");
        } else if (id == R.id.quotes_notification_down) {
            showSoundPicker(mMarketDownSound, "market_down");
        } else if (id == R.id.quotes_notification) {
            showSoundPicker(mOtherSound, "sys_default");
        }
    }

    private void showSoundLengthPicker() {

        // Same clamp as in onStart, so the picker never preselects an index outside the list.
        int notificationSoundLength = Config.getInstance().getNotificationSoundLength();
        if (notificationSoundLength < 0 || notificationSoundLength >= mSoundLengthList.size()) {
            notificationSoundLength = 0;
        }

        OptionsPickerView pickerView = createPickerBuilder(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is stored as the new index and also shown right away, without waiting
                // for onStart.
                Config.getInstance().saveNotificationSoundLength(options1);
                mSoundLength.setText(mSoundLengthList.get(options1));
            }
        }, notificationSoundLength).build();


        pickerView.setPicker(mSoundLengthList);//一级选择器
        pickerView.show();
    }

    private void showSoundPicker(final TextView textView, final String key) {
        // The stored file name is turned into the picker's starting position.
        String fileName = Config.getInstance().getNotificationSoundFile(key);
        int position = mSoundList.getPosition(fileName);
        OptionsPickerView pickerView = createPickerBuilder(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Any running preview is stopped and released before the new one replaces mPlayer.
                stopSoundPreview();

                Sound sound = (Sound) mSoundList.getSoundList().get(options1);
                // A sound whose file name is "follow system" plays the system notification sound
                // instead of an app resource.
                if ("follow system".equals(sound.getFileName())) {
                    mPlayer = Misc.playSystemNotificationSound();
                } else {
                    mPlayer = Misc.playSound(sound.getResourceId());
                }
                Config.getInstance().saveNotificationSound(key, sound);
                textView.setText(sound.getDisplayName());
            }
        }, position).build();

        pickerView.setPicker(mNotificationSoundList);//一级选择器
        pickerView.show();
    }

    /**
     * 通用的选择器
     */
    private OptionsPickerBuilder createPickerBuilder(OnOptionsSelectListener listener, int selectIndex) {
        // Shared one-level picker, themed from the current theme's attributes and preselected at
        // selectIndex; callers build it, then set its options and show it.
        return new OptionsPickerBuilder(this, listener)
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)))
                .setSelectOptions(selectIndex)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background3)))
                .setTitleColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)))
                .setCancelColor(getResources().getColor(R.color.blue))
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setTextColorCenter(getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0);

    }

    private void stopSoundPreview() {
        if (mPlayer == null) {
            return;
        }

        // stop throws IllegalStateException when the player is in a state that cannot stop; it is
        // ignored so reset and release still run.
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
        }
        mPlayer.reset();
        mPlayer.release();
        // Cleared so later calls return early and do not release the same player twice.
        mPlayer = null;
    }

    @Override
    protected void onDestroy() {
        // The preview is stopped and the dialog dismissed so neither lives on after the window is
        // gone.
        stopSoundPreview();
        if (mWebhookDialog != null && mWebhookDialog.isShowing()) {
            mWebhookDialog.dismiss();
        }
        mWebhookDialog = null;
        super.onDestroy();
    }

    private void initPushSoundDebugTest() {
    }

    /**
     * Package-private so the long-click listener in this package can open it. Each entry sends a
     * fixed payload; the fourth has no sound_type field.
     */
    final void showPushSoundDebugDialog() {
        final String[] items = new String[]{
                "上涨提示音 market_up",
                "下跌提示音 market_down",
                "其他提示音 sys_default",
                "缺少 sound_type，兼容旧推送"
        };
        new AlertDialog.Builder(this)
                .setTitle("模拟后台通知")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                simulateBackendPush("{\"type\":\"notification_detail\",\"sound_type\":\"market_up\"}");
                                break;
                            case 1:
                                simulateBackendPush("{\"type\":\"notification_detail\",\"sound_type\":\"market_down\"}");
                                break;
                            case 2:
                                simulateBackendPush("{\"type\":\"notification_detail\",\"sound_type\":\"sys_default\"}");
                                break;
                            case 3:
                                simulateBackendPush("{\"type\":\"notification_detail\"}");
                                break;
                            default:
                                break;
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Each top-level JSON key is copied into the extras as a string, and JSON null values are
     * skipped; for example {"sound_type":"market_up"} gives the extra sound_type=market_up. Any
     * parse or notification error is caught and shown in a toast.
     */
    private void simulateBackendPush(String messageJson) {
        try {
            JSONObject object = new JSONObject(messageJson);
            Bundle extras = new Bundle();
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = object.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    extras.putString(key, String.valueOf(value));
                }
            }
            // The mask keeps the clock's low 31 bits, so the id is a non-negative int that differs
            // between calls made at least a millisecond apart.
            int notificationId = (int) (System.currentTimeMillis() & 0x7fffffff);
            NotificationMessage message = new NotificationMessage();
            message.setNotificationId(notificationId);
            message.setMessageId("debug_" + notificationId);
            message.setTitle("提示音测试");
            message.setContent("模拟后台 JSON：" + messageJson);
            message.setExtras(extras);
            BKPushReceiverHelper.createBKNotification(this, message);
            Toast.makeText(this, "已发送模拟通知：" + messageJson, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "模拟通知失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
