/*
 * Shows a paged, searchable list of the members of one group chat, whose session id comes from the
 * launch Intent, and lets the viewer act on a member through an option dialog. initView wires the
 * search box, the RecyclerView with its load-more footer and the click handling, then
 * loadData(false) fetches the first page. Scrolling calls loadData(true) for the next page, and
 * each change of the query text restarts from page 1. Every member action goes through a
 * confirmation dialog and then a server task: kick-outs remove the row locally through
 * deleteSelectedMember, while manager changes reload the first page. mList, mPage, mMaxPage and
 * mTotalMembers are shared by all these callbacks.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeMembersAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BlockMemberTask;
import com.ralrinia.app.protocol.btckan.GetSessionMembersTask;
import com.ralrinia.app.protocol.btckan.SetChatManagerTask;
import com.ralrinia.app.protocol.btckan.TribeMembersKickOutTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员list
 */
public class SessionMembersActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    //加载延迟时间
    public static final int DELAY_TIME = 1000;

    //群聊对象标记参数
    public static final String SESSION_INFO = "session_info";
    private SearchView mSearchView;
    /**
     * Points at the RecyclerView itself (assigned in initView); loadData calls loadFinish on it to
     * end the load-more state after each response.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    private LoadRecyclerView mRecyclerView;
    private TribeMembersAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Rows backing the adapter, indexed by the positions the click handlers capture; a first-page
     * load replaces it with the response list, while load-more appends to it.
     */
    private List<BaseUserInfo> mList = new ArrayList<>();
    private String mSessionId;//群聊服务器端唯一标识
    /**
     * Page size, used both as the per-request count and as the divisor that derives mMaxPage from
     * the server's member count.
     */
    private int mOffset = 20;//一条请求几条数据
    private int mPage = 1;//当前页码
    /**
     * 0 means no response has been received yet, and loadData does not block load-more in that
     * state.
     */
    private int mMaxPage = 0;//最大页码
    /**
     * Page number sent with the request in flight; it is 1 for a fresh load and mPage + 1 for
     * load-more.
     */
    private int mRequestPage = 1;//请求时的页码
    private TextView mFooterTv, mTitle;
    private String mSearchKey = "";//搜索内容
    private TribeEmptyView mEmptyView;
    /**
     * One task instance is reused for every list request, including search requests.
     */
    private GetSessionMembersTask mGetMembersTask = new GetSessionMembersTask();//获取群成员task
    private int mLevel;//身份权限
    /**
     * Defaults to 1 when the launcher did not pass the extra; it only decides the footer text once
     * the last page is reached.
     */
    private int mShowMember;//群成员是否可查看 1:可查看
    /**
     * Taken from the server's member_count on each load, then decremented locally by
     * deleteSelectedMember.
     */
    private  int  mTotalMembers;//群成员总数

    /**
     * Leaves out chat_is_show_member, so onCreate falls back to 1.
     */
    public static void startActivityForResult(Activity context, String sessionId, int level, int requestCode) {
        Intent intent = new Intent(context, SessionMembersActivity.class);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("level", level);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Also passes showMember, which picks the footer text shown on the last page.
     */
    public static void startActivityForResult(Activity context, String sessionId, int level, int showMember,
                                              int requestCode) {
        Intent intent = new Intent(context, SessionMembersActivity.class);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("level", level);
        intent.putExtra("chat_is_show_member", showMember);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_members);
        mTitle = (TextView) findViewById(R.id.title);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        mRecyclerView = (LoadRecyclerView) findViewById(R.id.members_rv);
        mEmptyView = (TribeEmptyView) findViewById(R.id.member_list_empty);
        Misc.initToolbar(this, R.string.msg_group_member, true, true);
        if (getIntent() != null) {
            mSessionId = getIntent().getStringExtra("session_id");
            // With the default level 0, the item click handler adds only the view-home option,
            // because it checks for levels 1 and 2 only.
            mLevel = getIntent().getIntExtra("level", 0);
            mShowMember = getIntent().getIntExtra("chat_is_show_member", 1);
        }
        initView();
    }

    /**
     * Builds the whole screen and starts the first load; it runs once from onCreate, after the
     * views and intent extras are read.
     */
    private void initView() {
        if (mSearchView != null) {
            // Restyles the SearchView's inner text, search icon and close button, looked up by
            // their appcompat ids, to fixed sizes in dp.
            TextView SearchText = (TextView) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            SearchText.setTextSize(15);
            ImageView magImage = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            magImage.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams layoutParams = magImage.getLayoutParams();
            layoutParams.width = Misc.dpToPx(22);
            layoutParams.height = Misc.dpToPx(22);
            magImage.setLayoutParams(layoutParams);
            ImageView closeImage = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            closeImage.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams closeLayoutParams = closeImage.getLayoutParams();
            closeLayoutParams.width = Misc.dpToPx(32);
            closeLayoutParams.height = Misc.dpToPx(32);
            closeImage.setLayoutParams(closeLayoutParams);
            mSearchView.setOnQueryTextListener(this);
        }
        // The RecyclerView also serves as the load-finish callback, so loadData can end its
        // loading state.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setOnPauseListenerParams(Glide.get(this), false, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the viewer's level, and the wrapper adds the footer row after the
        // member rows. Notify calls go to the wrapper, because it is what the RecyclerView holds.
        mAdapter = new TribeMembersAdapter(mLevel);
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        View loadingFooter = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = loadingFooter.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadingFooter);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // Change animations are turned off, so rows rebound by notifyItemRangeChanged in
        // deleteSelectedMember update in place without a change animation.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mAdapter.setOnItemClickListener(new TribeMembersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Options depend on the viewer's mLevel and the tapped member's getIsAdmin value.
                // For example, with level 1: identity 0 gives view, set manager, block-and-kick
                // and remove; identity 2 gives view, relieve and remove; identity 1 gives only
                // view.
                int identity = mList.get(position).getIsAdmin();
                List<Pair<String, String>> titles = new ArrayList<>();
                //查看用户主页
                titles.add(Pair.create(getResources().getString(R.string.msg_view_user_home), "choice_type_enter"));
                if (mLevel == 1) {
                    if (identity != 1) {
                        if (identity != 2) {
                            //设置成管理员
                            titles.add(Pair.create(getResources().getString(R.string.msg_set_as_manager), "choice_type_set_manager"));
                            //封禁并踢出群
                            titles.add(Pair.create(getResources().getString(R.string.msg_block_kickout_group_chat), "choice_type_block_kick"));
                        } else {
                            //解除管理员职务
                            titles.add(Pair.create(getResources().getString(R.string.msg_group_relieve_manager), "choice_type_relieve_manager"));
                        }
                        //踢出群
                        titles.add(Pair.create(getResources().getString(R.string.msg_remove_group_chat), "choice_type_del_user"));
                    }
                } else if (mLevel == 2) {
                    // A level-2 viewer gets remove and block-and-kick only for members whose
                    // identity is neither 1 nor 2. Any other level keeps only the view-home
                    // option.
                    if (identity != 1 && identity != 2) {
                        //踢出群
                        titles.add(Pair.create(getResources().getString(R.string.msg_remove_group_chat), "choice_type_del_user"));
                        //封禁并踢出群
                        titles.add(Pair.create(getResources().getString(R.string.msg_block_kickout_group_chat), "choice_type_block_kick"));
                    }
                }
                // The dialog reports the chosen option's type string, which the switch below maps
                // to an action on the same captured position.
                CommonOperateDialog mCommonOperateDialog = new CommonOperateDialog(SessionMembersActivity.this,
                        titles, mList.get(position));
                mCommonOperateDialog.show();
                mCommonOperateDialog.setOnOperateItemClickListener(new CommonOperateDialog.OnOperateItemClickListener() {
                    @Override
                    public void onItemClick(int titleId, String optionType) {
                        switch (optionType) {
                            case "choice_type_enter":
                                //查看用户主页 跳转到详情
                                UserHomeActivity.startActivity(SessionMembersActivity.this, mList.get(position).user_id);
                                break;
                            case "choice_type_set_manager":
                                //设置成管理员
                                setManager(position);
                                break;
                            case "choice_type_del_user":
                                //踢人
                                deleteUser(position);
                                break;
                            case "choice_type_block_kick":
                                //封禁并踢人
                                blockMember(position);
                                break;
                            case "choice_type_relieve_manager":
                                //解除 管理员职务
                                relieveManager(position);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onItemMoreClick(View view, int position) {

            }
        });
        // Reaching the list end asks for the next page; loadData itself stops once the known last
        // page is loaded.
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        // Resets the search state and max page so the first request is an unfiltered page 1.
        mSearchView.clearFocus();
        mSearchKey = "";
        mMaxPage = 0;
        loadData(false);
    }

    /**
     * 封禁并踢出群聊
     */
    private void blockMember(final int position) {
        // The first button confirms and the second only dismisses; both report the click to the
        // analytics helper.
        BKDialogManager.showBKDialog(this,
                this.getResources().getString(R.string.public_warm_tip),
                this.getResources().getString(R.string.block_kick_out_tip), new String[]{
                        this.getResources().getString(R.string.public_sure),
                        this.getResources().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // The list may have shrunk or been replaced by a search or reload
                                // while the dialog was open, so the index is checked against the
                                // current size first.
                                if (position < mList.size()) {
                                    membersBlockAndKickOut(position);
                                }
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
                        }
                }, R.color.blue, Misc.getThemeResource(this, R.attr.text_normal));
    }

    /**
     * 设置成管理员
     */
    private void setManager(final int position) {
        // No title; isChatManager is 1 here and 0 in relieveManager, and both go through
        // changeManager.
        BKDialogManager.showBKDialog(this,
                "",
                this.getResources().getString(R.string.tribe_set_manager_tip),
                new String[]{
                        this.getResources().getString(R.string.public_sure),
                        this.getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (position < mList.size()) {
                                    // Sends the member's user_id with flag 1; on success
                                    // changeManager reloads the first page.
                                    changeManager(mSessionId, mList.get(position).user_id, 1, position);
                                }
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
                        }
                });
    }

    /**
     * 解除 管理员职务
     */
    private void relieveManager(final int position) {
        BKDialogManager.showBKDialog(this,
                "",
                this.getResources().getString(R.string.tribe_relieve_tip),
                new String[]{
                        this.getResources().getString(R.string.public_sure),
                        this.getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (position < mList.size()) {
                                    // Same request as setManager but with flag 0.
                                    changeManager(mSessionId, mList.get(position).user_id, 0, position);
                                }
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
                        }
                });
    }

    /**
     * 踢出群聊
     */
    private void deleteUser(final int position) {
        BKDialogManager.showBKDialog(this,
                "",
                this.getResources().getString(R.string.tribe_kick_out_tip),
                new String[]{
                        this.getResources().getString(R.string.public_sure),
                        this.getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (position < mList.size()) {
                                    // Kick-out without blocking; on success membersKickOut removes
                                    // the row and sets RESULT_OK.
                                    membersKickOut(mSessionId, position);
                                }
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
                        }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen each time the activity resumes.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_MEMBER, this.getClass().getSimpleName());
    }

    /**
     * 封禁并踢出群聊
     */
    private void membersBlockAndKickOut(final int position) {
        // getId() is parsed to an int, so a non-numeric id throws before any request is sent.
        int[] ids = {Integer.valueOf(mList.get(position).getId())};
        BlockMemberTask.execute(mSessionId, ids, 1, (result, info, dao) -> {
            if (!isFinishing()) {
                // The server's info text is shown whether the request succeeded or failed.
                Misc.showToast(this, info, Toast.LENGTH_SHORT);
                if (Result.isSuccess(result)) {
                    // A successful response may carry updated group avatar data, which is applied
                    // to the chat room before the row is removed.
                    if (dao != null) {
                        // 修改群头像
                        BkChatHelper.updateChatRoomAvatar(SessionMembersActivity.this, mSessionId, dao.getUpdateAvatar(),
                                dao.getGroupAvatarList());
                    }
                    deleteSelectedMember(position);
                }
            }
        }, null);
    }

    /**
     * 设置或解除管理员
     */
    private void changeManager(String sessionId, String userId, int isChatManager, int position) {
        // On success the first page is reloaded rather than patching the row, so the member's new
        // identity comes from the server. On failure only a toast is shown.
        SetChatManagerTask.execute(sessionId, userId, isChatManager, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String info, ResultDao resultDao) {
                if (Result.isFail(result)) {
                    Misc.showToast(SessionMembersActivity.this, info);
                    return;
                }
                loadData(false);
            }
        }, this);
    }

    /**
     * 请求群成员
     */
    private void loadData(final boolean isLoadMore) {
        // Without a session id there is nothing to request, so the empty view (type 2) is shown
        // and no request is made.
        if (Misc.isEmptyOrNull(mSessionId)) {
            showEmptyView(true, 2);
            return;
        }
        showEmptyView(false, 0);
        // Load-more stops only when the last page is known and already loaded. For example,
        // member_count 45 with mOffset 20 gives mMaxPage 3, so after page 3 further calls return
        // here.
        if (isLoadMore && (mPage >= mMaxPage && mMaxPage > 0)) {
            return;
        }
        //如果加载更多，请求的页码就是当前页+1，否则是第一页
        mRequestPage = isLoadMore ? (mPage + 1) : 1;
        // Search requests are sent after DELAY_TIME (1000 ms); unfiltered requests are sent at
        // once.
        int delay = 0;
        if (!Misc.isEmptyOrNull(mSearchKey)) {
            delay = DELAY_TIME;
        }
        mGetMembersTask.delayedExecute(mSessionId, mRequestPage, mOffset, mSearchKey, new OnTaskFinishedListener<GetSessionMembersTask.MembersListDao>() {
            @Override
            public void onTaskFinished(int result, String info, GetSessionMembersTask.MembersListDao membersListDao) {
                // Responses that arrive after the activity starts finishing are dropped before
                // touching any views.
                if (isFinishing()) {
                    return;
                }
                // Every handled response ends the loading state, whether it succeeded or failed.
                mLoadFinisCallBack.loadFinish(null);
                if (Result.isFail(result)) {
                    Misc.showToast(SessionMembersActivity.this, info);
                    // On failure the empty view with the server's message replaces the list only
                    // when no rows are shown; otherwise the existing rows stay.
                    showEmptyView(mAdapter.getItemCount() <= 0, 3);
                    mEmptyView.setText(result, info);
                    return;
                }
                // A successful response without items changes no paging state and shows empty type
                // 7 only when the adapter has no rows.
                if (membersListDao == null || membersListDao.items == null) {
                    showEmptyView(mAdapter.getItemCount() <= 0, 7);
                    return;
                }
                // The page number is taken from the response, so the next load-more asks for that
                // page + 1.
                mPage = membersListDao.page;
                // The float cast keeps the division from truncating: 41 / 20f = 2.05, ceil gives
                // 3, whereas integer division would give 2 and hide the last page. A member_count
                // of 0 gives 0, the same value as unknown.
                mMaxPage = (int) Math.ceil((float) membersListDao.member_count / mOffset);
                // On the last page the footer shows either the end-of-list text or, when
                // mShowMember is not 1, the no-permission text.
                if (mPage >= mMaxPage) {
                    //显示 -到底了-
                    mFooterTv.setText(getResources().getString(mShowMember == 1 ? R.string.no_more_text
                            : R.string.no_permission));
                } else {
                    //显示 正在加载...
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                // Load-more appends to the current rows; a fresh load makes mList the response's
                // own list.
                if (isLoadMore) {
                    mList.addAll(membersListDao.items);
                } else {
                    mList = membersListDao.items;
                }
                mAdapter.updateList(mList);
                // The wrapper is notified rather than the inner adapter, so the footer row is
                // rebound as well.
                mLoadMoreWrapper.notifyDataSetChanged();
                //更新群成员数目
                mTotalMembers = membersListDao.member_count;
                // While searching, the title keeps the last unfiltered total instead of the
                // filtered match count.
                if (Misc.isEmptyOrNull(mSearchKey)) {
                    mTitle.setText(String.format(getString(R.string.tribe_total_number), mTotalMembers));
                }
                // Ends by showing empty type 8 when the adapter has no rows, and the list
                // otherwise.
                showEmptyView(mAdapter.getItemCount() <= 0, 8);
            }
        }, null, delay);
    }

    /**
     * 踢出群聊
     */
    private void membersKickOut(String sessionId, final int position) {
        // Returns without any request or message when there is no session id.
        if (Misc.isEmptyOrNull(sessionId)) {
            return;
        }
        TribeMembersKickOutTask.execute(sessionId, mList.get(position).getId(),
                (result, info, dao) -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (Result.isFail(result)) {
                        Misc.showToast(SessionMembersActivity.this, info);
                        return;
                    }
                    Misc.showToast(SessionMembersActivity.this, R.string.msg_success);
                    if (dao != null) {
                        // 修改群头像
                        BkChatHelper.updateChatRoomAvatar(SessionMembersActivity.this, sessionId, dao.getUpdateAvatar(),
                                dao.getGroupAvatarList());
                    }
                    // RESULT_OK tells the caller that the membership changed.
                    setResult(Activity.RESULT_OK);
                    deleteSelectedMember(position);
                }, null);
    }

    /**
     * 成功后删除选中用户在adapter中的view
     */
    private void deleteSelectedMember(int position) {
        // The count never goes below 0, even if it was already 0 before the removal.
        if (mTotalMembers >= 1) {
            mTotalMembers = mTotalMembers - 1;
        }
        mTitle.setText(String.format(getString(R.string.tribe_total_number), mTotalMembers));
        // Removes the row at the position captured when the member was tapped.
        mList.remove(position);
        // 通知数据移除
        mLoadMoreWrapper.notifyItemRemoved(position);
        // When the removed row was not the last one, the rows from position to the end of the
        // wrapper, footer included, are rebound so they pick up their shifted positions.
        if (position != mList.size()) {
            // 通知数据与界面重新绑定
            mLoadMoreWrapper.notifyItemRangeChanged(position, mLoadMoreWrapper.getItemCount() - position);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only drops keyboard focus; searching already happens on each text change. Returning
        // false leaves the submit to the SearchView's default handling.
        mSearchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change restarts from page 1 with the new key. A non-empty key clears the
        // visible rows at once, while clearing the text keeps the old rows until the reload
        // replaces them.
        mSearchKey = newText;
        if (!Misc.isEmptyOrNull(mSearchKey)) {
            mList.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
        // Resetting to unknown keeps the paging limit of the previous query from blocking
        // load-more for the new one.
        mMaxPage = 0;
        //查询
        loadData(false);
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops focus so the keyboard does not stay attached to the search field when the activity
        // pauses.
        mSearchView.clearFocus();
    }

    /**
     * Swaps visibility between the empty view and the list. emptyType is applied only when the
     * empty view is shown, and nothing happens if either view is missing.
     */
    private void showEmptyView(boolean isShow, int emptyType) {
        if (mEmptyView == null || mRecyclerView == null) {
            return;
        }
        if (isShow) {
            mEmptyView.setType(emptyType, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
