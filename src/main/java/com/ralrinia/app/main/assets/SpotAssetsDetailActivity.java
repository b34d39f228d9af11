/*
 * Shows the detail screen for one coin's asset holding. It reads the coin key, assets type and
 * wallet type from the launching intent, then fetches the coin's balance, price, rate and market
 * lists through GetAssetsBeanTask and fills the balance rows, valuation, earn and trade grids and
 * the footer bar. A single-tab ViewPager holds a record list fragment built from the same coin key
 * and assets type. Pull-to-refresh and refresh() both re-fetch the data and refresh every
 * IRefreshable child fragment. onCreate must read the extras before initView, because the fragment
 * is created there with those values.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SpotAssetsDetailAdapter;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BkAssetFooterBar;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.SpotAssetsDetailListFragment;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsBeanTask;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBeanDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Des：币种点击详情页
 */
public class SpotAssetsDetailActivity extends BaseActivity implements OnRefreshListener, IRefreshable {

    /**
     * Intent extra keys; startActivity writes them and onCreate reads them back under the same
     * names.
     */
    public static final String COIN_KEY = "COIN_KEY";
    public static final String WALLET_TYPE = "WALLET_TYPE";
    public static final String ASSETS_TYPE = "ASSETS_TYPE";

    private LinearLayout mAreaTwo;
    private TextView mValueOne;
    private TextView mValueTwo;
    private RecyclerView mRvEarn;
    private RecyclerView mRvTrade;
    private ViewPager mViewPager;
    private TextView mTvHistoryMore;
    private IconTextView mItvHistoryMore;
    private AutoScaleTextView mTotalValue;
    private AutoScaleTextView mRatesValue;
    private ImageView mCoinIcon;
    private IconTextView mRecord;
    private TextView mTitle;
    private ViewGroup mLlTrade;
    private TextView mTvEarnCoin;
    private CommonNavigator mCommonNavigator;
    private BkAssetFooterBar mBottomActionBar;
    private SpotAssetsDetailAdapter mAdapterTrade;
    private SpotAssetsDetailAdapter mAdapterEarn;
    private SmartRefreshLayout mRefreshLayout;
    private View mLine;

    /**
     * mToolbarTitle stays empty until getData succeeds and sets it to the coin symbol, so
     * analytics events sent before that carry an empty coin name. mCurrency is fixed to "CNY" or
     * "USD" once in onCreate.
     */
    private String mToolbarTitle = "", mCurrency = "";
    private int mWalletType;
    private String mAssetsType;
    private String mCoinKey;

    /**
     * Index of the tab last tapped; it starts at 0, matching the ViewPager's first page, so
     * tapping the first tab straight away counts as a repeat tap.
     */
    private int mCurrentPosition;

    /**
     * Built by getFragments and shared by TabPagerAdapter and the navigator's tab count, so it
     * must stay index-aligned with mTabList.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> mTabList = new ArrayList<>();

    private TabPagerAdapter mTabPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_assets_detail);
        mValueOne = findViewById(R.id.value_one);
        mValueTwo = findViewById(R.id.value_two);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mBottomActionBar = findViewById(R.id.bottom_actionbar);
        mAreaTwo = findViewById(R.id.area_two);
        mTotalValue = findViewById(R.id.total_value);
        mRatesValue = findViewById(R.id.rates_value);
        mRecord = findViewById(R.id.record);
        mTitle = findViewById(R.id.title);
        mCoinIcon = findViewById(R.id.coin_icon);
        mTvEarnCoin = findViewById(R.id.tv_earn_coin);
        mLlTrade = findViewById(R.id.ll_trade);
        mRvEarn = findViewById(R.id.rv_earn);
        mRvTrade = findViewById(R.id.rv_trade);
        mViewPager = findViewById(R.id.viewpager);
        mTvHistoryMore = findViewById(R.id.tv_history_more);
        mItvHistoryMore = findViewById(R.id.itv_history_more);
        mLine = findViewById(R.id.line);
        // A missing string extra leaves the field null and a missing wallet type becomes 0.
        if (getIntent() != null) {
            mAssetsType = getIntent().getStringExtra(ASSETS_TYPE);
            mWalletType = getIntent().getIntExtra(WALLET_TYPE, 0);
            mCoinKey = getIntent().getStringExtra(COIN_KEY);
        }
        // Any preferred currency other than CNY is labelled USD. getData checks the preference
        // again to pick the rate, while the label keeps using this field.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = "CNY";
        } else {
            mCurrency = "USD";
        }
        // Toolbar and views are set up before the fetch starts, so the callback always finds
        // initialised adapters and views.
        refreshToolbar();
        initView();
        getData();
    }


    /**
     * The toolbar title is set from mToolbarTitle, which is still empty here, and then cleared.
     * The coin symbol appears in the mTitle view instead, once data arrives.
     */
    private void refreshToolbar() {
        Misc.initToolbar(this, mToolbarTitle, true);
        Misc.setToolbarTitle(this, "");
        mRecord.setVisibility(View.GONE);
    }

