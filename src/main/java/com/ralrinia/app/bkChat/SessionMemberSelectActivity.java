/*
 * Shows the members of one chat session in a paged, searchable list and runs one group action on
 * the members the user picks. startActivityForResult packs the session id and request code into
 * the intent. onCreate reads them back, picks the title and query parameters, and initView builds
 * the member adapter, the strip of picked avatars and the search box before loading the first
 * page. loadData fetches pages through one shared GetSessionMembersTask and keeps mPage and
 * mMaxPage across calls. The done button sends the selection to a confirm dialog or straight to
 * removal, and a successful action sets RESULT_OK and closes the screen.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SessionMemberSelectAdapter;
import com.ralrinia.app.adapter.SimpleAvatarAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BlockMemberTask;
import com.ralrinia.app.protocol.btckan.ChatGroupBanTask;
import com.ralrinia.app.protocol.btckan.GetSessionMembersTask;
import com.ralrinia.app.protocol.btckan.SetChatManagerTask;
import com.ralrinia.app.protocol.btckan.TransferAdminTask;
import com.ralrinia.app.protocol.btckan.TribeMembersKickOutTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Lets the user pick members of a chat session for one action chosen by the request code
 * (BkChatRequestCode): REQUEST_CHANGE_ADMIN transfers the owner, REQUEST_KICK_OUT deletes members,
 * REQUEST_BLOCK_KICKOUT blacklists, REQUEST_SET_MANAGER adds a manager and REQUEST_BAN mutes.
 * The member list loads in pages of mOffset rows and can be filtered by keyword.
 */
public class SessionMemberSelectActivity extends BaseActivity{
    private Toolbar mToolbar;
    private LoadRecyclerView mRvContactList;
    private TextView mConfirm;
    private SearchView mSearchView;
    private SessionMemberSelectAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    private TribeEmptyView mEmptyView;

    /**
     * Page size sent to the server, and also the divisor that turns the server's member_count into
     * mMaxPage.
     */
    private int mOffset = 20; // 每页获取的个数
    /**
     * Overwritten from the page number the server returns, not from mRequestPage, so the next
     * load-more asks for the page after the one actually received.
     */
    private int mPage = 1; // 已经获取的页数
    /**
     * 0 means the page count is not known yet; loadData then never blocks a load-more request.
     */
    private int mMaxPage = 0; // 最大页码
    private int mRequestPage = 1; // 请求服务器时，填入的页码

    private RecyclerView mRvSelectList;
    private SimpleAvatarAdapter mSimpleAvatarAdapter;



    /**
     * Intent extra keys; onCreate reads them back with getStringExtra and getIntExtra.
     */
    public final static String SESSION_ID = "session_id";
    public final static String REQUEST_CODE = "request_code";
    private String mSessionId;
    private int mRequestCode;
    private String mSearchKey = "";
    /**
     * One task instance is reused for every first-page, next-page and search request of this
     * screen.
     */
    private GetSessionMembersTask mGetMembersTask = new GetSessionMembersTask();

    private int paramType;

    private int paramStatus;

    /**
     * Wait passed to delayedExecute when a search keyword is set, so typing does not send a
     * request for every character; without a keyword the wait is 0.
     */
    public static final int DELAY_TIME = 1000;

