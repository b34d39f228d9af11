/*
 * Shows and edits the settings of one group chat session, received as a serialized SessionInfoDao,
 * and reports changes back to the launching screen through setResult extras. onCreate only binds
 * views; each onResume fetches the session from the server, and on success refreshInfoViews
 * rebuilds the labels, member grid, adapter and listeners from that copy, while a failed fetch
 * closes the screen. isOwner and isAdmin decide which sections and switches appear. Each toggle or
 * action runs a server task and, only on success, updates the in-memory session, the local
 * database and the result intent; since every setResult replaces the previous one, only the last
 * action's extras reach the caller.
 */
package com.ralrinia.app.bkChat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChatMemberAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.CustomGridLayoutManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ShadowLayout;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.dialog.GroupChatNotificationSettingsDialog;
import com.ralrinia.app.main.chat.AddChatRoomMemberActivity;
import com.ralrinia.app.main.chat.ApplyToJoinGroupActivity;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatClearTask;
import com.ralrinia.app.protocol.btckan.BkChatSettingsTasK;
import com.ralrinia.app.protocol.btckan.BkGroupChatSettingsTasK;
import com.ralrinia.app.protocol.btckan.GetChatShareInfoTask;
import com.ralrinia.app.protocol.btckan.GetMySessionTask;
import com.ralrinia.app.protocol.btckan.GetSessionMembersTask;
import com.ralrinia.app.protocol.btckan.LeaveGroupChatTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lint's accessibility check is suppressed because the member grid gets a raw touch listener that
 * never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class BkGroupChatSettingsActivity extends BaseActivity {
    /**
     * The exit, clear and dissolve keys carry the session id string, while the silent key carries
     * the whole updated SessionInfoDao; SESSION_INFO is the incoming extra read in onCreate.
     */
    public static final String SESSION_INFO = "session_info",
            RESULT_SET_SILENT = "result_set_silent",
            RESULT_EXIT = "exit",
            RESULT_SET_GROUP = "result_set_group",
            RESULT_DISSOLVE = "result_dissolve",
            RESULT_CLEAR = "result_clear";
    /**
     * Request codes 101, 102 and 103 for the add-member picker, the full member list and the
     * management screen; onActivityResult branches on them only when the result is RESULT_OK.
     */
    public static final int REQUEST_ADD_MEMBER = 0x65,
            REQUEST_SUB_MEMBER = 0x66,
    REQUEST_GROUP_CHAT_MANAGER = 0x67;
    private Toolbar mToolbar;
    private TextView mTitle;
    /**
     * Replaced wholesale by each successful fetch in onResume and mutated in place by the setting
     * callbacks, so in-place edits last only until the next resume reloads it.
     */
    private SessionInfoDao mSessionInfo;
    private RecyclerView mMembersRv;
    private ChatMemberAdapter mChatMemberAdapter;
    private SwitchButton mRelatedTradeSwitch, mPersonHomeSwitch, mSetTopSwitch;
    private ShadowLayout mSLAdminLayout, mSLClearLayout, mSLDeleteAndExitLayout, mSLMembersLayout;

    private TextView mEditGroupIc, mGroupIntro, mGroupName, mGroupMemberTips, mGroupChatMsgTip;
    private RoundedImageView mGroupAvatar;
    private LinearLayout mEditGroupLayout, mMembersLayout, mGroupInviteLayout, mOwnerLayout, mGroupManagerLayout, mJoinConditionLayout,
            mJoinApplyLayout, mGroupCardLayout, mLeaderTraderLayout, mGroupChatMsgLayout;
    /**
     * Filled by getMembersInfo and null until its first successful fetch, which getAvatarArray
     * checks before reading it.
     */
    public List<BaseUserInfo> mMembersList;
    /**
     * Member ids taken from the session and handed to the add-member picker; a tap on the add tile
     * does nothing while this is null.
     */
    private List<String> mMemberIds;
    /**
     * Upper bound on how many avatar URLs getAvatarArray returns.
     */
    private static final int MAX_AVATAR_NUM = 4;
    /**
     * Set in onActivityResult: true after returning from the member list, or when
     * tryShowInviteConfirmDialog reports that an invite needs no confirmation.
     */
    private boolean mMemberChange = false;

    /**
     * The caller receives this screen's final setResult intent under the given requestCode.
     */
    public static void startActivityForResult(Activity context, SessionInfoDao sessionInfo, int requestCode) {
        Intent intent = new Intent(context, BkGroupChatSettingsActivity.class);
        intent.putExtra(SESSION_INFO, sessionInfo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bk_group_settings);
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);
        mSLMembersLayout = findViewById(R.id.sl_members);
        mEditGroupLayout = findViewById(R.id.edit_group_layout);
        mGroupAvatar = findViewById(R.id.group_avatar);
        mGroupName = findViewById(R.id.group_name);
        mGroupIntro = findViewById(R.id.group_intro);
        mEditGroupIc = findViewById(R.id.edit_group_ic);
        mGroupMemberTips = findViewById(R.id.group_member_tips);
        mMembersRv = findViewById(R.id.members_rv);
        mMembersLayout = findViewById(R.id.member_layout);
        mGroupInviteLayout = findViewById(R.id.group_invite_layout);
        mOwnerLayout = findViewById(R.id.owner_layout);
        mRelatedTradeSwitch = findViewById(R.id.related_trade_switch);
        mPersonHomeSwitch = findViewById(R.id.person_home_switch);
        mSLAdminLayout = findViewById(R.id.sl_admin);
        mGroupManagerLayout = findViewById(R.id.group_manager_layout);
        mJoinConditionLayout = findViewById(R.id.join_condition_layout);
        mJoinApplyLayout = findViewById(R.id.join_apply_layout);
        mGroupCardLayout = findViewById(R.id.group_card_layout);
        mGroupChatMsgLayout = findViewById(R.id.group_chat_msg_layout);
        mGroupChatMsgTip = findViewById(R.id.group_chat_msg_tip);
        mSetTopSwitch = findViewById(R.id.set_top_switch);
        mSLClearLayout = findViewById(R.id.sl_clear_btn);
        mSLDeleteAndExitLayout = findViewById(R.id.sl_delete_and_exit_btn);
        mLeaderTraderLayout = findViewById(R.id.leader_trader_layout);
        Misc.initToolbar(this, R.string.msg_group_chat_info, true, true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // May be null if the extra is missing; onResume then skips the fetch and the views stay
        // unfilled.
        mSessionInfo = (SessionInfoDao) getIntent().getSerializableExtra(SESSION_INFO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colors are reapplied on every resume so a theme change made on another screen shows on
        // return; the mode flag is true for every theme except dark.
        StatusBarCompat.setStatusBarColorWithMode(this, ContextCompat.getColor(this, Misc.getThemeResource(this, R.attr.bg_index_header)), Config.getInstance().getThemePreference() != AppTheme.DARK);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, Misc.getThemeResource(this, R.attr.bg_index_header)));
        mTitle.setBackgroundColor(ContextCompat.getColor(this, Misc.getThemeResource(this, R.attr.bg_index_header)));
        if (mSessionInfo != null) {
            // The session is fetched on every resume, including the resume that follows
            // onActivityResult, so changes made on child screens are picked up from the server.
            GetMySessionTask.executeGetInfo(mSessionInfo.getSession_id(), (code, msg, daoResult) -> {
                // The reply can arrive after the user has left; without this guard the callback
                // would touch a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // A failed call, a null result or an empty session id closes the screen instead of
                // showing stale or empty data.
                if (Result.isFail(code) || daoResult == null || TextUtils.isEmpty(daoResult.getSession_id())) {
                    finish();
                    return;
                }
                mSessionInfo = daoResult;
                refreshInfoViews();
            }, null);
        }
        BKSensorsManager.sendEvent("Messages_ChatSettingPageview", BKSensorsManager.getMarkerString("chat_type", "group"));
    }

    /**
     * Runs after each successful fetch and creates a new adapter each time; view click listeners
     * are reassigned, so each one reads the current mSessionInfo field when clicked.
     */
    private void refreshInfoViews() {
        if (mSessionInfo == null) {
            return;
        }
        mMemberIds = mSessionInfo.getMembers();
        refreshGroupChatAvatar(mSessionInfo.getAvatar());
        mGroupName.setText(Misc.isEmptyOrNull(mSessionInfo.getSession_title()) ? getString(R.string.not_set) : mSessionInfo.getSession_title());
        mGroupIntro.setVisibility(Misc.isEmptyOrNull(mSessionInfo.getPublicIntro()) ? View.GONE : View.VISIBLE);
        mGroupIntro.setText(Misc.isEmptyOrNull(mSessionInfo.getPublicIntro()) ? "" : mSessionInfo.getPublicIntro());
        mEditGroupLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // For example an owner gets host + edit path + "/" + session id + "?edit=1", and
                // any other member gets "?edit=0" on the same URL.
                NewWebViewActivity.startActivity(BkGroupChatSettingsActivity.this, new StringBuilder()
                        .append(Config.getWebHost())
                        .append(Config.getInstance().getChatEditGroupUrl())
                        .append("/")
                        .append(mSessionInfo.getSession_id())
                        .append("?edit=")
                        .append(isOwner() || isAdmin() ? "1" : "0").toString(), true);
            }
        });
        // Owners and admins see the editor glyph at size 26; everyone else sees the arrow glyph at
        // size 30.
        mEditGroupIc.setText((isOwner() || isAdmin()) ? "{bk-new-editor}" : "{bk-arrow-right-thin}");
        mEditGroupIc.setTextSize((isOwner() || isAdmin()) ? 26 : 30);
        // First filled from the session's own member count, then overwritten by the count returned
        // from getMembersInfo.
        mGroupMemberTips.setText(String.format(getString(R.string.group_members), String.valueOf(mSessionInfo.getMemberCount())));
        mChatMemberAdapter = new ChatMemberAdapter(this);
        // Five columns with scrolling disabled, so the at most ten tiles built by freshMembers
        // show as two fixed rows.
        CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(this, 5);
        mChatMemberAdapter.setAvatarSize(40);
        customGridLayoutManager.setScrollEnabled(false);
        mMembersRv.setLayoutManager(customGridLayoutManager);
        mMembersRv.setAdapter(mChatMemberAdapter);
        getMembersInfo();
        mMembersLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SessionMembersActivity.startActivityForResult(BkGroupChatSettingsActivity.this, mSessionInfo.getSession_id(), mSessionInfo.getMyLevel(), mSessionInfo.getShowMember(), REQUEST_SUB_MEMBER);
            }
        });
        // "add_user" is the sentinel id of the trailing tile that freshMembers appends; any other
        // non-empty id opens that user's profile and empty ids are ignored.
        mChatMemberAdapter.setOnItemClickListener((itemView, aUserId) -> {
            if (Misc.isEmptyOrNull(aUserId)) return;
            if (!"add_user".equals(aUserId)) {
                PersonActivity.startActivity(this, aUserId);
                return;
            }
            if (mSessionInfo == null || mMemberIds == null) {
                return;
            }
            tryAddMember();
        });
        mGroupInviteLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mSessionInfo == null) return;
                // The share sheet opens only when the task succeeds with a non-null result;
                // failures end silently with no message.
                GetChatShareInfoTask.execute("group", mSessionInfo.getSession_id(), new OnTaskFinishedListener<GetChatShareInfoTask.ChatShareInfoDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String emsg, GetChatShareInfoTask.ChatShareInfoDao result) {
                        if (Result.isSuccess(resultCode) && result != null) {
                            BkChatHelper.shareGroupChat(mSessionInfo.getSession_id(), result.copy_url);
                        }
                    }
                }, null);
            }
        });
        mOwnerLayout.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        // The leader-trader row appears only when the session's leader-trader flag is exactly 1.
        mLeaderTraderLayout.setVisibility(mSessionInfo.getLeaderTrader() == 1 ? View.VISIBLE : View.GONE);
        // Only the owner's switches get listeners; their checked state is loaded before the
        // listeners are attached, and the values are sent as 1 or 0.
        if (isOwner()) {
            refreshSwitches();
            mRelatedTradeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> changeGroupSetting("copytrading", isChecked ? 1 : 0));
            mPersonHomeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> changeGroupSetting("is_public", isChecked ? 1 : 0));
        }
        mGroupChatMsgTip.setText(getGroupChatMsgType(mSessionInfo.getIs_silent()));
        mGroupChatMsgLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
               // A new dialog is built on every click from the current silent value, and the
               // chosen type goes straight to changeSetting as "is_silent".
               Dialog dialog = new GroupChatNotificationSettingsDialog(BkGroupChatSettingsActivity.this, mSessionInfo.getIs_silent(),
                       type -> changeSetting("is_silent", type));
               if (!dialog.isShowing()) {
                   dialog.show();
               }
            }
        });
        // The admin section is visible to the owner or an admin, and its click listeners are
        // attached only for those roles.
        mSLAdminLayout.setVisibility(isOwner() || isAdmin() ? View.VISIBLE : View.GONE);
        if (isAdmin() || isOwner()) {
            mGroupManagerLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mSessionInfo == null) return;
                    BkGroupChatManageActivity.startActivityForResult(BkGroupChatSettingsActivity.this, mSessionInfo, REQUEST_GROUP_CHAT_MANAGER);
                }
            });
            mJoinConditionLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    NewWebViewActivity.startActivity(BkGroupChatSettingsActivity.this, mSessionInfo.getConditionUrl(), true);
                }
            });
        }
        mJoinApplyLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ApplyToJoinGroupActivity.startActivity(BkGroupChatSettingsActivity.this, mSessionInfo.getSession_id());
            }
        });
        mGroupCardLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.showToast(BkGroupChatSettingsActivity.this, "迭代2实现！！！！");
            }
        });
        // The pin state is loaded before the listener is attached, and a toggle sends "is_stick"
        // as 1 or 0.
        mSetTopSwitch.setChecked(mSessionInfo.getIs_stick() == 1);
        mSetTopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> changeSetting("is_stick", isChecked ? 1 : 0));
        mSLClearLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showClearDialog();
            }
        });
        mSLDeleteAndExitLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mSessionInfo == null) return;
                // Leaving is refused with an info dialog when copy trading is on (flag 1) and the
                // current user is the session's admin; otherwise a leave confirmation is shown.
                if (mSessionInfo.getCopyTrading() == 1 && Config.getInstance().getUserId().equals(mSessionInfo.getAdmin())) {
                    showAdminLeaveDialog();
                    return;
                }
                showLeaveDialog();
            }
        });
        // Any finger lift on the grid, including on empty space, opens the full member list;
        // returning false lets the RecyclerView still handle the touch, so tile click listeners
        // still receive it.
        mMembersRv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                SessionMembersActivity.startActivityForResult(BkGroupChatSettingsActivity.this, mSessionInfo.getSession_id(), mSessionInfo.getMyLevel(), mSessionInfo.getShowMember(), REQUEST_SUB_MEMBER);
            }
            return false;
        });
    }

    /**
     * Maps the silent value to its label: 1 is no notifications, 2 is important only, and 0 or any
     * other value is all messages.
     */
    private String getGroupChatMsgType(int isSilent) {
        switch (isSilent) {
            case 0: default: return getString(R.string.group_notify_all);
            case 1: return getString(R.string.group_no_notify);
            case 2: return getString(R.string.group_notify_important);
        }
    }

    private void refreshGroupChatAvatar(String avatar) {
        BKGlideHelper.loadRoundImage(this, avatar, 10, mGroupAvatar);
    }

    /**
     * True when the current user id appears in the manager list, or else when it equals the
     * session's user_id; for example with managers ["a","b"] and current user "b" it is true
     * whatever user_id holds. An empty session user_id or no logged-in id gives false.
     */
    private boolean isAdmin() {
        if (mSessionInfo == null || TextUtils.isEmpty(mSessionInfo.getUser_id())) {
            return false;
        }
        String userId = Config.getInstance().getUserId();
        if (Misc.isEmptyOrNull(userId)) {
            return false;
        }
        if (mSessionInfo.getManager() != null) {
            for (String manaId : mSessionInfo.getManager()) {
                if (userId.equals(manaId)) {
                    return true;
                }
            }
        }
        return mSessionInfo.getUser_id().equals(Config.getInstance().getUserId());
    }

    /**
     * True only when the session's admin id is non-empty and equals the logged-in user id.
     */
    private boolean isOwner() {
        if (mSessionInfo == null || TextUtils.isEmpty(mSessionInfo.getAdmin())) {
            return false;
        }
        String userId = Config.getInstance().getUserId();
        if (Misc.isEmptyOrNull(userId)) {
            return false;
        }
        return mSessionInfo.getAdmin().equals(userId);
    }

    /**
     * Needs the session id; a failed request shows the server message as a toast, a null list ends
     * quietly, and a reply after the screen starts finishing is dropped.
     */
    private void getMembersInfo() {
        String sessionId = mSessionInfo.getSession_id();
        if (Misc.isEmptyOrNull(sessionId)) return;
        GetSessionMembersTask getSessionMembersTask = new GetSessionMembersTask();
        getSessionMembersTask.execute(sessionId, 1, 20, null, (result, msg, listResult) -> {
            if (isFinishing()) return;
            if (Result.isFail(result)) {
                Misc.showToast(this, msg);
                return;
            }
            if (listResult == null || listResult.items == null) {
                return;
            }
            mGroupMemberTips.setText(String.format(getString(R.string.group_members), String.valueOf(listResult.getMemberCount())));
            mMembersList = listResult.items;
            freshMembers();
        },null);
    }

    /**
     * Reloads both owner switches from the stored session; the setting callbacks call it on
     * success and failure alike, so a failed toggle returns to the stored value.
     */
    private void refreshSwitches() {
        mRelatedTradeSwitch.setChecked(mSessionInfo.getCopyTrading() == 1);
        mPersonHomeSwitch.setChecked(mSessionInfo.getIsPublic() == 1);
    }

    /**
     * Keeps at most nine members and appends the add tile: 25 members show the first 9 plus the
     * tile, 4 members show all 4 plus the tile. The tile label is "add" for owners and admins and
     * "invite friends" for others.
     */
    private void freshMembers() {
        BaseUserInfo add_user = new BaseUserInfo("add_user", getString((isOwner() || isAdmin()) ? R.string.public_add :R.string.group_invite_friends), null, null, 0);
        List<BaseUserInfo> members = new ArrayList<>();
        int quantity = 10;
        members.addAll(mMembersList.size() > quantity - 1 ? mMembersList.subList(0, quantity - 1) : mMembersList);
        members.add(add_user);
        mChatMemberAdapter.updateList(members);
    }

    /**
     * Levels 0 and 2 open the picker directly with the confirmation flag false, levels 1 and 3 go
     * through showAddMemberDialog first, and any other level does nothing.
     */
    private void tryAddMember() {
        if (mSessionInfo == null) return;
        // 被邀请进群是否需要管理员确认
        switch (mSessionInfo.getAddLevel()) {
            // 所有人直接进群；管理员不需要管理员确认
            case 0:
            case 2:
                AddChatRoomMemberActivity.startActivityForResult(this, mMemberIds, mSessionInfo.getSession_id(), false, REQUEST_ADD_MEMBER);
                break;
            // 所有人进群需要管理员确认
            case 1:
                showAddMemberDialog();
                break;
            // 所有人、管理员进群都需要管理员确认；
            case 3:
                showAddMemberDialog();
                break;
        }
    }

    /**
     * Only levels 1 and 3 get a message; any other level leaves it empty and no dialog is shown.
     * Confirming opens the picker with the confirmation flag true only for level 3.
     */
    private void showAddMemberDialog() {
        if (mSessionInfo == null) return;
        String msgString = "";
        switch (mSessionInfo.getAddLevel()) {
            case 1:
                msgString = getString(R.string.msg_too_many_people_tip);
                break;
            case 3:
                msgString = getString(R.string.too_many_people_and_admin_permission_tip);
                break;
        }
        if (!TextUtils.isEmpty(msgString)) {
            BKWhiteDialogManager.showBKDialog(this, "", msgString,
                    new String[]{getResources().getString(R.string.msg_word_invited), getResources().getString(R.string.public_cancel)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AddChatRoomMemberActivity.startActivityForResult(BkGroupChatSettingsActivity.this, mMemberIds, mSessionInfo.getSession_id(), mSessionInfo.getAddLevel() == 3, REQUEST_ADD_MEMBER);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }}, R.color.blue, R.color.text_light);
        }
    }

    /**
     * History is cleared only after the user confirms; cancel just closes the dialog.
     */
    private void showClearDialog() {
        BKDialogManager.showBKDialog(BkGroupChatSettingsActivity.this, "",
                getString(R.string.clear_group_history_tip),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[] {
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doClearHistory();
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
                });
    }

    /**
     * Information only: its single button closes the dialog and nothing else happens.
     */
    private void showAdminLeaveDialog() {
        BKDialogManager.showBKDialog(BkGroupChatSettingsActivity.this,
                getString(R.string.group_exit_failed),
                getString(R.string.group_owner_cannot_exit),
                new String[] {getResources().getString(R.string.public_i_know)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                });
    }

    /**
     * Confirming runs doLeaveGroup and closes the dialog; the null check keeps the leave call from
     * reading a missing session.
     */
    private void showLeaveDialog() {
        BKDialogManager.showBKDialog(BkGroupChatSettingsActivity.this, "",
                getResources().getString(R.string.tribe_leave),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        (dialog, which) -> {
                            if (mSessionInfo == null) return;
                            doLeaveGroup();
                            dialog.dismiss();
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                        }
                });
    }

    /**
     * On success the result intent is set before the local session row is deleted and the screen
     * finishes, so the caller learns the session id even though the row is gone.
     */
    private void doLeaveGroup() {
        LeaveGroupChatTask.execute(mSessionInfo.getSession_id(), (result, emsg, daoResult) -> {
            if (Result.isFail(result)) {
                Misc.showToast(this, emsg);
                return;
            }
            Misc.showToast(this, R.string.msg_leave_group_success);
            // 更新离开群后的头像
            if (daoResult != null) {
                // Runs only when the server sent data back, passing the new avatar and avatar list
                // on to the helper.
                BkChatHelper.updateChatRoomAvatar(this, mSessionInfo.getSession_id(),
                        daoResult.getUpdateAvatar(), daoResult.getGroupAvatarList());
            }
            GoogleAnalystics.sendEvent(GoogleAnalystics.CHAT, GoogleAnalystics.QUIT_GROUP_CHAT, mSessionInfo.getSession_id());
            BKSensorsManager.sendEvent("Messages_QuitGroupResult", BKSensorsManager.getMarkerString("group_id", mSessionInfo.getSession_id()));
            Intent intent = new Intent();
            intent.putExtra(RESULT_EXIT, mSessionInfo.getSession_id());
            setResult(RESULT_OK, intent);
            BKSessionDBManager.getInstance().deleteMessageItemById(mSessionInfo.getSession_id());
            finish();
        }, BkGroupChatSettingsActivity.this);
    }

    /**
     * The server message is shown whether the call fails or succeeds; on success the local
     * messages are deleted, a chat list refresh event is posted and RESULT_CLEAR is returned,
     * while the screen stays open.
     */
    private void doClearHistory() {
        BkChatClearTask.execute(mSessionInfo.getSession_id(), (code, msg, result) -> {
            if (isFinishing()) return;
            Misc.showToast(this, msg);
            if (Result.isFail(code)) return;
            BKChatMsgDBManager.getInstance().deleteChatByID(mSessionInfo.getSession_id());
            EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
            Intent intent = new Intent();
            intent.putExtra(RESULT_CLEAR, mSessionInfo.getSession_id());
            setResult(RESULT_OK, intent);
        }, BkGroupChatSettingsActivity.this);
    }

    /**
     * Sends a per-user setting; on success it posts a chat list refresh, updates the matching
     * field and saves the session row. For example choosing 2 for "is_silent" sets the tip to
     * important-only and returns the whole session under RESULT_SET_SILENT.
     */
    private void changeSetting(String settingName, int value) {
        BkChatSettingsTasK.execute(mSessionInfo.getSession_id(), settingName, value, (code, msg, result) -> {
            if (isFinishing()) return;
            if (Result.isFail(code)) {
                Misc.showToast(this, msg);
            } else {
                EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
                if ("is_stick".equals(settingName)) {
                    mSessionInfo.setIs_stick(value);
                } else if ("is_silent".equals(settingName)) {
                    mSessionInfo.setIs_silent(value);
                    mGroupChatMsgTip.setText(getGroupChatMsgType(mSessionInfo.getIs_silent()));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RESULT_SET_SILENT, mSessionInfo);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                BKSessionDBManager.getInstance().updateSingleMessage(mSessionInfo);
            }
            refreshSwitches();
        }, BkGroupChatSettingsActivity.this);
    }

    /**
     * Sends an owner-level group setting; on success it stores the value, records an analytics
     * event and saves the session row. For copy trading, 1 is logged as "link" and 0 as "close";
     * for the public flag, 1 is logged as "open" and 0 as "close".
     */
    private void changeGroupSetting(String settingName, int value) {
        BkGroupChatSettingsTasK.execute(mSessionInfo.getSession_id(), settingName, value, (code, msg, result) -> {
            if (isFinishing()) return;
            if (Result.isFail(code)) {
                Misc.showToast(this, msg);
            } else {
                String is_open = "open";
                String close = "close";
                if ("copytrading".equals(settingName)) {
                    mSessionInfo.setCopyTrading(value);
                    BKSensorsManager.sendEvent("Messages_LinkGroupCopyResult", BKSensorsManager.getMarkerString("is_link", value == 1 ? "link" : close), BKSensorsManager.getMarkerString("group_id", mSessionInfo.getSession_id()), BKSensorsManager.getMarkerString("group_leader_id", mSessionInfo.getAdmin()));
                } else if ("is_public".equals(settingName)) {
                    mSessionInfo.setIsPublic(value);
                    BKSensorsManager.sendEvent("Messages_SetGroupOpenResult", BKSensorsManager.getMarkerString("is_open", value == 1 ? is_open : close), BKSensorsManager.getMarkerString("group_id", mSessionInfo.getSession_id()), BKSensorsManager.getMarkerString("group_leader_id", mSessionInfo.getAdmin()));
                }
                BKSessionDBManager.getInstance().updateSingleMessage(mSessionInfo);
            }
            refreshSwitches();
        }, BkGroupChatSettingsActivity.this);
    }

    /**
     * Decides whether the member list is refetched after an add: level 1 shows a notice and
     * returns false, levels 2 and 3 return false, and any other level, such as 0, returns true.
     */
    private boolean tryShowInviteConfirmDialog() {
        if (mSessionInfo == null) {
            return false;
        }
        if(mSessionInfo.getAddLevel() == 1) {
            BKWhiteDialogManager.showBKDialog(BkGroupChatSettingsActivity.this,
                    "",
                    getString(R.string.msg_chat_invite_member_confirm_tip),
                    new String[]{getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }});
            return false;
        } else if(mSessionInfo.getAddLevel() == 3){
            return false;
        } else {
            return mSessionInfo.getAddLevel() != 2;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens are ignored; onResume runs right after this and
        // fetches the session again anyway.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_MEMBER: {
                    mMemberChange = tryShowInviteConfirmDialog();
                    if (mMemberChange) {
                        getMembersInfo();
                    }
                    break;
                }
                case REQUEST_SUB_MEMBER: {
                    mMemberChange = true;
                    getMembersInfo();
                    break;
                }
                case REQUEST_GROUP_CHAT_MANAGER: {
                    // Missing extras default to -1, and the single forward-and-copy value is
                    // written to both the copy flag and the forward flag.
                    int show_forward_and_copy = data.getIntExtra("group_settings_forward_and_copy", -1);
                    int show_member = data.getIntExtra("group_settings_show_member", -1);
                    int dissolve = data.getIntExtra("group_settings_dissolve", -1);
                    if (mSessionInfo != null) {
                        mSessionInfo.setCanCopy(show_forward_and_copy);
                        mSessionInfo.setCanForward(show_forward_and_copy);
                        mSessionInfo.setShowMember(show_member);
                    }
                    Intent intent = new Intent();
                    // Only a dissolve value of 1 adds RESULT_DISSOLVE and closes the screen; other
                    // values return the two settings extras and leave the screen open.
                    if (dissolve == 1) {
                        intent.putExtra(RESULT_DISSOLVE, mSessionInfo.getSession_id());
                    }
                    intent.putExtra("group_settings_forward_and_copy", show_forward_and_copy);
                    intent.putExtra("group_settings_show_member", show_member);
                    setResult(RESULT_OK, intent);
                    if (dissolve == 1) {
                        finish();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Same as calling the other overload with hasSelf false.
     */
    public String[] getAvatarArray() {
       return getAvatarArray(false);
    }

    /**
     * Returns null until members are loaded. For an admin with hasSelf false it returns the user's
     * own avatar and then up to three others; for other members with hasSelf false it returns the
     * first four members, self included. With hasSelf true both branches return up to four
     * avatars, leaving out the current user and the add tile.
     */
    public String[] getAvatarArray(boolean hasSelf) {
        if (mMembersList == null) return null;
        List<String> stringList = new ArrayList<>();
        if (isAdmin()) {
           if (!hasSelf) {
               stringList.add(Config.getInstance().getUserAvatarUrl());
           }
            for (BaseUserInfo info : mMembersList) {
                if ((!"add_user".equals(info.user_id) && !Config.getInstance().getUserId().equals(info.user_id))) {
                    stringList.add(info.avatar);
                    if (stringList.size() >= MAX_AVATAR_NUM) {
                        break;
                    }
                }
            }
        } else {
            for (BaseUserInfo info : mMembersList) {
                if ((!"add_user".equals(info.user_id) && !(hasSelf && Config.getInstance().getUserId().equals(info.user_id)))) {
                    stringList.add(info.avatar);
                    if (stringList.size() >= MAX_AVATAR_NUM) {
                        break;
                    }
                }
            }
        }
        return stringList.toArray(new String[stringList.size()]);
    }
}
