/*
 * Shows one category of tribe system notifications, with pull refresh, cursor-based load-more and
 * clear-all. The category comes from the arguments, and initView sets up the adapter and schedules
 * the first refresh 500 ms later. Refresh and load-more both go through requestData, which passes
 * lastId as the cursor only for load-more and updates lastId from every successful response. A
 * successful refresh replaces the adapter contents and stores the response as JSON in a cache
 * keyed by the category. When the host is a TribeNotificationActivity, this fragment registers
 * with it so the host can ask it to clear all notifications.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeMessageCenterOneTypeAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.TribeMessageCenterCacheDBManager;
import com.ralrinia.app.main.ksite.TribeNotificationActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNotifyMessageListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

/**
 * 部落系统通知
 */
public class TribeNotificationFragment extends ManualRefreshableFragment implements LoadRecyclerView.onLoadMoreListener
        , TribeNotificationActivity.ClearNotificationListener {

    public static final String MSG_CATEGORY = "MSG_CATEGORY";

    private TribeEmptyView emptyView;

    private LoadRecyclerView rvAgreeList;
    private TribeMessageCenterOneTypeAdapter adapter;

    /**
     * Category from the arguments, or -1 when the key is missing; it picks both the server list
     * and the cache key.
     */
    private int currCategory;
    /**
     * Cursor for the next load-more, taken from the last response's last_id.
     */
    private String lastId = "";

    /**
     * The category travels in the arguments so a recreated fragment reads the same value in
     * onCreateContentView.
     */
    public static Fragment getInstance(int category) {
        Bundle bundle = new Bundle();
        bundle.putInt(MSG_CATEGORY, category);
        TribeNotificationFragment fragment = new TribeNotificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected String markTrackerValue() {
        return null;
    }


    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.avtivity_tribe_message_one_msg, null, false);
        rvAgreeList = contentView.findViewById(R.id.rv_msg_list);
        emptyView = contentView.findViewById(R.id.msg_list_empty);


        currCategory = getArguments().getInt(MSG_CATEGORY, -1);

        initView();
        return contentView;
    }

    private void initView() {
        // Tapping the empty view retries by running a full refresh.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRefresh();
            }
        });

        rvAgreeList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TribeMessageCenterOneTypeAdapter(getContext(), currCategory);
        rvAgreeList.setAdapter(adapter);
        rvAgreeList.setLoadMoreListener(this);

        // The first load is a refresh started 500 ms after the views are created, not a direct
        // requestData call.
        rvAgreeList.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        }, 500);

        if (getActivity() instanceof TribeNotificationActivity) {
            ((TribeNotificationActivity) getActivity()).setListener(this);
        }
    }

    private void requestData(final boolean loadMore) {
        // A refresh sends a null cursor to start from the beginning; a load-more sends lastId so
        // the server continues after the last item already shown.
        GetNotifyMessageListTask.execute(currCategory, loadMore ? lastId : null, new OnTaskFinishedListener<GetNotifyMessageListTask.NotifyMessagesResultDao>() {
            @Override
            public void onTaskFinished(int statusCode, String errorMsg, GetNotifyMessageListTask.NotifyMessagesResultDao data) {
                // Called on every outcome, so the load-more indicator is reset whether the request
                // failed or succeeded.
                rvAgreeList.loadFinish(null);
                if (Result.isFail(statusCode)) {
                    Misc.showToast(getContext(), errorMsg);
                    // The error view replaces the list only when the adapter has no items, so
                    // items already loaded stay visible.
                    showEmpty(adapter.isEmpty(), 3);
                    emptyView.setText(statusCode, errorMsg);
                    stopRefreshing();
                } else {
                    if (loadMore) {
                        if (data.getItems() != null) {
                            adapter.loadMore(data.getItems());
                        }

                    } else {
                        if (data.getItems() != null) {
                            adapter.refresh(data.getItems());

                            rvAgreeList.setOffset(adapter.getItemCount());
                        }
                        // After a refresh the empty view is shown only if the adapter still has no
                        // items.
                        showEmpty(adapter.isEmpty(), 8);
                        stopRefreshing();

                        // Only refresh results are cached, keyed by the category as a string and
                        // stored as the whole response serialized with Gson.
                        TribeMessageCenterCacheDBManager.getInstance().updateData(String.valueOf(currCategory), new Gson().toJson(data));
                    }
                    // Runs after both a refresh and a load-more, so the next load-more continues
                    // from this response.
                    lastId = data.getLast_id();
                }

            }
        }, null);
    }


    /**
     * Switches between the empty view and the list, setting the empty view's type first.
     */
    private void showEmpty(boolean show, int type) {
        if (show) {
            emptyView.setType(type, null);
            emptyView.setVisibility(View.VISIBLE);
            rvAgreeList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvAgreeList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void loadMore() {
        requestData(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.rv_msg_list, R.id.msg_list_empty};
    }

    /**
     * The base class's refresh ends here, and it always reloads from the start without a cursor.
     */
    @Override
    protected void onRefresh() {
        requestData(false);
    }

    /**
     * Called by the host activity; the adapter is null until the view is created, so a clear
     * before then does nothing.
     */
    @Override
    public void onClear() {
        if (adapter != null) {
            adapter.clearAllNotification();
        }
    }
}
