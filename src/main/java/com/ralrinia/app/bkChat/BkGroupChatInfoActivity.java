/*
 * Shows and edits the settings of one group chat session that the caller passes in the intent as a
 * SessionInfoDao. onCreate first fills the screen from that passed copy. Each onResume then
 * fetches the base info and the first page of members from the server, and their callbacks copy
 * the server values into mSessionInfo before redrawing. Admin status (session owner or listed
 * manager) decides which rows show and whether the edit rows open editors or a permission dialog.
 * The pin and mute switches, clearing history, leaving, and results from child screens each run a
 * task and report back to the caller through setResult.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChatMemberAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.CustomGridLayoutManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.main.chat.AddChatRoomMemberActivity;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BkChatClearTask;
import com.ralrinia.app.protocol.btckan.BkChatSettingsTasK;
import com.ralrinia.app.protocol.btckan.BkGroupAvatarsDao;
import com.ralrinia.app.protocol.btckan.ChatAuditMoneyDao;
import com.ralrinia.app.protocol.btckan.EditSessionInfoTask;
import com.ralrinia.app.protocol.btckan.GetSessionInfoBaseTask;
import com.ralrinia.app.protocol.btckan.GetSessionMembersTask;
import com.ralrinia.app.protocol.btckan.LeaveGroupChatTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群聊详情页
 */
public class BkGroupChatInfoActivity extends BaseActivity {
    /**
     * Intent extra key for the serializable SessionInfoDao; onCreate reads it back with
     * getSerializableExtra.
     */
    public static final String SESSION_INFO="session_info";
    /**
     * Result extra keys. RESULT_CLEAR, RESULT_EXIT and RESULT_DISSOLVE carry the session id, and
     * RESULT_SET_SILENT carries the whole updated SessionInfoDao. Each setResult call replaces the
     * previous one, so the caller sees only the last result set before finish.
     */
    public static final String RESULT_CLEAR="result_clear";
    public static final String RESULT_EXIT="exit";
    public static final String RESULT_DISSOLVE="result_dissolve";
    public static final String RESULT_SET_SILENT="result_set_silent";
    /**
     * Request codes for the child screens, matched in onActivityResult; the three values must stay
     * distinct.
     */
    public static final int REQUEST_ADD_MEMBER=101;
    public static final int REQUEST_SUB_MEMBER =102;
    public static final int REQUEST_GROUP_CHAT_MANAGER=103;
    private LinearLayout mMainLayout;
    private TribeEmptyView mEmptyView;
    private TextView mClearBtn;
    private TextView mExitBtn;
    private ViewGroup mGroupNameLayout;
    private TextView mGroupName;
    private ViewGroup mManageMemberLayout;
    private TextView mManageMemberText;
    private RecyclerView mMemberRe;
    private TextView mNameArrow;
    private ViewGroup mGroupNoticeLayout;
    private ViewGroup mNoNoticeLayout;
    private View mNoNoticeArrow;
    private ViewGroup mNoticeEditLayout;
    private TextView mNoticeText;
    private View mNoticeTextArrow;
    private ViewGroup mManageLayout;
    private ViewGroup mMoneyAuditLayout;
    private TextView mMoneyAuditTv;
    private SwitchButton mTopSwitch;
    private SwitchButton mMuteSwitch;
    private ViewGroup mTribeQrCodeLayout;
    /**
     * Working copy of the session. getBaseInfo overwrites its title, avatar, intro, owner id,
     * member count and managers, and changeSetting updates pin and mute. The same object is handed
     * to the editors and written to the session database.
     */
    private SessionInfoDao mSessionInfo;
    /**
     * Latest server response. It is null until the first successful getBaseInfo, and while it is
     * null the invite flow does nothing and the entry-fee row stays hidden.
     */
    private GetSessionInfoBaseTask.BaseSessionInfo mBaseSessionInfo;
    /**
     * Member ids taken only from the base-info response and passed to the add-member screen. A
     * size above 19 switches the member row to the "view more" label.
     */
    private List<String> mMemberIds;
    private ChatMemberAdapter mChatMemberAdapter;
    /**
     * First page of members, at most 20 because of the page size in getMembersInfo. It is null
     * until that request returns, and the common click listener ignores taps until then.
     */
    public List<BaseUserInfo> membersData;
    /**
     * Upper bound on the avatars collected for the combined group avatar.
     */
    private int MAX_AVATAR_NUM = 9;
    private boolean mMemberChange=false;//记录成员变更

