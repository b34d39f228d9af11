/*
 * Drives the trading-strategy screen: a header showing one trade pair's last price, change and a
 * candlestick chart, above three inner tabs (AI strategies, strategy library, the user's own
 * strategies). When the view is built, the pair is restored from the singleton, the local cache or
 * the strategy symbol list, in that order of preference. Once a pair is chosen, the fragment
 * subscribes to its ticker on the trade socket, fetches its price over HTTP and loads its chart.
 * Socket pushes then update the price, the change and the close of the last candle. EventBus
 * events, hide/show changes and pause/resume decide when the subscription is dropped and restored,
 * and when the chosen pair id is saved.
 */
package com.ralrinia.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.DataParse;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.StrategyKLineView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.dialog.OTCPhoneLimitDialog;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.trade.strategy.StrategyHistoryActivity;
import com.ralrinia.app.protocol.GetNewStrategySymbolsTask;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddOrCancelCustomSymbolTask;
import com.ralrinia.app.protocol.btckan.GetStrategyConfigTask;
import com.ralrinia.app.protocol.btckan.GetStrategyHelperTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyLibraryDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.CandleStickData;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.chart.GetStrategyCandleStickTask;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.TradeDataUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyFragment extends InnerTabFragment implements IWebSocketPage {

    /**
     * Type strings for ScrollToTop events handled by scrollToTop: collapse the app bar and open
     * the my-strategy popup, reload my strategies and the count, or swap in a given trade pair.
     */
    public static final String REFRESH = "Refresh";
    public static final String TRADEPAIR = "TradePair";
    public static final String SCROLLTOTOP = "ScrollToTop";

    /**
     * Values for the "type" field of a trade_ticker socket message, passed to subTradeTicker to
     * subscribe or unsubscribe.
     */
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    public static final String CHANGEAMOUNT = "changeAmount";

    /**
     * Set when a SCROLLTOTOP event collapses the app bar. The offset listener then calls show()
     * once the bar is fully collapsed, and show() clears the flag again.
     */
    private boolean show = false;

    private AppBarLayout appBarLayout;
    private ViewGroup scrollLayout;
    /**
     * Held statically so getInstance returns the same fragment each time. Its fields, including
     * the chosen pair, chart period and period label, therefore survive view recreation.
     */
    private static StrategyFragment mInstance;

    private TradePair mCurrentTradePair;
    private MagicIndicator mMagicIndicator;
    private TextView mHistoryCommission;
    private IconTextView mHistoryCommissionMore;
    private CustomViewPager mViewpager;
    private ViewGroup mStrategyHistory;

    public List<Fragment> mTabFragmentList = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    private LinearLayout exchangeSwitch;
    private TextView firstCoin;
    private TextView secondCoin;
    private TextView price;
    private TextView chg;
    private IconTextView goToMarket;
    private LinearLayout klineTypeLayout;
    private TextView klineType;
    private String klineTypeText;
    private StrategyKLineView kline;
    private View more;
    private View wallet;
    /**
     * Chooses which opening price the change is measured from: 0 = open_24, 1 = open, 2 =
     * open_utc. Any other value leaves the opening price at 0, so the change shows 0.
     */
    private int chgType;
    /**
     * Last price shown, compared with the next one to choose the rise or fall colour. It starts at
     * 0, so the first non-negative price gets the rise colour.
     */
    private double mLastTarget = 0;
    /**
     * Currency symbol put before the displayed price. It stays empty until a pair has been chosen.
     */
    private String mCurrency = "";
    /**
     * Period labels, kept in the same order as the index-to-period mapping in the period picker
     * callback.
     */
    private List<String> kLineTypes = new ArrayList<>();
    private OTCPhoneLimitDialog dialog;
    /**
     * Chart period sent with every candle request. Defaults to the second entry, the 7-day label.
     */
    private CandleStickPeriod mDuration = CandleStickPeriod.WEEK_INDEX;
    private PopupWindow morePopWindow;
    private TextView collection_ic;
    private TextView collection_text;
    /**
     * Number of the user's strategies, shown in brackets on the third tab title. It is forced to 0
     * when the user is logged out.
     */
    private int   strategyAmount;
    /**
     * While true, the next successful strategy-count reply with a positive count switches to the
     * my-strategy tab once. getInstance sets it back to true when it reuses the instance.
     */
    private boolean isFirst = true;
    /**
     * Top-level menu position last reported by the pair selector when it was dismissed. It is
     * passed back so the selector reopens on the same menu; -1 before the first dismissal.
     */
    private int currentPositon = -1;

    /**
     * Lazily creates the shared instance under the class lock. On reuse it only re-arms isFirst,
     * so the jump to the my-strategy tab can happen again.
     */
    public static synchronized StrategyFragment getInstance() {
        if (mInstance == null) {
            mInstance = new StrategyFragment();
        }
        else {
            mInstance.isFirst = true;
        }
        return mInstance;
    }

    @Override
    protected String markTrackerValue() {
        return "StrategyFragment";
    }

    @Override
    protected List<Fragment> getFragments() {
        return new ArrayList<>();
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy;
    }

    @Override
    protected String[] getTitles() {
        setSelectedColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
        setTabTextSize(16);
        return new String[]{
                getString(R.string.ai_strategy),
                getString(R.string.bot_library),
                getString(R.string.bot_mine_strategy)
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mMagicIndicator = view.findViewById(R.id.magic_indicator);
        mHistoryCommissionMore = view.findViewById(R.id.history_commission_more);
        mHistoryCommission = view.findViewById(R.id.history_commission);
        mViewpager = view.findViewById(R.id.viewpager);
        mStrategyHistory = view.findViewById(R.id.strategy_history);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        scrollLayout = view.findViewById(R.id.scroll_layout);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        exchangeSwitch = view.findViewById(R.id.exchange_switch);
        firstCoin = view.findViewById(R.id.first_coin);
        secondCoin = view.findViewById(R.id.second_coin);
        goToMarket = view.findViewById(R.id.go_to_market);
        price = view.findViewById(R.id.price);
        chg = view.findViewById(R.id.chg);
        klineTypeLayout = view.findViewById(R.id.kline_type_layout);
        klineType = view.findViewById(R.id.kline_type);
        kline = view.findViewById(R.id.kline);
        more = view.findViewById(R.id.ic_more);
        wallet = view.findViewById(R.id.wallet);
        EventBus.getDefault().register(this);
        chgType = Config.getInstance().getChgType();
        initView();
        refreshTabFragment();
        if (mCurrentTradePair == null) {
          initCacheData();
        }else {
            firstCoin.setText(mCurrentTradePair.getSymbol());
            secondCoin.setText(mCurrentTradePair.getCurrency());
        }
        loadData();
        refreshTitle();
        getStrategyAmount();
        return view;
    }

    /**
     * Rebuilds the tab titles from strategyAmount. For example, a count of 3 gives the third title
     * plus "(3)", while 0 or a logged-out user gives plain titles. The navigator is then notified
     * so it redraws.
     */
    public void refreshTitle() {
        if (!Config.getInstance().getUserIsLogin()){
            strategyAmount = 0;
        }
        if(strategyAmount <= 0) {
            TABS = new String[] {
                    getString(R.string.ai_strategy),
                    getString(R.string.bot_library),
                    getString(R.string.bot_mine_strategy)
            };

        }else {
            TABS = new String[] {
                    getString(R.string.ai_strategy),
                    getString(R.string.bot_library),
                    getString(R.string.bot_mine_strategy) +"("+ strategyAmount +")"
            };
        }
        mTabList = new ArrayList<>(Arrays.asList(TABS));
        mCommonNavigator.notifyDataSetChanged();
    }

    /**
     * Wires every header control. The pull-to-refresh listener reloads the chart of the current
     * pair and then calls refresh(). The chart callback ends the refresh animation.
     */
    public void initView() {
        mClassicsHeader = (ClassicsHeader)mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        if (getActivity() != null) {
            mClassicsHeader.setTitleColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary));
            mClassicsHeader.setArrowColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary));
        }
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (refreshLayout != null && mCurrentTradePair != null) {
                    refreshKChart(mCurrentTradePair.getMarketId(), mDuration);
                }
                refresh();
            }
        });
        // Opening strategy history requires login. Otherwise the login screen is shown, and the
        // click is tracked on both paths.
        mStrategyHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                StrategyHistoryActivity.startActivity(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset){
                // Fires the popup only after the bar has scrolled at least the height of
                // scrollLayout and a SCROLLTOTOP event has set the flag. Ordinary scrolling never
                // opens it.
                if (Math.abs(verticalOffset) >= scrollLayout.getMeasuredHeight()&& show){
                    show();
                }
            }
        });

        exchangeSwitch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The selector is opened in mode 2 with the current pair id, or an empty string
                // when there is none, and the last top-level menu position.
                TradingPairSelectorDialog dialog = new TradingPairSelectorDialog(getActivity(),2,mCurrentTradePair == null ? "" : mCurrentTradePair.getId(), currentPositon);
                dialog.setCustomStatusChangeListener(new TradingPairSelectorDialog.CustomStatusChangeListener() {
                    @Override
                    public void onCustomChangeCallback(ContractSymbolDao dao, boolean custom) {
                        // Keeps the custom flag of the current pair in step when the selector
                        // toggles that same pair.
                        if (mCurrentTradePair != null && mCurrentTradePair.getId().equals(dao.getId())) {
                            mCurrentTradePair.setCustom(dao.getCustom());
                        }
                    }
                });
                dialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                    @Override
                    public void ondismiss(int positon) {
                        // positon 当前所在的一级菜单
                        currentPositon = positon;
                    }
                });
                dialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                    @Override
                    public void onClick(ContractSymbolDao dao, TradingPairSelectorDialog dialog) {
                        // The old subscription is cancelled before the pair is replaced, and the
                        // new one is added afterwards, so only one ticker stays subscribed. Price
                        // and change show "- -", and the chart is cleared until fresh data
                        // arrives.
                        subTradeTicker(mCurrentTradePair, CANCEL);
                        mCurrentTradePair = Misc.conversion2TradePair(dao);
                        if (mCurrentTradePair != null) {
                            mCurrency = CurrencyType.fromCurrency(mCurrentTradePair.getCurrency()).getSymbol();
                            firstCoin.setText(mCurrentTradePair.getSymbol());
                            secondCoin.setText(mCurrentTradePair.getCurrency());
                            price.setText("- -");
                            chg.setText("- -");
                            chg.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.layout_normal)));
                            getTradePairPrice(mCurrentTradePair.getId());
                            kline.setData(null, 0);
                            refreshKChart(mCurrentTradePair.getMarketId(), mDuration);
                        }
                        subTradeTicker(mCurrentTradePair, ADD);
                        dialog.dismiss();
                    }
                });
                dialog.show(StrategyFragment.this.getChildFragmentManager(),"STRATEGY");
            }
        });

        goToMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mCurrentTradePair != null) {
                    QuotesDetailActivity.startActivity(getActivity(), mCurrentTradePair.getMarketId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        kLineTypes.clear();
        // Order must match the index checks in the period callback: 24h, 7 days, 30 days, 90 days,
        // 1 year.
        kLineTypes.addAll(Arrays.asList(getActivity().getResources().getString(R.string.recently_24h), getActivity().getResources().getString(R.string.recently_7days), getActivity().getResources().getString(R.string.recently_30days), getString(R.string.recently_90days), getActivity().getResources().getString(R.string.recently_1year)));
        klineTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The picker is rebuilt only when it does not exist yet or its activity is gone or
                // finishing. Otherwise the existing picker and its callback are reused.
                if (dialog == null || dialog.getActivity() == null || dialog.getActivity().isFinishing()) {
                    dialog = new OTCPhoneLimitDialog(getActivity(), kLineTypes, false);
                    dialog.setCallback(new OTCPhoneLimitDialog.TradeTypeCallback() {
                        @Override
                        public void selectedTradeType(String label) {
                            klineTypeText = label;
                            klineType.setText(label);
                            // Maps the label's position to a period. A label not found gives -1
                            // and falls to the final branch, the one-year period.
                            int index = kLineTypes.indexOf(label);
                            if (index == 0) {
                                mDuration = CandleStickPeriod.DAY_INDEX;
                            } else if (index == 1) {
                                mDuration = CandleStickPeriod.WEEK_INDEX;
                            } else if (index == 2) {
                                mDuration = CandleStickPeriod.MONTH_INDEX;
                            } else if (index == 3) {
                                mDuration = CandleStickPeriod.NINETY_DAYS_INDEX;
                            } else {
                                mDuration = CandleStickPeriod.YEAR_INDEX;
                            }
                            // The chart is cleared first so old candles are not shown under the
                            // new period label while the request runs.
                            kline.setData(null, 0);
                            if (mCurrentTradePair != null) {
                                refreshKChart(mCurrentTradePair.getMarketId(), mDuration);
                            }
                        }
                    });
                }
                if (dialog.getActivity() != null && !dialog.getActivity().isFinishing()) {
                    if (!dialog.isShowing()) {
                        // The current label's index is passed as a string, for example "1" for the
                        // 7-day label, or "-1" if the label is not in the list.
                        dialog.show("" + kLineTypes.indexOf(klineType.getText().toString()));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showMorePopupWindow();
            }
        });

        wallet.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()){
                    Misc.goLoginScreen(getContext());
                    return;
                }else {
                    Misc.goToAssetFragment(getActivity(), "assets_to_ctc");
                }
            }
        });

        // Restores the chosen period label when the view is recreated, because the field survives
        // on the singleton.
        if (!Misc.isEmptyOrNull(klineTypeText)) {
            klineType.setText(klineTypeText);
        }
    }

    /**
     * Reads cached pair data of type 2. If the cache cannot be parsed, the whole cache database is
     * cleared so later reads start clean.
     */
    private void initCacheData() {
        try {
            TradeDataUtil.TradePairData tradePairData = TradeDataUtil.getTradePairData(2);
            if (tradePairData != null) {
                filtrateCanStrategyCoinPair(tradePairData);
              }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    /**
     * Colours the price by comparing it with the previous one, then stores it as the new
     * reference. For example, 10.5 after 10.2 gets the rise colour, and 10.1 after it gets the
     * fall colour.
     */
    private void refreshLastPrice(double last, String decimal) {
        if (last >= mLastTarget) {
            price.setTextColor(Config.getInstance().getRiseColor());
        } else {
            price.setTextColor(Config.getInstance().getFallColor());
        }
        refreshPrice(last, 1, decimal);
        mLastTarget = last;
    }

    /**
     * The change is a fraction: last 110 with open 100 gives 0.1, which Double2Percent formats. A
     * zero opening price gives 0 instead of dividing by zero. The up and down backgrounds swap
     * depending on whether green means rise.
     */
    private void refreshChg(double last, double open) {
        double chgd;
        if (open != 0) {
            chgd = (last - open) / open;
        } else {
            chgd = 0;
        }
        if (chgd > 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                chg.setBackground(getActivity().getResources().getDrawable(R.drawable.layout_up));
            } else {
                chg.setBackground(getActivity().getResources().getDrawable(R.drawable.layout_down));
            }
        } else if (chgd < 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                chg.setBackground(getActivity().getResources().getDrawable(R.drawable.layout_down));
            } else {
                chg.setBackground(getActivity().getResources().getDrawable(R.drawable.layout_up));
            }
        }else {
            chg.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.layout_normal)));
        }
        chg.setText(Misc.Double2Percent(chgd));
    }

    private void refreshPrice(double price, double rate, String decimal) {
        // Builds the price text as the currency symbol, a space, then price×rate fixed to the
        // pair's decimal count. An empty decimal count means 2, so 1.5 in a pair with "4" decimals
        // shows four fraction digits.
        String priceString = "" + mCurrency + " " + FormatUtils.formatToFixDecimalString(ConvertUtils.mul(price, rate), Misc.isEmptyOrNull(decimal) ? 2 : Integer.parseInt(decimal));
        this.price.setText(priceString);
    }

    /**
     * Fills the pages by position and relies on the title order: the AI title comes first and goes
     * into slot 0, the library into slot 1 and my strategies into slot 2. Each inserted index is
     * then valid on the growing list. The strings "2", "0" and "1" choose each page's kind.
     */
    private void refreshTabFragment() {
        mTabFragmentList.clear();
        for (String tab : getTitles()) {
            if (getString(R.string.bot_library).equals(tab)) {
                mTabFragmentList.add(1, TabsFragmentFactory.newStrategyInnerInstance("0"));
            } else if (getString(R.string.bot_mine_strategy).equals(tab)) {
                mTabFragmentList.add(2, TabsFragmentFactory.newStrategyInnerInstance("1"));
            } else {
                mTabFragmentList.add(0, TabsFragmentFactory.newStrategyInnerInstance("2"));
            }
        }
        refreshInnerTab(Arrays.asList(getTitles()), mTabFragmentList);
    }

    @Override
    public void onDestroyView() {
       super.onDestroyView();
        // Paired with the register call in onCreateView, so a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollToTop(StrategyFragment.ScrollToTop scrollToTop){
        if (!isAdded()) {
            return;
        }
        if (SCROLLTOTOP.equals(scrollToTop.getType())) {
            show = true;
            // Collapsing with animation drives the offset listener, which calls show() once the
            // bar is fully collapsed.
            appBarLayout.setExpanded(false, true);
        } else if (REFRESH.equals(scrollToTop.getType())) {
            // The third page is reloaded only if it exists and is a MyStrategyFragment.
            if (mTabFragmentList.size() >= 3) {
                Fragment fragment = mTabFragmentList.get(2);
                if (fragment instanceof MyStrategyFragment) {
                    ((MyStrategyFragment) mTabFragmentList.get(2)).getData(false);
                }
            }
            getStrategyAmount();
        } else if (TRADEPAIR.equals(scrollToTop.getType())) {
            if (scrollToTop.getmCurrentTradePair() != null) {
                // Only the labels are reset here. Price, chart and subscription for the new pair
                // are not requested by this branch.
                mCurrentTradePair = scrollToTop.getmCurrentTradePair();
                firstCoin.setText(mCurrentTradePair.getSymbol());
                secondCoin.setText(mCurrentTradePair.getCurrency());
                price.setText("- -");
                chg.setText("- -");
                chg.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.layout_normal)));
            }
        }
    }

    /**
     * EventBus payload. Its type decides which branch of scrollToTop runs. One constructor carries
     * an amount and the other a trade pair.
     */
    public static class ScrollToTop{
        private String type;
        private int amount;
        private TradePair mCurrentTradePair;

        public ScrollToTop(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        public ScrollToTop(String type,TradePair pair) {
            this.type = type;
            this.mCurrentTradePair = pair;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public TradePair getmCurrentTradePair() {
            return mCurrentTradePair;
        }

        public void setmCurrentTradePair(TradePair mCurrentTradePair) {
            this.mCurrentTradePair = mCurrentTradePair;
        }
    }

    /**
     * Asks the my-strategy page to open its popup, then clears the flag so later collapses do
     * nothing until another SCROLLTOTOP event.
     */
    public void show() {
        if (mTabFragmentList.size() >= 3) {
            Fragment fragment = mTabFragmentList.get(2);
            if (fragment instanceof MyStrategyFragment) {
                ((MyStrategyFragment) mTabFragmentList.get(2)).createPopup();
            }
        }
        show = false;
    }

    /**
     * Fetches the strategy configuration. On success it stores the user's strategy count and sets
     * the tab titles. The first time the count is positive while isFirst holds, it jumps to the
     * last tab. It then hands the data to the library page, and the rank types to the AI page.
     * Failure or a null result only shows the message.
     */
    private void getStrategyAmount() {
        GetStrategyConfigTask.execute(new OnTaskFinishedListener<StrategyLibraryDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, StrategyLibraryDao strategyLibraryDao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode) || strategyLibraryDao == null) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                strategyAmount = strategyLibraryDao.getStrategy_num();
                if (strategyAmount > 0 && isFirst) {
                    TABS = new String[]{
                            getString(R.string.ai_strategy),
                            getString(R.string.bot_library),
                            getString(R.string.bot_mine_strategy) + "(" + strategyAmount + ")"
                    };
                    mTabList = new ArrayList<>(Arrays.asList(TABS));
                    mCommonNavigator.notifyDataSetChanged();
                    mViewPager.setCurrentItem(TABS.length - 1, false);
                    isFirst = false;
                } else {
                    TABS = new String[]{
                            getString(R.string.ai_strategy),
                            getString(R.string.bot_library),
                            getString(R.string.bot_mine_strategy)
                    };
                    mTabList = new ArrayList<>(Arrays.asList(TABS));
                    mCommonNavigator.notifyDataSetChanged();
                }
                for (int i = 0; i < mTabFragmentList.size(); i++) {
                    Fragment fragment = mTabFragmentList.get(i);
                    if (fragment instanceof StrategyLibraryFragment) {
                        ((StrategyLibraryFragment)fragment).setStrategyAmount(strategyAmount);
                        ((StrategyLibraryFragment) fragment).updateData(strategyLibraryDao);
                    } else if (fragment instanceof AIStrategyFragment){
                        ((AIStrategyFragment) fragment).setTabList(strategyLibraryDao.getAiRankTypes());
                        ((AIStrategyFragment) fragment).updateData(strategyLibraryDao);
                    }
                }
                // Rebuilds the titles once more with the login check, so a logged-out user never
                // sees the count.
                refreshTitle();
            }
        }, null);
    }

    /**
     * Fetches the strategy symbol list, chooses or refreshes the current pair from it, then tells
     * the AI and my-strategy pages to reload their strategies.
     */
    public void loadData(){
        GetNewStrategySymbolsTask.execute(new OnTaskFinishedListener<TradingSelectorDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, TradingSelectorDao tradingSelectorDao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                if (tradingSelectorDao != null) {
                    filtrateCanStrategyCoinPair(tradingSelectorDao);
                    for (int i = 0; i < mTabFragmentList.size(); i++) {
                        Fragment fragment = mTabFragmentList.get(i);
                        if (fragment instanceof AIStrategyFragment) {
                            ((AIStrategyFragment) fragment).setStrategy();
                        } else if (fragment instanceof MyStrategyFragment) {
                            ((MyStrategyFragment) fragment).setStrategy();
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * 从缓存数据中选出当前交易对
     * @param data 缓存数据
     */
    private void filtrateCanStrategyCoinPair(TradeDataUtil.TradePairData data) {
        // A pair is only chosen when none is set. The saved strategy id is preferred, then the
        // cache's latest id. This cache version has no first-item fallback.
        if (mCurrentTradePair == null) {
            String contractId = Config.getInstance().getStrategyID();
            if (Misc.isEmptyOrNull(contractId)) {
                contractId = data.getLatest();
            }
            if (!Misc.isEmptyOrNull(contractId) && data.getAllTradingPair() != null && (mCurrentTradePair == null || Config.getInstance().LoginStateChange)) {
                // The labelled break leaves both loops at the first id match across all pair
                // groups. Groups with a null list are skipped.
                kk : for (Map.Entry<String, List<ContractSymbolDao>> entry : data.getAllTradingPair().entrySet()) {
                    List<ContractSymbolDao> strategySymbols = entry.getValue();
                    if (strategySymbols == null) {
                        continue;
                    }
                    for (int i = 0; i < strategySymbols.size(); i++) {
                        ContractSymbolDao strategySymbol = strategySymbols.get(i);
                        if (contractId.equals(strategySymbol.getId())) {
                            mCurrentTradePair = Misc.conversion2TradePair(strategySymbol);
                            break kk;
                        }
                    }
                }
            }
        }

        // Runs even when the pair was already set, so every call re-subscribes and reloads price
        // and chart.
        if (mCurrentTradePair != null) {
            mCurrency = CurrencyType.fromCurrency(mCurrentTradePair.getCurrency()).getSymbol();
            firstCoin.setText(mCurrentTradePair.getSymbol());
            secondCoin.setText(mCurrentTradePair.getCurrency());
            subTradeTicker(mCurrentTradePair, ADD);
            getTradePairPrice(mCurrentTradePair.getId());
            refreshKChart(mCurrentTradePair.getMarketId(), mDuration);
        }
    }

    /**
     * Same selection as the cache version, but over the network list. When neither a saved id nor
     * a latest id exists, the first item is taken, and an empty list leaves the pair unset.
     */
    private void filtrateCanStrategyCoinPair(TradingSelectorDao strategyCoinPairs) {
        if (mCurrentTradePair == null) {
            String contractId = Config.getInstance().getStrategyID();
            if (Misc.isEmptyOrNull(contractId)) {
                contractId = strategyCoinPairs.getLatest();
            }
            if (!Misc.isEmptyOrNull(contractId)) {
                if (mCurrentTradePair == null || Config.getInstance().LoginStateChange) {
                    for (int i = 0; i < strategyCoinPairs.getItems().size(); i++) {
                        ContractSymbolDao strategySymbol = (ContractSymbolDao) strategyCoinPairs.getItems().get(i);
                        if (contractId.equals(strategySymbol.getId())) {
                            mCurrentTradePair = Misc.conversion2TradePair(strategySymbol);
                            break;
                        }
                    }
                }
            } else {
                if (strategyCoinPairs.getItems().size() != 0) {
                    mCurrentTradePair = Misc.conversion2TradePair((ContractSymbolDao) strategyCoinPairs.getItems().get(0));
                }
            }
        }

        if (mCurrentTradePair != null) {
            mCurrency = CurrencyType.fromCurrency(mCurrentTradePair.getCurrency()).getSymbol();
            firstCoin.setText(mCurrentTradePair.getSymbol());
            secondCoin.setText(mCurrentTradePair.getCurrency());
            subTradeTicker(mCurrentTradePair, ADD);
            getTradePairPrice(mCurrentTradePair.getId());
            refreshKChart(mCurrentTradePair.getMarketId(),mDuration);
        }
    }

    /**
     * Requests the pair's current price. A null reply or an empty list shows 0 with a decimal
     * count of 0. Otherwise the first trade gives last and open, and the opening price is chosen
     * by chgType.
     */
    private void getTradePairPrice(String tradePairId) {
        GetTradePairPriceTask.execute("", tradePairId, new OnTaskFinishedListener<GetTradePairPriceTask.TradeCoinPrice>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetTradePairPriceTask.TradeCoinPrice tradeCoinPrice) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                if (tradeCoinPrice == null) {
                    refreshLastPrice(0, "0");
                    return;
                }
                if (tradeCoinPrice.getList() == null || tradeCoinPrice.getList().isEmpty()) {
                    refreshLastPrice(0, "0");
                } else {
                    GetTradePairPriceTask.TradeCoinPrice.Trade trade = (GetTradePairPriceTask.TradeCoinPrice.Trade) tradeCoinPrice.getList().get(0);
                    double open = 0;
                    if (chgType == 0) {
                        open = trade.getOpen_24();
                    } else if (chgType == 1) {
                        open = trade.getOpen();
                    } else if (chgType == 2) {
                        open = trade.getOpen_utc();
                    }
                    refreshChg(trade.getLast(), open);
                    // Decimals come from the pair that is current when the reply arrives.
                    refreshLastPrice(trade.getLast(), mCurrentTradePair.getDecimal());
                }

            }
        }, null);
    }

    /**
     * Requests candles for the market and period. The pair string is symbol followed by currency.
     */
    private void refreshKChart(String marketId, CandleStickPeriod duration) {
        GetStrategyCandleStickTask getCandleStickTask = new GetStrategyCandleStickTask();
        getCandleStickTask.setDuration(duration);
        getCandleStickTask.setIndex(true);
        getCandleStickTask.setTrade_pair(mCurrentTradePair.getSymbol() + mCurrentTradePair.getCurrency());
        getCandleStickTask.setId(marketId);
        getCandleStickTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object data) {
                if (!isAdded()) {
                    return;
                }
                // The refresh animation is ended before the checks, so pull-to-refresh stops even
                // when the data is discarded.
                mRefreshLayout.finishRefresh();
                if (mCurrentTradePair == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                CandleStickData candleStickData = (CandleStickData) data;
                // Replies for another market or another period are dropped. This keeps a late
                // reply from overwriting the chart after the user has switched pair or period.
                if (!mCurrentTradePair.getMarketId().equals(candleStickData.getId())) {
                    return;
                }
                if (candleStickData.getDuration().getTag() != mDuration.getTag()) {
                    return;
                } else {
                    DataParse dataParse = new DataParse(mDuration.getTag());
                    dataParse.parseKLine(candleStickData.getChartData(), PriceCurrency.DEFAULT, marketId, mDuration);
                    // Candles are parsed with the period's tag and shown with the pair's decimal
                    // count, which defaults to 2 when empty.
                    kline.setData(dataParse.getKLineDatas(), mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal()));
                }
            }
        });
        getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
    }

    //type如果是add就订阅，cancel就取消订阅
    public void subTradeTicker(TradePair mCurrentTradePair, String type) {
        // Subscribing is skipped while the fragment is not visible to the user, but cancelling is
        // always sent. A null pair does nothing.
        if (mCurrentTradePair == null || (!isVisibleToUser() && type.equals(ADD))) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // The message asks the trade socket for trade_ticker pushes on this pair id, with
            // deflate set to "1". The type field is add or cancel.
            object.put("sub", "trade_ticker");
            object.put("trade_id", mCurrentTradePair.getId());
            object.put("type", type);
            object.put("deflate", "1");
            sendText(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void sendText(String msg) {
        // All outgoing socket text goes through the shared trade socket.
        SocketManager.getTradeSocketInstance().sendText(msg);
    }

    @Override
    public void onConnected() {
        // Subscribes again after every socket connection, so pushes resume after a reconnect.
        subTradeTicker(mCurrentTradePair, ADD);
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void reconnect() {

    }

    @Override
    public void onMessageResponse(String data) {
        // Pushes are ignored when empty, when no pair is set or when the fragment is hidden.
        if (data == null || Misc.isEmptyOrNull(data)) {
            return;
        }

        if (mCurrentTradePair == null || !isVisibleToUser()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(data);

            String type = object.optString("type", "");
            if (type.equals("trade_ticker")) {
                // Only trade_ticker messages for the current pair are used, and only when the pair
                // has a decimal count. A missing last or opening price counts as 0.
                if (Misc.isEmptyOrNull(mCurrentTradePair.getDecimal())) {
                    return;
                }
                if (!object.optString("trade_id").equals(mCurrentTradePair.getId())) {
                    return;
                }
                double last = object.optDouble("last", 0);
                double openPrice = 0;
                if (chgType == 0) {
                    // 24h涨跌幅
                    openPrice = object.optDouble("open_24", 0);
                } else if (chgType == 1) {
                    openPrice = object.optDouble("open", 0);
                } else if (chgType == 2) {
                    openPrice = object.optDouble("open_utc", 0);
                }
                // Moves the close of the newest candle to the pushed price, so the chart tracks
                // the live price between chart reloads.
                if (kline.getData() != null && kline.getData().size() != 0) {
                    ((KLineBean) kline.getData().get(kline.getData().size() - 1)).setClose((float) last);
                }
                refreshChg(last, openPrice);
                refreshLastPrice(last, mCurrentTradePair.getDecimal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the popup only once and reuses it. Each open refreshes the favourite icon and text,
     * and a logged-out user always sees the not-favourited state. The popup drops down from the
     * more button, shifted up by 22dp.
     */
    public void showMorePopupWindow() {

        if (mCurrentTradePair == null) {
            return;
        }
        boolean isCollect = Config.getInstance().getUserIsLogin() && mCurrentTradePair.isCollection();
        if (morePopWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.strategy_list_pop_more, null, false);
            ViewGroup helpId = contentView.findViewById(R.id.help);
            collection_ic = contentView.findViewById(R.id.collection_ic);
            collection_text = contentView.findViewById(R.id.collection_text);

            contentView.findViewById(R.id.coin_transfer).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    if (Config.getInstance().getUserIsLogin()) {
                        CoinDao coinDao = new CoinDao();
                        // The transfer target is built from the pair's standard coin and token,
                        // named after the quote currency. It is then opened with type
                        // "to_transfer" and code 11.
                        coinDao.setCoin(mCurrentTradePair.getStd_coin());
                        coinDao.setToken(mCurrentTradePair.getStd_token());
                        coinDao.setName(mCurrentTradePair.getCurrency());
                        BkAssetHelper.jumpByType(getActivity(), "to_transfer", 11, coinDao);
                    } else {
                        Misc.goLoginScreen(getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            helpId.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    morePopWindow.dismiss();
                    GetStrategyHelperTask.getStrategyHelper("index_help", getActivity());
                }
            });
            contentView.findViewById(R.id.collection).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (Config.getInstance().getUserIsLogin()) {
                        // Toggles the favourite state of the pair, based on isCollection.
                        doCollect(!mCurrentTradePair.isCollection());
                    } else {
                        Misc.goLoginScreen(getContext());
                    }
                    morePopWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            morePopWindow = new PopupWindow(contentView,  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopWindow.setTouchable(true);
            morePopWindow.setOutsideTouchable(true);
            morePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        collection_ic.setSelected(isCollect);
        collection_ic.setText(isCollect? "{collection}" : "{cancel-collection}");
        collection_ic.setTextColor(getResources().getColor(isCollect ? R.color.blue : R.color.white));
        collection_text.setText(isCollect? R.string.remove_collection :  R.string.market_add_custom);
        morePopWindow.showAsDropDown(more, 0, -Misc.dpToPx(22));
    }

    public void doCollect(boolean collection) {
        // The server message is shown whether the request succeeds or fails. On success, the
        // pair's custom flag is set to "1" or "0" and the local type-2 cache is updated to match.
        AddOrCancelCustomSymbolTask.execute(collection, mCurrentTradePair.getId(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao resultDao) {
                Misc.showToast(getContext(), message);
                if (Result.isFail(resultCode)){
                    return;
                }
                if (collection) {
                    mCurrentTradePair.setCustom("1");
                    TradeDataUtil.addCustom(mCurrentTradePair.getId(), 2);
                } else {
                    mCurrentTradePair.setCustom("0");
                    TradeDataUtil.removeCustom(mCurrentTradePair.getId(), 2);
                }
            }
        }, getContext());
    }

    /**
     * True once the refresh layout exists and is idle or has finished refreshing.
     */
    public boolean isFinishRefresh() {
        return  mRefreshLayout != null
                && (mRefreshLayout.getState() == RefreshState.RefreshFinish || mRefreshLayout.getState() == RefreshState.None);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Only while the parent TradeFragment and this fragment are both shown: pausing is treated
        // as being hidden, and resuming as being shown, so the socket subscription follows the
        // activity lifecycle.
        if (getParentFragment() instanceof TradeFragment && !(getParentFragment()).isHidden() && !isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() instanceof TradeFragment && !(getParentFragment()).isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            subTradeTicker(mCurrentTradePair, CANCEL);
            SocketManager.getTradeSocketInstance().removeWebSocketPage(this);
            Config.getInstance().saveStrategyID(mCurrentTradePair == null ? "" : mCurrentTradePair.getId());
        } else {
            if (!isResumed() || getActivity() == null || !isVisibleToUser()) {
                return;
            }
            chgType = Config.getInstance().getChgType();
            SocketManager.getTradeSocketInstance().addWebSocketPage(this);
            if (mCurrentTradePair != null) {
                getTradePairPrice(mCurrentTradePair.getId());
                subTradeTicker(mCurrentTradePair, ADD);
                refreshKChart(mCurrentTradePair.getMarketId(), mDuration);
            }
        }
        onChildHiddenChanged(hidden);
    }

}
