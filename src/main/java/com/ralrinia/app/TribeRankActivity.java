/*
 * Lists the tribes of one category, which arrives in the start intent together with a title, in
 * pages of 20 fetched by GetTribeListTask. A refresh reloads page 1 and replaces the tribes list.
 * The scroll listener requests the next page once the visible rows come within half a page of the
 * end. Both paths run loadTribes, whose callback updates currentPage, totalPages and hasMore from
 * the server reply and pushes tribes to the adapter. Tapping a row resolves that tribe through
 * ActionDispatcher and opens either its introduction or the tribe itself.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.adapter.TribeRankAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSimpleTribeInfoTask;
import com.ralrinia.app.protocol.btckan.GetTribeListTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ActionDispatcher;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Net;

import java.util.Collections;
import java.util.List;

public class TribeRankActivity extends BaseRefreshActivity {

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.ranks)
    ListView mRanks;

    @Bind(R.id.tribe_list_empty)
    TribeEmptyView mEmptyView;

    private String category;

    private TribeRankAdapter adapter;

    /**
     * First visible row from the previous scroll callback; the load check runs only when this
     * changes, so repeated callbacks at the same position send no new requests.
     */
    private int lastFirstVisible = 0;
    private boolean retryPending = false;
    private boolean loading = false;
    /**
     * hasMore starts false, so scrolling loads nothing until a refresh sets it; after each
     * successful page it stays true only while cur_page is below total_pages.
     */
    private boolean hasMore = false;

    private int pageSize = 20;
    private int currentPage = 1;
    private int totalPages = 0;

    /**
     * Holds the rows given to the adapter, and item clicks index into it; a refresh replaces it
     * with the reply's list and load-more appends to it.
     */
    private List<TribeDao> tribes = Collections.emptyList();

    public static void start(Context context, String title, String category) {
        Intent intent = new Intent(context, TribeRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.title_activity_tribe_hot_rank, true, true);

        category = getIntent().getStringExtra("category");
        String title = getIntent().getStringExtra("title");
        mTitle.setText(String.format(getString(R.string.tribe_rank_title), title));
        adapter = new TribeRankAdapter(this, false);
        mRanks.setAdapter(adapter);
        mRanks.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem != lastFirstVisible) {
                    lastFirstVisible = firstVisibleItem;

                    // wait for the network before loading again
                    if (retryPending) {
                        if (!Net.isConnected(BtckanApplication.getAppContext())) {
                            return;
                        }
                        retryPending = false;
                    }

                    // Check if we need to load more tribes
                    if (hasMore && !loading) {
                        // With pageSize 20 and 40 rows loaded, the next page is requested once
                        // firstVisibleItem + visibleItemCount reaches 30; totalItemCount > 2 keeps
                        // an almost empty list from triggering a load.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount - pageSize / 2 && totalItemCount > 2) {
                            loadTribes(true);
                        }
                    }
                }
            }
        });

        mRanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                final TribeDao tribe = tribes.get(i);
                ActionDispatcher.with(TribeRankActivity.this)
                        .action("home_or_introduction", tribe.getGid())
                        .dispatch(new ActionDispatcher.ActionCallback() {
                            @Override
                            public void onResult(int resultCode, String errorMsg, ResultDao daoObj) {
                                // A null result opens the tribe's introduction; otherwise isJoin
                                // from the simple tribe info is passed to openTribe, which decides
                                // how the tribe opens.
                                if (daoObj == null) {
                                    TribeIntroductionActivity.startWithTribe(TribeRankActivity.this, tribe);
                                } else {
                                    GetSimpleTribeInfoTask.SimpleTribeInfoDao tribeInfoDao = (GetSimpleTribeInfoTask.SimpleTribeInfoDao) daoObj;
                                    ActionDispatcher.openTribe(TribeRankActivity.this, tribeInfoDao.isJoin(), tribe);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_tribe_rank;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_default;
    }

    @Override
    public void doRefresh() {
        loadTribes(false);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.ranks, R.id.tribe_list_empty};
    }

    // reload from the first page, or load the next page when the list nears the bottom
    public void loadTribes(final boolean willLoadMore) {
        // A load-more past the last known page does nothing; totalPages stays 0 until the first
        // successful reply, so before then this check never blocks.
        if (willLoadMore && currentPage >= totalPages && totalPages > 0) {
            return;
        }

        if (willLoadMore) {
            currentPage++;
        } else {
            // A reload starts again at page 1, marks more pages as available and shows the list in
            // place of the empty view before the request goes out.
            currentPage = 1;
            hasMore = true;
            showEmptyState(false, 0);
        }

        GetTribeListTask.execute(currentPage, pageSize, category, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, Object li) {
                TribeListDao listDao = (TribeListDao) li;
                handleResult(resultCode, errorMsg, listDao);
            }

            public void handleResult(int resultCode, String errorMsg, TribeListDao listDao) {
                stopRefreshing();
                if (Result.isFail(resultCode)) {
                    // the requested page was not loaded, so request it again next time
                    if (willLoadMore) {
                        // Undoes the increment made before the request; for example, a failed
                        // request for page 3 puts currentPage back to 2, so the next scroll asks
                        // for page 3 again.
                        currentPage--;
                    }
                    UiUtils.showToast((Context) TribeRankActivity.this, errorMsg);
                    showEmptyState(tribes.isEmpty(), 3);
                    mEmptyView.setText(resultCode, errorMsg);
                } else if (listDao == null || listDao.items == null || listDao.items.isEmpty()) {
                    showEmptyState(tribes.isEmpty(), 7);
                } else {
                    totalPages = listDao.total_pages;
                    // currentPage is taken from the reply rather than from the request; for
                    // example, cur_page 3 with total_pages 3 sets hasMore to false and stops
                    // further load-more calls.
                    currentPage = listDao.cur_page;
                    if (currentPage >= totalPages) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    if (willLoadMore) {
                        tribes.addAll(listDao.items);
                    } else {
                        // A refresh keeps the reply's own list object, so later pages are appended
                        // into that same list.
                        tribes = listDao.items;
                    }
                    adapter.updateList(tribes);
                }
            }
        }, null);
    }

    private void showEmptyState(boolean isShow, int state) {
        // Does nothing when either view field is null, such as before the views are bound.
        if (mEmptyView == null || mRanks == null)
            return;
        if (isShow) {
            mEmptyView.setType(state, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRanks.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRanks.setVisibility(View.VISIBLE);
        }
    }
}
