/*
 * Shows the trader's profit-share summary above two tabs, one for expected and one for historical
 * profit share, and lets the trader open the profit-share rate editor. initData wires the views
 * and starts an automatic refresh. Every refresh, automatic or pulled, reloads the summary through
 * getData and forwards the refresh to each tab fragment that implements IRefreshable. The edit
 * button first fetches the copy-trading settings and opens the editor only when they arrive.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.CopyTraderProfitShareExpectFragment;
import com.ralrinia.app.fragment.CopyTraderProfitShareHistoryFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.main.trade.copyTrading.CopyTradingAdjustLeverActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderProfitShareTask;
import com.ralrinia.app.protocol.btckan.GetCopyTradingSettingTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的分润
 */

public class CopyTraderProfitShareActivity extends NewTabActivity implements OnRefreshListener {
    /**
     * Filled by initFragments in tab order, expected first and then history, matching getTitles.
     * onRefresh walks it to refresh the tabs.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private SmartRefreshLayout mRefreshLayout;
    private ImageView profitShareImg;  //背景
    private TextView totalProfitTv;   //累计分润
    private TextView latestProfitTv;   //最新分润
    private TextView profitRateTv;   //我的分润比例
    private String profitShareRate;

    public static void startActivity(Context context) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, CopyTraderProfitShareActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected List<Fragment> initFragments() {
        fragmentList.add(new CopyTraderProfitShareExpectFragment());
        fragmentList.add(new CopyTraderProfitShareHistoryFragment());
        return fragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copy_trader_profit_share;
    }

    @Override
    protected String[] getTitles() {
        // Titles must stay in the same order as the fragments added in initFragments.
        return new String[]{getString(R.string.ksite_copy_profit_tab_expected_pnL), getString(R.string.ksite_copy_profit_tab_history_pnL)};
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    @Override
    protected void initData() {
        Misc.initToolbar(this, R.string.ksite_copy_profit_page_title_profit, true);
        Misc.setToolbarTitle(this, "");
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        profitShareImg = (ImageView) findViewById(R.id.profit_share_img);
        totalProfitTv = (TextView) findViewById(R.id.total_profit);
        latestProfitTv = (TextView) findViewById(R.id.latest_profit);
        profitRateTv = (TextView) findViewById(R.id.profit_rate);
        initRefreshHeader();

        // The header image follows the theme preference: the light drawable for the light theme,
        // otherwise the dark one, center-cropped.
        Glide.with(this).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.copy_trader_profit_share_header_light : R.drawable.copy_trader_profit_share_header_dark).centerCrop().into(profitShareImg);

        // Without the refresh layout nothing loads, and the edit button gets no listener.
        if (mRefreshLayout == null) {
            return;
        }
        // Reaches onRefresh through the listener set in initRefreshHeader, which is why that call
        // runs first.
        mRefreshLayout.autoRefresh();
        findViewById(R.id.edit_profit_rate).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onViewClick();
            }
        });
    }

    /**
     * 编辑分润
     */
    public void onViewClick() {
        // The editor needs the rate's range and change limits, which only the settings carry.
        GetCopyTradingSettingTask.execute((code, msg, settings) -> {
            // On failure the server message is shown as a toast and the editor stays closed.
            if (Result.isSuccess(code) && settings != null) {
                CopyTradingAdjustLeverActivity.startActivity(this, settings.getProfitShare());
            } else {
                Misc.showToast(this, msg);
            }
        }, null);
    }

    private void initRefreshHeader() {
        ClassicsHeader header = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        header.setTitleColor(Misc.getThemeResource(this, R.attr.text_normal));
        header.setArrowColor(Misc.getThemeResource(this, R.attr.text_normal));
        header.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        // Only pull-down refresh is used here; load-more is switched off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);
    }

    public void stopRefreshing() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    private void getData() {
        GetCopyTraderProfitShareTask.execute(new OnTaskFinishedListener<GetCopyTraderProfitShareTask.CopyTraderProfitShareDao>() {
            @Override
            public void onTaskFinished(int code, String desc, GetCopyTraderProfitShareTask.CopyTraderProfitShareDao resultObject) {
                // Answers that arrive after the screen has started finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                // Stops the spinner before the result is checked, so failed requests also end the
                // refresh.
                stopRefreshing();
                if (!Result.isSuccess(code) || resultObject == null) {
                    return;
                }
                totalProfitTv.setText(resultObject.totalProfitShare);
                latestProfitTv.setText(resultObject.latestProfitShare);
                // The rate string is parsed as a double, falling back to 0.0 when it can't be
                // parsed, and shown through Misc.DoubleToPercent.
                profitRateTv.setText(Misc.DoubleToPercent(ConvertUtils.stringToDouble(resultObject.profitShare, 0.0)));


            }
        }, null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The summary request and the tab refreshes run independently; the spinner here stops when
        // the summary answers.
        getData();
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof IRefreshable) {
                ((IRefreshable) fragment).refresh();
            }
        }
    }
}
