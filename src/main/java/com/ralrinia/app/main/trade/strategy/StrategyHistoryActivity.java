/*
 * Shows strategy history from GetMyStrategyListTask, sorted by creation time in descending order,
 * in a LoadRecyclerView whose adapter is wrapped by a HeaderFooterAdapter that adds a loading
 * footer. Refresh through doRefresh and scroll load-more through the listener both call
 * loadStrategies, which shares the page and loading fields with its callback. The callback fills
 * or extends the list, sets the footer text, switches between list and empty view, and re-arms
 * load-more. onCreate must bind the views before it wires the adapters, because every later step
 * uses mRecyclerView.
 */
package com.ralrinia.app.main.trade.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MyStrategyAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMyStrategyListTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.MyStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;

/**
 * History list of the user's strategies, newest created first, loaded in pages of pageSize, 10,
 * with a loading footer.
 */
public class StrategyHistoryActivity extends BaseRefreshActivity {
    @Bind(R.id.recycler)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.emptyView)
    TribeEmptyView mEmptyView;

    private LinearLayoutManager layoutManager;
    private MyStrategyAdapter adapter;
    private HeaderFooterAdapter loadMoreAdapter;
    /**
     * Set while a request is in flight, so load-more cannot start an overlapping request.
     */
    private boolean loading;
    private final int pageSize = 10;
    private int page = 1;
    private TextView loadingText;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, StrategyHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.history, true, true);
        adapter = new MyStrategyAdapter(this, true);

        loadMoreAdapter = new HeaderFooterAdapter<>(adapter);
        adapter.setmLoadMoreWrapper(loadMoreAdapter);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The RecyclerView gets the wrapper rather than MyStrategyAdapter, so the footer row is
        // counted in positions, and later change notifications go to the wrapper as well.
        mRecyclerView.setAdapter(loadMoreAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        // The cast assumes the default item animator. Turning off change animations stops updated
        // rows from cross-fading when their data is replaced.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // The recycler is passed as parent only so the footer gets matching layout params.
        // attachToRoot is false because the wrapper adds the view itself.
        View loadingLayout = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        // The footer is added once. Its text switches between loading and no-more.
        loadMoreAdapter.addFooterView(loadingLayout);
        mRecyclerView.setOffset(pageSize);
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                if (!loading) {
                    loadStrategies(true);
                }
            }
        });
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_strategy_history;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_center_title_more;
    }

    @Override
    public void doRefresh() {
        loadStrategies(false);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.content_layout};
    }

    /**
     * more = true asks for the next page, for example page 2 after page 1. false reloads from page
     * 1 and replaces the items.
     */
    public void loadStrategies(final boolean more) {
        // The flag is cleared at the start of the callback on both success and failure, so a
        // failed request does not leave load-more blocked.
        loading = true;
        if (more) {
            // The page number moves before the request is sent. If the request fails, the callback
            // undoes the change, so a failed page 2 request leaves page at 1.
            page++;
        } else {
            page = 1;
        }
        GetMyStrategyListTask.execute("", "", "all", "history", "desc", "created", page, pageSize, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int responseCode, String responseMsg, Object extra) {
                // extra is cast unchecked. A null extra passes the cast and is then handled by the
                // null check in the callback.
                onStrategiesFinished(responseCode, responseMsg, (MyStrategyDao) extra);
            }

            public void onStrategiesFinished(int responseCode, String responseMsg, MyStrategyDao myStrategyDao) {
                loading = false;
                stopRefreshing();
                // A success code with a null DAO is treated like a failure, so it shows the toast
                // with responseMsg and takes the same empty-view or rollback path.
                if (!Result.isFail(responseCode) && myStrategyDao != null) {
                    if (more) {
                        // A short page ends the list. Ten items may have more behind them, seven
                        // do not. Only a full page re-arms load-more with finishLoading.
                        if (myStrategyDao.getItems() == null || myStrategyDao.getItems().size() < pageSize) {
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            loadingText.setText(getResources().getString(R.string.dataloading));
                            mRecyclerView.loadFinish(null);
                        }
                        // A null item list adds nothing, but the footer has already been switched
                        // to the no-more text above.
                        if (myStrategyDao.getItems() != null) {
                            adapter.add(myStrategyDao.getItems());
                        }
                    } else {
                        // An empty first page uses a different empty-view type from the failure
                        // branch below.
                        if (myStrategyDao.getItems() == null || myStrategyDao.getItems().size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyView.setImageType(TribeEmptyView.NO_RECORD);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            adapter.refresh(myStrategyDao.getItems());
                            // A short first page, for example 4 items, shows the no-more text
                            // under the list right away.
                            if (myStrategyDao.getItems() == null || myStrategyDao.getItems().size() < pageSize) {
                                loadingText.setText(getResources().getString(R.string.no_more_text));
                            }
                        }
                        // Re-arms load-more after a first-page load, even when that page was
                        // short.
                        mRecyclerView.loadFinish(null);
                    }
                    // Notifying the wrapper, not the inner adapter, keeps the item rows and the
                    // footer position in step.
                    loadMoreAdapter.notifyDataSetChanged();
                } else {
                    UiUtils.showToast(StrategyHistoryActivity.this, responseMsg);
                    if (more) {
                        // Rolls back the page incremented in loadStrategies, then re-arms
                        // load-more so the same page can be requested again.
                        page--;
                        mRecyclerView.loadFinish(null);
                    } else {
                        // A failed reload hides the list even when it still holds items from an
                        // earlier successful load.
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setImageType(TribeEmptyView.NO_RESULT);
                    }
                }
            }
        }, null);
    }
}
