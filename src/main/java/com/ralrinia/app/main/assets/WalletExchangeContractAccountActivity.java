/*
 * Shows one exchange's contract assets as a header total above one or two pages of
 * WalletContractCategoryFragment. onCreate reads the exchange, its name and a start page from the
 * intent. initViews then maps the exchange to a wallet account id and a perpetual account id, and
 * setupFragments creates a page for each with a balance listener. Each page reports its balances
 * through that listener, which sums wallet and contract figures into the header. An eye button
 * flips a stored hide flag that both the header and every page follow.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CategoryPagerAdapter;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.fragment.WalletContractCategoryFragment;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.WalletType;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.IRefreshable;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class WalletExchangeContractAccountActivity extends BaseRefreshActivity {


    public static final String EXTRA_EXCHANGE    = "exchange";
    public static final String EXTRA_EXCHANGE_NAME = "exchange_name";

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.total_tip)
    TextView mTotalTip;
    @Bind(R.id.total)
    TextView mTotal;
    @Bind(R.id.show)
    IconTextView mShow;
    @Bind(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @Bind(R.id.viewpager)
    NewNoScrollViewPager mViewPager;
    @Bind(R.id.second_currency)
    TextView            mSecondCurrency;
    @Bind(R.id.exchange_icon)
    ImageView           mExchangeIcon;
    @Bind(R.id.sticky_bar_layout_indicator)
    ViewGroup           mStickyBarLayoutIndicator;

    private CommonNavigator   commonNavigator;
    private String[]                  tabTitles;
    private CategoryPagerAdapter      pagerAdapter;
    private String exchange;
    private String exchangeName;
    private int walletAccountId;
    private int perpetualAccountId;
    private String    currencyCode;
    /**
     * -1 means "not known yet"; updateAssetDisplay shows "--" for any negative total.
     */
    private double secondCurrencyTotal = -1;
    private double                    totalAssets         = -1;
    // 分别记录钱包账户和合约账户的余额
    private double walletValue = 0;
    private double walletAmount = 0;
    private double contractValue = 0;
    private double contractAmount = 0;
    /**
     * Read in onCreate, where any value above 1 is cut to 1.
     */
    static final String EXTRA_SELECT_POSITION = "select_position";
    public static final String BINANCE = "binance";
    public static final String OKEX = "okex";
    /**
     * Changed only by selectTab, so it holds the start page or the last tapped tab.
     */
    private int currentPosition =0;

    private List<Fragment> fragments     = new ArrayList<>();


    /**
     * Every page gets its own listener, but all of them write the same activity fields, so the
     * header always shows the combined figures.
     */
    private WalletContractCategoryFragment.BalanceListener createCategoryCallback() {
        return new WalletContractCategoryFragment.BalanceListener() {
            @Override
            public void onLoadFinished ()
            {
                // Ends the pull-to-refresh animation once a page has finished loading.
                if(mRefreshLayout  != null)mRefreshLayout.finishRefresh();
            }

            // 分别传入钱包和合约的余额
            @Override
            public void updateBalances(double walletVal, double walletAmt, double contractVal, double contractAmt) {
                // 分别更新各自数值
                if(walletVal >= 0) WalletExchangeContractAccountActivity.this.walletValue = walletVal;
                // A negative argument leaves its stored part unchanged. For example,
                // updateBalances(10, 100, -1, -1) keeps contractValue and contractAmount at 0,
                // which gives a second-currency total of 10 and a total of 100.
                if(walletAmt >= 0) WalletExchangeContractAccountActivity.this.walletAmount = walletAmt;
                if(contractVal >= 0) WalletExchangeContractAccountActivity.this.contractValue = contractVal;
                if(contractAmt >= 0) WalletExchangeContractAccountActivity.this.contractAmount = contractAmt;
                
                // 重新计算汇总值
                WalletExchangeContractAccountActivity.this.secondCurrencyTotal = WalletExchangeContractAccountActivity.this.walletValue + WalletExchangeContractAccountActivity.this.contractValue;
                // The value parts feed the second-currency line and the amount parts feed the main
                // total.
                WalletExchangeContractAccountActivity.this.totalAssets = WalletExchangeContractAccountActivity.this.walletAmount + WalletExchangeContractAccountActivity.this.contractAmount;
                // 更新显示
                updateAssetDisplay(WalletExchangeContractAccountActivity.this.secondCurrencyTotal, WalletExchangeContractAccountActivity.this.totalAssets);
            }
        };
    }

    private void setupToolbar() {
        // With no name extra, the toolbar is not set up and the title is left as the layout has
        // it.
        if(exchangeName != null) {
            UiUtils.initToolbar(this, R.string.contract, true, true);
            mTitle.setText(exchangeName);
        }
    }

    private void initViews() {
        // The titles are looked up by page index, so their order has to match the order of
        // fragments built in setupFragments: wallet first, then perpetual.
        tabTitles = new String[]{getResources().getString(R.string.wallet), getResources().getString(R.string.contract_usdt_type)};
        // The second-currency code is CNY only when the preferred currency's code matches CNY; any
        // other preference falls back to USD.
        if(Config.getInstance().getPreferredCurrency().getCurrency().equals(CurrencyCode.CNY.getCode())){
            currencyCode = Currency.getInstance("CNY").getCurrencyCode();
        }else {
            currencyCode = Currency.getInstance("USD").getCurrencyCode();
        }

        if(mClassicsHeader!=null){
            mClassicsHeader.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        if(mRefreshLayout  != null) {
            mRefreshLayout .setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }

        // The adapter shares the fragments list, which is still empty here; the pages appear after
        // setupFragments fills the list and calls notifyDataSetChanged.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // An empty or unrecognised exchange leaves both account ids at 0 and sets no icon.
        if(!UiUtils.isEmpty(exchange)) {
            switch(exchange) {
                case BINANCE:
                    walletAccountId = WalletType.CONTRACT_BINANCE_WALLET.getInt();
                    perpetualAccountId = WalletType.CONTRACT_BINANCE_PERPETUAL.getInt();
                    mExchangeIcon.setImageResource(UiUtils.getAttrResId(this, R.attr.icon_binance));
                    break;
                case OKEX:
                    walletAccountId = WalletType.CONTRACT_OKEX_WALLET.getInt();
                    perpetualAccountId = WalletType.CONTRACT_OKEX_PERPETUAL.getInt();
                    mExchangeIcon.setImageResource(UiUtils.getAttrResId(this, R.attr.icon_okex));
                    break;
            }
        }

        // The account ids must be set before this call, because the fragments are created with
        // them.
        setupFragments();
        // Both totals are still -1 here, so the header shows "--" until a page reports, unless
        // hiding is on.
        updateAssetDisplay(secondCurrencyTotal, totalAssets);
        isOpenRefreshAnimation = false;
        // Pull-to-refresh is turned off; a second tap on the current tab refreshes that page
        // instead, through selectTab.
        setRefreshEnabled(false);
        mViewPager.setCurrentItem(currentPosition);
        mShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored hide flag and then redraws from the last known totals, so no
                // reload is needed.
                if (!Config.getInstance().getUserHideMainAsset()) {
                    Config.getInstance().saveUserHideMainAsset(true);
                } else {
                    Config.getInstance().saveUserHideMainAsset(false);
                }
                updateAssetDisplay(secondCurrencyTotal, totalAssets);
            }
        });

        // OKEX gets only the perpetual page, so the tab bar is hidden and swiping is turned off.
        if(OKEX.equals(exchange)) {
            mStickyBarLayoutIndicator.setVisibility(View.GONE);
            mViewPager.setScrollable(false);
        } else {
            mStickyBarLayoutIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void setupIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount ()
            {
                // The tab count follows the fragments list, giving 2 tabs normally and 1 for OKEX.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView (Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(tabTitles[position]);
                colorTransitionPagerTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                colorTransitionPagerTitleView.setTextSize(16f);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_normal)));
                // The normal and selected colours come from the same attribute, so only the line
                // indicator marks the selected tab.
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_normal)));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the pager first; selectTab then refreshes the page only if it was
                        // already the current one.
                        mViewPager.setCurrentItem(position);
                        selectTab(position);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UiUtils.dp2px(30));
                linePagerIndicator.setColors(getResources().getColor(UiUtils.getAttrResId(context, R.attr.button_bg_primary)));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                // Half the line height as the radius gives rounded ends; a 3dp line gets a 1.5dp
                // radius.
                linePagerIndicator.setRoundRadius(linePagerIndicator.getLineHeight()/2);
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind makes the indicator follow swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicator ,mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 1 is tracked as the perpetual screen and every other index as the wallet
                // screen.
                BKTracker.sendClassScreen(i==1? BkTrackerKeyHelper.ASSETS_CONTRACT_PERPETUAL : BkTrackerKeyHelper.ASSETS_CONTRACT_WALLET);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupFragments() {
        // The navigator is built while the list may still be empty; the notifyDataSetChanged call
        // at the end makes it rebuild its tabs.
        setupIndicator();

        // Pages are only created while the list is empty, so calling this again does not add
        // duplicate pages.
        if(fragments.isEmpty()) {
            if(!OKEX.equals(exchange)){
                WalletContractCategoryFragment fragment1 = WalletContractCategoryFragment.newInstance(exchange, walletAccountId);
                fragment1.setBalanceListener(createCategoryCallback());
                fragments.add(fragment1);
            }

            WalletContractCategoryFragment fragment2 = WalletContractCategoryFragment.newInstance(exchange, perpetualAccountId);
            fragment2.setBalanceListener(createCategoryCallback());
            fragments.add(fragment2);
        }
        pagerAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }

    private void selectTab(int position) {
        // A tap on the tab that is already current refreshes it. For example, with currentPosition
        // 0, tapping tab 0 refreshes that page, while tapping tab 1 only records 1.
        Fragment fragment = pagerAdapter.getItem(position);
        if(fragment instanceof IRefreshable && currentPosition == position) {
            ((IRefreshable)fragment).refresh();
        }
        currentPosition = position;
    }

    private void updateAssetDisplay(double second, double total) {

        // When shown, each line is formatted, or shows "--" if its value is negative. When hidden,
        // both lines are masked with asterisks.
        if (!Config.getInstance().getUserHideMainAsset()) {
            //显示
            UiUtils.setIcon(mShow, BtckanIcons.bk_wallet_eyes_open_thin, 20);
            if(total >= 0) mTotal.setText(AmountFormatter.format(total));
            else mTotal.setText("--");
            // For example, second = 12.5 with CNY gives "≈ " followed by the formatted amount and
            // " CNY".
            if (second >= 0) mSecondCurrency.setText("≈ " + AmountFormatter.format(second) + " " + Currency.getInstance(currencyCode).getCurrencyCode());
            else mSecondCurrency.setText("--");
        }else{
            //隐藏
            UiUtils.setIcon(mShow, BtckanIcons.bk_wallet_eyes_close_thin, 20);
            mTotal.setText("******");
            mSecondCurrency.setText("******");
        }
        // Each page gets the same visibility as the header, so toggling the eye hides or shows
        // their balances too.
        for(int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if(fragment instanceof WalletContractCategoryFragment) {
                ((WalletContractCategoryFragment)fragment).setBalanceVisible(!Config.getInstance().getUserHideMainAsset());
            }
        }
        // The label always says USDT, whatever the preferred currency is.
        mTotalTip.setText(getString(R.string.wallet_tip_total_asset) + " (USDT)");
    }


    /**
     * pos chooses the first page and is cut to 1 in onCreate if it is larger.
     */
    public static void start(Context context, String exchange, String exchangeName, int pos){
        Intent intent = new Intent(context, WalletExchangeContractAccountActivity.class);
        intent.putExtra(EXTRA_EXCHANGE, exchange);
        intent.putExtra(EXTRA_EXCHANGE_NAME, exchangeName);
        intent.putExtra(EXTRA_SELECT_POSITION,pos);
        context.startActivity(intent);
    }

    @Override
    public void doRefresh() {
        // With no refresh layout, nothing is refreshed.
        if(mRefreshLayout  == null) {
            return;
        }
        if(pagerAdapter != null && mViewPager != null && pagerAdapter.getFragments() != null) {
            // Asks every refreshable page to reload. The new figures come back through
            // updateBalances, and onLoadFinished stops the animation.
            for (Fragment fragment : pagerAdapter.getFragments()) {
                if(fragment instanceof IRefreshable) {
                    ((IRefreshable)fragment).refresh();
                }
            }
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        // No views are refreshed through ids. Refreshing goes through doRefresh instead.
        return new int[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before setupToolbar and initViews use them.
        ButterKnife.bind(this);
        currentPosition=getIntent().getIntExtra(EXTRA_SELECT_POSITION,0);
        exchange = getIntent().getStringExtra(EXTRA_EXCHANGE);
        exchangeName = getIntent().getStringExtra(EXTRA_EXCHANGE_NAME);
        // Only values above 1 are cut to 1; a negative position is passed on unchanged.
        if(currentPosition>1){
            currentPosition=1;
        }
        setupToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar and status bar are recoloured from the theme attribute on every resume. The
        // status bar colour is only set on Lollipop and later.
        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
    }

    @Override
    public int getChildLayout() {
        // Supplies the content layout and, below, the toolbar layout that BaseRefreshActivity
        // uses.
        return R.layout.activity_wallet_exchange_contract_account;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_withe;
    }

}
