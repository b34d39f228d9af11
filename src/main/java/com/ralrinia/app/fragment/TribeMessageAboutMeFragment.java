/*
 * Shows the "about me" tab: two counters and a paged list of messages loaded with TribeMessageTask
 * using type 1. onCreateView binds the views, prepares the list, and schedules the first refresh.
 * refreshData and loadMore both go through requestData, which fills the counters, adapter and
 * empty view. pageIndex is shared between refresh and load-more to track the last page shown.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.TribeMessageGratuityActivity;
import com.ralrinia.app.TribeMessageObtainAgreeActivity;
import com.ralrinia.app.adapter.TribeMessageCenterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageCenterAboutMeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;

/**
 * @des 部落消息中心 - 和我相关 的 Fragment
 */

public class TribeMessageAboutMeFragment extends Fragment implements LoadRecyclerView.onLoadMoreListener{

    public static final String TAG = TribeMessageAboutMeFragment.class.getName();

    @Bind(R.id.tv_agree_count)
    TextView tvAgreeCount;
    @Bind(R.id.layout_obtain_agree)
    LinearLayout layoutObtainAgree;
    @Bind(R.id.tv_gratuity_count)
    TextView tvGratuityCount;
    @Bind(R.id.layout_gratuity_msg)
    LinearLayout layoutGratuityMsg;
    @Bind(R.id.rv_moment_list)
    LoadRecyclerView rvMomentList;

    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.container)
    NestedScrollView mContainer;

    private TribeMessageCenterAdapter adapter;
    /**
     * Holds the last page that was loaded. A refresh resets it to 1, and a load-more asks for
     * pageIndex + 1.
     */
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center_about_me, container, false);
        // Must run before setupRecyclerView, because the view fields are null until bound.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView() {
        rvMomentList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list sits inside the NestedScrollView mContainer, so its own nested scrolling is
        // turned off and the outer container does the scrolling.
        rvMomentList.setNestedScrollingEnabled(false);
        adapter = new TribeMessageCenterAdapter(getContext());
        rvMomentList.setAdapter(adapter);
        rvMomentList.setLoadMoreListener(this);
        // The first page is requested 500 ms after setup instead of directly inside onCreateView.
        rvMomentList.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 500);
    }

    public static TribeMessageAboutMeFragment newInstance() {
        return new TribeMessageAboutMeFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.layout_obtain_agree, R.id.layout_gratuity_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_obtain_agree:
                TribeMessageObtainAgreeActivity.start(getContext());
                break;
            case R.id.layout_gratuity_msg:
                TribeMessageGratuityActivity.start(getContext());
                break;
        }
    }

    private void requestData(final boolean isRefresh){
        // Worked example: a refresh asks for page 1. After two load-mores that return items,
        // pageIndex is 3, so the next load-more asks for page 4.
        TribeMessageTask.execute(1, isRefresh ? 1 : (pageIndex+1), new OnTaskFinishedListener<TribeMessageCenterAboutMeDao>() {
            @Override
            public void onTaskFinished(int code, String message, TribeMessageCenterAboutMeDao rsp) {
                // The reply can arrive after the fragment has been detached; returning here avoids
                // using its context and views.
                if (!isAdded()) {
                    return;
                }
                // This runs before the success and failure branches, so the load-more indicator is
                // cleared on every reply.
                rvMomentList.loadFinish(null);     // 停止转动加载更多
                if (Result.isFail(code)){
                    UiUtils.showToast(getContext(), message);
                    // Type 3 is shown only when the adapter holds nothing. Rows that were already
                    // loaded stay visible after a failed refresh or load-more.
                    showEmptyOrContent(adapter.isEmpty(), 3);
                    mEmptyView.setText(code, message);
                } else {
                    if (isRefresh){
                        pageIndex = 1;
                        // A count of zero or less leaves the badge blank: 0 shows "", and 12 shows
                        // "12".
                        tvAgreeCount.setText(rsp.getUpvote_num() >0 ? String.valueOf(rsp.getUpvote_num()) : "");
                        tvGratuityCount.setText(rsp.getPraise_num() >0 ? String.valueOf(rsp.getPraise_num()) : "");
                        // When items is null, the previous adapter contents are kept, and the
                        // empty check below uses them.
                        if (rsp.getItems() != null){
                            adapter.refresh(rsp.getItems());
                            rvMomentList.setOffset(adapter.getItemCount());
                        }
                        showEmptyOrContent(adapter.isEmpty(), 5);
                    } else {
                        if (rsp.getItems() != null){
                            // The page counter advances only when items is non-null. A null list
                            // leaves pageIndex unchanged, so the next load-more asks for the same
                            // page again.
                            pageIndex++;
                            adapter.loadMore(rsp.getItems());
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Exactly one of the empty view and the scroll container is visible afterwards; emptyType is
     * applied only when the empty view is shown.
     */
    private void showEmptyOrContent(boolean isEmpty, int emptyType){
        if(isEmpty){
            mEmptyView.setType(emptyType, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    public void refreshData() {
        requestData(true);
    }

    @Override
    public void loadMore() {
        requestData(false);
    }
}
