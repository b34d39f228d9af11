/*
 * Lists the applications to join one chat group, either pending or processed, and lets the user
 * approve or reject each one. newInstance stores the type and session id; onCreateView reads them
 * back, wires the recycler through a load-more wrapper and requests page 1. getData pages through
 * the audit list, refilling or appending the shared mList, then updates the footer text and
 * switches between the list and the empty view. Agree or reject clicks call chatGroupAudit, which
 * removes the audited user's row once the server accepts the action, and pull-to-refresh runs
 * getData(false) again.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ApplyToJoinGroupAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatGroupAuditTask;
import com.ralrinia.app.protocol.btckan.GetAuditListTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ApplyToJoinGroupFragment extends ManualRefreshableFragment {
    private ApplyToJoinGroupAdapter mAdapter;
    /**
     * 0 requests "pending" entries and any other value requests "processed"; the same value is
     * also given to the adapter.
     */
    private int mType;
    private String mSessionId;

    /**
     * The same list object is given to the adapter at construction; it is changed in place and
     * never reassigned.
     */
    private List<GetAuditListTask.AuditUserEntity> mList = new ArrayList<>();
    private LoadRecyclerView mRv;
    private TribeEmptyView mEmptyView;
    private NestedScrollView mEmptyLayout;
    protected TextView mFooterTv;
    protected LoadFinishCallBack mLoadFinisCallBack;
    protected LoadMoreWrapper mLoadMoreWrapper;

    /**
     * Sent as the request argument after the page number; it never changes.
     */
    private int mOffset = 20;
    private int mPage = 1;
    /**
     * Stays -1 until the first successful response stores the server's count, and while it is not
     * positive a load-more is never blocked.
     */
    private int mCountMax = -1;

    public static ApplyToJoinGroupFragment newInstance(int type, String sessionId) {
        ApplyToJoinGroupFragment fragment = new ApplyToJoinGroupFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("session_id", sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_apply_to_join_group, container, false);
        return itemView;
    }

    @Override
    public String markTrackerValue() {
        return "ApplyToJoinGroupFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViewById searches the hierarchy that super.onCreateView returns, so the ids below
        // must be reachable from that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRv = (LoadRecyclerView) view.findViewById(R.id.rv);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.empty_view);
        mEmptyLayout = (NestedScrollView) view.findViewById(R.id.empty_layout);
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            mSessionId = getArguments().getString("session_id");
        }
        initView();
        getData(false);
        return view;
    }

    private void initView() {
        mLoadFinisCallBack = mRv;
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity()
                , 1, 1, Misc.getThemeResource(getActivity(), R.attr.divider_default), 1);
        decoration.setMarginLeft(Misc.dpToPx(70.0F));
        mRv.addItemDecoration(decoration);
        mAdapter = new ApplyToJoinGroupAdapter(getActivity(), mList, mType);
        // The wrapper sits between the recycler and the adapter and carries the footer set below,
        // so list notifications go to the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View loadView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = (TextView) loadView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mRv.setAdapter(mLoadMoreWrapper);
        mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(true);
            }
        });
        mAdapter.setOnItemClickListener(new ApplyToJoinGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Bounds check against the shared list before reading the row.
                if (mList != null && position < mList.size()) {
                    UserHomeActivity.startActivity(getActivity(), mList.get(position).getUserId());
                }
            }

            @Override
            public void onAgreeClick(int position, boolean isAgree) {
                if (mList != null && position < mList.size()) {
                    // Sends a one-element target array, "pass" for agree and "reject" otherwise.
                    chatGroupAudit(position, new String[]{mList.get(position).getUserId()}, isAgree ? "pass" : "reject");
                }
            }
        });
    }

    private void getData(boolean loadMore) {
        // E.g. with a count of 45 and 45 rows loaded, a load-more stops here and mPage stays
        // unchanged; while mCountMax is still -1 it goes through.
        if (loadMore && mList != null && mList.size() >= mCountMax && mCountMax > 0) {
            return;
        }
        if (loadMore) {
            mPage++;
        } else {
            mPage = 1;
        }
        GetAuditListTask.execute(mSessionId, mType == 0 ? "pending" : "processed", mPage, mOffset, new OnTaskFinishedListener<GetAuditListTask.AuditListResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetAuditListTask.AuditListResultDao result) {
                // A detached fragment returns before touching views, so stopRefreshing is skipped
                // in that case too.
                if (!isAdded())
                    return;
                stopRefreshing();
                //不是加载更多就要清空之前的数据
                if (!loadMore) {
                    // The list is cleared before the failure check, so a failed refresh leaves it
                    // empty and shows error view type NO_NET.
                    mList.clear();
                }
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), msg);
                    showEmptyView(mList.isEmpty(), TribeEmptyView.NO_NET);
                    mEmptyView.setText(code,msg);
                    return;
                }
                // The server's page number replaces the local one, so later load-mores continue
                // from it.
                mPage = result.getPage();
                mCountMax = result.getCount();
                // On success the result and its item list are used without a null check.
                mList.addAll(result.getItems());
                mFooterTv.setVisibility(View.VISIBLE);
                // E.g. 20 of 45 rows loaded shows refreshing_text, and 45 of 45 shows
                // no_more_text.
                if (mList.size() < mCountMax) {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                }
                // An empty list after a success shows the no-result type instead of NO_NET.
                showEmptyView(mList.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);

                mLoadMoreWrapper.notifyDataSetChanged();
                mLoadFinisCallBack.loadFinish(null);
            }
        }, null);
    }

    private void chatGroupAudit(int position, String[] targets, String action) {
        ChatGroupAuditTask.execute(mSessionId, targets, action, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao result) {
                if (!isAdded())
                    return;
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), msg);
                } else {
                    // The user is looked up by id when the response arrives rather than by the
                    // clicked position, because the list may have been refreshed or shortened
                    // while the request ran; if the id is gone, nothing is removed.
                    int index = -1;
                    for (int i = 0; i < mList.size(); i++) {
                        if (TextUtils.equals(targets[0], mList.get(i).getUserId())) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        mList.remove(index);
                        mLoadMoreWrapper.notifyItemRemoved(index);
                        // Rebinds the rows after the removed one so their positions stay correct,
                        // e.g. removing index 2 from 6 rows rebinds 3 rows starting at index 2.
                        mLoadMoreWrapper.notifyItemRangeChanged(index, (mList.size() - index));
                    }
                }
            }
        }, getActivity());
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeResumeWhenFirstTime) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeResumeWhenFirstTime);

    }


    /**
     * Swaps the recycler for the empty layout, and does nothing if the views were never found.
     */
    private void showEmptyView(boolean show, int type) {
        if (mEmptyView == null || mRv == null)
            return;
        if (show) {
            mEmptyView.setType(type, getResources().getString(R.string.group_no_applications));
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.listView};
    }

    @Override
    protected void onRefresh() {
        // A pull-to-refresh reloads from page 1, and the list is cleared when the response
        // arrives.
        getData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
