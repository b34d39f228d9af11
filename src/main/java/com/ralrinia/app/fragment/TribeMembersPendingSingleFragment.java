/*
 * Shows a tribe's pending members as a paged list, where the user can approve one with a row
 * button or open a detail screen for that member. onCreateView reads the tribe id from the
 * arguments, initView wires the recycler view, load-more footer and adapter callbacks, and
 * loadData(false) fetches page 1. Scrolling to the end calls loadData(true) for the next page.
 * mList is shared by the load callback, the audit callback and onActivityResult, and
 * mItemClickPosition records which row opened the detail screen so a RESULT_OK can remove it. If
 * the host activity implements SetOperateStatusListener, it is told to hide its operate button
 * once no members remain.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeMembersPendingSingleAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class TribeMembersPendingSingleFragment extends BaseFragment {
    public static final String TRIBE_ID = "tribe_id";
    private String mTribeId;
    private LoadRecyclerView mRecyclerView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TribeEmptyView mEmptyView;
    private TextView mFooterTv;
    private List<TribeMemberUserDao> mList;
    /**
     * Sent with every page request next to the page number and never changed here.
     */
    private int mOffset = 20;
    /**
     * Current page as last reported by the server (cur_page), used to compute the next page to
     * request.
     */
    private int mPage = 1;
    private int mItemClickPosition = AdapterView.INVALID_POSITION;
    /**
     * total_pages from the last successful response. While it is still 0, the end-of-list check in
     * loadData is disabled, so a load-more always sends a request.
     */
    private int mMaxPage = 0;
    /**
     * Page number sent by the request in flight: 1 for a reload, mPage + 1 for load-more.
     */
    private int mRequestPage = 1;
    private LoadFinishCallBack mLoadFinisCallBack;//加载完成的回调
    public SetOperateStatusListener setOperateStatusListener;
    private TribeMembersPendingSingleAdapter mAdapter;

    public TribeMembersPendingSingleFragment() {
        // Required empty public constructor
    }

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    public static final int GET_SINGLE_REQUEST = 100;

    /**
     * The tribe id goes into the arguments rather than a field so it survives fragment recreation;
     * onCreateView reads it back.
     */
    public static TribeMembersPendingSingleFragment getInstance(String tribeId) {
        TribeMembersPendingSingleFragment fragment = new TribeMembersPendingSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TRIBE_ID, tribeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "TribeMembersPendingSingleFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_members_pending_single, container, false);

        mRecyclerView = (LoadRecyclerView) view.findViewById(R.id.recyclerView);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.article_list_empty);
        // Without arguments mTribeId stays null, and loadData then returns without requesting
        // anything.
        if (getArguments() != null)
            mTribeId = getArguments().getString(TRIBE_ID);
        initView();
        loadData(false);
        return view;
    }

    private void initView() {
        // The host is cast only when it implements the interface, so setOperateStatusListener may
        // stay null and every use checks for that.
        if (isAdded() && getActivity() instanceof SetOperateStatusListener) {
            setOperateStatusListener = (SetOperateStatusListener) getActivity();
        }


        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), 1, 2,
                Misc.getThemeResource(getContext(), R.attr.divider_default)));
        // The recycler view itself is the load-finish callback; it is told only after a load-more
        // page has been appended.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        mAdapter = new TribeMembersPendingSingleAdapter(getActivity());
        // The wrapper adds the footer row below the adapter's items, so change notifications are
        // sent through the wrapper, not the inner adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footerLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.default_recycler_loading_footer, mRecyclerView,
                false);
        mFooterTv = (TextView) footerLayout.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerLayout);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mAdapter.setOnClickListener(new TribeMembersPendingSingleAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                mItemClickPosition = position;
                // The position is stored before launching, so onActivityResult can remove this row
                // if the detail screen returns RESULT_OK.
                TribeMembersPendingIntroductionActivity.startActivityForResult(TribeMembersPendingSingleFragment.this, mList.get(position).getUserInfo(), mList.get(position).getGid(), mList.get(position).getInfo(), GET_SINGLE_REQUEST);
            }

            @Override
            public void onButtonClick(int position, View view) {
                // Approves just this one user with TribeAuditType.PASS; on success the row is
                // removed in auditMembers.
                auditMembers(mList.get(position).gid, new String[]{mList.get(position).getUserid()}, TribeAuditType.PASS, position);
            }
        });
    }


    /**
     * With load true it fetches the page after mPage and appends it; with false it reloads page 1
     * and replaces the list.
     */
    private void loadData(boolean load) {
        if (Misc.isEmptyOrNull(mTribeId))
            return;
        if (!Net.isConnected(BtckanApplication.getAppContext())) {
            Misc.showToast(getActivity(), R.string.msg_network_disconnect);
            showEmptyView(true, TribeEmptyView.NO_NET);
            return;
        }
        // Example: after a response with cur_page 3 and total_pages 3, a load-more returns here
        // without a request; with cur_page 2 it asks for page 3.
        if (load && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        } else {
            if (load)
                mRequestPage = mPage + 1;
            else
                mRequestPage = 1;
        }
        TribeMembersPendingTask.execute(mTribeId, mRequestPage, mOffset, new OnTaskFinishedListener<TribeMembersPendingTask.TribeMemberPendingDao>() {
            @Override
            public void onTaskFinished(int statusCode, String errorMsg, TribeMembersPendingTask.TribeMemberPendingDao data) {
                // The response can arrive after the fragment is detached, and getActivity and
                // getResources would then have no host to use.
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(statusCode)) {
                    Misc.showToast(getActivity(), errorMsg);
                    // On failure the error view replaces the list only when there are no rows yet,
                    // so rows already loaded stay visible.
                    showEmptyView(mAdapter.getItemCount() <= 0, TribeEmptyView.NO_NET);
                    mEmptyView.setText(statusCode, errorMsg);
                } else {
                    if (data != null && data.items != null) {
                        if (data.items.isEmpty()) {
                            // An empty page during load-more leaves the list as it is; only an
                            // empty first page switches to the no-result view.
                            if (!load) {
                                //隐藏右上角功能按钮
                                showEmptyView(true, TribeEmptyView.NO_RESULT);
                                if (setOperateStatusListener != null)
                                    setOperateStatusListener.isShowOperate(false);
                            }
                        } else {
                            showEmptyView(false, 0);
                        }
                        mPage = data.cur_page;
                        mMaxPage = data.total_pages;
                        // Example: cur_page 5 of 5 sets the footer to the no-more text; cur_page 2
                        // of 5 keeps the loading text.
                        if (mPage == mMaxPage) {
                            mFooterTv.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }
                        if (load) {
                            mList.addAll(data.items);
                            mLoadFinisCallBack.loadFinish(null);
                        } else {
                            // A reload takes the server's list object itself as mList, so later
                            // appends and removals change that same list.
                            mList = data.items;
                        }
                        mAdapter.updateList(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        if (!load) {
                            showEmptyView(true, TribeEmptyView.SERVER_ERROR);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Captures the member object instead of trusting the index, because a reload or another
     * removal can shift rows before the response arrives. indexOf finds the member's current
     * position, and if it is gone (-1), nothing is removed.
     */
    private void auditMembers(String gid, String[] userids, int type, final
    int position) {
        final TribeMemberUserDao member = mList.get(position);
        TribeAuditTask.execute(gid, userids, type, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int statusCode, String errorMsg, ResultDao data) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(statusCode)) {
                    Misc.showToast(getActivity(), errorMsg);
                } else {
                    Misc.showToast(getActivity(), R.string.msg_success);
                    int index = mList.indexOf(member);
                    if (index >= 0)
                        deleteSelectedMember(index);
                }
            }
        }, null);
    }

    /**
     * Removes the row at position and tells the wrapper. Rows after it are rebound because their
     * positions shifted; for example, removing row 2 of 5 rebinds from position 2 through the end
     * of the wrapper's count.
     */
    private void deleteSelectedMember(int position) {
        mList.remove(position);
        mLoadMoreWrapper.notifyItemRemoved(position);
        if (position != mList.size()) { // 如果移除的是最后一个，忽略
            mLoadMoreWrapper.notifyItemRangeChanged(position, mLoadMoreWrapper.getItemCount() - position);
        }
        // The operate button is hidden and the no-result view shown only when a host listener is
        // set.
        if (mList.isEmpty()&&isAdded()) {
            //隐藏右上角功能按钮
            if (setOperateStatusListener!=null){
                setOperateStatusListener.isShowOperate(false);
                showEmptyView(true, TribeEmptyView.NO_RESULT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the detail screen means the member was handled there, so the row
        // remembered at click time is dropped locally instead of reloading.
        if (requestCode == GET_SINGLE_REQUEST && resultCode == Activity.RESULT_OK)
            if (mItemClickPosition != AdapterView.INVALID_POSITION)
                deleteSelectedMember(mItemClickPosition);
    }

    /**
     * Switches between the empty view and the list; it does nothing if the views have not been
     * bound yet.
     */
    private void showEmptyView(boolean show, int type) {
        if (mEmptyView == null || mRecyclerView == null) {
            return;
        } else if (show) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    //通知宿主显示或隐藏操作按钮
    public interface SetOperateStatusListener {
        /**
         * Called with false when the pending list turns out empty, either on the first load or
         * after the last removal.
         */
        void isShowOperate(Boolean isShowOperate);

    }
}
