/*
 * Shows the app's notification permission state and a list of push-tag switches loaded from the
 * server. The "type" extra picks toolbar title and tip texts for the default or new-message mode.
 * Each switch change is sent alone through SavePushSetTask and also kept in pushSettings. Every
 * onStart reloads the tags. For a user who is not logged in, the values kept in pushSettings are
 * laid over the loaded alerts before they reach the adapter.
 */
package com.ralrinia.app;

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

import com.ralrinia.app.adapter.PushTagsAdapter;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.permission.settings.PermissionSettingsPage;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribePushTagsTask;
import com.ralrinia.app.protocol.btckan.SavePushSetTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppOpsUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingsActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView settingsList;
    private PushTagsAdapter adapter;
    private TextView openStatus;
    private TextView tipMore;
    private LinearLayout alertLayout;
    private TextView tipAlert;
    /**
     * Values of the "type" extra; TYPE_NEW_MSG changes the title and tip texts, and any other
     * value behaves as TYPE_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NEW_MSG = 1;
    private int type = TYPE_DEFAULT;


    public static void launch(Context context) {
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        context.startActivity(intent);
    }
    /**
     * Passes the mode as the "type" extra; launch leaves it out, so onCreate falls back to
     * TYPE_DEFAULT.
     */
    public static void launchWithType(Context context , int type){
        Intent intent = new Intent();
        intent.setClass(context, NotificationSettingsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        if(getIntent() != null){
            type = getIntent().getIntExtra("type",TYPE_DEFAULT);
        }
        if(type == TYPE_NEW_MSG){
            toolbar = UiUtils.setupToolbar(this, R.string.title_new_msg_push, true);
        }else{
           toolbar = UiUtils.setupToolbar(this, R.string.push_notification, true);
        }
        UiUtils.setToolbarSubtitle(this, "");
        settingsList = (RecyclerView) findViewById(R.id.settings_list);
        openStatus = (TextView)findViewById(R.id.open_status);
        alertLayout = (LinearLayout)findViewById(R.id.alert_layout);
        tipMore = (TextView)findViewById(R.id.tip_more);
        tipAlert = (TextView)findViewById(R.id.tip_push_setting_alert);
        if(type == TYPE_NEW_MSG){
            tipAlert.setText(R.string.tip_push_not_open);
        }else {
            tipAlert.setText(R.string.tip_notification_settings);
        }
        setTitle(R.string.push_notification);
        // Read once at creation and kept final, so the banner and its click rule reflect the state
        // at that moment until the activity is recreated.
        final int postNotificationStatus = AppOpsUtils.checkOp(this,"OP_POST_NOTIFICATION");
        // Statuses other than ignored or allowed change neither the status text nor the banner,
        // leaving them as the layout defines.
        if(postNotificationStatus == AppOpsManager.MODE_IGNORED){
            openStatus.setText(R.string.tip_notification_closed);
            alertLayout.setVisibility(View.VISIBLE);
        }else if(postNotificationStatus == AppOpsManager.MODE_ALLOWED){
            openStatus.setText(R.string.tip_notification_opened);
            alertLayout.setVisibility(View.GONE);
            if(type == TYPE_NEW_MSG){
                tipAlert.setText(R.string.tip_open_push_switch);
                tipMore.setVisibility(View.GONE);
            }
        }
        alertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner only opens the system permission page while notifications were not
                // allowed at creation.
                if(postNotificationStatus != AppOpsManager.MODE_ALLOWED){
                    PermissionSettingsPage.open(NotificationSettingsActivity.this);
                }
            }
        });
        adapter = new PushTagsAdapter(this);
        // Each toggle sends a one-entry list with push_key and push_value "1" or "0"; the reply is
        // not acted on.
        adapter.setOnPushSwitchListener(new PushTagsAdapter.OnPushSwitchListener() {
            @Override
            public void onSwitchChanged(SwitchButton buttonView, boolean isChecked, String key) {
                List<Map<String, String>> pushSettings = new ArrayList<>();
                Map<String, String> push = new HashMap<>();

                push.put("push_key", key);
                push.put("push_value", isChecked ? "1" : "0");
                pushSettings.add(push);
                // Kept for the session so a reload in onStart can reapply toggles for a user who
                // is not logged in.
                NotificationSettingsActivity.this.pushSettings.add(push);

                SavePushSetTask.execute(pushSettings, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String message, Object result) {

                        onResult(code, message, (ResultDao) result);
                    }

                    public void onResult(int code, String message, ResultDao result) {

                    }
                }, null);
            }
        });
        settingsList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settingsList.setLayoutManager(layoutManager);
        settingsList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list is refetched after returning from the permission page
        // as well.
        loadPushTags();
    }

    /**
     * Entries are added in toggle order, and the same key may appear more than once; this list
     * exists only as long as this activity instance.
     */
    private List<Map<String, String>> pushSettings = new ArrayList<>();
    private boolean firstLoad = true;
    private void loadPushTags() {
        GetTribePushTagsTask.execute(type, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, Object resultObj) {
                // Results arriving after the activity started finishing, null results and failed
                // codes are all ignored, leaving the current list as is.
                if (!NotificationSettingsActivity.this.isFinishing() && (resultObj != null) && (Result.isSuccess(resultCode)) ) {
                    GetTribePushTagsTask.PushBeanDao dao = (GetTribePushTagsTask.PushBeanDao) resultObj;
                    if(dao.getList()!= null){
                       // Logged-in users get the server values as they are; only anonymous
                       // sessions have local toggles laid over them.
                       if(!AppSession.getInstance().isLoggedIn()){
                            // apply locally kept switch values to tagged alerts
                            for (GetTribePushTagsTask.PushBeanDao.PushBean bean : dao.getList()) {
                                if (bean != null){
                                    for (GetTribePushTagsTask.PushBeanDao.PushBean.AlertsBean alertsBean : bean.getAlerts()) {
                                        if (!UiUtils.isEmpty(alertsBean.getPush_tag())) {
                                            if(pushSettings != null){
                                                for (Map<String, String> push : pushSettings) {
                                                    // Every matching entry is applied in order, so the
                                                    // last toggle wins: toggling key A on then off
                                                    // leaves push_value "0".
                                                    if (push.get("push_key").equals(alertsBean.getPush_key()))
                                                        alertsBean.setPush_value(push.get("push_value"));
                                                }
                                            }else {
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The adapter receives the server list, changed in place for anonymous
                        // users, on each successful load.
                        adapter.setData(dao.getList());
                    }
                }
            }
        },null);
    }
}
