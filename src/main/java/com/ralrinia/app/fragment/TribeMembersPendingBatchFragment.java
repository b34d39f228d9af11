/*
 * Shows a paged, selectable list of one tribe's pending members and lets the user pass or ignore
 * the selected ones in bulk, or open one member for individual review. onCreateView reads the
 * tribe id from the arguments, wires the views in initView, then calls loadData for page 1.
 * Scrolling to the end calls loadData(true) for the next page until the server's total page count
 * is reached. Selection is stored on each item's user info, which the adapter, the select-all
 * checkbox and getSelectedMembersArray all read and write. A successful batch audit removes the
 * selected rows locally, and a RESULT_OK from the introduction activity removes the single row
 * recorded on click.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeMembersPendingBatchAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.ksite.TribeMembersPendingIntroductionActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeAuditTask;
import com.ralrinia.app.protocol.btckan.TribeMembersPendingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeAuditType;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TribeMembersPendingBatchFragment extends BaseFragment {
    /**
     * Request code for the introduction activity; onActivityResult acts only on results carrying
     * it.
     */
    public static final int GET_BATCH_REQUEST = 101;
    /**
     * Argument key under which getInstance stores the tribe id and onCreateView reads it back.
     */
    public static final String TRIBE_ID = "tribe_id";
    private LoadRecyclerView mRecyclerView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TribeMembersPendingBatchAdapter mAdapter;
    private List<TribeMemberUserDao> mList;
    private LoadFinishCallBack mLoadFinisCallBack;
    private CheckBox mCheckbox;
    private Button mPass;
    private Button mIgnore;
    private RelativeLayout mBottomLayout;
    private TribeEmptyView mEmptyView;
    private View mDividerLine;
    private TextView mFooterTv;

    /**
     * Select-all state of the checkbox; loadData also applies it to newly fetched pages, so
     * appended items arrive already selected.
     */
    private boolean mIsSelectedAll = false;
    private String mTribeId;
    /**
     * Fixed value passed to TribeMembersPendingTask.execute right after the page number on every
     * request.
     */
    private int mOffset = 20;
    /**
     * Last page the server confirmed (cur_page); an append requests this plus one, so a failed
     * request never advances it.
     */
    private int mPage = 1;
    /**
     * Position of the row last opened for review, -1 until a row is clicked; onActivityResult
     * removes the row at this position.
     */
    private int mItemClickPosition = -1;
    /**
     * Stays 0 until the first successful load, so the max-page check in loadData cannot block
     * appends before any page is known.
     */
    private int mMaxPage = 0;          //来自接口返回
    private int mRequestPage = 1;               // 将要请求的page

    /**
     * Puts the tribe id in the arguments bundle rather than a field, so the framework keeps it
     * when it recreates the fragment.
     */
    public static TribeMembersPendingBatchFragment getInstance(String tribeId) {
        TribeMembersPendingBatchFragment fragment = new TribeMembersPendingBatchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TRIBE_ID, tribeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_members_pending_batch, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mCheckbox = view.findViewById(R.id.checkbox);
        mPass = view.findViewById(R.id.pass);
        mIgnore = view.findViewById(R.id.ignore);
        mBottomLayout = view.findViewById(R.id.bottom_layout);
        mEmptyView = view.findViewById(R.id.article_list_empty);
        mDividerLine = view.findViewById(R.id.divider_line);

        // Both buttons share onViewClicked, which picks the audit type from the view id.
        mPass.setOnClickListener(this::onViewClicked);
        mIgnore.setOnClickListener(this::onViewClicked);

        // Without arguments mTribeId stays null, and loadData then returns without sending a
        // request.
        if (getArguments() != null) {
            mTribeId = getArguments().getString(TRIBE_ID);
        }
        initView();
        // Each new view starts again from page 1, whatever page an earlier view had reached.
        mPage = 1;
        loadData(false);


        return view;
    }


    /**
     * Must run before loadData, because the request callbacks use mAdapter, mLoadMoreWrapper and
     * mFooterTv, which are created here.
     */
    private void initView() {
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL, 2, Misc.getThemeResource(getContext(), R.attr.divider_default)));
        // The recycler view itself receives the load-finish call that loadData makes after each
        // appended page.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        mAdapter = new TribeMembersPendingBatchAdapter(getActivity());
        // The wrapper is the adapter set on the recycler view and adds the footer, so list
        // notifications go through it rather than mAdapter.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);

        View loadmoreFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer,
                mRecyclerView, false);
        // loadData switches this footer text between the no-more and refreshing strings, depending
        // on whether the last page has been reached.
        mFooterTv = loadmoreFooterView.findViewById(R.id.loading_text);

        mLoadMoreWrapper.setLoadMoreView(loadmoreFooterView);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });

        // Flips the flag and copies it onto every loaded item, then redraws the whole list; pages
        // loaded later pick up the flag in loadData.
        mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mIsSelectedAll) {
                    mIsSelectedAll = false;
                    for (TribeMemberUserDao dao : mList) {
                        dao.getUserInfo().setSelected(mIsSelectedAll);
                    }
                } else {
                    mIsSelectedAll = true;
                    for (TribeMemberUserDao dao : mList) {
                        dao.getUserInfo().setSelected(mIsSelectedAll);
                    }
                }
                mAdapter.updateList(mList);
                mLoadMoreWrapper.notifyDataSetChanged();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAdapter.setOnClickListener(new TribeMembersPendingBatchAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Stored so that the result handler can remove this row once the activity returns
                // RESULT_OK.
                mItemClickPosition = position;
                TribeMembersPendingIntroductionActivity.startActivityForResult(TribeMembersPendingBatchFragment.this,
                        mList.get(position).getUserInfo(), mList.get(position).getGid(), mList.get(position).getInfo(), GET_BATCH_REQUEST);
            }

            @Override
            public void changeSelectedAllStatus() {
                if (mIsSelectedAll) {
                    for (TribeMemberUserDao dao : mList) {
                        if (!dao.getUserInfo().getSelected()) {
                            mIsSelectedAll = false;
                            break;
                        }
                        mIsSelectedAll = true;
                    }
                    mCheckbox.setChecked(mIsSelectedAll);
                } else {
                    for (TribeMemberUserDao dao : mList) {
                        if (!dao.getUserInfo().getSelected()) {
                            mIsSelectedAll = false;
                            break;
                        }
                        mIsSelectedAll = true;
                    }
                    mCheckbox.setChecked(mIsSelectedAll);
                }
            }
        });
    }


    /**
     * With append false, requests page 1 and replaces the list; with append true, requests mPage +
     * 1 and adds the results to the end.
     */
    private void loadData(boolean append) {
        if (Misc.isEmptyOrNull(mTribeId)) {
            return;
        }
        // Without a connection the no-net empty view replaces the list, even when rows are already
        // loaded.
        if (!Net.isConnected(BtckanApplication.getAppContext())) {
            Misc.showToast(getActivity(), R.string.msg_network_disconnect);
            showEmptyView(true, TribeEmptyView.NO_NET);
            return;
        }

        // After page 3 of 3 is loaded, mPage and mMaxPage are both 3, so a further load-more
        // returns here. While mMaxPage is still 0, nothing is blocked.
        if (append && mPage >= mMaxPage && mMaxPage > 0) {       //加载更多时已到最大页码则不再请求
            return;
        }

        if (append) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }

        TribeMembersPendingTask.execute(mTribeId, mRequestPage, mOffset, new OnTaskFinishedListener<TribeMembersPendingTask.TribeMemberPendingDao>() {
            @Override
            public void onTaskFinished(int resultStatusCode, String statusMessage, TribeMembersPendingTask.TribeMemberPendingDao resultObject) {
                // The fragment may have been detached while the request ran; getResources would
                // throw in that state, so the callback stops here.
                if (!isAdded()) {
                    return;
                }

                if (Result.isFail(resultStatusCode)) {
                    Misc.showToast(getActivity(), statusMessage);
                    // The empty view appears only when no rows are showing, so a failed append
                    // leaves the loaded rows visible.
                    showEmptyView(mAdapter.getItemCount() > 0 ? false : true, TribeEmptyView.NO_NET);
                    mEmptyView.setText(resultStatusCode, statusMessage);
                    return;
                }

                if (resultObject != null && resultObject.items != null && !resultObject.items.isEmpty()) {
                    showEmptyView(false, 0);

                    // Both page counters come from the response, not from mRequestPage.
                    mPage = resultObject.cur_page;           // 当前页码
                    mMaxPage = resultObject.total_pages;      // 总共页码
                    if (mPage == mMaxPage) {
                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                    }

                    // Keeps select-all true across pages by marking the new items before they are
                    // shown.
                    if (mIsSelectedAll == true) {
                        for (TribeMemberUserDao dao : resultObject.items) {
                            dao.getUserInfo().setSelected(mIsSelectedAll);
                        }
                    }
                    if (append) {
                        mList.addAll(resultObject.items);
                        // Only appends report load-finish, since only they are started by the
                        // load-more listener.
                        mLoadFinisCallBack.loadFinish(null);
                    } else {
                        // The response's list becomes the backing list, and later removals change
                        // it directly.
                        mList = resultObject.items;
                    }

                    mAdapter.updateList(mList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                } else {
                    // 如果获取不了数据，应显示空页面
                    if (!append) {
                        // An empty page during load-more keeps the current rows; only an empty
                        // first-page load shows the no-result view.
                        showEmptyView(true, TribeEmptyView.NO_RESULT);
                    }
                }
            }
        }, null);
    }


    /**
     * A null or empty array means nothing is selected: the user gets a toast and no request is
     * sent. On success the rows are removed locally instead of being reloaded.
     */
    private void auditMembers(String tribeId, String[] userIds, int type) {
        if (userIds == null || userIds.length == 0) {
            Misc.showToast(getActivity(), R.string.tribe_check_member);
            return;
        }
        TribeAuditTask.execute(tribeId, userIds, type, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultStatusCode, String statusMessage, ResultDao resultObject) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultStatusCode)) {
                    Misc.showToast(getActivity(), statusMessage);
                    return;
                }

                Misc.showToast(getActivity(), R.string.msg_success);
                // Removes rows by their selection state when the response arrives, not by the ids
                // that were sent.
                deleteSelectedMembers();
            }
        }, null);
    }

    // 单个审核
    private void deleteSelectedMember(int position) {
        // Removing position 2 of 5 leaves 4 rows; the range change then rebinds from position 2 to
        // the end, so the later rows report their shifted positions.
        mList.remove(position);
        mLoadMoreWrapper.notifyItemRemoved(position);
        //如果移除的是最后一个，忽略
        if (position != mList.size()) {
            // Skipped when the removed row was the last one, because no rows follow it.
            mLoadMoreWrapper.notifyItemRangeChanged(position, mLoadMoreWrapper.getItemCount() - position);
        }
        if (mList.isEmpty()) {
            if (isAdded()) {
                showEmptyView(true, TribeEmptyView.NO_RESULT);
            }
        }

    }

    // 批量审核
    private void deleteSelectedMembers() {
        // Selected items are collected first and removed afterwards, because removing from mList
        // inside the for-each loop would throw ConcurrentModificationException.
        List<TribeMemberUserDao> selectedList = new ArrayList<>();
        for (TribeMemberUserDao dao : mList) {
            if (dao.getUserInfo().getSelected()) {
                selectedList.add(dao);
            }
        }
        mList.removeAll(selectedList);
        // Selected rows may be scattered through the list, so the whole list is redrawn instead of
        // sending per-item notifications.
        mLoadMoreWrapper.notifyDataSetChanged();
        if (mList.isEmpty()) {
            if (isAdded()) {
                showEmptyView(true, TribeEmptyView.NO_RESULT);
            }
        }
    }

    /**
     * Returns null rather than an empty array when nothing is selected; auditMembers treats both
     * the same way.
     */
    private String[] getSelectedMembersArray() {     // 获取已选中的成员数组
        List<String> selectedList = new ArrayList<>();
        for (TribeMemberUserDao dao : mList) {
            if (dao.getUserInfo().getSelected()) {
                selectedList.add(dao.getUserid());
            }
        }
        if (selectedList.size() == 0) {
            return null;
        }
        return selectedList.toArray(new String[selectedList.size()]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // Any other id sends no audit request, but the click is still tracked below.
        switch (view.getId()) {
            case R.id.pass:
                auditMembers(mTribeId, getSelectedMembersArray(), TribeAuditType.PASS);
                break;
            case R.id.ignore:
                auditMembers(mTribeId, getSelectedMembersArray(), TribeAuditType.IGNORE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GET_BATCH_REQUEST && resultCode == Activity.RESULT_OK) {
            // -1 means no row was opened, so there is nothing to remove.
            if (mItemClickPosition != -1) {
                deleteSelectedMember(mItemClickPosition);
            }
        }
    }

    @Override
    protected String markTrackerValue() {
        return "TribeMembersPendingBatchFragment";
    }

    /**
     * With show true, hides the list, divider and bottom bar and sets the empty view's type; with
     * show false, type is ignored. The null check covers calls made before onCreateView has bound
     * the views.
     */
    private void showEmptyView(boolean show, int type) {
        if (mEmptyView != null && mRecyclerView != null) {
            if (show) {
                mEmptyView.setType(type, null);
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mDividerLine.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);

            } else {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mDividerLine.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
            }

        }
    }

}
