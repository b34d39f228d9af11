/*
 * Lists notification messages of one category in a paged list. The category int arrives as an
 * extra and picks the toolbar title and the activity mark. setupListView wires the adapter and
 * schedules the first refresh. requestMessages serves both refresh and load-more: a refresh sends
 * no cursor and replaces the adapter's items, load-more sends lastId and appends, and each success
 * stores the returned last id as the next cursor. The empty view also works as a retry button that
 * triggers refresh.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.TribeMessageCenterOneTypeAdapter;
import com.ralrinia.app.cache.CacheManager2;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNotifyMessageListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ActivityMarks;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;

public class TribeMessageCenterOneTypeMsgActivity extends BaseActivity2 implements LoadRecyclerView.OnLoadMoreListener {

    public static final String EXTRA_MSG_CATEGORY = "MSG_CATEGORY";

    @Bind(R.id.rv_msg_list)
    LoadRecyclerView rvAgreeList;
    @Bind(R.id.msg_list_empty)
    TribeEmptyView emptyView;

    private TribeMessageCenterOneTypeAdapter adapter;

    /**
     * Paging cursor taken from the previous response's last id. It is sent only on load-more and
     * replaced after every successful page.
     */
    private String lastId = "";

    /**
     * 1 is followers, 2 agree, 3 comment and @, and 4 red packet. It is -1 when the extra is
     * absent.
     */
    private int category;

    public static void start(Context context, int category) {
        Intent intent = new Intent(context, TribeMessageCenterOneTypeMsgActivity.class);
        intent.putExtra(EXTRA_MSG_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // This generic title is always overwritten by the switch below, because every branch, the
        // default included, calls setupToolbar again.
        UiUtils.setupToolbar(this, R.string.tribe_message_obtain_agree_title, true, true);
        category = getIntent().getIntExtra(EXTRA_MSG_CATEGORY, -1);
        switch (category) {
            case 1:
                setActivityMark(ActivityMarks.TRIBE_MSG_FOLLOWERS);
                UiUtils.setupToolbar(this, R.string.followers, true, true);
                break;
            case 2:
                setActivityMark(ActivityMarks.TRIBE_MSG_AGREE);
                UiUtils.setupToolbar(this, R.string.tribe_message_title_agree, true, true);
                break;
            case 3:
                setActivityMark(ActivityMarks.TRIBE_MSG_COMMENT_AND_AT);
                UiUtils.setupToolbar(this, R.string.comment_and_at, true, true);
                break;
            case 4:
                setActivityMark(ActivityMarks.TRIBE_MSG_RED_PACKET);
                // falls through: red packet messages share the default title
            default:
                UiUtils.setupToolbar(this, R.string.msg_red_packet, true, true);
        }
        setupListView();
        // A category of 0 or less, including the -1 default, has nothing to list, so the activity
        // closes; by then setupListView has already run.
        if (category <= 0) {
            finish();
        }
    }

    private void setupListView() {
        // Tapping the empty view retries with a full refresh.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        rvAgreeList.setLayoutManager(new LinearLayoutManager(this));
        // The category goes to the adapter as well as to each request.
        adapter = new TribeMessageCenterOneTypeAdapter(this, category);
        rvAgreeList.setAdapter(adapter);
        rvAgreeList.setLoadMoreListener(this);
        // The first load runs 500 ms after setup rather than right away.
        rvAgreeList.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.avtivity_tribe_message_one_msg;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void refresh() {
        requestMessages(true);
    }

    @Override
    protected int[] getStatefulViewIds() {
        return new int[]{R.id.rv_msg_list, R.id.msg_list_empty};
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestMessages(final boolean isRefresh) {
        // A refresh passes null as the cursor and load-more passes lastId. For example, a refresh
        // whose response has last_id "X" stores "X", and the next onLoadMore sends "X".
        GetNotifyMessageListTask.execute(category, isRefresh ? null : lastId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String desc, Object data) {
                onMessagesResult(code, desc, (GetNotifyMessageListTask.NotifyMessagesResultDao) data);
            }

            public void onMessagesResult(int code, String desc, GetNotifyMessageListTask.NotifyMessagesResultDao data) {
                // Called first on every outcome, so the list leaves its load-more state whether
                // the request succeeds or fails.
                rvAgreeList.loadMoreComplete(null);
                if (Result.isFail(code)) {
                    UiUtils.showToast(TribeMessageCenterOneTypeMsgActivity.this, desc);
                    // On failure the empty view shows status 3 only if the adapter has no items;
                    // otherwise the existing items stay visible. showStatus is then called again
                    // with the server's code and desc either way.
                    toggleEmptyView(adapter.isEmpty(), 3);
                    emptyView.showStatus(code, desc);
                    hideLoading();
                } else {
                    if (isRefresh) {
                        // A refresh with null items keeps the old items, but the empty state below
                        // is still recomputed from the adapter.
                        if (data.getItems() != null) {
                            adapter.setItems(data.getItems());
                            // The offset is the item count after replacement, for example 20 for a
                            // 20-item first page.
                            rvAgreeList.setOffset(adapter.getItemCount());
                        }
                        toggleEmptyView(adapter.isEmpty(), 8);
                        hideLoading();
                        // cache the first page of this category
                        CacheManager2.getInstance().saveCache(String.valueOf(category), new Gson().toJson(data));
                    } else {
                        if (data.getItems() != null) {
                            adapter.addItems(data.getItems());
                        }
                    }
                    // After any successful response, refresh or load-more, the cursor moves to the
                    // one the server returned.
                    lastId = data.getLast_id();
                }
            }
        }, null);
    }

    /**
     * message is a status code passed to showStatus: 8 after a successful refresh, 3 after a
     * failure.
     */
    private void toggleEmptyView(boolean isEmpty, int message) {
        if (isEmpty) {
            emptyView.showStatus(message, (CharSequence) null);
            emptyView.setVisibility(View.VISIBLE);
            rvAgreeList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvAgreeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        requestMessages(false);
    }

    @Override
    protected void onResume() {
        mHasMessage = false;
        super.onResume();
        // The page name appends the category number, so agree messages report
        // PAGE_MESSAGE_CATEGORY followed by 2.
        Analytics.onPageResume(this, Analytics.PAGE_MESSAGE_CATEGORY + category, getClass().getSimpleName());

    }
}
