/*
 * Shows the system-message tab, a paged list loaded with TribeMessageTask using type 4. The flow
 * matches the "about me" tab but has no counters. Setup schedules the first refresh, and loadMore
 * requests the next page. A tap on the empty view runs a refresh again. pageIndex tracks the last
 * page loaded and is shared between refresh and load-more.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeMessageCenterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageCenterAboutMeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;

public class TribeMessageSystemMessageFragment extends Fragment implements LoadRecyclerView.onLoadMoreListener{

    @Bind(R.id.rv_pri_msg)
    LoadRecyclerView rvPriMsg;
    @Bind(R.id.msg_list_empty)
    TribeEmptyView emptyView;

    private TribeMessageCenterAdapter adapter;
    /**
     * Starts at 1 and is reset to 1 by every successful refresh; it grows only when a load-more
     * returns items.
     */
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center_sys_msg, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView(){
        rvPriMsg.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TribeMessageCenterAdapter(getContext());
        rvPriMsg.setAdapter(adapter);
        rvPriMsg.setLoadMoreListener(this);
        // The first request is posted 500 ms after the adapter and load-more listener are set up.
        rvPriMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 500);
    }

    private void refreshData() {
        requestData(true);
    }

    public static TribeMessageSystemMessageFragment newInstance() {
        return new TribeMessageSystemMessageFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void requestData(final boolean isRefresh){
        // Type 4 selects this tab's messages. The page is 1 on refresh, or pageIndex + 1 on
        // load-more, so with pageIndex 2 the next load-more asks for page 3.
        TribeMessageTask.execute(4, isRefresh ? 1 : (pageIndex+1), new OnTaskFinishedListener<TribeMessageCenterAboutMeDao>() {
            @Override
            public void onTaskFinished(int code, String message, TribeMessageCenterAboutMeDao rsp) {
                // The reply may arrive after the fragment has left its activity; the views and
                // context are not used in that case.
                if (!isAdded()) {
                    return;
                }
                // This runs before any branch, so the load-more indicator stops whether the
                // request failed or succeeded.
                rvPriMsg.loadFinish(null);     // 停止转动加载更多
                if (Result.isFail(code)){
                    UiUtils.showToast(getContext(), message);
                    // The failure state, type 3, replaces the list only when nothing is loaded.
                    // The empty view then also shows the code and message, which is what a tap on
                    // it retries.
                    showEmptyOrContent(adapter.isEmpty(), 3);
                    emptyView.setText(code, message);
                } else {
                    if (isRefresh){
                        pageIndex = 1;
                        // A null items list keeps the old rows, so the empty check below reflects
                        // what is still shown.
                        if (rsp.getItems() != null) {
                            adapter.refresh(rsp.getItems());
                            rvPriMsg.setOffset(adapter.getItemCount());
                        }
                        // A successful refresh with no rows shows type 5; any rows make the list
                        // visible.
                        showEmptyOrContent(adapter.isEmpty(), 5);
                    } else {
                        // When items is null, pageIndex does not advance, so the next load-more
                        // requests the same page.
                        if (rsp.getItems() != null){
                            pageIndex++;
                            adapter.loadMore(rsp.getItems());
                        }
                    }
                }
            }
        }, null);
    }

    private void showEmptyOrContent(boolean isEmpty, int emptyType){
        if(isEmpty){
            emptyView.setType(emptyType, null);
            emptyView.setVisibility(View.VISIBLE);
            rvPriMsg.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvPriMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMore() {
        requestData(false);
    }

    @OnClick(R.id.msg_list_empty)
    public void onViewClicked() {
        refreshData();
    }
}