    /**
     * Starts this screen with the session attached. The caller should handle the request code to
     * receive RESULT_OK with one of the result extras.
     */
    public static void startActivityForResult(Activity activity, SessionInfoDao sessionInfoDao, int requestCode) {
        Intent starter = new Intent(activity, BkGroupChatInfoActivity.class);
        starter.putExtra(SESSION_INFO, sessionInfoDao);
        activity.startActivityForResult(starter,requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_info);
        mMainLayout = findViewById(R.id.main_layout);
        mEmptyView=findViewById(R.id.tribe_info_empty);
        mClearBtn = findViewById(R.id.clear_btn);
        mExitBtn = findViewById(R.id.exit_btn);
        mGroupNameLayout = findViewById(R.id.tribe_name_layout);
        mGroupName = findViewById(R.id.tribe_name);
        mManageMemberLayout = findViewById(R.id.manage_member_layout);
        mManageMemberText = findViewById(R.id.manage_member_text);
        mMemberRe = findViewById(R.id.member_re);
        mNameArrow = findViewById(R.id.tribe_name_arrow);
        mGroupNoticeLayout = findViewById(R.id.group_notice_layout);
        mNoNoticeLayout = findViewById(R.id.no_notice_layout);
        mNoNoticeArrow = findViewById(R.id.no_notice_arrow);
        mNoticeEditLayout = findViewById(R.id.notice_edit_layout);
        mNoticeText = findViewById(R.id.notice_text);
        mNoticeTextArrow = findViewById(R.id.notice_text_arrow);
        mManageLayout = findViewById(R.id.manage_layout);
        mMoneyAuditLayout = findViewById(R.id.money_audit_layout);
        mMoneyAuditTv = findViewById(R.id.money_audit_tv);
        mTopSwitch = findViewById(R.id.set_top_switch);
        mMuteSwitch = findViewById(R.id.set_mute_switch);
        mTribeQrCodeLayout = findViewById(R.id.tribe_qr_code_layout);

        Misc.initToolbar(this, R.string.msg_group_chat_info, true, true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mSessionInfo = (SessionInfoDao) getIntent().getSerializableExtra(SESSION_INFO);
        // Returning here leaves the adapter and all listeners unset. Every later method also
        // checks mSessionInfo for null.
        if(mSessionInfo==null)return;//非法参数
        refreshInfoViews();//先用传过来的群信息刷新一遍界面
        mChatMemberAdapter = new ChatMemberAdapter(this);
        // Five-column grid with its own scrolling turned off, so the member tiles lay out inside
        // the page.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(this, 5);
        mChatMemberAdapter.setAvatarSize(50);
        gridLayoutManager.setScrollEnabled(false);
        mMemberRe.setLayoutManager(gridLayoutManager);
        mMemberRe.setAdapter(mChatMemberAdapter);
        // Must run after the adapter is created, because setCommonClickListener registers the item
        // listener on mChatMemberAdapter.
        setCommonClickListener();
        setAdminClickListener();
    }

    //是否是群主或者管理员
    private boolean isAdmin() {
        // The user is admin when their id is in the manager list or equals the session owner id,
        // which getBaseInfo sets from the server's admin field. Example: owner "7", managers
        // ["3","5"]: current user "5" returns true inside the loop, and "9" falls through to the
        // owner check and returns false.
        if(mSessionInfo==null || TextUtils.isEmpty(mSessionInfo.getUser_id())){
            return false;
        }
        String userId = Config.getInstance().getUserId();
        if (Misc.isEmptyOrNull(userId))return false;
        if (mSessionInfo.getManager() != null) {
            for (String s : mSessionInfo.getManager()) {
                if (userId.equals(s)) {
                    return true;
                }
            }
        }
        return mSessionInfo.getUser_id().equals(Config.getInstance().getUserId());
    }


    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_INFORMATION, this.getClass().getSimpleName());
        // Both requests run on every resume, so edits made in the name, notice, member and manage
        // screens appear when the user returns.
        getBaseInfo();
        getMembersInfo();
    }

    //获取群基本信息
    private void getBaseInfo(){
        if(mSessionInfo==null) return;
        String sessionId = mSessionInfo.getSession_id();
        if(Misc.isEmptyOrNull(sessionId))return;
        OnTaskFinishedListener getInfoListener=new OnTaskFinishedListener<GetSessionInfoBaseTask.BaseSessionInfo>() {
            @Override
            public void onTaskFinished(int result, String msgStr, GetSessionInfoBaseTask.BaseSessionInfo baseSessionInfo) {
                // The callback can arrive after the screen is closing; returning early keeps it
                // from touching the views.
                if(isFinishing())return;
                if(Result.isFail(result)){
                    Misc.showToast(BkGroupChatInfoActivity.this, msgStr);
                    // On failure the empty view, type 3 with the server message, replaces the
                    // whole main layout.
                    showEmptyView(true, 3);
                    mEmptyView.setText(result,msgStr);
                    return;
                }
                if(baseSessionInfo==null)return;
                showEmptyView(false, 0);
                mBaseSessionInfo = baseSessionInfo;
                mSessionInfo.setSession_title(baseSessionInfo.title);
                mSessionInfo.setAvatar(baseSessionInfo.avatar);
                mSessionInfo.setSession_intro(baseSessionInfo.intro);
                mSessionInfo.setUser_id(baseSessionInfo.admin);
                mSessionInfo.setMemberCount(baseSessionInfo.member_count);
                // The manager list is refilled in place, and only when both lists exist. If the
                // local list is null it stays null, and isAdmin then relies on the owner id alone.
                if (mSessionInfo.getManager() != null && baseSessionInfo.getManager() != null) {
                    mSessionInfo.getManager().clear();
                    mSessionInfo.getManager().addAll(baseSessionInfo.getManager());
                }

                mMemberIds=baseSessionInfo.members;
                // Redraws only after every field is copied, because isAdmin inside
                // refreshInfoViews reads the new owner and managers.
                refreshInfoViews();
            }
        };
        GetSessionInfoBaseTask.execute(sessionId,getInfoListener,null);
    }

    /**
     * Called from onCreate with the passed copy and again after each base-info response. It only
     * sets texts and visibilities, so the same data always gives the same screen.
     */
    private void refreshInfoViews(){
        if(mSessionInfo==null)return;
        refreshSwitches();
        if(TextUtils.isEmpty(mSessionInfo.getSession_title())){
            mGroupName.setText(R.string.not_set);
        }else {
            mGroupName.setText(mSessionInfo.getSession_title());
        }

        if (isAdmin()) {
            // 19 matches the tile cap in freshMembers. With 20 or more ids not every member fits
            // in the grid, so even admins get "view more" instead of "manage". Example: 25 ids
            // gives 25 > 19, which selects the "view more" text.
            mManageMemberText.setText(mMemberIds!=null&&mMemberIds.size()>19? getString(R.string.msg_view_more_members):getString(R.string.msg_manage_member));
            mManageMemberLayout.setVisibility(View.VISIBLE);
            mNameArrow.setVisibility(View.VISIBLE);
            mNoNoticeArrow.setVisibility(View.VISIBLE);
            mNoticeTextArrow.setVisibility(View.VISIBLE);
            mManageLayout.setVisibility(View.VISIBLE);
        } else {
            mManageMemberText.setText(R.string.msg_view_more_members);
            // Non-admins get the member row only when more than 19 members exist; otherwise every
            // member is already visible as a tile.
            mManageMemberLayout.setVisibility(mMemberIds!=null&&mMemberIds.size()>19?View.VISIBLE:View.GONE);
            mNameArrow.setVisibility(View.GONE);
            mNoNoticeArrow.setVisibility(View.GONE);
            mNoticeTextArrow.setVisibility(View.GONE);
            mManageLayout.setVisibility(View.GONE);
        }

        if (Misc.isEmptyOrNull(mSessionInfo.getSession_intro())) {
            mNoNoticeLayout.setVisibility(View.VISIBLE);
            mNoticeEditLayout.setVisibility(View.GONE);
        } else {
            mNoNoticeLayout.setVisibility(View.GONE);
            mNoticeEditLayout.setVisibility(View.VISIBLE);
            mNoticeText.setText(mSessionInfo.getSession_intro());
        }
        // The entry-fee row shows only for non-admins when the invite type is 3. The audit string
        // is parsed by ChatAuditMoneyDao, and "--" appears when the string, its balance or its
        // name is empty.
        if(!isAdmin() && mBaseSessionInfo!=null && mBaseSessionInfo.getInviteType()==3){
            mMoneyAuditLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(mBaseSessionInfo.getAudit())){
                mMoneyAuditTv.setText("--");
            }else {
                ChatAuditMoneyDao auditMoneyDao=new ChatAuditMoneyDao(mBaseSessionInfo.getAudit());
                if(TextUtils.isEmpty(auditMoneyDao.getBalance()) || TextUtils.isEmpty(auditMoneyDao.getName())){
                    mMoneyAuditTv.setText("--");
                }else {
                    mMoneyAuditTv.setText(auditMoneyDao.getFormatedBalance()+" "+auditMoneyDao.getName());
                }
            }
        }else {
            mMoneyAuditLayout.setVisibility(View.GONE);
        }
    }

    private void refreshSwitches(){
        // The server flags use 1 for on; any other value shows the switch off.
        mTopSwitch.setChecked(mSessionInfo.getIs_stick()==1);
        mMuteSwitch.setChecked(mSessionInfo.getIs_silent()==1);
    }

    //获取成员信息
    private void getMembersInfo() {
        if(mSessionInfo==null) return;
        String sessionId = mSessionInfo.getSession_id();
        if (Misc.isEmptyOrNull(sessionId)) return;
        OnTaskFinishedListener listener = new OnTaskFinishedListener<GetSessionMembersTask.MembersListDao>() {
            @Override
            public void onTaskFinished(int result, String msgStr, GetSessionMembersTask.MembersListDao listDao) {
                if(isFinishing())return;
                if(Result.isFail(result)){
                    Misc.showToast(BkGroupChatInfoActivity.this, msgStr);
                    return;
                }
                if(listDao==null)return;
                if(listDao.items==null)return;
                membersData=listDao.items;
                freshMembers();
                // Only admins rebuild and upload the combined group avatar, and they do it each
                // time the member list loads.
                if(isAdmin()){
                    getChatRoomAvatar(getAvatarArray());
                }
            }
        };
        // Requests page 1 with 20 per page.
        new GetSessionMembersTask().execute(sessionId,1,20,null,listener,null);
    }

    //刷新群成员显示
    private void freshMembers() {
        // The placeholder with id "add_user" goes last and acts as the invite tile in the item
        // click listener.
        BaseUserInfo addUser=new BaseUserInfo("add_user", null,null, null, 0L);
        List<BaseUserInfo> currentList=new ArrayList<>();

        // Keeps at most 19 real members, so with the add tile the grid shows at most 20, which is
        // four rows of five. Example: 20 members are cut to subList(0,19), and the tile makes 20.
        // subList is a view of membersData, but addAll copies its elements into the new list.
        List<BaseUserInfo> subList=membersData.size()>19?membersData.subList(0,19):membersData;
        currentList.addAll(subList);
        currentList.add( addUser);
        mChatMemberAdapter.updateList(currentList);
    }

    /**
     * 获取头像数组
     */
    public String[] getAvatarArray() {
        return getAvatarArray(false);
    }

    /**
     * 获取头像数组
     */
    public String[] getAvatarArray(boolean removeMine) {
        // Returns null before members have loaded, and getChatRoomAvatar then does nothing.
        if (membersData == null) return null;
        List<String> avatars = new ArrayList<>();
        // Admins put their own avatar from Config at the front and skip their entry in the list,
        // so it appears once. Non-admins take members in list order. Example: members [A, me, B]
        // give [mine, A, B] for an admin and [A, me, B] for a non-admin, or [A, B] with
        // removeMine.
        if(isAdmin()){
            if (!removeMine) {
                avatars.add(Config.getInstance().getUserAvatarUrl());
            }
            for (BaseUserInfo memberInfo : membersData) {
                if ("add_user".equals(memberInfo.user_id)) {
                    continue;
                }
                if (Config.getInstance().getUserId().equals(memberInfo.user_id)) {
                    continue;
                }
                avatars.add(memberInfo.avatar);
                // Stops at MAX_AVATAR_NUM, so 30 members give a 9-entry array.
                if (avatars.size() >= MAX_AVATAR_NUM) {
                    break;
                }
            }
        }else {
            for (BaseUserInfo memberInfo : membersData) {
                if ("add_user".equals(memberInfo.user_id)) {
                    continue;
                }
                if (removeMine && Config.getInstance().getUserId().equals(memberInfo.user_id)) {
                    continue;
                }
                avatars.add(memberInfo.avatar);
                if (avatars.size() >= MAX_AVATAR_NUM) {
                    break;
                }
            }
        }
        String[] array = new String[avatars.size()];
        return avatars.toArray(array);
    }

    /**
     * Misc combines the URLs into one image URL. On success that URL is saved as the session
     * avatar, and errors are ignored.
     */
    public void getChatRoomAvatar(String[] avatars) {
        if (avatars == null) return;
        Misc.getCombineAvatarUrl(avatars, new Misc.onAvatarCreatedListener() {
            @Override
            public void onFinished(String url) {
                handleAvatar(url,false);
            }
            @Override
            public void onError() {
            }
        });
    }

    //上传合成的头像
    private void handleAvatar(String url,boolean leaveGroupChat){
        // Sends only the "avatar" field. When leaveGroupChat is set, the task gets the activity as
        // its last argument, as the other user-started tasks here do.
        EditSessionInfoTask.EditItem item = new EditSessionInfoTask.EditItem("avatar", url);
        OnTaskFinishedListener editListener=new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msgStr, ResultDao resultDao) {
                if (isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(BkGroupChatInfoActivity.this, msgStr);
                }
                // The failure branch above does not return, so the leave request follows the edit
                // whether or not the edit succeeded.
                if(leaveGroupChat){
                    doLeaveGroup();
                }
            }
        };
        EditSessionInfoTask.execute(mSessionInfo.getSession_id(),item,editListener,leaveGroupChat?this:null);
    }


    private void setCommonClickListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until members have loaded; this also covers the clear and exit
                // buttons.
                if (mSessionInfo == null|| membersData==null) return;
                int id = v.getId();
                if (id == R.id.clear_btn) {//清空聊天记录
                    showClearDialog();
                } else if (id == R.id.exit_btn) {//退出群聊
                    showLeaveDialog();
                } else if (id == R.id.manage_member_layout) {
                    // The member list screen answers with REQUEST_SUB_MEMBER, which
                    // onActivityResult records as a member change.
                    SessionMembersActivity.startActivityForResult(BkGroupChatInfoActivity.this,mSessionInfo.getSession_id(),mSessionInfo.getMyLevel(),REQUEST_SUB_MEMBER);
                } else if (id == R.id.tribe_qr_code_layout) {
                    BKGroupChatQrCodeActivity.startActivity(BkGroupChatInfoActivity.this, mSessionInfo);
                }
            }
        };
        mClearBtn.setOnClickListener(clickListener);
        mExitBtn.setOnClickListener(clickListener);
        mManageMemberLayout.setOnClickListener(clickListener);
        mTribeQrCodeLayout.setOnClickListener(clickListener);

        mTopSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // The switch already shows the new state before the server answers.
                // changeSetting's callback calls refreshSwitches, which restores the stored value
                // if the request failed.
                changeSetting("is_stick",isChecked?1:0);
            }
        });
        mMuteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                changeSetting("is_silent",isChecked?1:0);
            }
        });

        mChatMemberAdapter.setOnItemClickListener(new ChatMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String userId) {
                if (Misc.isEmptyOrNull(userId)) return;
                // Real members open their profile page; only the "add_user" tile goes on to the
                // invite flow.
                if (!"add_user".equals(userId)) {//用户主页
                    PersonActivity.startActivity(BkGroupChatInfoActivity.this, userId);
                    return;
                }
                // The invite flow needs the ids from base info, so the tile does nothing until
                // that response arrives.
                if (mSessionInfo == null || mMemberIds==null) return;
                tryAddMember();
            }
        });

        //抬起手指时打开群成员列表页
        mMemberRe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any finger lift on the grid, including one on a tile, opens the member list
                // screen. Returning false leaves the event unconsumed, so the RecyclerView and its
                // tiles still receive it.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    SessionMembersActivity.startActivityForResult(BkGroupChatInfoActivity.this,mSessionInfo.getSession_id(),mSessionInfo.getMyLevel(),REQUEST_SUB_MEMBER);
                }
                return false;
            }
        });
    }

    //只允群主或者管理员的操作项
    private void setAdminClickListener() {
        View.OnClickListener adminListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSessionInfo==null)return;
                // The name and notice rows stay visible to non-admins, so their taps end up here
                // in the permission dialog.
                if(!isAdmin()){
                    showPermissionDialog(v.getId());
                    return;
                }
                int id = v.getId();
                if (id == R.id.tribe_name_layout) {//群聊名称
                    // The second string tells EditSessionActivity which field to edit.
                    EditSessionActivity.startActivity(BkGroupChatInfoActivity.this, mSessionInfo,"edit_name");
                } else if (id == R.id.group_notice_layout) {//设置群主公告
                    EditSessionActivity.startActivity(BkGroupChatInfoActivity.this, mSessionInfo,"edit_introduction");
                } else if (id == R.id.manage_layout) {//群聊管理
                    // The manage screen's result is handled in onActivityResult, where a dissolve
                    // closes this screen too.
                    BkGroupChatManageActivity.startActivityForResult(BkGroupChatInfoActivity.this, mSessionInfo, REQUEST_GROUP_CHAT_MANAGER);
                }
            }
        };
        mGroupNameLayout.setOnClickListener(adminListener);
        mGroupNoticeLayout.setOnClickListener(adminListener);
        mManageLayout.setOnClickListener(adminListener);
    }

    private void tryAddMember(){
        if(mBaseSessionInfo==null)return;
        // Server add level: 0 opens the picker with false and 2 with true. Levels 1 and 3 first
        // show a confirm dialog, and any other value does nothing.
        switch (mBaseSessionInfo.getAddLevel()){
            case 0://允许任何人直接邀请新成员
                AddChatRoomMemberActivity.startActivityForResult(this, mMemberIds,mSessionInfo.getSession_id(),false,REQUEST_ADD_MEMBER);
                break;
            case 1://需要群主同意
            case 3://需要群主直接支付费用
                showAddMemberDialog();
                break;
            case 2://仅允许群主或管理员直接邀请新成员
                AddChatRoomMemberActivity.startActivityForResult(this, mMemberIds,mSessionInfo.getSession_id(),true,REQUEST_ADD_MEMBER);
                break;
            default:
                break;
        }
    }

    private void showAddMemberDialog(){
        if(mBaseSessionInfo==null)return;
        int addType=mBaseSessionInfo.getAddLevel();
        // The tip stays empty for levels other than 1 and 3, and then no dialog is shown.
        String tip="";
        if(addType==1){
            tip=getString(R.string.msg_too_many_people_tip);
        }else if(addType==3){
            tip=getString(R.string.too_many_people_and_admin_permission_tip);
        }
        if(!TextUtils.isEmpty(tip)){
            String confirm = getResources().getString(R.string.msg_word_invited);
            String cancel = getResources().getString(R.string.public_cancel);
            BKWhiteDialogManager.showBKDialog(this, "", tip, new String[]{confirm, cancel},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is true only for level 3, the same value that case 2 passes
                            // in tryAddMember.
                            AddChatRoomMemberActivity.startActivityForResult(BkGroupChatInfoActivity.this, mMemberIds,mSessionInfo.getSession_id(),mBaseSessionInfo.getAddLevel()==3,REQUEST_ADD_MEMBER);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }}, R.color.blue,R.color.text_light);
        }
    }

    //权限提示
    private void showPermissionDialog(int viewId) {
        String adminName=null;
        if (membersData !=null && membersData.size()>0) {
            if(!TextUtils.isEmpty(membersData.get(0).nick_name)){
                adminName=membersData.get(0).nick_name;
            }
        }
        // Any other id, such as the manage row, leaves the title empty and passes an empty message
        // to the dialog.
        String title="";
        if(viewId==R.id.tribe_name_layout){
            title=getString(R.string.only_admin_edit_title);
        }else if(viewId==R.id.group_notice_layout){
            title=getString(R.string.only_admin_edit_notice);
        }
        BKDialogManager.showBKDialog(this, "", title,
                new String[]{getResources().getString(R.string.public_i_know)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }});
    }

    private void showClearDialog(){
        String confirm = getResources().getString(R.string.public_sure);
        String cancel = getResources().getString(R.string.public_cancel);
        BKDialogManager.showBKDialog(this, "", getString(R.string.clear_group_history_tip), new String[]{confirm, cancel},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks the server to clear first; local messages are removed only after it
                        // succeeds.
                        doClearHistory();
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }});
    }

    private void doClearHistory(){
        OnTaskFinishedListener listener = new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msgStr, ResultDao dao) {
                if(isFinishing())return;
                // The toast shows the server message for both success and failure.
                Misc.showToast(BkGroupChatInfoActivity.this, msgStr);
                if (Result.isFail(result)) {
                    return;
                }
                // On success the local messages are deleted, the chat list is told to refresh, and
                // the session id is stored as the result. The screen stays open.
                BKChatMsgDBManager.getInstance().deleteChatByID(mSessionInfo.getSession_id());
                EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
                Intent resultIntent=new Intent();
                resultIntent.putExtra(RESULT_CLEAR,mSessionInfo.getSession_id());
                // setResult only stores the result; the caller gets it when this screen finishes
                // later.
                setResult(Activity.RESULT_OK,resultIntent);
            }
        };

        BkChatClearTask.execute(mSessionInfo.getSession_id(),listener, this);
    }

    private void showLeaveDialog(){
        String confirm = getResources().getString(R.string.public_sure);
        String cancel = getResources().getString(R.string.public_cancel);
        String message = getResources().getString(R.string.tribe_leave);
        BKDialogManager.showBKDialog(this, "", message, new String[]{confirm, cancel},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mSessionInfo==null) return;
                        // Leaving starts by re-sending the current avatar. handleAvatar calls
                        // doLeaveGroup from its callback, so the leave request always starts after
                        // the edit has finished.
                        handleAvatar(mSessionInfo.getAvatar(),true);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }});
    }

    // 退出群聊
    private void doLeaveGroup() {
        OnTaskFinishedListener<BkGroupAvatarsDao> listener = (result, msgStr, dao) -> {
            if (Result.isFail(result)) {
                Misc.showToast(BkGroupChatInfoActivity.this,msgStr);
                return;
            }
            Misc.showToast(BkGroupChatInfoActivity.this, R.string.msg_leave_group_success);
            // When the leave response carries avatar data, it goes to BkChatHelper with the
            // session id.
            if(dao!=null){
                BkChatHelper.updateChatRoomAvatar(BkGroupChatInfoActivity.this,mSessionInfo.getSession_id(),dao.getUpdateAvatar(),dao.getGroupAvatarList());
            }
            GoogleAnalystics.sendEvent(GoogleAnalystics.CHAT, GoogleAnalystics.QUIT_GROUP_CHAT, mSessionInfo.getSession_id());
            Intent resultIntent=new Intent();
            resultIntent.putExtra(RESULT_EXIT,mSessionInfo.getSession_id());
            setResult(Activity.RESULT_OK,resultIntent);
            // The local session row is removed before finishing, and the caller receives
            // RESULT_EXIT with the session id.
            BKSessionDBManager.getInstance().deleteMessageItemById(mSessionInfo.getSession_id());
            finish();

        };
        LeaveGroupChatTask.execute(mSessionInfo.getSession_id(), listener, this);
    }


    /**
     * Called with key "is_stick" or "is_silent" and value 1 or 0 from the switches.
     */
    private void changeSetting(String key, int value) {
        OnTaskFinishedListener listener = new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msgStr, ResultDao resultDao) {
                if(isFinishing())return;
                if (Result.isFail(result)) {
                    Misc.showToast(BkGroupChatInfoActivity.this, msgStr);
                } else {
                    // On success it posts a chat-list refresh, updates the matching local field,
                    // and writes the session row to the database.
                    EventBus.getDefault().post(new RefreshEvent("refresh_chat_list_event", ""));
                    if("is_stick".equals(key)){
                        mSessionInfo.setIs_stick(value);
                    }else if("is_silent".equals(key)){
                        mSessionInfo.setIs_silent(value);
                        Intent resultData=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putSerializable(RESULT_SET_SILENT,mSessionInfo);
                        resultData.putExtras(bundle);
                        setResult(Activity.RESULT_OK,resultData);
                    }
                    BKSessionDBManager.getInstance().updateSingleMessage(mSessionInfo);
                }
                // Runs on both outcomes; after a failure it puts the switch back to the stored
                // value.
                refreshSwitches();
            }
        };
        BkChatSettingsTasK.execute(mSessionInfo.getSession_id(), key,value, listener, this);
    }

    /**
     * Swaps the empty view and the main layout; emptyType is used only when showing.
     */
    private void showEmptyView(boolean show, int emptyType) {
        if (show) {
            mEmptyView.setType(emptyType,null);
            mEmptyView.setVisibility(View.VISIBLE);
            mMainLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mMainLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK from any child screen are ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode){
            case REQUEST_ADD_MEMBER://添加群成员
                // After an invite, the helper decides whether the members changed. Level 0 returns
                // true, level 1 shows a notice and returns false, and levels 2 and 3 return false.
                mMemberChange=tryShowInviteConfirmDialog();
                break;
            case REQUEST_SUB_MEMBER://从群聊中删除成员
                mMemberChange=true;
                break;
            // An OK result from the manager screen that marks the group dissolved means the group is
            // gone for this user. The session id is forwarded under RESULT_DISSOLVE and this screen
            // closes too. A settings change alone also returns OK and changes nothing here.
            case REQUEST_GROUP_CHAT_MANAGER://群聊管理，解散群聊或者退出群聊
                // The -1 default means a missing extra never counts as a dissolve.
                if (data == null || data.getIntExtra(BkGroupChatManageActivity.GROUP_SETTINGS_DISSOLVE, -1) != 1) break;
                Intent resultIntent=new Intent();
                resultIntent.putExtra(RESULT_DISSOLVE,mSessionInfo.getSession_id());
                setResult(Activity.RESULT_OK,resultIntent);
                finish();
                break;
        }
    }

    //处理需要群主或者管理员同意的提示
    private boolean tryShowInviteConfirmDialog(){
        // Returns false with no base info. Level 1 shows the approval notice and returns false,
        // level 3 and level 2 return false, and 0 or any other value returns true through the
        // final check.
        if(mBaseSessionInfo==null)return false;
        if (mBaseSessionInfo.getAddLevel() == 1) {
            BKWhiteDialogManager.showBKDialog(this, "", getString(R.string.msg_chat_invite_member_confirm_tip),
                    new String[]{getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }});
            return false;
        } else if (mBaseSessionInfo.getAddLevel() == 3) {//需要群主直接支付费用
            return false;
        }
        return mBaseSessionInfo.getAddLevel() != 2;
    }
}
