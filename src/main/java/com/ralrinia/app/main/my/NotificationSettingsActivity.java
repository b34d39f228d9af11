/*
 * Shows whether the device lets the app post notifications, and a list of push-tag switches in a
 * general or a message mode chosen by the "type" extra. onStart picks the source of the list. When
 * this is not the simple edition and a push registration id or a stored push device exists,
 * loadNotificationSettings fetches the tags for the mode; otherwise a device-init task supplies
 * them. Both paths feed parseData, which fills the adapter. Each switch flip saves one key/value
 * pair and also adds it to modifyList, which parseData applies over the server values when no user
 * is logged in.
 */
package com.ralrinia.app.main.my;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.privates.core.api.JCorePrivatesApi;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PushTagsAdapter;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFcmInitSelfPushDeviceTask;
import com.ralrinia.app.protocol.btckan.GetTribePushTagsTask;
import com.ralrinia.app.protocol.btckan.SavePushSetTask;
import com.ralrinia.app.protocol.btckan.common.dao.AlertsBean;
import com.ralrinia.app.protocol.btckan.common.dao.PushBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.tools.permission.ManualRequestPermissionUtils;
import com.ralrinia.app.util.BKAppEdition;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingsActivity extends BaseActivity {
    /**
     * Values of the "type" extra; any value other than MSG_TYPE is handled as the settings mode.
     */
    public static final int SETTING_TYPE = 0;
    public static final int MSG_TYPE = SETTING_TYPE + 1;

    private RecyclerView mSettingsList;
    private LinearLayout mAlertLayout;
    private TextView mStatus;
    private Toolbar mToolbar;
    private PushTagsAdapter mAdapter;
    private TextView mTipMore, mPushSettingAlert;
    private int mType = SETTING_TYPE;
    /**
     * Every toggle made on this screen, in order, as push_key/push_value maps. Repeated entries
     * for one key are kept, and the last one wins when parseData applies them.
     */
    private List<Map<String, String>> modifyList = new ArrayList<>();

    private boolean needUpdate = true;

    /**
     * Opens in SETTING_TYPE, because onCreate falls back to it when the extra is missing.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationSettingsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", SETTING_TYPE);
        }
        if (mType == MSG_TYPE) {
            mToolbar = Misc.initToolbar(this, R.string.market_title_new_msg_push, true);
        } else {
            mToolbar = Misc.initToolbar(this, R.string.account_push_notification, true);
        }

        Misc.setToolbarTitle(this, "");
        mSettingsList = (RecyclerView) findViewById(R.id.settings_list);
        mStatus = (TextView) findViewById(R.id.open_status);
        mAlertLayout = (LinearLayout) findViewById(R.id.alert_layout);
        mTipMore = (TextView) findViewById(R.id.tip_more);
        mPushSettingAlert = findViewById(R.id.tip_push_setting_alert);
        if (mType == MSG_TYPE) {
            mPushSettingAlert.setText(R.string.tip_push_not_open);
        } else {
            mPushSettingAlert.setText(R.string.tip_notification_settings);
        }

        setTitle(R.string.account_push_notification);

        // Only MODE_IGNORED and MODE_ALLOWED change the views; any other result leaves the layout
        // defaults and the text set just above.
        final int notificationState = SystemUtils.checkPermissionState(this, "OP_POST_NOTIFICATION");
        if (notificationState == AppOpsManager.MODE_IGNORED) {
            mStatus.setText(R.string.public_tip_notification_closed);
            mAlertLayout.setVisibility(View.VISIBLE);
        } else if (notificationState == AppOpsManager.MODE_ALLOWED) {
            mStatus.setText(R.string.public_tip_notification_opened);
            mAlertLayout.setVisibility(View.GONE);
            if (mType == MSG_TYPE) {
                mPushSettingAlert.setText(R.string.tip_open_push_switch);
                mTipMore.setVisibility(View.GONE);
            }
        }
        // The listener uses the state read once in onCreate; while that state is allowed, taps do
        // nothing.
        mAlertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationState == AppOpsManager.MODE_ALLOWED) {
                    return;
                }
                ManualRequestPermissionUtils.startAppSysSetting(NotificationSettingsActivity.this);
            }
        });

        mAdapter = new PushTagsAdapter(NotificationSettingsActivity.this);
        mAdapter.setSwichButtonClickListener(new PushTagsAdapter.OnSwitchButtonClickListener() {
            @Override
            public void onCheckedChanged(SwitchButton swiButton, boolean isChecked, String key) {
                // Each flip is sent as its own one-item list holding push_key and push_value ("1"
                // or "0"), and the result is ignored. The same map object is also kept in
                // modifyList.
                Map<String, String> map = new HashMap<>();

                List<Map<String, String>> list = new ArrayList<>();
                map.put("push_key", key);
                map.put("push_value", isChecked ? "1" : "0");
                list.add(map);
                modifyList.add(map);

                SavePushSetTask.execute(list, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, ResultDao data) {
                    }
                }, null);

            }
        });

        mSettingsList.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSettingsList.setLayoutManager(layoutManager);
        mSettingsList.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Either a registration id from the push SDK or a stored push device counts as registered.
        // In the simple edition the init task runs either way.
        String jid = Misc.optString(JCorePrivatesApi.getRegistrationId(BtckanApplication.getAppContext()));
        if (!Config.NET_EDITION.equals(BKAppEdition.SIMPLE_VERSION)
                && (Misc.isEmptyOrNull(jid) == false
                || Misc.isEmptyOrNull(Config.getInstance().getJpushRegisterDevice()) == false)) {
            loadNotificationSettings();
        } else {
            // This path runs for the simple edition, or when neither id is present.
            GetFcmInitSelfPushDeviceTask.execute(new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int code, String msg, Object data) {
                    // Responses that arrive while the activity is closing are dropped.
                    if (isFinishing()) {
                        return;
                    }
                    if (data == null || !Result.isSuccess(code)) {
                        return;
                    }
                    parseData(data);
                }
            }, null);
        }

    }

    private void loadNotificationSettings() {

        // When an FCM token is stored, this returns without a request, so the list keeps whatever
        // the adapter already shows.
        String fcmToken = Config.getInstance().getFCMRegisterDevice();
        if (!Misc.isEmptyOrNull(fcmToken)) {
            return;
        }
        // mType selects which set of tags is requested for the current mode.
        GetTribePushTagsTask.execute(mType, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object data) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(code) && data != null) {
                    parseData(data);
                }
            }
        }, null);
    }

    /**
     * Casts without a check, so both tasks must deliver a PushBeanDao. For a guest, each alert
     * with a non-empty push tag takes the value from matching entries in modifyList, so a list
     * reloaded in onStart shows the flips made on this screen. Logged-in users get the server
     * values as sent.
     */
    private void parseData(Object result) {
        GetTribePushTagsTask.PushBeanDao data = (GetTribePushTagsTask.PushBeanDao) result;
        if (data.getList() != null) {
            if (!Config.getInstance().getUserIsLogin()) {
                for (PushBean pushBean : data.getList()) {
                    if (pushBean == null) {
                        continue;
                    }

                    for (AlertsBean alert : pushBean.getAlerts()) {
                        if (Misc.isEmptyOrNull(alert.getPush_tag()) == false) {
                            if (modifyList == null) {
                                return;
                            }

                            for (Map<String, String> localItem : modifyList) {
                                // Later entries overwrite earlier ones. If one key was flipped on
                                // and then off, the alert ends up with "0".
                                if (localItem.get("push_key").equals(alert.getPush_key())) {
                                    alert.setPush_value(localItem.get("push_value"));
                                }
                            }
                        }
                    }
                }

            }
            // Reached for logged-in users as well, with the server values left unchanged.
            mAdapter.update(data.getList());
        }
    }
}
