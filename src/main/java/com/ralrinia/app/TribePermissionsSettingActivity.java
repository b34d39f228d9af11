/*
 * Shows a tribe's permission switches and sends each change to the server. onCreate reads the
 * tribe id and need-pay flag from the intent, hides the join-type row when the flag matches TRUE,
 * and installs the listeners. onResume reloads tribe info every time, and a successful load stores
 * it in tribeInfo and sets four switches from it. Each switch change goes through updateSetting,
 * which sends one key and value with TribeSettingTask and reverts the switch if the request fails.
 * The chart switch only shows a toast, and the publish row opens a second screen with values from
 * the stored tribeInfo.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.ksite.TribePublishPermissionActivity;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.TribeSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;

public class TribePermissionsSettingActivity extends BaseActivity {

    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_NEED_PAY = "need_pay";
    /**
     * needPay goes in as an int extra; onCreate reads it back with getIntExtra and turns it into
     * text.
     */
    public static void start(Context context, String tribeId, int needPay) {
        Intent intent = new Intent(context, TribePermissionsSettingActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_NEED_PAY, needPay);
        context.startActivity(intent);
    }
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.join_check)
    SwitchButton mJoinCheck;
    @Bind(R.id.can_search)
    SwitchButton mCanSearch;
    @Bind(R.id.can_share)
    SwitchButton mCanShare;
    @Bind(R.id.open_members)
    SwitchButton mOpenMembers;
    @Bind(R.id.can_chart)
    SwitchButton mCanChart;
    @Bind(R.id.can_publish)
    RelativeLayout mCanPublish;
    @Bind(R.id.layout_join_type)
    RelativeLayout mLayoutJoinType;

    /**
     * Null until the first successful load and replaced by each later one; the publish row checks
     * it before use.
     */
    GetTribeInfoTask.TribeInfoDao tribeInfo;
    private String tribeId;
    /**
     * Text form of the int extra, e.g. 1 becomes "1", so it can be compared with String.valueOf of
     * the TRUE constant.
     */
    private String needPay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_permissions_setting);
        // Binding has to follow setContentView so the views exist, and precede setupListeners,
        // which uses the bound fields.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_tribe_permissions_setting, true, true);

        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        // A missing extra reads as 0, giving "0".
        needPay = String.valueOf(getIntent().getIntExtra(EXTRA_NEED_PAY, 0));

        // The join-type row is hidden only when the text equals TRUE's text; every other value
        // shows it.
        if (String.valueOf(TribeSettingType.TribeSettingValue.TRUE).equals(needPay)) {
            mLayoutJoinType.setVisibility(View.GONE);
        } else {
            mLayoutJoinType.setVisibility(View.VISIBLE);
        }


        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_PERMISSIONS_SETTING, getClass().getSimpleName());

        // Loading here rather than in onCreate also refreshes the switches each time the screen
        // comes back to the front, such as after the publish screen closes.
        loadTribeInfo();
    }

    public void loadTribeInfo() {
        // The listener casts data to TribeInfoDao. A failing status only shows the reason and
        // keeps any earlier tribeInfo and switch states.
        GetTribeInfoTask.execute(tribeId, 0, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String reason, Object data) {
                handleTribeInfo(statusCode, reason, (GetTribeInfoTask.TribeInfoDao)data);
            }

            public void handleTribeInfo(int statusCode, String reason, GetTribeInfoTask.TribeInfoDao tribeInfo) {

                if (Result.isFail(statusCode)) {
                    UiUtils.showToast(TribePermissionsSettingActivity.this, reason);
                } else {
                    // A successful call with no data also leaves the earlier state untouched.
                    if (tribeInfo != null) {
                        TribePermissionsSettingActivity.this.tribeInfo = tribeInfo;
                        updateSwitches();
                    }
                }
            }
        }, null);
    }

    /**
     * Expects tribeInfo to be non-null, which holds because only the load callback calls it, after
     * assigning it. Each stored value is compared with TRUE unboxed to an int, so TRUE must hold
     * an Integer. Join, share and members show TRUE as checked, and the chart switch is not set
     * here.
     */
    private void updateSwitches() {
        if (tribeInfo.getJoinType() == ((Integer) TribeSettingType.TribeSettingValue.TRUE).intValue()) {
            mJoinCheck.setChecked(true);
        } else {
            mJoinCheck.setChecked(false);
        }
        // The search switch shows the inverse of the stored value
        if (tribeInfo.getSearch_allowed() == ((Integer) TribeSettingType.TribeSettingValue.TRUE).intValue()) {
            mCanSearch.setChecked(false);
        } else {
            mCanSearch.setChecked(true);
        }
        if (tribeInfo.getShare_allowed() == ((Integer) TribeSettingType.TribeSettingValue.TRUE).intValue()) {
            mCanShare.setChecked(true);
        } else {
            mCanShare.setChecked(false);
        }
        if (tribeInfo.getMembersShow() == ((Integer) TribeSettingType.TribeSettingValue.TRUE).intValue()) {
            mOpenMembers.setChecked(true);
        } else {
            mOpenMembers.setChecked(false);
        }
    }

    private void setupListeners() {
        // The tag stays true: a failed update's rollback goes through setChecked, which does not
        // call this listener, so the user's next change is sent as it is
        mJoinCheck.setTag(true);
        mJoinCheck.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // Sends TRUE when the switch is turned on.
                if (isChecked && (Boolean) mJoinCheck.getTag()) {
                    updateSetting(mJoinCheck, TribeSettingType.JOIN_TYPE, TribeSettingType.TribeSettingValue.TRUE);
                } else {
                    updateSetting(mJoinCheck, TribeSettingType.JOIN_TYPE, TribeSettingType.TribeSettingValue.FALSE);
                }
            }
        });

        mCanSearch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // Inverted like updateSwitches: checking the switch sends FALSE for
                // SEARCH_ALLOWED, and unchecking sends TRUE.
                if (isChecked) {
                    updateSetting(mCanSearch, TribeSettingType.SEARCH_ALLOWED, TribeSettingType.TribeSettingValue.FALSE);
                } else {
                    updateSetting(mCanSearch, TribeSettingType.SEARCH_ALLOWED, TribeSettingType.TribeSettingValue.TRUE);
                }
            }
        });

        mCanShare.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // Share maps directly: checked sends TRUE, unchecked sends FALSE.
                if (isChecked) {
                    updateSetting(mCanShare, TribeSettingType.SHARE_ALLOWED, TribeSettingType.TribeSettingValue.TRUE);
                } else {
                    updateSetting(mCanShare, TribeSettingType.SHARE_ALLOWED, TribeSettingType.TribeSettingValue.FALSE);
                }
            }
        });

        mOpenMembers.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same direct mapping as share, for MEMBERS_SHOW.
                if (isChecked) {
                    updateSetting(mOpenMembers, TribeSettingType.MEMBERS_SHOW, TribeSettingType.TribeSettingValue.TRUE);
                } else {
                    updateSetting(mOpenMembers, TribeSettingType.MEMBERS_SHOW, TribeSettingType.TribeSettingValue.FALSE);
                }
            }
        });

        mCanChart.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only shows "true" or "false" as a toast; nothing is sent, and loading never sets
                // this switch.
                UiUtils.showToast(TribePermissionsSettingActivity.this, isChecked + "");
            }
        });


        mCanPublish.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Before the first successful load tribeInfo is null, and the tap does nothing.
                if (tribeInfo != null) {
                    // Passes the tribe id and the post feed and blog values from the last load.
                    TribePublishPermissionActivity.startActivity(TribePermissionsSettingActivity.this

                            , tribeId
                            , tribeInfo.getPostFeed()
                            , tribeInfo.getPostBlog());
                }
            }
        });
    }

    /**
     * Sends one setting for this tribe, with directory as its key and value as TRUE or FALSE. The
     * switch is passed in so the callback can restore it on failure and tag it on success.
     */
    public void updateSetting(final SwitchButton switchButton, String directory, Object value) {

        TribeSettingTask.execute(tribeId, directory, value, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String reason, Object data) {
                handleSettingResult(statusCode, reason, (ResultDao)data);
            }

            public void handleSettingResult(int statusCode, String reason, ResultDao resultDao) {

                if (Result.isFail(statusCode)) {
                    // On failure the reason is shown and the switch is restored. For example,
                    // turning share on sends TRUE: (TRUE == FALSE) is false and the id is not
                    // can_search, so false != false gives setChecked(false). Checking search sends
                    // FALSE: true != true also gives false, so search goes back to unchecked.
                    UiUtils.showToast(TribePermissionsSettingActivity.this, reason);

                    // value is compared by reference. This works because callers pass the constant
                    // itself. The search switch is inverted, so this returns each switch to its
                    // state before the change.
                    switchButton.setChecked((value == TribeSettingType.TribeSettingValue.FALSE)
                            != (switchButton.getId() == R.id.can_search));
                } else {

                    if (switchButton.getId() == R.id.join_check) {
                        // Only the join switch is tagged; it keeps the value true set in
                        // setupListeners.
                        switchButton.setTag(true);
                    }

                    // The event name is K_SITE_SET_PERMISSION with the key appended. An empty key
                    // sends no event, though the success toast still shows.
                    if (!UiUtils.isEmpty(directory)) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.K_SITE_SET_PERMISSION + directory);
                    }
                    UiUtils.showToast(TribePermissionsSettingActivity.this, R.string.msg_success);
                }
            }
        }, null);
    }

}
