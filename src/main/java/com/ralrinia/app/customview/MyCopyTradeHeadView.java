/*
 * Header for the copy-trading screens that shows total profit, today's profit and current
 * investment in the user's coin, plus two action buttons. setIsCopyTrade picks the mode: it shows
 * or hides the investment row and rewires both buttons. refreshData fills in the texts.
 * refreshData reads the mode to choose the total-profit title, so setIsCopyTrade should be called
 * first; otherwise the title uses the lead-trade string, because the flag starts false.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.main.ksite.CopyTraderProfitShareActivity;
import com.ralrinia.app.main.trade.copyTrading.LeadTradeSettingActivity;
import com.ralrinia.app.protocol.btckan.GetCopyTradingUserInfoTask;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

/**
 * 跟单头部view
 */
public class MyCopyTradeHeadView extends LinearLayout {


    /**
     * Holds the last non-null info passed to refreshData; it is read only inside that method.
     */
    private GetCopyTradingUserInfoTask.CopyTradingUserInfoDao mUserInfo;
    /**
     * False until setIsCopyTrade is called; refreshData reads it to choose the total-profit title.
     */
    private boolean mIsCopyTrade;
    /**
     * 总盈亏标题
     */
    public AutoScaleTextView mTvTotalProfitTitle;
    /**
     * 总盈亏
     */
    public AutoScaleTextView mTvTotalProfit;
    /**
     * 今日盈亏标题
     */
    public AutoScaleTextView mTvTodayProfitTitle;
    /**
     * 今日盈亏
     */
    public AutoScaleTextView mTvTodayProfit;
    /**
     * 当前投资标题
     */
    public AutoScaleTextView mTvCurrentInvestTitle;
    /**
     * 当前投资
     */
    public AutoScaleTextView getTvCurrentInvest;
    /**
     * 当前投资容器
     */
    public ViewGroup mLlCurrentInvest;
    /**
     * 我的收益分红
     */
    public AutoScaleTextView mBtn1;
    /**
     * 带单设置
     */
    public AutoScaleTextView mBtn2;

    public MyCopyTradeHeadView(@NonNull Context context) {
        this(context, null);
    }

    public MyCopyTradeHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCopyTradeHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflated into this view with attachToRoot true, so findViewById on this view finds the
        // children. The casts require these ids to be AutoScaleTextView, or a ViewGroup for the
        // container, in the layout.
        LayoutInflater.from(getContext()).inflate(R.layout.my_copy_trade_head_layout, this, true);
        mTvTotalProfitTitle = (AutoScaleTextView) findViewById(R.id.tv_total_profit_title);
        mTvTotalProfit = (AutoScaleTextView) findViewById(R.id.tv_total_profit);
        mTvTodayProfitTitle = (AutoScaleTextView) findViewById(R.id.tv_today_profit_title);
        mTvTodayProfit = (AutoScaleTextView) findViewById(R.id.tv_today_profit);
        mTvCurrentInvestTitle = (AutoScaleTextView) findViewById(R.id.tv_current_invest_title);
        getTvCurrentInvest = (AutoScaleTextView) findViewById(R.id.tv_current_invest);
        mLlCurrentInvest = (ViewGroup) findViewById(R.id.ll_current_invest);
        mBtn1 = (AutoScaleTextView) findViewById(R.id.btn_1);
        mBtn2 = (AutoScaleTextView) findViewById(R.id.btn_2);
    }

    public void setIsCopyTrade(boolean isCopyTrade) {
        mIsCopyTrade = isCopyTrade;
        // Both branches set the same two button texts; only the investment row's visibility and
        // the click targets differ. Each call replaces the earlier listeners, so the mode can be
        // switched again.
        if (mIsCopyTrade) {
            mLlCurrentInvest.setVisibility(VISIBLE);
            mBtn1.setText(getResources().getString(R.string.ksite_copy_my_profit_share));
            mBtn2.setText(getResources().getString(R.string.ksite_copy_lead_trade_setting));
            mBtn1.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // In copy-trade mode, both buttons call BkAssetHelper.jumpByType with
                    // "to_transfer" and the activity from Misc.getActivity. They differ only in
                    // the code, 18 or 19.
                    BkAssetHelper.jumpByType(Misc.getActivity(getContext()), "to_transfer", 18);
                }
            });
            mBtn2.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    BkAssetHelper.jumpByType(Misc.getActivity(getContext()), "to_transfer", 19);
                }
            });
        } else {
            // In lead mode the investment row is removed from layout with GONE, and the buttons
            // open their activities directly.
            mLlCurrentInvest.setVisibility(GONE);
            mBtn1.setText(getResources().getString(R.string.ksite_copy_my_profit_share));
            mBtn2.setText(getResources().getString(R.string.ksite_copy_lead_trade_setting));
            mBtn1.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    CopyTraderProfitShareActivity.startActivity(getContext());
                }
            });
            mBtn2.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    LeadTradeSettingActivity.startActivity(getContext());
                }
            });
        }
    }

    public void refreshData(GetCopyTradingUserInfoTask.CopyTradingUserInfoDao userInfo) {
        // Null input leaves the stored info and every text unchanged.
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;

        // " (%s)" is appended to the title before formatting, so the coin appears in parentheses.
        // The other two titles put the coin through their own format strings.
        mTvTotalProfitTitle.setText(String.format(getResources().getString(mIsCopyTrade ? R.string.ksite_copy_total_pnL : R.string.ksite_copy_lead_total_pnL) + " (%s)", mUserInfo.getCoin()));
        // Each amount string goes through ConvertUtils.stringToDouble with 0.0 as the fallback
        // argument, then FormatUtils.formatPrice with 2 places.
        mTvTotalProfit.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(mUserInfo.getTotalProfit(), 0.0d), 2));

        mTvTodayProfitTitle.setText(String.format(getResources().getString(R.string.ksite_copy_today_pnL), mUserInfo.getCoin()));
        mTvTodayProfit.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(mUserInfo.getTodayProfit(), 0.0d), 2));

        mTvCurrentInvestTitle.setText(String.format(getResources().getString(R.string.ksite_copy_now_invest), mUserInfo.getCoin()));
        getTvCurrentInvest.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(mUserInfo.getAmount(), 0.0d), 2));
    }
}