    /**
     * The request code is sent both as an extra and as the startActivityForResult code, so the
     * caller's onActivityResult gets back the same action code. It must not be 0, because onCreate
     * treats 0 as a missing extra and closes the screen.
     */
    public static void startActivityForResult(Activity context, String sessionId, int requestCode){
        Intent intent = new Intent(context, SessionMemberSelectActivity.class);
        intent.putExtra(SESSION_ID,sessionId);
        intent.putExtra(REQUEST_CODE,requestCode);
        context.startActivityForResult(intent,requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chat_room_member);

        mRvSelectList = findViewById(R.id.selected_list);
        mRvContactList = findViewById(R.id.recyclerView);
        mSearchView = findViewById(R.id.search_someone);
        mEmptyView = findViewById(R.id.empty_view);

        mSessionId = getIntent().getStringExtra(SESSION_ID);
        // getIntExtra falls back to 0 when the extra is absent, which the check below rejects.
        mRequestCode = getIntent().getIntExtra(REQUEST_CODE,0);

        if(TextUtils.isEmpty(mSessionId) || mRequestCode == 0){
            // Returning here keeps initView from running without a session id, so no request is
            // sent.
            finish();
            return;
        }

        int titleRes;

        // Only REQUEST_BLOCK_KICKOUT, REQUEST_SET_MANAGER and REQUEST_BAN set paramType and
        // paramStatus. The other codes keep both at their default 0 for the member request.
        switch (mRequestCode){
            case BkChatRequestCode.REQUEST_CHANGE_ADMIN:
                titleRes = R.string.msg_change_chat_room_admin;
                break;
            case BkChatRequestCode.REQUEST_KICK_OUT:
                titleRes = R.string.msg_delete_chat_room_member;
                break;
            case BkChatRequestCode.REQUEST_BLOCK_KICKOUT:
                titleRes = R.string.msg_add_group_blacklist;
                paramType = 3;
                paramStatus = 0;
                break;
            case BkChatRequestCode.REQUEST_SET_MANAGER:
                titleRes = R.string.msg_add_group_manager;
                paramType = 3;
                paramStatus = 0;
                break;
            case BkChatRequestCode.REQUEST_BAN:
                titleRes = R.string.group_add_mute;
                paramType = 3;
                paramStatus = 0;
                break;
            default:
                titleRes = R.string.msg_delete_chat_room_member;
                break;
        }

        // The title string is set on the toolbar here and then blanked, and the done button in the
        // toolbar layout gets its text and idle colour. If the toolbar is null, mConfirm stays
        // unset.
        mToolbar = Misc.initToolbar(this, titleRes, true, true);
        if (mToolbar != null){
            mToolbar.setTitle("");
            mConfirm = mToolbar.findViewById(R.id.confirm);
            mConfirm.setText(getResources().getString(R.string.public_done));
            mConfirm.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_secondary)));
            mConfirm.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The button starts in the idle colour but is not disabled here, so this guard
                    // is what stops a tap with nothing selected.
                    if(mAdapter == null || mAdapter.getSelectedUsers() == null || mAdapter.getSelectedUsers().isEmpty()){
                        return;
                    }
                    // Deleting takes every selected user; each other action uses only the first.
                    if(mRequestCode == BkChatRequestCode.REQUEST_KICK_OUT) { // 删除成员
                        doKickOut(mAdapter.getSelectedUsers());
                    }else if(mRequestCode == BkChatRequestCode.REQUEST_CHANGE_ADMIN) { // 转让群主
                        showChangeAdminDialog(mAdapter.getSelectedUsers().get(0));
                    }else if(mRequestCode == BkChatRequestCode.REQUEST_BAN) { // 禁言
                        showBanDialog(mAdapter.getSelectedUsers().get(0).user_id);
                    }else if(mRequestCode == BkChatRequestCode.REQUEST_BLOCK_KICKOUT) { // 设置黑名单
                        showBlockDialog(mAdapter.getSelectedUsers().get(0).user_id);
                    }else if(mRequestCode == BkChatRequestCode.REQUEST_SET_MANAGER) {// 设置管理员
                        showSetManagerDialog(mAdapter.getSelectedUsers().get(0).user_id);
                    }
                }
            });
        }
        initView();

    }

    private void initView(){
        // The list view itself receives loadFinish calls, which end its loading state when a page
        // request returns.
        mLoadFinisCallBack = mRvContactList;
        mRvContactList.setOnPauseListenerParams(Glide.get(this), false, true);
        mRvContactList.setLayoutManager(new LinearLayoutManager(this));
        // These four codes act on a single chosen member; REQUEST_KICK_OUT is not in this set.
        boolean isSelectMode = mRequestCode == BkChatRequestCode.REQUEST_CHANGE_ADMIN
                || mRequestCode == BkChatRequestCode.REQUEST_SET_MANAGER
                || mRequestCode == BkChatRequestCode.REQUEST_BLOCK_KICKOUT
                || mRequestCode == BkChatRequestCode.REQUEST_BAN;
        // The adapter gets the single-member flag, whether to leave out the current user
        // (REQUEST_CHANGE_ADMIN and REQUEST_KICK_OUT) and whether to hide managers and owner (the
        // other three codes), plus the code itself.
        mAdapter = new SessionMemberSelectAdapter(LayoutInflater.from(this),isSelectMode,checkNeedFilterMyself(),checkNeedHideAdmin(),mRequestCode);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRvContactList.setAdapter(mLoadMoreWrapper);

        mAdapter.setOnClickListener(new SessionMemberSelectAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClicked(boolean isNowSelect, BaseUserInfo baseUserInfo) {
                // The wrapper is notified rather than the inner adapter, because the wrapper is
                // what the RecyclerView holds.
                mLoadMoreWrapper.notifyDataSetChanged();
                freshConfirm();
                // The avatar strip only mirrors the selection for REQUEST_KICK_OUT. Its adapter is never
                // created for REQUEST_CHANGE_ADMIN, so it must not be touched outside this check.
                if(mRequestCode == BkChatRequestCode.REQUEST_KICK_OUT) {
                    if (isNowSelect) {
                        mSimpleAvatarAdapter.add(baseUserInfo);
                        // 自动滚动到最后一个头像的位置以便用户锁定
                        mRvSelectList.getLayoutManager().scrollToPosition(mSimpleAvatarAdapter.getItemCount() - 1);
                    } else {
                        mSimpleAvatarAdapter.remove(baseUserInfo);
                    }
                }
            }
        });

        // Transferring ownership shows no avatar strip, and mSimpleAvatarAdapter stays null in
        // that mode.
        if(mRequestCode == BkChatRequestCode.REQUEST_CHANGE_ADMIN){ // 转让
            mRvSelectList.setVisibility(View.GONE);
        } else {
            mRvSelectList.setVisibility(View.VISIBLE);
            mRvSelectList.setLayoutManager(new LinearLayoutManager(mRvSelectList.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mSimpleAvatarAdapter = new SimpleAvatarAdapter();
            mRvSelectList.setAdapter(mSimpleAvatarAdapter);
            // Removing an avatar from the strip passes that user back to the member adapter's
            // setSelected, then redraws the list and the done button, so the list and the strip
            // stay in step.
            mSimpleAvatarAdapter.setCallBack(new SimpleAvatarAdapter.CallBack() {
                @Override
                public void onRemoveSimpleItem(ContactsUserBean bean) {
                    mAdapter.setSelected(bean);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    freshConfirm();
                }
            });
        }

        initSearchView();

        // Scrolling to the end of the list asks for the next page through loadData(true).
        mRvContactList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });

        // 让输入框不获得焦点，且唤不起键盘
        mSearchView.clearFocus();
        // Start unfiltered, with the page count unknown, then fetch page 1.
        mSearchKey = "";
        mMaxPage = 0;
        loadData(false);

    }

    private void initSearchView(){
        mSearchView.clearFocus();
        ((TextView) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextSize(14);
        //set search icon
        ImageView imageView = mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        imageView.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = Misc.dpToPx(16);
        params.height = Misc.dpToPx(16);
        imageView.setLayoutParams(params);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchView.clearFocus();
                // Returning false leaves the submit to SearchView's default handling; the list
                // already follows the text through onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mSearchKey = newText;
                // Rows are cleared at once only for a non-empty keyword. When the box is emptied,
                // the old rows stay until the first unfiltered page replaces them.
                if(!Misc.isEmptyOrNull(newText)){
                    mAdapter.clear();
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
                // A new keyword means a new result set, so the old page count must not block later
                // load-more calls.
                mMaxPage = 0;
                loadData(false);
                return true;
            }
        });
    }

    private void loadData(final boolean isLoadMore){
        if(Misc.isEmptyOrNull(mSessionId)){
            showEmptyView(true,2);
            return;
        }
        showEmptyView(false,0);


        // Example with mOffset 20 and member_count 45: mMaxPage is 3, so after page 3 arrives
        // mPage is 3 and further load-more calls stop here. While mMaxPage is 0 this check never
        // returns.
        if(isLoadMore && mPage >= mMaxPage && mMaxPage > 0){ // 加载下一页时，如果已经没有更下一页，则直接返回
            return;
        }

        // 获取下一页
        if(isLoadMore){
            // Example: after page 2 has loaded, load-more requests page 3. Any first-page load,
            // from start-up or a search, restarts at 1.
            mRequestPage = mPage + 1;
        } else { // 获取第一页
            mRequestPage = 1;
        }
        // 如果有关键词，则获取延迟
        int delay = !Misc.isEmptyOrNull(mSearchKey) ? DELAY_TIME : 0;

        mGetMembersTask.delayedExecute(mSessionId,
                mRequestPage,
                mOffset,
                mSearchKey,
                paramType,
                paramStatus,
                new OnTaskFinishedListener<GetSessionMembersTask.MembersListDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetSessionMembersTask.MembersListDao dataDao) {
                // The reply can come after the screen closes; this keeps it from touching views
                // that are going away.
                if(isFinishing()){
                    return;
                }
                // 结束加载状态
                mLoadFinisCallBack.loadFinish(null);
                if(Result.isFail(code)){ // 获取失败时，直接显示失败页面
                    Misc.showToast(SessionMemberSelectActivity.this,message);
                    // Rows already loaded stay visible after a failure; the empty view with the
                    // server's code and message appears only when the list has no rows.
                    showEmptyView(mAdapter.getItemCount()<=0, 3);
                    mEmptyView.setText(code,message);
                    return;
                }

                // A missing body or missing items counts as no data: page counters are left as
                // they were and the empty view shows only if the list has no rows.
                if(dataDao == null || dataDao.items == null){
                    showEmptyView(mAdapter.getItemCount()<=0, 7);
                    return;
                }

                mPage = dataDao.page;
                // Float division before ceil rounds a partial last page up, e.g. 41 members over
                // 20 per page gives 3. A member_count of 0 gives 0, which loadData treats as
                // unknown.
                mMaxPage = (int)Math.ceil((float)dataDao.member_count/mOffset);
                if(isLoadMore){
                    // Load-more appends to the current rows; a first-page load replaces them, so
                    // search results never mix with earlier rows.
                    mAdapter.append(dataDao.items);
                } else { // 直接替换所有数据
                    mAdapter.fresh(dataDao.items);
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                showEmptyView(mAdapter.getItemCount()<=0,8);

            }
        },null,delay);

    }

    /**
     * 判断是否需要过滤用户自己
     * @return true过滤 false不过滤
     */
    private boolean checkNeedFilterMyself(){
        // True for REQUEST_CHANGE_ADMIN and REQUEST_KICK_OUT, which are exactly the codes that
        // checkNeedHideAdmin leaves out.
        return mRequestCode == BkChatRequestCode.REQUEST_CHANGE_ADMIN || mRequestCode == BkChatRequestCode.REQUEST_KICK_OUT;
    }

    /**
     * 判断是否需要过滤管理员和创建者
     * @return true需要过滤 false不需要
     */
    private boolean checkNeedHideAdmin(){
        return mRequestCode == BkChatRequestCode.REQUEST_SET_MANAGER || mRequestCode == BkChatRequestCode.REQUEST_BLOCK_KICKOUT
                || mRequestCode == BkChatRequestCode.REQUEST_BAN;
    }

    /**
     * 刷新确定提示
     */
    private void freshConfirm(){
        // Turns the done button blue and enables it once at least one member is picked, and greys
        // and disables it when the selection is empty. It is called after every selection change.
        if(mAdapter.getSelectedUsers() == null || mAdapter.getSelectedUsers().isEmpty()){
            mConfirm.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_secondary)));
            mConfirm.setEnabled(false);
        } else {
            mConfirm.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_light_blue)));
            mConfirm.setEnabled(true);
        }
    }

    /**
     * 提示是否转让管理员
     */
    private void showChangeAdminDialog(BaseUserInfo userInfo){
        // The name is formatted into the dialog text and the id is sent to the server, so a user
        // without either gets no dialog.
        if(userInfo == null || TextUtils.isEmpty(userInfo.getId()) || TextUtils.isEmpty(userInfo.getName())){
            return;
        }
        BKDialogManager.showBKDialog(this,"", String.format(getString(R.string.change_chat_admin_dailog_tip),userInfo.getName()),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first button sends the transfer; both buttons close the dialog
                        // and pass the click to the analytics helper.
                        doChangeAdmin(userInfo.getId());
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }});
    }

    /**
     * 提示是否设置管理员
     */

    private void showSetManagerDialog(String userId){
        // The confirm text is the same for every member; only the first button calls doSetManager.
        BKDialogManager.showBKDialog(this, "",
                getResources().getString(R.string.tribe_set_manager_tip),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                doSetManager(userId);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                });

    }

    /**
     * 提示是否拉黑
     */
    private void showBlockDialog(String userId){
        // Unlike the set-manager dialog, this one has a title and passes button colours to
        // showBKDialog.
        BKDialogManager.showBKDialog(this, getResources().getString(R.string.public_warm_tip),
                getResources().getString(R.string.block_kick_out_tip),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                doBlock(userId);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                },R.color.blue, Misc.getThemeResource(this,R.attr.text_normal));

    }

    /**
     * 提示是否禁言
     */
    private void showBanDialog(String userId){
        BKDialogManager.showBKDialog(this, getResources().getString(R.string.public_warm_tip),
                getResources().getString(R.string.group_user_mute),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the first button mutes the user; the second only closes the
                                // dialog.
                                doBan(userId);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                },R.color.blue, Misc.getThemeResource(this,R.attr.text_normal));

    }

    /**
     * 转让管理员
     */
    private void doChangeAdmin(final String userId){
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(mSessionId)){
            return;
        }
        TransferAdminTask.execute(mSessionId,
                userId,
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, ResultDao dataDao) {
                        if(isFinishing()){
                            return;
                        }
                        // The server message is shown as a toast on success and on failure.
                        Misc.showToast(SessionMemberSelectActivity.this,message);
                        if(Result.isFail(code)){
                            return;
                        }

                        // 神策统计，转让结果
                        BKSensorsManager.sendEvent(
                                "Messages_TransferGroupLeaderResult",
                                BKSensorsManager.getMarkerString("from",
                                        Config.getInstance().getUserId()),
                                BKSensorsManager.getMarkerString("to",userId),
                                BKSensorsManager.getMarkerString("group_id",mSessionId)
                        );
                        // RESULT_OK tells the caller that started this screen for a result that
                        // the group changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                },this);
    }

    private void doSetManager(final String userId){
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mSessionId)) {
                return;
            }

            SetChatManagerTask.execute(
                    mSessionId,
                    userId,
                    1,
                    new OnTaskFinishedListener<ResultDao>() {
                        @Override
                        public void onTaskFinished(int code, String message, ResultDao dataDao) {
                            // A failure shows the server message and leaves the screen open so
                            // another member can be picked; a success closes it without a toast.
                            if (Result.isFail(code)) {
                                Misc.showToast(SessionMemberSelectActivity.this, message);
                                return;
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    },this);
    }

    private void doBlock(final String userId){
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(mSessionId)){
            return;
        }
        int op = 1;
        // The one user id is parsed with Integer.valueOf into an int array, so it must be numeric
        // text or NumberFormatException is thrown.
        BlockMemberTask.execute(mSessionId,new int[]{Integer.valueOf(userId)},op,(code, message, dataDao) -> {
            if(isFinishing()){
                return;
            }
            Misc.showToast(SessionMemberSelectActivity.this,message);
            if(Result.isFail(code)){
                return;
            }
            if(dataDao != null) {
                // Passes the avatar data from the reply to BkChatHelper.updateChatRoomAvatar for
                // this session before the screen closes.
                BkChatHelper.updateChatRoomAvatar(this, mSessionId, dataDao.getUpdateAvatar(), dataDao.getGroupAvatarList());
            }

            setResult(RESULT_OK);
            finish();
        },this);
    }

    /**
     * Removes each selected member; once all are removed the screen closes with RESULT_OK.
     */
    private void doKickOut(final List<BaseUserInfo> users){
        if(TextUtils.isEmpty(mSessionId)){
            return;
        }
        // A one-element array lets the callbacks count down a shared number. Example: with 3 users
        // picked, the screen closes only after the third success. A failed removal shows a toast
        // and is not counted, so the screen then stays open.
        final int[] left = {users.size()};
        for (BaseUserInfo user : users) {
            // One request is sent per selected user, all at once, without waiting for earlier
            // replies.
            TribeMembersKickOutTask.execute(mSessionId, user.getId(), (code, message, dataDao) -> {
                if(isFinishing()){
                    return;
                }
                if(Result.isFail(code)){
                    Misc.showToast(SessionMemberSelectActivity.this,message);
                    return;
                }
                if(dataDao != null) {
                    // Each successful removal passes that reply's avatar data to
                    // BkChatHelper.updateChatRoomAvatar.
                    BkChatHelper.updateChatRoomAvatar(this, mSessionId, dataDao.getUpdateAvatar(), dataDao.getGroupAvatarList());
                }
                if(--left[0] == 0){
                    setResult(RESULT_OK);
                    finish();
                }
            },this);
        }
    }

    private void doBan(final String userId){
        if(Misc.isEmptyOrNull(userId) || Misc.isEmptyOrNull(mSessionId)){
            return;
        }
        int op = 0;// 禁言
        // Unlike doBlock, the user id is sent as a String array with no parsing.
        ChatGroupBanTask.execute(mSessionId,
                new String[]{userId},
                op,
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, ResultDao dataDao) {
                        // Failure shows the server message and keeps the screen open; success
                        // closes it without a toast.
                        if(Result.isFail(code)){
                            Misc.showToast(SessionMemberSelectActivity.this,message);
                            return;
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                },this);
    }

    /**
     * Shows either the empty view or the member list, never both; type is only passed on to the
     * empty view's setType. Nothing happens if either view is missing.
     */
    private void showEmptyView(boolean isShow,int type){
        if(mEmptyView != null && mRvContactList != null){
            if(isShow){
                mEmptyView.setType(type,null);
                mEmptyView.setVisibility(View.VISIBLE);
                mRvContactList.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRvContactList.setVisibility(View.VISIBLE);
            }
        }
    }

}