    /**
     * Sets up the refresh layout, the earn and trade grids with their click handling, the history
     * links and the pager. The refresh header is cast to ClassicsHeader, so the layout must supply
     * that header type.
     */
    private void initView() {
        ((ClassicsHeader) mRefreshLayout.getRefreshHeader()).setEnableLastTime(false);
        // Only the pull-down refresh is used; load-more is turned off in both its automatic and
        // manual forms.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);
        // Both grids use two columns; the boolean passed to each adapter is the only difference
        // between the earn and trade adapters.
        mRvEarn.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapterEarn = new SpotAssetsDetailAdapter(this, true);
        mRvEarn.setAdapter(mAdapterEarn);
        mAdapterEarn.setOnItemClickListener(new SpotAssetsDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AssetsBeanDao.MarketEntity data) {
                if (data != null) {
                    BKSensorsManager.sendEvent("Assets_EarnCoinClick", BKSensorsManager.getMarkerString("coin", mToolbarTitle), BKSensorsManager.getMarkerString("trade_name", data.getTitle()));
                    AssetsBeanDao.ParamsEntity params = data.getParams();
                    // Only items whose params type is "url" and whose id is non-empty open a web
                    // page, with the id passed as the address. Any other item sends the analytics
                    // event and does nothing else.
                    if (params != null && "url".equals(params.getType()) && !Misc.isEmptyOrNull(params.getParamId())) {
                        NewWebViewActivity.startActivity(SpotAssetsDetailActivity.this, params.getParamId(), true);
                    }
                }
            }
        });

        mRvTrade.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapterTrade = new SpotAssetsDetailAdapter(this, false);
        mRvTrade.setAdapter(mAdapterTrade);

        mAdapterTrade.setOnItemClickListener(new SpotAssetsDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AssetsBeanDao.MarketEntity data) {
                // The trade item opens the main trade screen for the item's ticker id and then
                // closes this screen, so returning from trading skips this page.
                if (data == null) return;
                BKSensorsManager.sendEvent("Assets_GoToTradeClick", BKSensorsManager.getMarkerString("coin", mToolbarTitle), BKSensorsManager.getMarkerString("trade_pair", data.getTitle()));
                Misc.doActionNewMain(SpotAssetsDetailActivity.this, "trade_index", data.getTicker().getId(), "");
                finish();
            }
        });

        // Both the text link and its icon open the transaction history screen through one shared
        // listener.
        mTvHistoryMore.setOnClickListener(listener);
        mItvHistoryMore.setOnClickListener(listener);

        initViewPager();
    }

    private View.OnClickListener listener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            TransactionHistoryActivity.startActivity(SpotAssetsDetailActivity.this);
        }
    };

    /**
     * The tab list holds only the "all" title, so getFragments yields exactly one fragment, with
     * record type "0". The offscreen limit keeps up to four neighbouring pages alive, more than
     * this single page needs.
     */
    private void initViewPager() {
        String[] assetsViewPagerTab = new String[1];
        assetsViewPagerTab[0] = getString(R.string.public_all_upper_case);
        mTabList = new ArrayList(Arrays.asList(assetsViewPagerTab));
        mFragmentList = getFragments();
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mTabPagerAdapter);
        mViewPager.setOffscreenPageLimit(4);
        //使用CommonNavigator设置viewPager的title和底部指示器
        mCommonNavigator = new CommonNavigator(this);
        // With adjust mode off, titles take their own width instead of being spread across the
        // bar.
        mCommonNavigator.setAdjustMode(false);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the fragment list while titles are read from mTabList by
                // index, so a title that getFragments cannot map would shift the two lists apart.
                return mFragmentList == null ? 0 : mFragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTabList.get(index));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                colorTransitionPagerTitleView.setTextSize(13);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Switches the page first, then lets setCurrentRefresh decide whether this
                        // tap means "refresh".
                        mViewPager.setCurrentItem(index);
                        setCurrentRefresh(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
                wrapPagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                wrapPagerIndicator.setVerticalPadding(UIUtil.dip2px(context, 4));
                wrapPagerIndicator.setFillColor(getResources().getColor(Misc.getThemeResource(context, R.attr.background8)));
                return wrapPagerIndicator;
            }
        });

    }

    /**
     * Refreshes the fragment only when its tab is tapped while already current. Example: current
     * 0, tap 0, fragment 0 refreshes; tap 1, it only switches and mCurrentPosition becomes 1.
     * Swiping pages does not update mCurrentPosition.
     */
    private void setCurrentRefresh(int position) {
        Fragment fragment = mTabPagerAdapter.getItem(position);
        if (fragment instanceof IRefreshable && mCurrentPosition == position) {
            IRefreshable refreshable = (IRefreshable) fragment;
            refreshable.refresh();
        }
        mCurrentPosition = position;
    }

    /**
     * Refreshes every page, not only the visible one; fragments that are not IRefreshable are
     * skipped.
     */
    private void refreshChildFragment() {
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof IRefreshable) {
                IRefreshable refreshable = (IRefreshable) fragment;
                refreshable.refresh();
            }
        }
    }

    /**
     * Maps each tab title to a record type passed as a string: "all" gives 0, the deposit/withdraw
     * title 1, the transfer title 4 and the buy/sell title 6. A title matching none of these adds
     * no fragment.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (String title : mTabList) {
            if (title.equals(getString(R.string.public_all_upper_case))) {
                fragments.add(SpotAssetsDetailListFragment.newInstance(mCoinKey, String.valueOf(0), mAssetsType));
            } else if (title.equals(getString(R.string.asset_spot_detail_dw))) {
                fragments.add(SpotAssetsDetailListFragment.newInstance(mCoinKey, String.valueOf(1), mAssetsType));
            } else if (title.equals(getString(R.string.transfer_wallet))) {
                fragments.add(SpotAssetsDetailListFragment.newInstance(mCoinKey, String.valueOf(4), mAssetsType));
            } else if (title.equals(getString(R.string.asset_spot_detail_bs))) {
                fragments.add(SpotAssetsDetailListFragment.newInstance(mCoinKey, String.valueOf(6), mAssetsType));
            }
        }
        return fragments;
    }

    /**
     * Fetches the coin's asset data and fills the header, valuation, footer bar and market grids
     * in the callback. The same call serves the first load and every refresh.
     */
    private void getData() {
        GetAssetsBeanTask.execute(mCoinKey, mAssetsType, new OnTaskFinishedListener<AssetsBeanDao>() {
            @Override
            public void onTaskFinished(int errorCode, String msg, AssetsBeanDao data) {
                // The result may arrive after the screen starts closing; touching views then is
                // skipped.
                if (isFinishing()) {
                    return;
                }
                // The refresh spinner is stopped before the error check, so it ends on failure and
                // on incomplete data too.
                stopRefreshing();
                if (Result.isFail(errorCode)) {
                    Misc.showToast(SpotAssetsDetailActivity.this, msg);
                    return;
                }
                if (data != null) {
                    AssetsBean.CoinBean coin = data.getCoin();
                    AssetsBean.BalanceBean balance = data.getBalance();
                    AssetsRate rate = data.getRate();
                    // If any one of coin, balance or rate is missing, the screen keeps whatever it
                    // showed before.
                    if (balance == null || coin == null || rate == null) {
                        return;
                    }
                    mToolbarTitle = coin.getSymbol();
                    mTitle.setText(mToolbarTitle);
                    if (Misc.isValidContextForUse(SpotAssetsDetailActivity.this)) {
                        Glide.with(SpotAssetsDetailActivity.this).load(coin.getIcon()).into(mCoinIcon);
                    }
                    // Available and frozen amounts are parsed with 0.0 as the fallback for
                    // unparsable text, then formatted with the coin's own display decimals.
                    mValueOne.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(balance.getAvailableBalance(), 0.0), coin.getDisplayDecimal())));
                    mValueTwo.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(balance.getFrozenBalance(), 0.0), coin.getDisplayDecimal())));

                    double coinRateValue;
                    double totalValue;
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        // Valuation is total balance times price times the chosen rate. Example:
                        // total 2, price 30000, CNY rate 7 gives 2 × 30000 × 7 = 420000. Both
                        // branches compute the same product; only the rate differs.
                        coinRateValue = ConvertUtils.stringToDouble(balance.getTotalBalance(), 0.0) * ConvertUtils.stringToDouble(data.getPrice(), 0.0);
                        totalValue = coinRateValue * rate.getCny();
                    } else {
                        coinRateValue = ConvertUtils.stringToDouble(balance.getTotalBalance(), 0.0) * ConvertUtils.stringToDouble(data.getPrice(), 0.0);
                        totalValue = coinRateValue * rate.getUsd();
                    }
                    // The large total shows the coin quantity; the fiat valuation goes to the
                    // rates line below it.
                    mTotalValue.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(balance.getTotalBalance(), 0.0), coin.getDisplayDecimal())));
                    // Builds a label of the form "≈" plus the currency code plus the formatted
                    // valuation, such as "≈CNY" followed by the amount.
                    mRatesValue.setText("≈" + Currency.getInstance(mCurrency).getCurrencyCode() + FormatUtils.formatAsset(totalValue));

                    // The footer bar receives the full response along with the fixed value 1.
                    mBottomActionBar.refreshView(1, data);

                    //分割线展示和隐藏判断（若无，则不展示）
                    if (coin.isSupportDeposit() || coin.isSupportWithdraw() || coin.isSupportSelfTransfer() || coin.isSupportSwap() || coin.isSupportTrade()) {
                        // The divider shows only when at least one of deposit, withdraw, self
                        // transfer, swap or trade is supported, so it is hidden when the footer
                        // has no actions.
                        mLine.setVisibility(View.VISIBLE);
                    } else {
                        mLine.setVisibility(View.GONE);
                    }

                    // With no market block, both grids keep their earlier visibility and contents;
                    // each section is hidden only when its own list is null or empty.
                    AssetsBeanDao.MarketBean market = data.getMarket();
                    if (market != null) {
                        if (market.getEarn() != null && !market.getEarn().isEmpty()) {
                            mTvEarnCoin.setVisibility(View.VISIBLE);
                            mRvEarn.setVisibility(View.VISIBLE);
                            mAdapterEarn.updateList(data.getMarket().getEarn());
                        } else {
                            mTvEarnCoin.setVisibility(View.GONE);
                            mRvEarn.setVisibility(View.GONE);
                        }
                        if (market.getTrade() != null && !market.getTrade().isEmpty()) {
                            mLlTrade.setVisibility(View.VISIBLE);
                            mRvTrade.setVisibility(View.VISIBLE);
                            mAdapterTrade.updateList(data.getMarket().getTrade());
                        } else {
                            mLlTrade.setVisibility(View.GONE);
                            mRvTrade.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Called from the fetch callback, and the null check covers a layout that is not yet bound.
     */
    public void stopRefreshing() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }


    /**
     * Puts the three extras that onCreate reads back; walletType is stored as an int and the other
     * two as strings.
     */
    public static void startActivity(Context context, String coinKey, String assetsType, int walletType) {
        Intent intent = new Intent();
        intent.setClass(context, SpotAssetsDetailActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        intent.putExtra(ASSETS_TYPE, assetsType);
        intent.putExtra(WALLET_TYPE, walletType);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void refresh() {
        getData();
        refreshChildFragment();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mRefreshLayout.autoRefresh();
        refresh();
    }
}
