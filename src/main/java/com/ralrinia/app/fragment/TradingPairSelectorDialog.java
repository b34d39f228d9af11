/*
 * Shows a bottom-sheet dialog for picking a trading pair. It has a row of tabs of pair lists built
 * from TradeDataUtil data, a debounced search box that swaps the tabs for a search-result
 * fragment, and a short search history kept through TribeSearchHistoryDBManager. onCreateView
 * builds the views once and loads the history. It then calls initData, after a network refresh
 * when tradeType is 3, and initData builds one TradingPairListFragment per tab and requests live
 * prices. Picks and favourite toggles from child fragments come back through the listener
 * callbacks and are mirrored into the custom tab, the area map and the search list. dismiss writes
 * area back through TradeDataUtil.saveData and stores the chosen tab.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.InnerTabPagerAdapter;
import com.ralrinia.app.adapter.SearchHistoryAdapter;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.protocol.GetNewCTCSymbolsTask;
import com.ralrinia.app.protocol.GetNewContractSymbolsTask;
import com.ralrinia.app.protocol.GetNewStrategySymbolsTask;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.GetWeb3SymbolsTask;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TradeDataUtil;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 交易币对选择
 */
public class TradingPairSelectorDialog extends DialogFragment implements TradingPairListFragment.OnTradePairAdapterClickListener, TradingPairSearchListFragment.OnTradePairAdapterClickListener {

    private EditText search;
    private TextView cancel;
    private MagicIndicator magicIndicator;
    private NewNoScrollViewPager mViewPager;
    private TextView searchCancel;
    /**
     * Posts the delayed search message that debounces typing in the search box; it is created
     * along with the dialog, so it exists before any view.
     */
    private MyHandler handler = new MyHandler(this);
    private TextView background;
    private LinearLayout mContainerNormal;
    private InnerTabPagerAdapter mTabPagerAdapter;
    private List<Fragment> mFragmentList;
    private List<String> mTabList;
    /**
     * Pair lists keyed by tab title, taken from tradePairData in initData and rewritten by
     * add_removeCustom; dismiss copies it back into tradePairData before saving.
     */
    public LinkedHashMap<String, LinkedHashMap<String, List<ContractSymbolDao>>> area = new LinkedHashMap<>();
    private TradingPairSearchListFragment mTradingPairSearchListFragment;
    private FragmentActivity context;
    private OnClickListener onClickListener;
    private int tradeType;
    private onDismissListener onDismissListener;
    /**
     * Id of the pair to show as selected in every tab; when it is empty, initData replaces it with
     * the latest pair from the data.
     */
    private String selectedId;
    /**
     * Index of the shown tab. It is set by tab clicks and clamped in initData, and it is both
     * passed to the dismiss listener and saved per trade type on dismiss.
     */
    private int currentPositon;
    private View view;
    private CommonNavigator mCommonNavigator;
    /**
     * Last successful price result, kept so getMarketPrice can hand it out after the request
     * finishes.
     */
    private GetTradePairPriceTask.TradeCoinPrice mMarketPrice;
    private TradeDataUtil.TradePairData tradePairData;
    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyView;
    /**
     * Tab titles listed here are drawn in a muted colour, cannot be clicked and get a transparent
     * indicator; the list starts empty.
     */
    private List<String> unContainTitles = new ArrayList<>();

    private CustomStatusChangeListener customStatuChange;
    private String mDirection = "" ;
    private TextView top;
    private LinearLayout mHistoryLayout;
    private IconTextView mDeleteHistory;
    private RecyclerView mRvHistory;
    private TribeSearchHistoryDBManager mDBManager;
    private SearchHistoryAdapter splashHistoryAdapter;
    /**
     * History category key passed to every search-history database call, chosen from tradeType in
     * onCreateView.
     */
    private int mHistorType;
    /**
     * Holds the search history read from the database; refreshHistory trims it to three entries.
     */
    private ArrayList<String> splashHistories = new ArrayList<>();
    private String strategy;
    private String mLeadingContractTradeId;

