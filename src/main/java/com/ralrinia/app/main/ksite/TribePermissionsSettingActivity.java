/*
 * Shows a tribe's permission switches, loads their current values from the server and sends each
 * change the owner makes as one setting request. Every onResume calls loadData, which fetches the
 * tribe info into mModel, and then refreshView copies its join, search, share and member-list
 * values onto the switches. The listeners set in initView turn each toggle into a
 * setTribePermission call with a setting key and a TRUE or FALSE value, and a failed request sets
 * the switch back. The publish row opens TribePublishPermissionActivity with the post feed and
 * post blog values held in mModel, so it needs a loaded model first.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.TribeSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

public class TribePermissionsSettingActivity extends BaseActivity{

    public static final String TRIBE_ID = "tribe_id";
    /**
     * Carries an int; onCreate reads it with a default of 0 and keeps its decimal string in
     * mNeedPay.
     */
    public static final String NEED_PAY = "need_pay";

    private String mTribeId;
    /**
     * String form of the need-pay extra, compared with the string form of TribeSettingValue.TRUE
     * to decide whether the join type row shows.
     */
    private String mNeedPay;

    private Toolbar mToolbar;
    private TextView mTitle;
    private SwitchButton mJoinCheck;
    private SwitchButton mCanSearch;
    private SwitchButton mCanShare;
    private SwitchButton mOpenMembers;
    private SwitchButton mCanChart;
    private RelativeLayout mCanPublish;
    private RelativeLayout mLayoutJoinType;

    /**
     * Last tribe info loaded by loadData; null until the first successful load, which is why the
     * publish row click checks it.
     */
    GetTribeInfoTask.TribeInfoDao mModel;

    /**
     * Opens the screen for one tribe; needPay only decides in onCreate whether the join type row
     * is shown.
     */
    public static void startActivity(Context context, String mTribeId, int needPay) {
        Intent intent = new Intent(context, TribePermissionsSettingActivity.class);
        intent.putExtra(TRIBE_ID, mTribeId);
        intent.putExtra(NEED_PAY, needPay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_permissions_setting);
        mTitle = (TextView) findViewById(R.id.title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mJoinCheck = (SwitchButton) findViewById(R.id.join_check);
        mCanSearch = (SwitchButton) findViewById(R.id.can_search);
        mCanShare = (SwitchButton) findViewById(R.id.can_share);
        mOpenMembers = (SwitchButton) findViewById(R.id.open_members);
        mCanChart = (SwitchButton) findViewById(R.id.can_chart);
        mCanPublish = (RelativeLayout) findViewById(R.id.can_publish);
        mLayoutJoinType = findViewById(R.id.layout_join_type);
        Misc.initToolbar(this,R.string.title_activity_tribe_permissions_setting,true,true);
        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        // A missing extra gives 0, so the string compared below is then "0".
        mNeedPay = String.valueOf(getIntent().getIntExtra(NEED_PAY,0));

        // When need-pay equals TRUE the join type row is hidden, otherwise it is shown; both sides
        // are compared as decimal strings.
        if (String.valueOf(TribeSettingType.TribeSettingValue.TRUE).equals(mNeedPay)){
            mLayoutJoinType.setVisibility(View.GONE);
        }else {
            mLayoutJoinType.setVisibility(View.VISIBLE);
        }
        // initView only registers listeners; the switch states come later from refreshView, once
        // loadData has a model.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this,GoogleAnalystics.K_SITE_PERMISSIONS_SETTING, getClass().getSimpleName());
        // Reloading on every resume, not only in onCreate, refreshes mModel after the publish
        // permission screen closes, so the next launch of that screen gets the current post feed
        // and post blog values.
        loadData();
    }

    public void loadData() {
        GetTribeInfoTask.execute(mTribeId, 0, new OnTaskFinishedListener<GetTribeInfoTask.TribeInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, GetTribeInfoTask.TribeInfoDao t) {
                // On failure the error is shown, mModel is left as it was and the switches keep
                // their state.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribePermissionsSettingActivity.this, errorMsg);
                    return;
                }

                if (t == null) {
                    return;
                }
                // tribe model
                mModel = t;

                refreshView();

            }
        },null);
    }

    /**
     * Copies four values of the loaded model onto the switches; the chat switch and the publish
     * row take nothing from it here.
     */
    private void refreshView() {

        if (mModel.getJoinType() == (Integer) TribeSettingType.TribeSettingValue.TRUE) {
            mJoinCheck.setChecked(true);
        }else {
            mJoinCheck.setChecked(false);
        }

        // Search is inverted: the switch is checked when search_allowed is not TRUE, matching its
        // listener, which sends FALSE when the switch is checked.
        if (mModel.getSearch_allowed() == (Integer) TribeSettingType.TribeSettingValue.TRUE) {
            mCanSearch.setChecked(false);
        }else {
            mCanSearch.setChecked(true);
        }

        if (mModel.getShare_allowed() == (Integer) TribeSettingType.TribeSettingValue.TRUE) {
            mCanShare.setChecked(true);
        }else {
            mCanShare.setChecked(false);
        }

        if (mModel.getMembersShow() == (Integer) TribeSettingType.TribeSettingValue.TRUE) {
            mOpenMembers.setChecked(true);
        }else {
            mOpenMembers.setChecked(false);
        }

    }

    /**
     * Registers one listener per switch plus the publish row click; each switch listener sends
     * only its own setting key, so a toggle changes one setting on the server.
     */
    private void initView() {
        // The tag gates the join switch. It stays true: a failed request's rollback goes through
        // setChecked, which does not call this listener.
        mJoinCheck.setTag(true);
        mJoinCheck.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                // TRUE is sent when the switch is checked.
                if (isChecked && (boolean)mJoinCheck.getTag()) {
                    setTribePermission(mJoinCheck, TribeSettingType.JOIN_TYPE, TribeSettingType.TribeSettingValue.TRUE);
                }else {
                    setTribePermission(mJoinCheck, TribeSettingType.JOIN_TYPE, TribeSettingType.TribeSettingValue.FALSE);
                }
            }
        });
        // Inverted as in refreshView: checking sends SEARCH_ALLOWED as FALSE and unchecking sends
        // TRUE.
        mCanSearch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    setTribePermission(mCanSearch, TribeSettingType.SEARCH_ALLOWED, TribeSettingType.TribeSettingValue.FALSE);
                }else {
                    setTribePermission(mCanSearch, TribeSettingType.SEARCH_ALLOWED, TribeSettingType.TribeSettingValue.TRUE);
                }
            }
        });
        mCanShare.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    setTribePermission(mCanShare, TribeSettingType.SHARE_ALLOWED, TribeSettingType.TribeSettingValue.TRUE);
                }else {
                    setTribePermission(mCanShare, TribeSettingType.SHARE_ALLOWED, TribeSettingType.TribeSettingValue.FALSE);
                }
            }
        });
        mOpenMembers.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    setTribePermission(mOpenMembers, TribeSettingType.MEMBERS_SHOW, TribeSettingType.TribeSettingValue.TRUE);
                }else {
                    setTribePermission(mOpenMembers, TribeSettingType.MEMBERS_SHOW, TribeSettingType.TribeSettingValue.FALSE);
                }
            }
        });
        mCanChart.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                Misc.showToast(TribePermissionsSettingActivity.this,isChecked+"");
            }
        });

        mCanPublish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mModel == null) return;
                // Passes the tribe id with the model's current post feed and post blog values,
                // which the publish screen uses to preselect its radio buttons.
                TribePublishPermissionActivity.startActivity(TribePermissionsSettingActivity.this,mTribeId,mModel.getPostFeed(),mModel.getPostBlog());
            }
        });

    }

    /**
     * Sends one setting for the tribe. On failure it shows the error and sets the switch back to
     * its state before the change.
     */
    public void setTribePermission(final SwitchButton switchButton, final String key, final Object value) {
        // The key and value go out as given; the switch already shows the new state while the
        // request runs, and the callback only acts on it on failure.
        TribeSettingTask.execute(mTribeId, key, value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, ResultDao t) {
                if (Result.isFail(resultCode)) {
                    // The rollback below compares value by reference with the FALSE constant,
                    // which matches because the listeners pass those same constants. Example:
                    // checking the join switch sends TRUE; on failure value == FALSE is false and
                    // the id is not can_search, so setChecked(false) unchecks it. Checking the
                    // search switch sends FALSE; value == FALSE is true and the id is can_search,
                    // so true != true gives false and it is unchecked as well.
                    Misc.showToast(TribePermissionsSettingActivity.this, errorMsg);
                    // The search switch is inverted, so each switch goes back to its state before
                    // the change.
                    switchButton.setChecked((value == TribeSettingType.TribeSettingValue.FALSE) != (switchButton.getId() == R.id.can_search));
                    return;
                }
                // Only the join switch uses its tag, so only it is reset on success, to the same
                // true that initView gave it.
                if (switchButton.getId() == R.id.join_check) {
                    switchButton.setTag(true);
                }
                // The event name is the permission-setting prefix followed by the key; an empty or
                // null key sends no event.
                if (!Misc.isEmptyOrNull(key)) {//事件统计
                    GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.K_SITE_SET_PERMISSION + key);
                }
                Misc.showToast(TribePermissionsSettingActivity.this, R.string.msg_success);
            }
        },null);
    }


}
