/*
 * Sets up a screen for one coin's capital history, with summary text views and a list that can
 * load further pages. onCreate sets the toolbar, looks up the summary views and then builds the
 * list. Two paths lead into getData: the base class's refresh through doRefresh, which passes
 * true, and the list's load-more callback, which passes false.
 */
package com.ralrinia.app.main.assets;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AssetCoinCaptitalAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.util.Misc;

public class AssetCoinCapitalActivity extends BaseRefreshActivity {

    private TextView mCoinTitle;
    private TextView mCurrentAmount;
    private TextView mBuyStrokeCount;
    private TextView mFee;
    private TextView mSoldStrokeCount;
    private LoadRecyclerView mRecyclerView;
    private AssetCoinCaptitalAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, "资金历史", true);
        Misc.setToolbarTitle(this, "");
        mCoinTitle = findViewById(R.id.coin_title);
        mCurrentAmount = findViewById(R.id.current_amount);
        mBuyStrokeCount = findViewById(R.id.buy_stroke_count);
        mFee = findViewById(R.id.fee);
        mSoldStrokeCount = findViewById(R.id.sold_stroke_count);
        mRecyclerView = findViewById(R.id.recycler);
        initRecycler();
    }

    /**
     * The adapter is wrapped in LoadMoreWrapper before it reaches the RecyclerView, so the list
     * talks to the wrapper rather than to AssetCoinCaptitalAdapter directly.
     */
    private void initRecycler() {
        mAdapter = new AssetCoinCaptitalAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setOffset(10);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // Reaching the load-more point asks getData for more rows with isRefresh false, which
        // tells this case apart from doRefresh.
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(false);
            }
        });
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_asset_coin_captial_layout;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    /**
     * Returns an empty array, so this screen supplies no child view ids to the refresh base class.
     */
    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    /**
     * Passes true so getData can tell a full reload from the paging call made in initRecycler.
     */
    @Override
    public void doRefresh() {
        getData(true);
    }

    private void getData(boolean isRefresh) {

    }

}
