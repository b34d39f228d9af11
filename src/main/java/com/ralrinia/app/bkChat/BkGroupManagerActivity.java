/*
 * Shows one chat session's managers or its blocked members, chosen by the type extra, as a paged
 * list fetched with GetSessionMembersTask. onCreate reads the session, level and type from the
 * intent and maps the type to the filter pair sent with every page request. initView then builds
 * the list and loads page 1. Tapping a row opens an action dialog whose choices either open the
 * user's profile or, after a confirmation dialog, send a role change or unblock request. Each
 * success, and each OK result from the member picker opened by the add button, reloads from page
 * 1, and leaving by back or the toolbar home button returns RESULT_OK with the last reported
 * member count.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeMembersAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BlockMemberTask;
import com.ralrinia.app.protocol.btckan.GetSessionMembersTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.SetChatManagerTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BkGroupManagerActivity extends BaseActivity {
    /**
     * Values of the type extra passed to startActivityForResult. Any other value leaves both
     * request filters at 0, makes the add button do nothing and gives the row dialog only the
     * profile entry.
     */
    public static final int MANAGER_TYPE = 1;
    public static final int BLOCK_TYPE = 2;

    /**
     * Request codes for the member picker; onActivityResult treats both alike and reloads the
     * first page.
     */
    private static final int BLOCK_ADD_REQUEST_CODE = 1010;
    private static final int MANAGER_ADD_REQUEST_CODE = 1011;

    private TextView confirm;
    private TextView mTitle;

    private LoadRecyclerView mRecyclerView;
    private TribeMembersAdapter mAdapter;
    private TribeEmptyView mEmptyView;
    private View footer;
    private TextView mFooterTv;

    private SessionInfoDao mSessionInfoDao;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Rows handed to the adapter and indexed by the click position. A refresh replaces it with the
     * list returned by the server, and a load-more appends the next page to whatever list it holds
     * at that moment.
     */
    private List<BaseUserInfo> mList = new ArrayList<>();
    private String mSessionId;
    private LoadFinishCallBack mLoadFinisCallBack;
    /**
     * Page size sent with each request and the divisor for the page count, so 45 members give
     * ceil(45 / 20) = 3 pages.
     */
    private int mOffset = 20;
    /**
     * mPage is the last page the server reported, and mMaxPage is the page count derived from it.
     * A value of 0 means the count is not known yet, so load-more is not blocked. mRequestPage is
     * the page being asked for.
     */
    private int mPage = 1;
    private int mMaxPage = 0;
    private int mRequestPage = 1;
    /**
     * Last member count from the server; it is shown in the title and returned to the caller as
     * total_count.
     */
    private int mTotalMembers;

    private GetSessionMembersTask mGetMembersTask;
    private int mType;
    /**
     * Status and type filters sent with every member request, set once in onCreate from mType.
     */
    private int paramStatus;
    private int paramType;
    private int mLevel;

    /**
     * Packs the session, the level handed to the row adapter and MANAGER_TYPE or BLOCK_TYPE into
     * the intent that onCreate reads; the caller gets total_count back in its result.
     */
    public static void startActivityForResult(Activity activity, SessionInfoDao sessionInfoDao, int level, int type, int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, BkGroupManagerActivity.class);
        intent.putExtra("session_info", sessionInfoDao);
        intent.putExtra("level", level);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The single member task is created here and reused for every page request.
     */
    public BkGroupManagerActivity(){
        mGetMembersTask = new GetSessionMembersTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bk_group_manager);
        confirm = findViewById(R.id.confirm);
        mRecyclerView = findViewById(R.id.recycler);
        mEmptyView = findViewById(R.id.member_list_empty);
        mTitle = findViewById(R.id.title);
        confirm.setText(R.string.public_add);
        if(getIntent() != null){
            mSessionInfoDao = (SessionInfoDao) getIntent().getSerializableExtra("session_info");
            // A missing session leaves the id empty, which makes loadData show the empty view
            // instead of sending a request.
            mSessionId = mSessionInfoDao == null ? "" : mSessionInfoDao.getSession_id();
            mLevel = getIntent().getIntExtra("level", 0);
            mType = getIntent().getIntExtra("type", 0);
            // Maps the screen type to the filter pair for GetSessionMembersTask; the numbers are
            // passed through unchanged.
            switch (mType){
                case BLOCK_TYPE:
                    paramStatus = -2;
                    paramType = 0;
                    break;
                case MANAGER_TYPE:
                    paramStatus = 0;
                    paramType = 2;
                    break;
            }
        }
        Misc.initToolbar(this, mType == MANAGER_TYPE ? R.string.manager_format : R.string.black_list_format,
                true, true);
        initView();
    }

    private void initView(){
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session there is no id to hand to the picker. The picker's result
                // comes back through onActivityResult under the request code chosen here.
                if(mSessionInfoDao == null) return;
                switch (mType){
                    case MANAGER_TYPE:
                        SessionMemberSelectActivity.startActivityForResult(BkGroupManagerActivity.this, mSessionInfoDao.getSession_id(),
                                MANAGER_ADD_REQUEST_CODE);
                        break;
                    case BLOCK_TYPE:
                        SessionMemberSelectActivity.startActivityForResult(BkGroupManagerActivity.this, mSessionInfoDao.getSession_id(),
                                BLOCK_ADD_REQUEST_CODE);
                        break;
                }
            }
        });
        // The recycler itself receives the load-finished signal, so loadData can end its loading
        // state after each response.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setOnPauseListenerParams(Glide.get(this), false, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new TribeMembersAdapter(mLevel);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        // Footer shown by the wrapper below the rows; loadData changes its text to say whether
        // more pages remain.
        footer = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST,
                2, Misc.getThemeResource(this, R.attr.divider_default), 1);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_group_manager_list, mRecyclerView, false);
        // Only the blocked list gets the header row, and position 0 is excluded from dividers so
        // the header has none.
        if(mType == BLOCK_TYPE){
            mLoadMoreWrapper.setHeaderView(headerView);
            itemDecoration.setNoDividerPosition(0);
        }
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Scrolling to the end asks for the next page; loadData drops the call once the last known
        // page is loaded.
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mAdapter.setOnItemClickListener(new TribeMembersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Every row offers the profile entry. The second entry depends on the screen type,
                // and its flag string is what the dialog listener switches on.
                List<Pair<String, String>> datas = new ArrayList<>();
                datas.add(Pair.create(getResources().getString(R.string.msg_view_user_home), "choice_type_enter"));
                switch (mType){
                    case MANAGER_TYPE:
                        datas.add(Pair.create(getResources().getString(R.string.msg_group_relieve_manager), "choice_type_relieve_manager"));
                        break;
                    case BLOCK_TYPE:
                        datas.add(Pair.create(getResources().getString(R.string.move_out_blacklist), "choice_type_move_out_blacklist"));
                        break;
                }
                CommonOperateDialog dialog = new CommonOperateDialog(BkGroupManagerActivity.this, datas);
                dialog.show();
                dialog.setOnOperateItemClickListener(new CommonOperateDialog.OnOperateItemClickListener() {
                    @Override
                    public void onItemClick(int index, String typeFlag) {
                        switch (typeFlag){
                            case "choice_type_enter":
                                // The position captured at click time indexes mList as it stands
                                // when the choice is made.
                                PersonActivity.startActivity(BkGroupManagerActivity.this, mList.get(position).user_id);
                                break;
                            case "choice_type_relieve_manager":
                                relieveManager(position);
                                break;
                            case "choice_type_move_out_blacklist":
                                moveOutBlackList(position);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onItemMoreClick(View view, int position) {

            }
        });
        mMaxPage = 0;
        loadData(false);
    }

    /**
     * Asks for confirmation, then sets the user's role to 0 through changeManager; cancel only
     * closes the dialog.
     */
    private void relieveManager(final int position){
        BKDialogManager.showBKDialog(this, "", getResources().getString(R.string.tribe_relieve_tip),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeManager(mSessionId, mList.get(position).user_id, 0);
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                }, R.color.blue, Misc.getThemeResource(this, R.attr.text_normal));
    }

    private void moveOutBlackList(final int position){
        BKDialogManager.showBKDialog(this, "", getResources().getString(R.string.move_out_blacklist_tip),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list may have been reloaded while the dialog was open, so a
                                // position past its end is skipped rather than indexed.
                                if(position < mList.size()){
                                    membersMoveOut(position);
                                }
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                }, R.color.blue, Misc.getThemeResource(this, R.attr.text_normal));
    }

    /**
     * @param sessionId 圈子id
     * @param userId 操作的用户id
     * @param role 要修改的角色
     */
    private void changeManager(String sessionId, String userId, int role){
        // On failure only the server message is shown. On success the first page is reloaded so
        // the removed manager leaves the list.
        SetChatManagerTask.execute(sessionId, userId, role, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String responseStr, ResultDao resultDao) {
                if(Result.isFail(resultCode)){
                    Misc.showToast(BkGroupManagerActivity.this, responseStr);
                    return;
                }
                loadData(false);
            }
        }, this);
    }

    private void membersMoveOut(int position){
        // Sends the one user id as a numeric array. A user_id that is not a decimal int makes
        // parseInt throw NumberFormatException before any request is sent.
        int[] moveOutUids = {Integer.parseInt(mList.get(position).user_id)};
        BlockMemberTask.execute(mSessionInfoDao.getSession_id(), moveOutUids, 0, (resultCode, responseStr, resultDao1) -> {
            // The server message is shown for success and failure alike, unless the screen is
            // closing.
            if(!isFinishing()){
                Misc.showToast(this, responseStr);
            }
            if(Result.isSuccess(resultCode)){
                // The unblock response may carry a new group avatar, which is pushed to the chat
                // room before the list reloads.
                if(resultDao1 != null){
                    BkChatHelper.updateChatRoomAvatar(BkGroupManagerActivity.this, mSessionInfoDao.getSession_id(),
                            resultDao1.getUpdateAvatar(), resultDao1.getGroupAvatarList());
                }
                loadData(false);
            }
        }, null);
    }

    /**
     * Fetches one page of members and either replaces the list with page 1 (isLoadMore false) or
     * appends the next page (isLoadMore true).
     */
    private void loadData(final boolean isLoadMore){
        if(Misc.isEmptyOrNull(mSessionId)){
            showEmptyView(true, 2);
            return;
        }else{
            showEmptyView(false, 0);
        }
        // Stops load-more once the last page is reached, so mPage 3 of mMaxPage 3 returns here.
        // While mMaxPage is still 0 nothing is known yet, so the request goes ahead.
        if(isLoadMore && mPage >= mMaxPage && mMaxPage > 0){
            return;
        }
        // A refresh always restarts from page 1, discarding how far paging had gone.
        if(isLoadMore){
            mRequestPage = mPage + 1;
        }else{
            mRequestPage = 1;
        }
        mGetMembersTask.execute(mSessionId, paramType, paramStatus, mRequestPage, mOffset, "", new OnTaskFinishedListener<GetSessionMembersTask.MembersListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String responseStr, GetSessionMembersTask.MembersListDao resultDao) {
                // A response arriving after finish is ignored, so no views of a closing screen are
                // touched.
                if(isFinishing()) return;
                // Signals the recycler that loading ended, before the outcome is checked.
                mLoadFinisCallBack.loadFinish(null);
                if(Result.isFail(resultCode)){
                    Misc.showToast(BkGroupManagerActivity.this, responseStr);
                    // The error view replaces the list only when no rows are held. With rows
                    // already shown, the toast is the only sign of failure.
                    showEmptyView(mAdapter.getItemCount() <= 0, 3);
                    mEmptyView.setText(resultCode, responseStr);
                    return;
                }
                if(resultDao != null && resultDao.items != null){
                    // The page number comes from the response, not from mRequestPage. The float
                    // cast keeps the division from truncating: 41 members / 20 = 2.05, which
                    // rounds up to 3, where integer division would give 2.
                    mPage = resultDao.page;
                    mMaxPage = (int) Math.ceil(((float)resultDao.member_count / (float)mOffset));
                    // On the last page the footer says there is no more; otherwise it shows the
                    // loading text for the next scroll.
                    if(mPage >= mMaxPage){
                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    }else{
                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                    }
                    if(isLoadMore){
                        mList.addAll(resultDao.items);
                    }else{
                        mList = resultDao.items;
                    }
                    // The adapter gets the same list object. The wrapper is what the recycler
                    // holds, so it is the one notified.
                    mAdapter.updateList(mList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mTotalMembers = resultDao.member_count;
                    // The title shows the total member count from the server, not the number of
                    // rows loaded so far.
                    switch (mType){
                        case MANAGER_TYPE:
                            mTitle.setText(String.format(getString(R.string.manager_format), String.valueOf(mTotalMembers)));
                            break;
                        case BLOCK_TYPE:
                            mTitle.setText(String.format(getString(R.string.black_list_format), String.valueOf(mTotalMembers)));
                            break;
                    }
                    // Uses the inner adapter's row count rather than the wrapper's to decide
                    // whether the list is empty.
                    showEmptyView(mAdapter.getItemCount() <= 0, 8);
                }else{
                    // A success without items leaves mList and the paging state unchanged.
                    showEmptyView(mAdapter.getItemCount() <= 0, 7);
                }
            }
        }, null);
    }

    /**
     * Shows exactly one of the empty view and the list. The type code is passed through to
     * TribeEmptyView to choose its content.
     */
    private void showEmptyView(boolean isEmpty, int type){
        if(mEmptyView == null || mRecyclerView == null) return;
        if(isEmpty){
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the member picker reloads from page 1, so newly added managers or
        // blocked users appear.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case MANAGER_ADD_REQUEST_CODE:
                case BLOCK_ADD_REQUEST_CODE:
                    loadData(false);
                    break;
            }
        }
    }

    /**
     * Back does not call super; setResultRet finishes instead, so the caller always gets RESULT_OK
     * with the count.
     */
    @Override
    public void onBackPressed() {
        setResultRet();
    }

    /**
     * Both exits go here, so total_count is whatever the last successful load reported, or 0 if
     * none succeeded.
     */
    private void setResultRet(){
        Intent intent = new Intent();
        intent.putExtra("total_count", mTotalMembers);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow exits the same way as back.
        if (item.getItemId() == android.R.id.home) {
            setResultRet();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
