package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.customview.SwitchMagicIndicator;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.fragment.OTCCurrencySelectorDialog;
import com.ralrinia.app.fragment.OTCFragment;
import com.ralrinia.app.fragment.OTCQuickFragment;
import com.ralrinia.app.main.assets.WalletListActivity;
import com.ralrinia.app.main.ksite.FileChooseWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.GetUnreadCountOTCTask;
import com.ralrinia.app.protocol.btckan.common.dao.CurrencySymbol;
import com.ralrinia.app.protocol.btckan.common.dao.OTCCurrency;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * OTC trading: the quick area (index 0, fiat and quick buy) and the custom area (index 1, the ad
 * market), for the fiat currency chosen in the toolbar selector.
 */
public class OTCActivity extends BaseActivity implements IHandlerable {

    @Bind(R.id.toolbar_indicator)
    SwitchMagicIndicator mAreaIndicator;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.viewPager)
    CustomViewPager mViewPager;
    @Bind(R.id.ic_support)
    View mIcSupport;
    @Bind(R.id.ic_wallet)
    View mIcWallet;

    private TabPagerAdapter pagerAdapter;
    private String[] areaTitles;
    private int areaIndex = 0;
    private boolean isCustomArea = false;
    private List<Fragment> fragments;
    private BKHandler handler;
    private OTCPairDao pairDao;
    private OTCQuickFragment quickFragment;
    private OTCFragment customFragment;
    /**
     * The fiat currency code both areas show, such as "CNY".
     */
    private String currency;
    /**
     * The currencies offered by the selector, set by refreshCurrencyList.
     */
    private List<CurrencySymbol> selectableCurrencies = new ArrayList<>();

    private int refreshWhat = 100;
    private int refreshInterval = 37000;
    private int unreadCount = 0;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OTCActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * from names the page that opened OTC, for example "wallet_spot"; it is reported as the
     * previous page.
     */
    public static void startActivity(Context context, String from) {
        BKSensorsManager.sendEvent("OTC_PreviousClick", BKSensorsManager.getMarkerString("previous_page", from));
        startActivity(context);
    }

    public static void startActivity(Context context, boolean isCustomArea) {
        Intent intent = new Intent(context, OTCActivity.class);
        intent.putExtra("area", isCustomArea);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the area in the given fiat currency, which is also kept as the OTC currency.
     */
    public static void startActivity(Context context, boolean isCustomArea, CurrencySymbol currencySymbol) {
        if (currencySymbol != null && !Misc.isEmptyOrNull(currencySymbol.getCode())) {
            Config.getInstance().saveOTCCurrency(currencySymbol.getCode());
        }
        startActivity(context, isCustomArea);
    }

    /**
     * As above; isBuy opens the area on the buy side, as a deposit does.
     */
    public static void startActivity(Context context, boolean isCustomArea, boolean isBuy, CurrencySymbol currencySymbol) {
        if (isBuy) {
            Config.getInstance().setOTCTradeType(TradeType.BUY);
        }
        startActivity(context, isCustomArea, currencySymbol);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.exchange_otc, true, true);
        handler = new BKHandler(this);
        currency = Config.getInstance().getOTCCurrency();
        if (Misc.isEmptyOrNull(currency)) {
            currency = Misc.isChineseEnvironment() ? "CNY" : "USD";
        }
        isCustomArea = getIntent().getBooleanExtra("area", false);
        if (isCustomArea) {
            areaIndex = 1;
        } else {
            areaIndex = 0;
        }

        setupViewPager();
        setupListeners();

        try {
            String json = BKTribeCacheDBManager.getInstance().getData(GetOTCPairTask.cacheKey);
            if (!UiUtils.isEmpty(json)) {
                pairDao = new Gson().fromJson(json, OTCPairDao.class);
                if (pairDao != null) {
                    updatePairs(pairDao, true);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        fetchOtcPairs();
    }

    private void setupViewPager() {
        mAreaIndicator.setTextSize(15);
        areaTitles = new String[]{getResources().getString(R.string.trade_otc_quick_area), getResources().getString(R.string.trade_otc_custom_area)};

        fragments = new ArrayList<>();
        quickFragment = new OTCQuickFragment();
        customFragment = new OTCFragment();
        fragments.add(quickFragment);
        fragments.add(customFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        mAreaIndicator.setChannels(areaTitles);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mAreaIndicator.setViewPager(mViewPager);
        mAreaIndicator.init();
        mAreaIndicator.setSelectIndex(areaIndex);
    }

    @Override
    protected boolean supportCustomStatusBar() {
        return true;
    }

    private void setupListeners() {
        mAreaIndicator.setRefreshCurrentCallback(new SwitchMagicIndicator.RefreshCurrentCallback() {
            @Override
            public void refreshCurrent(int pos) {
                areaIndex = pos;
                customFragment.showCustomIc(pos == 1);
            }
        });

        mIcSupport.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FileChooseWebViewActivity.startActivity(OTCActivity.this, Config.getInstance().getCustomSerViceLink());
            }
        });

        mIcWallet.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(OTCActivity.this);
                } else {
                    WalletListActivity.startAtPosition(OTCActivity.this, Config.getInstance().isOtcEnabled(false) ? 2 : 1);
                }
            }
        });
    }

    private void fetchOtcPairs() {
        GetOTCPairTask.execute(new OnTaskFinishedListener<OTCPairDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, final OTCPairDao data) {
                onPairFetched(resultCode, message, data);
            }

            public void onPairFetched(int resultCode, String message, OTCPairDao data) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCActivity.this, message);
                } else {
                    if (data != null) {
                        pairDao = data;
                        updatePairs(pairDao, false);
                    }
                }
            }
        }, this);
    }

    private void updatePairs(OTCPairDao data, boolean fromCache) {
        if (pagerAdapter == null || mViewPager == null || pagerAdapter.getCount() == 0)
            return;
        if (pairDao != null && data.getList() != null && !data.getList().isEmpty()) {
            // The quick area takes the first pair that trades the currency for its support flags,
            // and the first pair's coin as the fallback coin.
            OTCCurrency otcCurrency = null;
            for (OTCPair pair : data.getList()) {
                if (pair.hasTargetPair(currency)) {
                    otcCurrency = pair.getTargetPair(currency);
                    break;
                }
            }
            int amountDecimal = data.getDecimal() == null ? 2 : data.getDecimal().getAmount();
            int quantityDecimal = data.getDecimal() == null ? 8 : data.getDecimal().getQuantity();
            quickFragment.refreshConfigData(data, fromCache, currency, data.getList().get(0).getCoin(),
                    otcCurrency == null ? 0 : otcCurrency.getSupportQuick(), otcCurrency == null ? 0 : otcCurrency.getSupportFiat(),
                    amountDecimal, quantityDecimal);
            customFragment.refreshConfigData(data, fromCache, currency, currency);
        }
    }

    /**
     * Index 0 is the quick area and 1 the custom area.
     */
    public void switchOtcArea(int index) {
        areaIndex = index;
        mAreaIndicator.setSelectIndex(index);
    }

    /**
     * Switches area and shows it in the given fiat currency.
     */
    public void switchOtcArea(int index, String currencyCode) {
        if (!Misc.isEmptyOrNull(currencyCode) && !currencyCode.equals(currency)) {
            selectCurrency(currencyCode);
        }
        switchOtcArea(index);
    }

    /**
     * Offers in the selector the currencies the pair trades.
     */
    public void refreshCurrencyList(OTCPair pair) {
        selectableCurrencies.clear();
        if (pairDao == null || pairDao.getCurrencies() == null) {
            return;
        }
        for (CurrencySymbol symbol : pairDao.getCurrencies()) {
            if (pair == null || pair.hasTargetPair(symbol.getCode())) {
                selectableCurrencies.add(symbol);
            }
        }
    }

    /**
     * Shows the currency selector; the quick area lists the currencies with quick or fiat buying,
     * the custom area those with ads.
     */
    public void switchCurrencyClick() {
        OTCCurrencySelectorDialog<CurrencySymbol> dialog = new OTCCurrencySelectorDialog<>(this, selectableCurrencies, currency, areaIndex == 0 ? 1 : 0);
        dialog.setOnSelectedListener(new OTCCurrencySelectorDialog.OnSelectedListener<CurrencySymbol>() {
            @Override
            public void onSelectedListener(CurrencySymbol symbol) {
                if (symbol != null && !Misc.isEmptyOrNull(symbol.getCode()) && !symbol.getCode().equals(currency)) {
                    selectCurrency(symbol.getCode());
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "OTCActivity");
    }

    private void selectCurrency(String currencyCode) {
        currency = currencyCode;
        Config.getInstance().saveOTCCurrency(currencyCode);
        if (pairDao != null) {
            updatePairs(pairDao, false);
        }
    }

    /**
     * From the quick area: opens the custom area on the given side with the coin selected.
     */
    public void goToOTC(TradeType type, String coin) {
        Config.getInstance().go_otc_coin_name = coin;
        switchOtcArea(1);
        if (type != null) {
            customFragment.refreshExchangeType(type);
        }
    }

    /**
     * A count above zero shows the red dot on the orders icon; zero or -1 (the orders were just
     * opened) hides it.
     */
    public void refreshFragmentRedDot(int count) {
        unreadCount = Math.max(count, 0);
        updateUnreadBadge(unreadCount);
    }

    private void applyTheme(int pos) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, (UiUtils.getAttrResId(this, R.attr.background5))), Config.getInstance().getThemePreference() != AppTheme.DARK);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, UiUtils.getAttrResId(this, R.attr.background5)));
        mViewPager.setBackgroundColor(ContextCompat.getColor(this, UiUtils.getAttrResId(this, R.attr.background5)));
        mAreaIndicator.setBackground(ContextCompat.getDrawable(this, UiUtils.getAttrResId(this, R.attr.indicator_bg_white)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Config.getInstance().getUserIsLogin() && handler != null) {
            handler.removeMessages(refreshWhat);
            handler.sendEmptyMessage(refreshWhat);
        }

        applyTheme(areaIndex);
    }

    private void fetchUnreadCount() {
        GetUnreadCountOTCTask.execute(new OnTaskFinishedListener<GetUnreadCountOTCTask.UnreadCountOTCDao>() {

            @Override
            public void onTaskFinished(int resultCode, String message, final GetUnreadCountOTCTask.UnreadCountOTCDao data) {
                onUnreadCountFetched(resultCode, message, data);
            }

            public void onUnreadCountFetched(int resultCode, String message, GetUnreadCountOTCTask.UnreadCountOTCDao data) {
                if (isFinishing()) return;
                if (data != null) {
                    unreadCount = data.getCount();
                } else {
                    unreadCount = 0;
                }
                updateUnreadBadge(unreadCount);
            }
        }, this);
    }

    public void updateUnreadBadge(int unreadCount) {
        if (pagerAdapter == null || mViewPager == null || pagerAdapter.getCount() == 0) return;
        customFragment.refreshRedDot(unreadCount > 0);
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == refreshWhat) {
            fetchUnreadCount();
            handler.sendEmptyMessageDelayed(refreshWhat, refreshInterval);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeMessages(refreshWhat);
        }
    }
}
