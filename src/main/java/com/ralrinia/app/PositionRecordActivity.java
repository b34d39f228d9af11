/*
 * Tab screen listing position history for one strategy, with a header showing buy and sell amounts
 * and counts. start puts the strategy id and coin in the intent. initViews reads them, builds the
 * tab titles and runs GetStrategyPositionInfoTask to fill the four header views bound by
 * ButterKnife in onCreate. createFragments builds two PositionHistoryFragment tabs for the same
 * strategy with types 0 and 1, and onPositionChanged puts a current-position count into the second
 * tab's title.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.fragment.PositionHistoryFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetStrategyPositionInfoTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PositionRecordActivity extends BaseTabActivity {
    @Bind(R.id.buy)
    TextView mBuy;
    @Bind(R.id.sell)
    TextView mSell;
    @Bind(R.id.buy_num)
    TextView mBuyNum;
    @Bind(R.id.sell_num)
    TextView mSellNum;
    /**
     * Count shown in the second tab title; it starts at 0 and changes only through
     * onPositionChanged.
     */
    private int currentPosition = 0;
    private String strategyId;
    /**
     * Holds two null titles until updateTabTitles runs.
     */
    private String[] tabTitles = new String[2];
    private String coin;
    public static void start(Context context, String strategyId, String coin) {
        Intent intent = new Intent();
        intent.putExtra("id", strategyId);
        intent.putExtra("coin", coin);
        intent.setClass(context, PositionRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate, so the header fields stay null until this line has run.
        ButterKnife.bind(this);
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Both tabs use strategyId and coin, which initViews fills from the intent, so they reach
        // the fragments only if initViews has run before this.
        fragments.add(PositionHistoryFragment.newInstance(strategyId, 0, coin));
        fragments.add(PositionHistoryFragment.newInstance(strategyId, 1, coin));
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_position_record;
    }

    @Override
    protected String[] getTabTitles() {
        return tabTitles;
    }

    @Override
    protected boolean isTabBarVisible() {
        return true;
    }

    @Override
    protected boolean isScrollable() {
        return false;
    }

    @Override
    protected void initViews() {
        UiUtils.initTitleBar(this, R.string.position_record, true);
        UiUtils.setSubTitle(this, "");
        // Without an intent, strategyId and coin stay null.
        if (getIntent() != null) {
            strategyId = getIntent().getStringExtra("id");
            coin = getIntent().getStringExtra("coin");
        }
        updateTabTitles();

        GetStrategyPositionInfoTask.execute(strategyId, new OnTaskFinishedListener<GetStrategyPositionInfoTask.StrategyInfoDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetStrategyPositionInfoTask.StrategyInfoDao rst) {
                handleResult(result, message, rst);
            }

            public void handleResult(int result, String message, GetStrategyPositionInfoTask.StrategyInfoDao rst) {
                // Results for a finishing activity or with no payload are dropped, so a failure
                // that carries no payload shows no toast.
                if (isFinishing() || rst == null) {
                    return;
                }
                if (Result.isFail(result)) {
                    UiUtils.showToastWithDuration(PositionRecordActivity.this, message, 0);
                } else {
                    // Counts are shown as plain integers and the buy and sell amounts with two
                    // decimals.
                    mBuyNum.setText(String.valueOf(rst.buyNum));
                    mSellNum.setText(String.valueOf(rst.sellNum));
                    mBuy.setText(AmountFormatter.formatDecimal(Double.valueOf(rst.buy), 2));
                    mSell.setText(AmountFormatter.formatDecimal(Double.valueOf(rst.sell), 2));
                }
            }
        }, null);
    }

    /**
     * Updates the current-position count shown in the tab title.
     */
    public void onPositionChanged(int size) {
        // The new count must be stored before the titles are rebuilt; the rebuilt titles are then
        // refreshed and the tab strip redrawn.
        currentPosition = size;
        updateTabTitles();
        refreshTitles();
        tabStrip.notifyDataSetChanged();
    }

    /**
     * The first title is fixed. The second fills currentPosition into
     * title_current_position_format, so a size of 3 puts 3 into that title.
     */
    private void updateTabTitles() {
        tabTitles = new String[] {
                getResources().getString(R.string.title_position_history),
                String.format(getResources().getString(R.string.title_current_position_format),
                        currentPosition)};
    }
}
