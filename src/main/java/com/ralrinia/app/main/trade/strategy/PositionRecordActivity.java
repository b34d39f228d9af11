/*
 * Shows a strategy's position records as two tabs of PositionHistoryFragment, finished (type 0)
 * and unfinished (type 1), under a summary of buy and sell totals. initData reads the strategy id
 * and coin from the intent, builds the tab titles and fires GetStrategyPositionInfoTask, whose
 * callback fills the summary views bound in onCreate. mId and mCoin stay null until initData runs,
 * so the fragments only get the intent values if the base class calls initData before
 * initFragments. updateNum rewrites the unfinished tab's count and redraws the tab navigator.
 */
package com.ralrinia.app.main.trade.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.PositionHistoryFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetStrategyPositionInfoTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓记录
 */
public class PositionRecordActivity extends NewTabActivity{

    /**
     * Strategy id and coin from the intent; both go to each fragment, and the id alone goes to the
     * info request.
     */
    private String mId, mCoin;

    /**策略id，和币种信息*/
    public static void startActivity(Context context, String id, String coin) {
        // The extra keys "id" and "coin" must match the ones initData reads back.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("coin", coin);
        intent.setClass(context, PositionRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Count shown in the unfinished tab title; it reads 0 until updateNum supplies a value.
     */
    private int mCount = 0;
    public TextView mBuy, mSell, mBuyNum, mSellNum, mTotalInterestArbitrageNum, mAvgInterestArbitrageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBuy = findViewById(R.id.buy);
        mSell = findViewById(R.id.sell);
        mBuyNum = findViewById(R.id.buy_num);
        mSellNum = findViewById(R.id.sell_num);
        mTotalInterestArbitrageNum = findViewById(R.id.total_interest_arbitrage_num);
        mAvgInterestArbitrageNum = findViewById(R.id.avg_interest_arbitrage_num);

        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Fires on every scroll frame, so the tracker mark follows the page in view:
                    // page 0 marks history, any other page marks current.
                    setActivityMark(position == 0 ? BkTrackerKeyHelper.TRADE_STRATEGY_DETAIL_HISTORY :
                            BkTrackerKeyHelper.TRADE_STRATEGY_DETAIL_CURRENT);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    /**
     * Starts as two null entries; initTitles replaces the whole array before the titles are used
     * from initData onward.
     */
    private String[] titles = new String[2];

    /**刷新标题（包含条数）*/
    private void initTitles() {
        // The unfinished title is a format string filled with mCount, so a count of 3 puts "3"
        // into it; the order matches the fragment order below.
        titles = new String[]{getResources().getString(R.string.public_finished),
                String.format(getResources().getString(R.string.title_position_unfinished), String.valueOf(mCount))};
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Type 0 is the finished page and type 1 the unfinished one, in the same order as titles.
        fragments.add(PositionHistoryFragment.newInstance(mId, 0, mCoin));
        fragments.add(PositionHistoryFragment.newInstance(mId, 1, mCoin));
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_position_record;
    }

    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    protected void initData() {
        Misc.initToolbar(this, R.string.interest_arbitrage_record, true);
        // Clears the toolbar title right after initToolbar sets it.
        Misc.setToolbarTitle(this, "");

        if (getIntent() != null) {
            mId = getIntent().getStringExtra("id");
            mCoin = getIntent().getStringExtra("coin");
        }

        initTitles();

        //数据请求
        GetStrategyPositionInfoTask.execute(mId, new OnTaskFinishedListener<GetStrategyPositionInfoTask.StrategyInfoDao>() {
            @Override
            public void onTaskFinished(int statusCode, String errorString, GetStrategyPositionInfoTask.StrategyInfoDao data) {
                // Returns silently on null data even for a failed status, so a failure with no
                // body shows no toast.
                if (isFinishing() || data == null) {
                    return;
                }

                if (Result.isFail(statusCode)) {
                    Misc.showToast(PositionRecordActivity.this, errorString, Toast.LENGTH_SHORT);
                } else {
                    mBuyNum.setText(String.valueOf(data.buyNum));
                    mSellNum.setText(String.valueOf(data.sellNum));
                    // Buy and sell amounts go through Double.valueOf and are shown with two fixed
                    // decimals; the counts above are shown as plain integers.
                    mBuy.setText(FormatUtils.formatToFixDecimalString(Double.valueOf(data.buy), 2));
                    mSell.setText(FormatUtils.formatToFixDecimalString(Double.valueOf(data.sell), 2));
                    // A null or empty win count shows "0" instead of a blank.
                    mTotalInterestArbitrageNum.setText(Misc.isEmptyOrNull(data.winTimes) ? "0" : data.winTimes);
                    mAvgInterestArbitrageNum.setText(Misc.isEmptyOrNull(data.avgWinTimes) ? "0" : data.avgWinTimes);
                }
            }
        }, null);

    }

    /**更新条数*/
    public void updateNum(int count) {
        // The count must be stored and titles rebuilt before refreshTitles, because getTitles
        // returns the titles field; notifyDataSetChanged then makes the navigator redraw the new
        // text.
        mCount = count;
        initTitles();
        refreshTitles();
        mCommonNavigator.notifyDataSetChanged();
    }

}
