/*
 * Shows a paged list of notify messages of type "other", seeding it from a cached JSON copy before
 * any network load. Refresh and load-more both go through loadMessages, which requests a page from
 * GetNotifyMessageTask and merges the result into the adapter. pageIndex is the shared paging
 * cursor, and updateEmptyState toggles between the list and the empty view. Each successful
 * refresh rewrites the cache, so the next launch starts from the latest first page.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.af;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.TribeMessageCenterAdapter;
import com.ralrinia.app.cache.CacheManager2;
import com.ralrinia.app.customview.ColorDividerDecoration;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNotifyMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.NotifyMessagesDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageCenterAboutMeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class TribeSystemMessageActivity extends BaseActivity2 implements LoadRecyclerView.OnLoadMoreListener {

    /**
     * Last page appended to the list: a refresh resets it to 1, and each non-empty load-more page
     * raises it by one.
     */
    private int pageIndex = 1;
    private TribeMessageCenterAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_tribe_system_message;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default;
    }

    public static void start(@af Context context) {
        Intent intent = new Intent(context, TribeSystemMessageActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.rv_pri_msg)
    LoadRecyclerView rvPriMsg;

    @Bind(R.id.msg_list_empty)
    TribeEmptyView emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.tribe_message_sys_message, true, false);
        UiUtils.setActivityTitle(this, getString(R.string.tribe_message_sys_message));
        initList();


    }

    /**
     * The list is only filled from cache here. If the cache string is empty, neither the adapter
     * nor the view visibility is touched.
     */
    private void initList(){
        rvPriMsg.addItemDecoration(new ColorDividerDecoration(UiUtils.dpToPx(1.0F)));
        rvPriMsg.setLayoutManager(new LinearLayoutManager(rvPriMsg.getContext()));

        adapter = new TribeMessageCenterAdapter(rvPriMsg.getContext());
        rvPriMsg.setAdapter(adapter);
        rvPriMsg.setLoadMoreListener(this);

        String acmItemsString = CacheManager2.getInstance().get(String.valueOf("other"));
        if (!TextUtils.isEmpty(acmItemsString)) {
            try {
                // The cache is written from a NotifyMessagesDao in loadMessages but read back here
                // as TribeMessageCenterAboutMeDao, so only the fields both types share come
                // through.
                TribeMessageCenterAboutMeDao messageCenterDao = new Gson().fromJson(acmItemsString, TribeMessageCenterAboutMeDao.class);
                if (messageCenterDao.getItems() != null) {
                    adapter.setItems(messageCenterDao.getItems());
                    // The offset passed to the list is the number of items now shown, the same as
                    // after a network refresh.
                    rvPriMsg.setOffset(adapter.getItemCount());
                }
                updateEmptyState(adapter.isEmpty(), 8);
            } catch (JsonSyntaxException e) {
                // A cached string that fails to parse clears the whole CacheManager2 cache, not
                // only the "other" entry, so the bad copy is not read again.
                CacheManager2.getInstance().clear();
            }
        }
    }

    @Override
    public void onRefresh() {
        loadMessages(true);
    }

    private void loadMessages(final boolean refresh) {
        // A refresh always asks for page 1. A load-more asks for pageIndex + 1, so with pageIndex
        // 3 it requests page 4.
        GetNotifyMessageTask.execute("other", refresh ? 1 : pageIndex + 1, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int status, String msg, Object result) {
                handleResult(status, msg, (NotifyMessagesDao) result);
            }

            public void handleResult(int status, String msg, NotifyMessagesDao dao) {
                // Called first for every result, success or failure, so the list's load-more state
                // is released in all cases.
                rvPriMsg.loadMoreComplete(null);
                if (Result.isFail(status)) {
                    UiUtils.showToast((Context) TribeSystemMessageActivity.this, msg);
                    updateEmptyState(adapter.isEmpty(), 3);
                    // After the empty state is set with no message, the empty view gets the
                    // failure status and the server message. This happens even when the list has
                    // items and the empty view is hidden.
                    emptyView.setState(status, msg);
                    finishRefresh();
                } else {
                    if (refresh) {
                        // Resetting to 1 makes the next load-more request page 2, whatever was
                        // paged before the refresh.
                        pageIndex = 1;
                        if (dao.getItems() != null) {
                            adapter.setItems(dao.getItems());
                            rvPriMsg.setOffset(adapter.getItemCount());
                        }
                        updateEmptyState(adapter.isEmpty(), 5);
                        finishRefresh();
                        // Only refresh results are cached, so the cache holds the first page and
                        // never load-more pages.
                        CacheManager2.getInstance().put(String.valueOf("other"), new Gson().toJson(dao));
                    } else {
                        if (dao.getItems() != null) {
                            // pageIndex moves only when items came back. A load-more with null
                            // items retries the same page next time.
                            pageIndex++;
                            adapter.addItems(dao.getItems());
                        }
                    }
                }
            }

        }, null);


    }

    /**
     * Exactly one of the two views is visible after this call. The state code is set on the empty
     * view only when it is shown, with a null message.
     */
    private void updateEmptyState(boolean shouldShowEmpty, int state) {
        if (shouldShowEmpty) {
            emptyView.setState(state, (CharSequence)null);
            emptyView.setVisibility(View.VISIBLE);
            rvPriMsg.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvPriMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int[] getTargetViewIds() {
        return new int[]{R.id.rv_pri_msg};
    }

    @Override
    public void onLoadMore() {
        loadMessages(false);
    }

    /**
     * Tapping the empty view, including after a failed load, reruns a full refresh from page 1.
     */
    @OnClick(R.id.msg_list_empty)
    public void onViewClicked() {
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage(this, Analytics.PAGE_TRIBE_SYSTEM_MESSAGE, this.getClass().getSimpleName());
    }
}
