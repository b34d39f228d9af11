/*
 * Shows the management settings of one group chat and sends each change to the server. The caller
 * passes a SessionInfoDao as an intent extra; onCreate finishes at once without it, otherwise it
 * fills the views from it and wires the click and switch handlers. Every switch or dialog action
 * runs a task whose callback updates the shared mBaseSessionInfo only on success, then redraws
 * from that object, so the views always follow the model and not the user's tap. Changes reach the
 * caller through setResult extras, and results from child screens come back through
 * onActivityResult.
 */
package com.ralrinia.app.bkChat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ShadowLayout;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.main.chat.GroupShutUpActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkGroupChatSettingsTasK;
import com.ralrinia.app.protocol.btckan.DisbandGroupChatTask;
import com.ralrinia.app.protocol.btckan.EditSessionInfoTask;
import com.ralrinia.app.protocol.btckan.GetSessionInfoBaseTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

/**
 * Owner-only sections (managers, admin change, disband) are shown only when the session's admin id
 * equals the logged-in user id; the other rows are always visible.
 */
public class BkGroupChatManageActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView mTitle;

    private LinearLayout mInviteLayout;
    private SwitchButton mInviteSwitch;

    private LinearLayout mAdminChangeLayout;
    private TextView mDissolveGroupChatTv;
    private LinearLayout mDissolveGroupChatLayout;

    private LinearLayout mManagerLayout;
    private LinearLayout mBlackListLayout;
    private LinearLayout mBanChatLayout;

    private TextView mManagerCountTv;
    private TextView mBlockCountTv;

    private SwitchButton mRepostAndCopySwitch;
    private SwitchButton mSearchMemberSwitch;

    private ShadowLayout mSlManagerLayout;
    private ShadowLayout mSlAdminChangeLayout;
    private ShadowLayout mSlDissolveGroupChatLayout;


    /**
     * The user's level in this group, read once in onCreate and passed on to the manager and
     * blacklist screens.
     */
    private int mLevel;
    /**
     * Single source of truth for every switch and count on screen; task callbacks and
     * onActivityResult replace or mutate it, and refreshView/refreshSwitches copy it back into the
     * views.
     */
    private SessionInfoDao mBaseSessionInfo;

    public static final String BASE_SESSION_INFO = "base_session_info";




    /**
     * Result extra keys read by the caller: the first two carry the current 0/1 values after a
     * setting change, the last is set to 1 when the group was disbanded.
     */
    public static final String GROUP_SETTINGS_SHOW_MEMBER = "group_settings_show_member";
    public static final String GROUP_SETTINGS_FORWARD_AND_COPY = "group_settings_forward_and_copy";
    public static final String GROUP_SETTINGS_DISSOLVE = "group_settings_dissolve";


    /**
     * The caller receives this screen's result extras in its own onActivityResult under
     * requestCode.
     */
    public static void startActivityForResult(Activity context, SessionInfoDao base, int requestCode) {
        Intent intent = new Intent(context, BkGroupChatManageActivity.class);
        intent.putExtra(BASE_SESSION_INFO, base);
        context.startActivityForResult(intent, requestCode);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_manage);

        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);

        mInviteLayout = findViewById(R.id.invite_switch_layout);
        mInviteSwitch = findViewById(R.id.invite_switch);

        mAdminChangeLayout = findViewById(R.id.admin_change_layout);
        mDissolveGroupChatTv = findViewById(R.id.dissolve_group_chat_tv);
        mDissolveGroupChatLayout = findViewById(R.id.dissolve_group_chat_layout);

        mManagerLayout = findViewById(R.id.manager_layout);
        mBlackListLayout = findViewById(R.id.black_list_layout);
        mBanChatLayout = findViewById(R.id.ban_chat_layout);

        mManagerCountTv = findViewById(R.id.manager_count_tv);
        mBlockCountTv = findViewById(R.id.block_count_tv);

        mRepostAndCopySwitch = findViewById(R.id.repost_and_copy_switch);
        mSearchMemberSwitch = findViewById(R.id.search_member_switch);

        mSlManagerLayout = findViewById(R.id.sl_manager_layout);
        mSlAdminChangeLayout = findViewById(R.id.sl_admin_change_layout);
        mSlDissolveGroupChatLayout = findViewById(R.id.sl_dissolve_group_chat_layout);

        Misc.initToolbar(this, R.string.msg_group_chat_manage, true, true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTitle.setTextSize(18);

        // Without session info none of the views can be filled, so the screen closes before
        // refreshView dereferences it.
        mBaseSessionInfo = (SessionInfoDao) getIntent().getSerializableExtra(BASE_SESSION_INFO);
        if (mBaseSessionInfo == null) {
            finish();
            return;
        }
        mLevel = mBaseSessionInfo.getMyLevel();

        refreshView();
        setClickListener();
    }

    private void refreshView() {
        // The invite switch is on only when admin_confirm is exactly 1; any other value shows it
        // off.
        mInviteSwitch.setChecked(mBaseSessionInfo.getAdminConfirm() == 1);

        mSlManagerLayout.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        mSlAdminChangeLayout.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        mSlDissolveGroupChatLayout.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        refreshSwitches();
        // These listeners are attached after refreshSwitches, so on the first call the
        // programmatic setChecked runs before any listener exists. Each later refreshView attaches
        // them again, replacing the previous ones.
        mRepostAndCopySwitch.setOnCheckedChangeListener((button, isChecked) -> {
            changeGroupSetting("can_forward", isChecked ? 1 : 0);
        });
        mSearchMemberSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            changeGroupSetting("show_member", isChecked ? 1 : 0);
        });
        // Counts come from the session object passed in; onActivityResult may later overwrite only
        // the text, not these fields.
        mManagerCountTv.setText(String.format(getResources().getString(R.string.manager_format), String.valueOf(mBaseSessionInfo.getManager_count())));
        mBlockCountTv.setText(String.format(getResources().getString(R.string.black_list_format), String.valueOf(mBaseSessionInfo.getBlock_count())));
    }

    private void setClickListener() {
        OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mBaseSessionInfo == null) {
                    return;
                }
                int id = view.getId();
                // Tapping the row and toggling the switch both lead to tryChangeInviteSetting, so
                // either control flips the same server value.
                if (id == R.id.invite_switch_layout) {
                    tryChangeInviteSetting();
                } else if (id == R.id.admin_change_layout) {
                    // REQUEST_CHANGE_ADMIN, REQUEST_MANAGER, REQUEST_BLACKLIST and REQUEST_BAN are
                    // handled in onActivityResult. MANAGER_TYPE opens the manager list and
                    // BLOCK_TYPE the blacklist.
                    SessionMemberSelectActivity.startActivityForResult(BkGroupChatManageActivity.this, mBaseSessionInfo.getSession_id(), BkChatRequestCode.REQUEST_CHANGE_ADMIN);
                } else if (id == R.id.dissolve_group_chat_tv) {
                    showDisbandDialog();
                } else if (id == R.id.manager_layout) {
                    BkGroupManagerActivity.startActivityForResult(BkGroupChatManageActivity.this, mBaseSessionInfo, mLevel, BkGroupManagerActivity.MANAGER_TYPE, BkChatRequestCode.REQUEST_MANAGER);
                } else if (id == R.id.black_list_layout) {
                    BkGroupManagerActivity.startActivityForResult(BkGroupChatManageActivity.this, mBaseSessionInfo, mLevel, BkGroupManagerActivity.BLOCK_TYPE, BkChatRequestCode.REQUEST_BLACKLIST);
                } else if (id == R.id.ban_chat_layout) {
                    GroupShutUpActivity.startActivityForResult(BkGroupChatManageActivity.this, mBaseSessionInfo, BkChatRequestCode.REQUEST_BAN);
                }
            }
        };

        // One listener instance serves all six rows and dispatches on the view id.
        mInviteLayout.setOnClickListener(onMultiClickListener);
        mAdminChangeLayout.setOnClickListener(onMultiClickListener);
        mDissolveGroupChatTv.setOnClickListener(onMultiClickListener);
        mManagerLayout.setOnClickListener(onMultiClickListener);
        mBlackListLayout.setOnClickListener(onMultiClickListener);
        mBanChatLayout.setOnClickListener(onMultiClickListener);

        mInviteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton button, boolean isChecked) {
                tryChangeInviteSetting();
            }
        });
    }


    /**
     * Returns false when the admin id or the current user id is empty, so a missing login never
     * reveals owner-only sections.
     */
    private boolean isOwner() {
        if (mBaseSessionInfo == null || TextUtils.isEmpty(mBaseSessionInfo.getAdmin()))
            return false;
        String userId = Config.getInstance().getUserId();
        if (Misc.isEmptyOrNull(userId))
            return false;
        return mBaseSessionInfo.getAdmin().equals(userId);
    }

    /**
     * key is the server field name and value is 0 or 1. The UI uses "can_forward" and
     * "show_member"; "can_copy" is also accepted by the callback.
     */
    private void changeGroupSetting(String key, int value) {
        BkGroupChatSettingsTasK.execute(mBaseSessionInfo.getSession_id(), key, value, (errCode, errMsg, successResultDao) -> {
            // The callback can arrive after the screen is closing; it stops there so no toast or
            // result is set on a dying activity.
            if (isFinishing()) {
                return;
            }
            if (Result.isFail(errCode)) {
                Misc.showToast(BkGroupChatManageActivity.this, errMsg);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if ("show_member".equals(key)) {
                    mBaseSessionInfo.setShowMember(value);
                } else if ("can_forward".equals(key) || "can_copy".equals(key)) {
                    mBaseSessionInfo.setCanCopy(value);
                    mBaseSessionInfo.setCanForward(value);
                }
                // Both current values are packed every time, so a later successful change replaces
                // the earlier result with the full latest state.
                bundle.putInt(GROUP_SETTINGS_SHOW_MEMBER, mBaseSessionInfo.getShowMember());
                bundle.putInt(GROUP_SETTINGS_FORWARD_AND_COPY, mBaseSessionInfo.getCanForward());
                intent.putExtras(bundle);
                BkGroupChatManageActivity.this.setResult(Activity.RESULT_OK, intent);
            }
            // Runs on failure too: the model is unchanged then, so the switch snaps back to the
            // server's value.
            refreshSwitches();
        }, BkGroupChatManageActivity.this);
    }

    private void refreshSwitches() {
        // The switch is on only when both flags are 1; a mixed pair shows it off.
        mRepostAndCopySwitch.setChecked(mBaseSessionInfo.getCanForward() == 1 && mBaseSessionInfo.getCanCopy() == 1);
        mSearchMemberSwitch.setChecked(mBaseSessionInfo.getShowMember() == 1);
    }


    private void dissolveGroupChat() {
        DisbandGroupChatTask.execute(mBaseSessionInfo.getSession_id(), new OnTaskFinishedListener<ResultDao>() {

            @Override
            public void onTaskFinished(int errCode, String errMsg, ResultDao resultDao) {
                // Both branches toast the server message, so the success text also comes from
                // errMsg.
                if (Result.isFail(errCode)) {
                    Misc.showToast(BkGroupChatManageActivity.this, errMsg);
                } else {
                    Misc.showToast(BkGroupChatManageActivity.this, errMsg);
                    BKSensorsManager.sendEvent("Messages_CloseGroupResult", BKSensorsManager.getMarkerString("group_id", mBaseSessionInfo.getSession_id()));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller sees GROUP_SETTINGS_DISSOLVE=1 and can leave the now-deleted
                    // chat; the screen then closes.
                    bundle.putInt(GROUP_SETTINGS_DISSOLVE, 1);
                    intent.putExtras(bundle);
                    BkGroupChatManageActivity.this.setResult(Activity.RESULT_OK, intent);
                    BkGroupChatManageActivity.this.finish();
                }
            }
        }, BkGroupChatManageActivity.this);
    }


    private void tryChangeInviteSetting() {
        // When the setting is currently off, the views are first redrawn from the model before the
        // request is sent.
        if (mBaseSessionInfo.getAdminConfirm() == 0) {
            refreshView();
        }
        doChangeInviteSetting();
    }

    //修改进入群聊审核
    private void doChangeInviteSetting() {
        //先判断目前群聊审核的状态，从而做反转
        EditSessionInfoTask.EditItem item = new EditSessionInfoTask.EditItem("admin_confirm", mBaseSessionInfo.getAdminConfirm() == 1 ? "0" : "1");
        EditSessionInfoTask.execute(mBaseSessionInfo.getSession_id(), item, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, ResultDao result) {
                // The server message is shown whether the edit worked or not.
                if (isFinishing()) return;
                Misc.showToast(BkGroupChatManageActivity.this, errMsg);
                if (Result.isSuccess(errCode)) {
                    // Flips the local flag to match what was sent and clears the audit text; on
                    // failure the model stays as it was.
                    mBaseSessionInfo.setAdminConfirm(mBaseSessionInfo.getAdminConfirm() == 1 ? 0 : 1);
                    mBaseSessionInfo.setAudit("");
                }
                // Called in both cases so the switch reflects the model again after the user's
                // tap.
                refreshView();
            }
        }, this);
    }

    /**
     * 不能解散群聊
     */
    private void showNotDisbandDialog() {
        // A single-button notice that just dismisses itself; it changes no state.
        BKDialogManager.showBKDialog(BkGroupChatManageActivity.this,
                getString(R.string.group_disband_failed), getString(R.string.group_owner_cannot_disband), new String[]{getResources().getString(R.string.public_i_know)}, new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }
                }
        );
    }

    /**
     * 解散群聊提示弹窗
     */
    private void showDisbandDialog() {
        // Button order matters: the first listener belongs to the confirm text and starts the
        // disband request, the second to cancel and only dismisses.
        BKDialogManager.showBKDialog(BkGroupChatManageActivity.this,
                "", getResources().getString(R.string.tip_disband_chat_group), new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is dismissed before the request starts, so the screen
                                // stays usable until the task callback closes it.
                                dissolveGroupChat();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }
                }
        );
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The header colour comes from the current theme attribute, and the mode flag is true for
        // every theme except DARK. Doing this in onResume reapplies it whenever the screen
        // returns.
        StatusBarCompat.setStatusBarColorWithMode(BkGroupChatManageActivity.this,
                ContextCompat.getColor(BkGroupChatManageActivity.this, Misc.getThemeResource(BkGroupChatManageActivity.this, R.attr.bg_index_header)),
                Config.getInstance().getThemePreference() != AppTheme.DARK
        );
        mToolbar.setBackgroundColor(ContextCompat.getColor(BkGroupChatManageActivity.this,
                Misc.getThemeResource(BkGroupChatManageActivity.this, R.attr.bg_index_header)));
        mTitle.setBackgroundColor(ContextCompat.getColor(BkGroupChatManageActivity.this,
                Misc.getThemeResource(BkGroupChatManageActivity.this, R.attr.bg_index_header)));
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens and results without data are ignored, so a child screen must return
        // RESULT_OK with an intent for any case below to run.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        switch (requestCode) {
            case BkChatRequestCode.REQUEST_CHANGE_ADMIN:
                // After the admin changes, the user is no longer owner here, so the screen closes
                // without setting a result.
                finish();
                break;
            case BkChatRequestCode.REQUEST_BLACKLIST:
                // Falls back to the stored count when the child screen sends no total_count; only
                // the label changes, not block_count.
                int count = data.getIntExtra("total_count", mBaseSessionInfo.block_count);
                mBlockCountTv.setText(String.format(getResources().getString(R.string.black_list_format), String.valueOf(count)));
                break;
            case BkChatRequestCode.REQUEST_MANAGER:
                // Same fallback for managers, using manager_count; the variable declared in the
                // previous case is reused.
                count = data.getIntExtra("total_count", mBaseSessionInfo.manager_count);
                mManagerCountTv.setText(String.format(getResources().getString(R.string.manager_format), String.valueOf(count)));
                break;
            case BkChatRequestCode.REQUEST_BAN:
                // Replaces the model only when the extra is a SessionInfoDao; the views are not
                // redrawn here, and later redraws read the new object.
                Serializable object = data.getSerializableExtra("baseInfo");
                if (object instanceof SessionInfoDao) {
                    mBaseSessionInfo = (SessionInfoDao) object;
                }
                break;
            // This code is matched by value, not by a BkChatRequestCode constant. The returned
            // object replaces the model only when it is a GetSessionInfoBaseTask.BaseSessionInfo,
            // and then every view is redrawn from it.
            case 1007:
                Serializable obj = data.getSerializableExtra("baseInfo");
                if (obj != null) {
                    if (obj instanceof GetSessionInfoBaseTask.BaseSessionInfo) {
                        mBaseSessionInfo = (SessionInfoDao) obj;
                        refreshView();
                    }
                }
                break;
            default:
                break;
        }
    }
}