    /**
     * Tapping a history chip puts its text into the search box, which fires the text watcher and
     * so runs the same debounced search as typing.
     */
    private SearchHistoryAdapter.onItemClickListener mSplashClickListener = item -> {
        if (search == null) return;
        search.setText(item);
    };
    /**
     * Clears the stored history for this dialog's category and redraws the empty history row,
     * which hides it.
     */
    private View.OnClickListener mClearHistoryListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mDBManager == null) {
                //初始化数据库
                mDBManager = TribeSearchHistoryDBManager.getInstance();

            }
            mDBManager.clearData(mHistorType);
            freshHistoryList();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private String mMarket;

    /**
     * Message code for the debounced search; MyHandler reacts to no other code.
     */
    private final static int MESSAGE_SEARCH = 0x64;

    // The framework recreates a showing dialog through this constructor after its activity is
    // recreated; the activity is then taken in onCreateView.
    public TradingPairSelectorDialog() {
    }

    /**
     * Keeps the activity and the selection state for use when the view is built; the two-direction
     * constructor below also sets the direction and market used by list fragments and contract
     * requests.
     */
    public TradingPairSelectorDialog(@NonNull FragmentActivity context, int tradeType, String selectedId, int currentPositon, String strategy) {
        this.context = context;
        this.tradeType = tradeType;
        this.selectedId = selectedId;
        this.currentPositon = currentPositon;
        this.strategy = strategy;
    }

    public TradingPairSelectorDialog(@NonNull FragmentActivity context, int tradeType, String selectedId, int currentPositon, String strategy, String mDirection, String mMarket) {
        this.context = context;
        this.tradeType = tradeType;
        this.selectedId = selectedId;
        this.currentPositon = currentPositon;
        this.strategy = strategy;
        this.mDirection = mDirection;
        this.mMarket = mMarket;
    }

    /**
     * Variant that also carries the leading contract trade id, which is passed to the price
     * request and the contract symbol requests.
     */
    public TradingPairSelectorDialog(String mLeadingContractTradeId, @NonNull FragmentActivity context, int tradeType, String selectedId, int currentPositon, String strategy) {
        this.context = context;
        this.mLeadingContractTradeId = mLeadingContractTradeId;
        this.tradeType = tradeType;
        this.selectedId = selectedId;
        this.currentPositon = currentPositon;
        this.strategy = strategy;
    }

    /**
     * Delegates with a null strategy, so getData takes the non-"1" branch for contract trades.
     */
    public TradingPairSelectorDialog(String mLeadingContractTradeId, @NonNull FragmentActivity context, int tradeType, String selectedId, int currentPositon) {
        this(mLeadingContractTradeId, context, tradeType, selectedId, currentPositon, null);
    }

    /**
     * Delegates with a null strategy and no leading contract trade id.
     */
    public TradingPairSelectorDialog(@NonNull FragmentActivity context, int tradeType, String selectedId, int currentPositon) {
        this(context, tradeType, selectedId, currentPositon, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, Bundle savedInstanceState) {
        // The view is built only once and then reused, so calling this again returns the same tree
        // without reloading data.
        if (view == null) {
            // The no-argument constructor leaves context null, so the hosting activity is used
            // instead.
            if (context == null) {
                context = getActivity();
            }
            view = inflater.inflate(R.layout.dialog_trading_pair_selector, root, false);
            search = view.findViewById(R.id.search);
            cancel = view.findViewById(R.id.cancel);
            magicIndicator = view.findViewById(R.id.magic_indicator);
            mViewPager = view.findViewById(R.id.viewpager);
            searchCancel = view.findViewById(R.id.search_cancel);
            background = view.findViewById(R.id.background);
            mContainerNormal = view.findViewById(R.id.container_normal);
            top = view.findViewById(R.id.top);

            mHistoryLayout = view.findViewById(R.id.history_layout);
            mDeleteHistory = view.findViewById(R.id.delete_history);
            mRvHistory = view.findViewById(R.id.rv_history);

            // Each trade type gets its own history category: 2 uses 5, 3 uses 6 and every other
            // type uses 4.
            switch (tradeType) {
                case 2:
                    mHistorType = 5;
                    break;
                case 3:
                    mHistorType = 6;
                    break;
                default:
                    mHistorType = 4;
                    break;
            }

            mDBManager = TribeSearchHistoryDBManager.getInstance();

            // The adapter must exist before freshHistoryList runs, because refreshHistory returns
            // early when the adapter is null.
            splashHistoryAdapter = new SearchHistoryAdapter(getActivity());
            splashHistoryAdapter.setOnItemClickListener(mSplashClickListener);
            mRvHistory.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            mRvHistory.setAdapter(splashHistoryAdapter);
            mRvHistory.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, Misc.dpToPx(10), Misc.getThemeResource(getActivity(), R.attr.background1)));
            mDeleteHistory.setOnClickListener(mClearHistoryListener);
            freshHistoryList();

            // For trade type 3 the symbol list is fetched from the network first and the tabs are
            // built only when the response arrives and the dialog is still attached; for other
            // types the tabs are built at once from the data TradeDataUtil already has.
            if(tradeType  ==  3){
                getData(new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int statusCode, String errorMsg, Object content) {
                        if (isAdded()) {
                            initData();
                        }
                    }
                });
            }else{
                initData();
            }
            // The listeners and the indicator binding are set right away, even while trade type 3
            // is still waiting for its data.
            initEvent();
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        }
        return view;
    }

    /**
     * Reads the stored history for this category into splashHistories, then hands it to
     * refreshHistory to trim and show.
     */
    private void freshHistoryList() {
        if (splashHistories == null) return;
        if (mDBManager == null) mDBManager = TribeSearchHistoryDBManager.getInstance();
        mDBManager.queryData("", splashHistories, mHistorType);
        refreshHistory(splashHistories);
    }

    private void refreshHistory(ArrayList<String> historyList) {
        if (historyList == null || splashHistoryAdapter == null) return;
        if (mDBManager == null) mDBManager = TribeSearchHistoryDBManager.getInstance();
        // Each pass deletes and removes the current last entry until three remain; for example,
        // five entries give passes at i=4 and i=3, which drop the last two from both the list and
        // the database.
        for (int i = historyList.size() - 1; i >= 3; i--) {
            mDBManager.deleteData(historyList.get(historyList.size() - 1), mHistorType);
            historyList.remove(historyList.size() - 1);
        }
        // Reloads the list from the database after trimming, so the adapter shows what is actually
        // stored.
        mDBManager.queryData("", historyList, mHistorType);
        splashHistoryAdapter.updateListHistrory(historyList);
        // The history row is shown only when at least one entry remains.
        mHistoryLayout.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the dialog window transparent, full width and as tall as its content, with a
        // slide-from-bottom animation; this runs after the dialog exists, which onCreateView
        // cannot rely on.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.pop_animation_fromBottom;
    }

    /**
     * Builds the tab strip adapter; it reads mTabList, unContainTitles and currentPositon when the
     * navigator asks, so it must be set after initData has filled mTabList.
     */
    protected CommonNavigatorAdapter getNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList == null ? 0 : mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTabList.get(index));
                // Titles in unContainTitles use the same muted colour for both states, never turn
                // bold and are disabled, so tapping them does not change the page.
                if (unContainTitles.contains(mTabList.get(index))) {
                    colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_sixteen)));
                    colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_sixteen)));
                    colorTransitionPagerTitleView.setSelectedBold(false);
                    colorTransitionPagerTitleView.setEnabled(false);

                } else {
                    colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    colorTransitionPagerTitleView.setEnabled(true);
                }
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        // A tab tap records the index for dismiss, drops the search focus and
                        // keyboard, and jumps to the page without animation.
                        currentPositon = index;
                        search.clearFocus();
                        hideInput();
                        magicIndicator.onPageSelected(index);
                        mViewPager.setCurrentItem(index, false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // An out-of-range currentPositon falls back to the normal primary-coloured line
                // rather than indexing into mTabList.
                if (currentPositon < 0 || currentPositon >= mTabList.size()) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(Misc.dpToPx(30));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setColors(context.getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                    indicator.setRoundRadius(indicator.getLineHeight() / 2);
                    return indicator;
                }
                // The indicator colour depends on the tab that is current when the navigator
                // builds it: a normal tab gets the primary colour and a muted tab gets colour 0,
                // which is fully transparent, so no line shows under it.
                boolean b = (!unContainTitles.contains(mTabList.get(currentPositon)));
                if (b) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(Misc.dpToPx(30));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setColors(context.getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                    indicator.setRoundRadius(indicator.getLineHeight() / 2);
                    return indicator;
                } else {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(Misc.dpToPx(30));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setColors(0);
                    indicator.setRoundRadius(indicator.getLineHeight() / 2);
                    return indicator;
                }
            }
        };
    }

    /**
     * Builds the tabs and pages from tradePairData or, when the data is missing or empty, shows a
     * retry view; the retry path fetches again and calls this method again.
     */
    public void initData() {
        // On API 28 and up the data is read from TradeDataUtil; below that tradePairData keeps its
        // earlier value, which is null on the first call, so the empty view appears until a retry
        // fills it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tradePairData = TradeDataUtil.getTradePairData(tradeType, strategy);
        }
        // Trade type 1 also requests web3 symbols each time this runs; the result goes to the
        // search fragment only if that fragment is attached.
        if (tradeType == 1) {
            getWeb3Symbols();//web3币对
        }
        // Any missing tab list, pair map or area, or an empty pair map or area, counts as no data.
        if (tradePairData == null || tradePairData.getmTabList() == null || tradePairData.getAllTradingPair() == null || tradePairData.getArea() == null || tradePairData.getAllTradingPair().size() == 0 || tradePairData.getArea().size() == 0) {
            // The ViewStub can be inflated only once, so the empty view is inflated on the first
            // failure and later failures just reset its image and text.
            if (emptyView == null) {
                ViewStub mViewStub = view.findViewById(R.id.emptyView);
                emptyView = mViewStub.inflate();
                emptyImage = emptyView.findViewById(R.id.empty_iamge);
                emptyText = emptyView.findViewById(R.id.empty_text);
                emptyImage.setImageResource(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.tribe_empty_no_msg_dark : R.drawable.tribe_empty_no_msg_light);
                emptyText.setText(context.getResources().getString(R.string.trading_pair_error_hint));
                emptyView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        String loadingText = context.getResources().getString(R.string.news_loading);
                        String emptyTextStr = emptyText.getText().toString();
                        // While the text reads as loading, a request is already running, so
                        // further taps are ignored to avoid parallel requests.
                        if (emptyTextStr.equals(loadingText)) {
                            return;
                        }
                        emptyText.setText(loadingText);
                        // Below API 28 the raw response is filtered here into tradePairData; from
                        // 28 up getData refreshes the stored data and initData reads it again
                        // through getTradePairData.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            getOriginalData(new OnTaskFinishedListener<TradingSelectorDao>() {
                                @Override
                                public void onTaskFinished(int resultCode, String message, TradingSelectorDao dao) {
                                    if (isAdded()) {
                                        tradePairData = TradeDataUtil.filters(dao, tradeType);
                                        initData();
                                    }
                                }
                            });
                        } else {
                            getData(new OnTaskFinishedListener() {
                                @Override
                                public void onTaskFinished(int statusCode, String errorMsg, Object content) {
                                    if (isAdded()) {
                                        initData();
                                    }
                                }
                            });
                        }
                    }
                });

            } else {
                emptyImage.setImageResource(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.tribe_empty_no_msg_dark : R.drawable.tribe_empty_no_msg_light);
                emptyText.setText(context.getResources().getString(R.string.trading_pair_error_hint));
            }
            return;
        }
        // Hides the retry view once data is present, for example after a retry succeeded.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (Misc.isEmptyOrNull(selectedId)) {
            if (tradeType == 3) {
                selectedId = tradePairData.getLatest();
            } else {
                selectedId = tradePairData.getLatest();
            }

        }
        // Keeps up to ten pages on each side alive, so switching tabs does not recreate the list
        // fragments held in mFragmentList.
        mViewPager.setOffscreenPageLimit(10);
        area = tradePairData.getArea();

        // mTabList, mFragmentList and the data's own tab list are filled in the same order, so
        // index i means the same tab in all three; add_removeCustom relies on this to find the
        // area key.
        mTabList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < tradePairData.getmTabList().size(); i++) {
            TradeDataUtil.Title title = (TradeDataUtil.Title) tradePairData.getmTabList().get(i);
            mTabList.add(title.getName());
            TradingPairListFragment mTradingPairListFragment = TradingPairListFragment.newInstance(tradeType, "normal", title.isCustom(), selectedId, title.isHiddenTag(), title.getNameEn(), mDirection);
            // Each page gets the area entry stored under the tab's title key, while mTabList holds
            // the display name shown in the tab strip.
            mTradingPairListFragment.setCoinsData(area.get(title.getTitle()), mDirection);
            mTradingPairListFragment.setOnTradePairAdapterClickListener(this);
            mFragmentList.add(mTradingPairListFragment);
        }

        mCommonNavigator = new CommonNavigator(context);
        mCommonNavigator.setAdjustMode(false);
        mCommonNavigator.setAdapter(getNavigatorAdapter());
        magicIndicator.setNavigator(mCommonNavigator);

        mTabPagerAdapter = new InnerTabPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mTabPagerAdapter);

        // A tab saved for this trade type overrides the passed position; a value past the end is
        // clamped to the last page, so a saved 5 with three pages gives 2.
        int positon = getCurrentPositon(currentPositon);
        currentPositon = positon >= mTabPagerAdapter.getCount() ? mTabPagerAdapter.getCount() - 1 : positon;
        magicIndicator.onPageSelected(currentPositon);
        mViewPager.setCurrentItem(currentPositon, false);
        // Prices are requested after the adapter is set, because the callback reads the current
        // page from mTabPagerAdapter.
        getTradePairPrice();
    }

    /**
     * 请求实时交易价格
     */
    public synchronized void getTradePairPrice() {
        // The result is ignored when the dialog is no longer attached, the content is null or the
        // result code marks a failure; otherwise only the page shown at that moment gets the new
        // prices.
        GetTradePairPriceTask.execute(mLeadingContractTradeId, "", new OnTaskFinishedListener<GetTradePairPriceTask.TradeCoinPrice>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetTradePairPriceTask.TradeCoinPrice content) {
                if (!isAdded() || content == null || Result.isFail(resultCode)) return;
                mMarketPrice = content;
                Fragment fragment = mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
                if (fragment instanceof TradingPairListFragment) {
                    ((TradingPairListFragment) fragment).refreshMarketPrice(mMarketPrice);
                }
            }
        }, null);
    }

    public GetTradePairPriceTask.TradeCoinPrice getMarketPrice() {
        return mMarketPrice;
    }

    public void initEvent() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is hidden while the box is empty and shown once it holds text.
                if (Misc.isEmptyOrNull(s.toString())) {
                    searchCancel.setVisibility(View.INVISIBLE);
                } else {
                    searchCancel.setVisibility(View.VISIBLE);
                }
                // Each keystroke cancels the pending search and schedules a new one 200 ms later;
                // typing "B", "T", "C" less than 200 ms apart runs one search for "BTC".
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                TradingPairSelectorDialog.this.search.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Tapping the area above the sheet closes the dialog like the cancel button.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void dismiss() {
        hideInput();
        handler.removeCallbacksAndMessages(null);
        // Copies the possibly edited area map into tradePairData and saves it for this trade type.
        if (tradePairData != null) {
            tradePairData.setArea(area);
            TradeDataUtil.saveData(tradeType, tradePairData);
        }
        // The chosen tab is reported and saved only when a dismiss listener is set.
        if (onDismissListener != null) {
            onDismissListener.ondismiss(currentPositon);
            Config.getInstance().saveTradeSelectFirstTab(tradeType, currentPositon);
        }
        super.dismiss();
    }

    /**
     * Uses the search box's window token, so it works only while the view is attached.
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    @Override
    public void onClick(ContractSymbolDao symbol) {
        // History is recorded only when the search box holds text, which means the pick came from
        // a search result; deleting before inserting keeps each symbol stored once.
        if (!Misc.isEmptyOrNull(search.getText().toString()) && symbol != null && !Misc.isEmptyOrNull(symbol.getSymbol())) {
            if (mDBManager == null) {
                mDBManager = TribeSearchHistoryDBManager.getInstance();
            }
            mDBManager.deleteData(symbol.getSymbol(), mHistorType);//操作数据库，进行搜索历史的更新
            mDBManager.insertData(symbol.getSymbol(), mHistorType); //新词加入串首
        }
        if (onClickListener != null) {
            // The dialog is passed along so the receiver can dismiss it.
            onClickListener.onClick(symbol, this);
        }
    }

    @Override
    public void onDismiss() {
        // Called by a child list when its popup closes; it hides the dim background view.
        background.setVisibility(View.GONE);
    }

    @Override
    public void onLongClick(ContractSymbolDao symbol, View view) {

    }

    @Override
    public void onCustomClick(ContractSymbolDao symbol, boolean isCustom, String market) {
        add_removeCustom(symbol, isCustom, market);
        if (customStatuChange != null) {
            symbol.setCustom(isCustom ? "1" : "0");
            customStatuChange.onCustomChangeCallback(symbol, isCustom);
        }
    }

    /**
     * 收藏 取消
     */
    @Override
    public void onCustomChange(ContractSymbolDao symbol, boolean isCustom) {
        customStatusChange(symbol, isCustom);
    }

    @Override
    public void onAddCustom() {
        // Moves to the custom tab: for trade type 3 that is page index min(size - 1, 2), so two
        // pages give 1 and five give 2; other types go to page 1 when there are at least two
        // pages.
        switch (tradeType) {
            case 3:
                if (mTabPagerAdapter.getFragments().size() > 0) {
                    mViewPager.setCurrentItem(mTabPagerAdapter.getFragments().size() < 3 ? mTabPagerAdapter.getFragments().size() - 1 : 2, false);
                }
                break;
            default:
                if (mTabPagerAdapter.getFragments().size() >= 2) {
                    mViewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    /**
     * Empty text hides the search fragment and shows the tabs; any other text shows the search
     * fragment with the matches, using an uppercased query.
     */
    public void setSearchResult(String searchText) {
        // The search fragment is created and added on first use, in hidden state.
        if (mTradingPairSearchListFragment == null) {
            mTradingPairSearchListFragment = TradingPairSearchListFragment.newInstance(tradeType, "normal", "custom");
            mTradingPairSearchListFragment.setOnTradePairAdapterClickListener(this);
            addSearchFragment();
        }
        if (Misc.isEmptyOrNull(searchText)) {
            hideSearchFragments();
            mContainerNormal.setVisibility(View.VISIBLE);
            return;
        } else {
            showSearchFragment(mTradingPairSearchListFragment);
            mContainerNormal.setVisibility(View.GONE);
        }
        // With no pair data the search fragment is shown but gets no new results.
        if (tradePairData != null && tradePairData.getAllTradingPair() != null) {
            mTradingPairSearchListFragment.setSearchResult(searchText.toUpperCase(), getSearchResultList(searchText, tradePairData.getAllTradingPair()), mDirection);
        }
    }

    /**
     * A pair matches when its symbol or currency equals the query, or when symbol plus currency
     * starts or ends with it, all compared in upper case; "btc" matches BTC/USDT through
     * "BTCUSDT", while "TCUS" matches nothing because a middle substring is not tested.
     */
    private List<ContractSymbolDao> getSearchResultList(String strChar, LinkedHashMap<String, List<ContractSymbolDao>> allTradingPair) {
        List<ContractSymbolDao> list = new ArrayList<>();
        for (Map.Entry<String, List<ContractSymbolDao>> entry : allTradingPair.entrySet()) {
            List<ContractSymbolDao> entryList = entry.getValue();
            for (int i = 0; i < entryList.size(); i++) {
                ContractSymbolDao symbol = entryList.get(i);
                String symbolStr = symbol.getSymbol().toUpperCase();
                String currencyStr = symbol.getCurrency().toUpperCase();
                String symbolAndcurrency = symbol.getSymbol().toUpperCase() + symbol.getCurrency().toUpperCase();
                if (symbolStr.equals(strChar.toUpperCase()) || currencyStr.equals(strChar.toUpperCase()) ||
                        symbolAndcurrency.startsWith(strChar.toUpperCase()) || symbolAndcurrency.endsWith(strChar.toUpperCase())) {
                    list.add(symbol);
                }
            }
        }

        // The TreeSet drops pairs that appear in several areas with the same symbol, currency and
        // market id, and orders the result by that joined text.
        Set<ContractSymbolDao> set = new TreeSet<>(Comparator.comparing(orderDao -> orderDao.getSymbol().toUpperCase() + orderDao.getCurrency().toUpperCase() + orderDao.getMarketId()));
        set.addAll(list);
        return new ArrayList<>(set);
    }

    private void addSearchFragment() {
        if (mTradingPairSearchListFragment == null) {
            return;
        }
        // commitNow adds the fragment at once, so its isAdded check in showSearchFragment already
        // passes on the same call.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container, mTradingPairSearchListFragment);
        transaction.commitNow();
        hideSearchFragments();
    }

    private void hideSearchFragments() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.hide(mTradingPairSearchListFragment);
        fragmentTransaction.commitNow();
    }

    private void showSearchFragment(Fragment fragment) {
        // Does nothing for a fragment that is not added to this dialog yet.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitNow();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 添加或者删除自选
     */
    public void add_removeCustom(ContractSymbolDao symbol, boolean isAdded, String market) {
        // Nothing is done before initData has built the pages.
        if (mTabPagerAdapter == null || mTabPagerAdapter.getFragments() == null) {
            return;
        }
        // Only the first custom tab is updated, and its data is written back into area under that
        // tab's title, the key initData reads it by.
        for (int i = 0; i < mTabPagerAdapter.getFragments().size(); i++) {
            TradingPairListFragment listFragment = getFragment(i);
            if (listFragment == null || !listFragment.isCustom()) {
                continue;
            }
            if (isAdded) {
                listFragment.addCustom(symbol, market);
            } else {
                listFragment.removeCustom(symbol);
            }
            area.put(((TradeDataUtil.Title) tradePairData.getmTabList().get(i)).getTitle(), listFragment.getCoinsData());
            break;
        }
        // Reruns the search with the current text so the search list shows the new favourite
        // state; with empty text this only keeps the search fragment hidden.
        setSearchResult(search.getText().toString());
    }

    /**
     * 收藏 取消 响应
     */
    public void customStatusChange(ContractSymbolDao symbol, boolean isAdded) {
        // Mirrors a favourite change made in the custom tab: every non-custom tab updates its copy
        // of the symbol.
        try {
            if (mTabPagerAdapter == null || mTabPagerAdapter.getFragments() == null) {
                return;
            }
            for (int i = 0; i < mTabPagerAdapter.getFragments().size(); i++) {

                TradingPairListFragment listFragment = getFragment(i);
                if (listFragment == null || listFragment.isCustom()) {
                    continue;
                }
                listFragment.customChange(symbol, isAdded);
            }
            // The search side is updated only while the search fragment is visible.
            if (mTradingPairSearchListFragment == null || mTradingPairSearchListFragment.isHidden()) {
                return;
            }
            // When the search result is empty, the change is applied to tradePairData through
            // TradeDataUtil; otherwise the search fragment updates its own list.
            if (mTradingPairSearchListFragment.searchIsEmpty()) {
                if (isAdded) {
                    TradeDataUtil.addCustom(symbol.getMarketId(), tradePairData, tradeType);
                } else {
                    TradeDataUtil.removeCustom(symbol.getMarketId(), tradePairData, tradeType);
                }
            } else {
                mTradingPairSearchListFragment.customChange(symbol, isAdded);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns null past the end of the list; every entry is a TradingPairListFragment, since
     * initData adds nothing else, so the cast holds.
     */
    public TradingPairListFragment getFragment(int position) {
        Fragment fragment = position >= mFragmentList.size() ? null : mFragmentList.get(position);
        if (fragment == null) {
            return null;
        }
        return (TradingPairListFragment) fragment;
    }


    /**
     * A negative saved value means no tab was saved for this trade type, so the passed position is
     * kept.
     */
    public int getCurrentPositon(int currentPositon) {
        int index = Config.getInstance().getTradeSelectFirstTab(tradeType);

        if (index < 0) {
            return currentPositon;
        }
        return index;
    }


    public void setCustomStatusChangeListener(CustomStatusChangeListener customStatuChange) {
        this.customStatuChange = customStatuChange;
    }

    public void setOnDismissListener(onDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface onDismissListener {
        void ondismiss(int positon);
    }

    public interface OnClickListener {
        /**
         * 点击事件
         */
        void onClick(ContractSymbolDao symbol, TradingPairSelectorDialog tradingPairSelectorDialog);
    }

    public interface CustomStatusChangeListener {
        void onCustomChangeCallback(ContractSymbolDao symbol, boolean isCustom);
    }

    /**
     * Holds the dialog only weakly, so a pending search message does not keep a closed dialog in
     * memory, and it skips the message once the dialog is gone.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<TradingPairSelectorDialog> priceFragmentWeakReference;

        public MyHandler(TradingPairSelectorDialog TradingPairSelectorDialog) {
            priceFragmentWeakReference = new WeakReference<>(TradingPairSelectorDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            TradingPairSelectorDialog TradingPairSelectorDialog = priceFragmentWeakReference.get();
            if (TradingPairSelectorDialog == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_SEARCH:
                    TradingPairSelectorDialog.setSearchResult(TradingPairSelectorDialog.search.getText().toString());
                    break;
            }
        }
    }

    /**
     * Picks the request by trade type: 1 loads CTC symbols, 3 loads contract symbols and passes
     * the market when strategy is "1", and every other type loads strategy symbols; each branch
     * first stores "0" as the update time for its source.
     */
    public void getData(final OnTaskFinishedListener taskFinishedListener) {
        if (tradeType == 1) {
            Config.getInstance().saveCointoCoinUpdateTime("0");
            GetNewCTCSymbolsTask.execute(taskFinishedListener, null);
            return;
        }
        if (tradeType == 3) {
            if (!Misc.isEmptyOrNull(strategy) && "1".equals(strategy)) {
                Config.getInstance().saveContractOkexUpdateTime("0");
                GetNewContractSymbolsTask.execute(mLeadingContractTradeId, taskFinishedListener, null, true, "1", 3, mMarket);
            } else {
                Config.getInstance().saveContractUpdateTime("0");
                GetNewContractSymbolsTask.execute(mLeadingContractTradeId, taskFinishedListener, null, true);
            }
            return;
        }
        Config.getInstance().saveStrategyUpdateTime("0");
        GetNewStrategySymbolsTask.execute(taskFinishedListener, null);
    }

    /**
     * Same requests as getData without resetting any update time; the listener gets the
     * TradingSelectorDao that initData filters on older Android versions.
     */
    public void getOriginalData(final OnTaskFinishedListener<TradingSelectorDao> taskFinishedListener) {
        if (tradeType == 1) {
            GetNewCTCSymbolsTask.execute(taskFinishedListener, null);
            return;
        }
        if (tradeType == 3) {
            if (!Misc.isEmptyOrNull(strategy) && "1".equals(strategy)) {
                //okex
                GetNewContractSymbolsTask.execute(mLeadingContractTradeId, taskFinishedListener, null, true, "1", 3, mMarket);
            } else {
                GetNewContractSymbolsTask.execute(mLeadingContractTradeId, taskFinishedListener, null, true);
            }
            return;
        }
        GetNewStrategySymbolsTask.execute(taskFinishedListener, null);
    }

    /**
     * web3 symbols
     */
    private void getWeb3Symbols() {
        // A failed request shows its message as a toast; a successful one only asks the search
        // fragment to load web3 data, and only while it is attached.
        GetWeb3SymbolsTask.execute((resultCode, message, dao) -> {
            if (Result.isFail(resultCode)) {
                Misc.showToast(context, message);
                return;
            }
            if (mTradingPairSearchListFragment == null || !mTradingPairSearchListFragment.isAdded() || mTradingPairSearchListFragment.isDetached()) {
                return;
            }
            mTradingPairSearchListFragment.getWeb3Data();
        }, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls the framework first and then reports the event to the
        // Sensors Data auto-track helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
