/*
 * Builds and caches the Fragment shown for each tab in several tabbed screens, with one static map
 * per screen group, keyed by a tab type string. Each getter follows the same path: look up the
 * key; if it is absent or maps to null, create a fragment from the type, optionally register it
 * with the tracker singleton via addSecondTab or with the default EventBus, store it, then return
 * whatever the map holds. The paired clear methods empty one group so that the next lookup builds
 * fresh fragments. All state is static and shared across the process, and the maps are
 * unsynchronized, so calls are expected on the main thread as annotated.
 */
package com.ralrinia.app.fragment;

import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.protocol.btckan.GetCoinCategoriesTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TabCategory;
import com.ralrinia.app.util.TribeTabCategory;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class TabsFragmentFactory {

    /**
     * WeakHashMap holds its keys weakly, so an entry can disappear once no strong reference to
     * that key object remains elsewhere; the next lookup then simply builds a new fragment. Values
     * are held strongly while the entry exists.
     */
    private static WeakHashMap<String, Fragment> mInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mNewInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mRecommendInstances = new WeakHashMap<>();

    /**
     * Unlike most groups here this is a strong HashMap, so its fragments, which may be EventBus
     * subscribers, stay reachable until clearKsiteContentInstances unregisters and removes them.
     */
    private static HashMap<String, Fragment> mKsiteContentInstances = new HashMap<>();
    /**
     * Also a strong HashMap, keyed by category key plus name; entries are released only when the
     * map itself is dropped, since this class has no clear method for it.
     */
    private static HashMap<String, Fragment> mPriceGroupTabInstances = new HashMap<>();
    private static WeakHashMap<String, Fragment> mExchangeInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mLeadingExchangeInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mOTCInnerInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mStrategyInnerInstances = new WeakHashMap<>();

    private static WeakHashMap<String, Fragment> mAssetsInnerInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mContractInnerInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mCopyContractInnerInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mSpotInnerInstances = new WeakHashMap<>();
    private static WeakHashMap<String, Fragment> mAllAssetInstances = new WeakHashMap<>();

    @MainThread
    public static Fragment newExchangeInstance(String type, String url,
                                               boolean isPaasSuccess, boolean isWeb3) {
        // A key that maps to null counts as missing, so a type that produced no fragment earlier
        // is retried on each call instead of staying stuck at null.
        if (!mExchangeInstances.containsKey(type) || null == mExchangeInstances.get(type)) {
            Fragment fragment = null;
            BaseReactFragment reactFragment = null;
            // Only the listed type strings produce a fragment; any other type leaves both locals
            // null, stores null, and the method returns null.
            if ("ctc".equals(type)) {
                fragment = new CoinToCoinFragment();
            } else if ("otc".equals(type) || "c2c".equals(type)) {
                fragment = new EmptyFragment();
            } else if ("web3".equals(type)) {
                fragment = new EmptyFragment();
            } else if ("finance".equals(type)) {
                fragment = BkWebViewFragment.newInstance(url);
            } else if ("Strategy".equals(type)) {
                // For "Strategy" and "LEADING_TRADE_STRATEGY", isPaasSuccess picks between a web
                // view of url and a React screen. The two React branches pass different second
                // arguments ("" versus 1).
                if (isPaasSuccess) {
                    fragment = BkWebViewFragment.newInstance(url);
                } else {
                    reactFragment = BaseReactFragment.getInstance("strategy.home", "");
                }
            } else if ("Leading_Strategy".equals(type)) {
                fragment = BkWebViewFragment.newInstance(url);
            } else if ("contract".equals(type)) {
                fragment = new ContractFragment();
            } else if ("swap".equals(type)) {
                fragment = FlashConvertFragment.getInstance();
            } else if ("MY_LEADING_TRADE".equals(type)) {
                fragment = BkWebViewFragment.newInstance(url);
            } else if ("LEADING_TRADE_STRATEGY".equals(type)) {
                if (isPaasSuccess) {
                    fragment = BkWebViewFragment.newInstance(url);
                } else {
                    reactFragment = BaseReactFragment.getInstance("strategy.home", 1);
                }
            }
            // Only non-React fragments are reported to the tracker, and the cast requires each of
            // them to be a BaseFragment, or a ClassCastException is thrown before anything is
            // cached.
            if (null != fragment) {
                String trackObjectId = ((BaseFragment) fragment).markTrackerValue();
                // The tracker entry is named by the fragment's simple class name, so two types
                // that both build a BkWebViewFragment report under the same name.
                TrackerFragmentUtils.getmInstance().
                        addSecondTab(fragment.getClass().getSimpleName(), new IndexBean(trackObjectId, false));
                mExchangeInstances.put(type, fragment);
            } else {
                // Stores the React fragment, which is null when no branch matched; that null entry
                // is what makes the check above rebuild on the next call.
                mExchangeInstances.put(type, reactFragment);
            }
        }
        return mExchangeInstances.get(type);
    }

    public static void clearExchangeTabInstance() {
        // Drops every cached exchange tab; later calls to newExchangeInstance create new
        // fragments, even for types that were built before.
        mExchangeInstances.clear();
    }

    @MainThread
    public static Fragment newLeadingExchangeInstance(String type, String url,
                                                      boolean isPaasSuccess, boolean isWeb3) {
        // Same cache rule as newExchangeInstance, limited to the two leading types; any other type
        // stores and returns null.
        if (!mLeadingExchangeInstances.containsKey(type) || null == mLeadingExchangeInstances.get(type)) {
            Fragment fragment = null;
            BaseReactFragment reactFragment = null;
            if ("Leading_Strategy".equals(type)) {
                if (isPaasSuccess) {
                    fragment = BkWebViewFragment.newInstance(url);
                } else {
                    // Without PaaS success the leading strategy tab falls back to the same React
                    // screen, using the variant with 1 as its second argument.
                    reactFragment = BaseReactFragment.getInstance("strategy.home", 1);
                }
            } else if ("Leading_contract".equals(type)) {
                fragment = new LeadingContractFragment();
            }

            if (null != fragment) {
                String trackObjectId = ((BaseFragment) fragment).markTrackerValue();
                TrackerFragmentUtils.getmInstance().
                        addSecondTab(fragment.getClass().getSimpleName(), new IndexBean(trackObjectId, false));
                mLeadingExchangeInstances.put(type, fragment);
            } else {
                mLeadingExchangeInstances.put(type, reactFragment);
            }
        }
        return mLeadingExchangeInstances.get(type);
    }

    public static void clearLeadingExchangeTabInstance() {
        mLeadingExchangeInstances.clear();
    }

    @MainThread
    public static Fragment newOTCInnerInstance(String type, OTCPair otcPair, List<OTCPayment> payments) {
        // The cache key joins type and coin, so the same type gets one fragment per coin; for
        // example type "x" with coin "y" is cached under "xy". otcPair must not be null, because
        // getCoin is called before any lookup.
        String tab = type + otcPair.getCoin();
        if (!mOTCInnerInstances.containsKey(tab) || null == mOTCInnerInstances.get(tab)) {
            // payments is read only when the fragment is first created; later calls with the same
            // key return the cached fragment and ignore a new list.
            Fragment fragment = OTCCategoryFragment.newInstance(type, otcPair, payments);
            mOTCInnerInstances.put(tab, fragment);
        }
        return mOTCInnerInstances.get(tab);
    }

    @MainThread
    public static Fragment newCopyContractInnerInstance(String type, String pwdOrder, String delayOrder) {
        // Kept apart from mContractInnerInstances so the copy-trading screen and the plain
        // contract screen each hold their own fragment for the same type string.
        if (!mCopyContractInnerInstances.containsKey(type) || null == mCopyContractInnerInstances.get(type)) {
            Fragment fragment = null;
            if ("current_position".equals(type)) {
                fragment = ContractOrderListFragment.newInstance();
            } else if ("current_entrust".equals(type)) {
                // The only difference from newContractInnerInstance is this trailing true, passed
                // to the current-entrust list.
                fragment = ContractCurrentOrderListFragment.newInstance(pwdOrder, delayOrder, true);
            } else if ("current_copy".equals(type)) {
                fragment = CopyTraderCurrentOrderListFragment.newInstance();
            } else if ("current_follow_copy".equals(type)) {
                fragment = CopyTraderFollowPositionFragment.newInstance(pwdOrder, delayOrder);
            }

            if (null != fragment) {
                TrackerFragmentUtils.getmInstance().
                        addSecondTab(fragment.getClass().getSimpleName(), new IndexBean(((BaseFragment) fragment).markTrackerValue(), false));
            }
            // Put runs even when fragment is null, so an unknown type caches null and returns
            // null, and the next call tries again.
            mCopyContractInnerInstances.put(type, fragment);
        }
        return mCopyContractInnerInstances.get(type);
    }

    @MainThread

    public static Fragment newContractInnerInstance(String type, String pwdOrder, String delayOrder) {
        if (!mContractInnerInstances.containsKey(type) || null == mContractInnerInstances.get(type)) {
            Fragment fragment = null;
            if ("current_position".equals(type)) {
                fragment = ContractOrderListFragment.newInstance();
            } else if ("current_entrust".equals(type)) {
                // The same constructor as the copy-contract variant, but with false as its last
                // argument.
                fragment = ContractCurrentOrderListFragment.newInstance(pwdOrder, delayOrder, false);
            } else if ("current_copy".equals(type)) {
                fragment = CopyTraderCurrentOrderListFragment.newInstance();
            } else if ("current_follow_copy".equals(type)) {
                fragment = CopyTraderFollowPositionFragment.newInstance(pwdOrder, delayOrder);
            }

            if (null != fragment) {
                TrackerFragmentUtils.getmInstance().
                        addSecondTab(fragment.getClass().getSimpleName(), new IndexBean(((BaseFragment) fragment).markTrackerValue(), false));
            }
            // pwdOrder and delayOrder take effect only on first creation; a cached fragment keeps
            // the values it was built with.
            mContractInnerInstances.put(type, fragment);
        }
        return mContractInnerInstances.get(type);
    }

    public static void clearContractTabInstance() {
        // Only the plain contract cache is cleared; copy-contract fragments survive until
        // clearCopyContractTabInstance is called.
        mContractInnerInstances.clear();
    }

    public static void clearCopyContractTabInstance() {
        mCopyContractInnerInstances.clear();
    }

    @MainThread
    public static Fragment newSpotInnerInstance(String type) {
        if (!mSpotInnerInstances.containsKey(type) || null == mSpotInnerInstances.get(type)) {
            Fragment fragment = null;
            // Two types are recognized; anything else caches and returns null, with no tracker
            // entry.
            if ("spot_order_list".equals(type)) {
                fragment = SpotOrderListFragment.newInstance();
            } else if ("spot_asset".equals(type)) {
                fragment = SpotAssetListFragment.newInstance();
            }
            if (null != fragment) {
                TrackerFragmentUtils.getmInstance().
                        addSecondTab(fragment.getClass().getSimpleName(), new IndexBean(((BaseFragment) fragment).markTrackerValue(), false));
            }
            mSpotInnerInstances.put(type, fragment);
        }
        return mSpotInnerInstances.get(type);
    }

    public static void clearSpotTabInstance() {
        mSpotInnerInstances.clear();
    }

    @MainThread
    public static Fragment newStrategyInnerInstance(String type) {
        if (!mStrategyInnerInstances.containsKey(type) || null == mStrategyInnerInstances.get(type)) {
            Fragment fragment = null;
            // The tab position arrives as a string: "0", "1" and "2" select the three fragments,
            // and any other string yields null. These fragments are not reported to the tracker.
            if ("0".equals(type)) {
                fragment = new StrategyLibraryFragment();
            } else if ("1".equals(type)) {
                fragment = new MyStrategyFragment();
            } else if ("2".equals(type)) {
                fragment = AIStrategyFragment.newInstance();
            }
            mStrategyInnerInstances.put(type, fragment);
        }
        return mStrategyInnerInstances.get(type);
    }

    /**
     * Never cached: every call creates a new fragment and registers it with the tracker again.
     */
    @MainThread
    public static Fragment newOTCInstance(int type) {
        Fragment fragment = null;
        // Only 0 and 1 are handled; any other int returns null.
        if (type == 1) {
            fragment = new OTCQuickFragment();
        } else if (type == 0) {
            fragment = new OTCFragment();
        }
        if (null != fragment) {
            TrackerFragmentUtils.getmInstance().
                    addFirstTab(fragment.getClass().getSimpleName(), new IndexBean(((BaseFragment) fragment).markTrackerValue(), false));
        }
        return fragment;
    }

    @MainThread
    public static Fragment newInstance(String type, TabCategory category) {
        // The cache is keyed by type alone, so category is read only on first creation; a later
        // call with the same type and a different category returns the fragment already cached.
        if (!mInstances.containsKey(type) || null == mInstances.get(type)) {
            Fragment fragment = null;
            if (TabCategory.TRIBE == category) {
                fragment = TribeTagSourceFragment.newInstance(type);
            } else if (TabCategory.ATTENTION == category) {
                fragment = new MyAttentionFragment();
            } else if (TabCategory.HOT == category)
                fragment = new TribeSquareFragment();
            mInstances.put(type, fragment);
        }
        return mInstances.get(type);
    }

    public static void clearTribeTabInstance() {
        mInstances.clear();
    }

    @MainThread
    public static Fragment getNewsInstance(String type) {
        if (!mNewInstances.containsKey(type) || null == mNewInstances.get(type)) {
            // Every news type maps to a NewsListFragment built from that type, so this never
            // returns null.
            Fragment fragment = NewsListFragment.newInstance(type);
            mNewInstances.put(type, fragment);
        }
        return mNewInstances.get(type);
    }

    public static void clearNewsInstance() {
        mNewInstances.clear();
    }

    /**
     * Returns the live cache rather than a copy, so changes the caller makes alter what
     * getNewsInstance finds.
     */
    public static WeakHashMap<String, Fragment> getNewInstances() {
        return mNewInstances;
    }

    @MainThread
    public static Fragment getRecommendInstance(String type) {
        if (!mRecommendInstances.containsKey(type) || null == mRecommendInstances.get(type)) {
            // One RecommendTribeFragment per type, cached the same way as the news tabs.
            Fragment fragment = RecommendTribeFragment.newInstance(type);
            mRecommendInstances.put(type, fragment);
        }
        return mRecommendInstances.get(type);
    }

    public static void clearTribeRecommendTabInstance() {
        mRecommendInstances.clear();
    }

    @MainThread
    public static Fragment getKsiteContentInstance(String type, String flow, String webUrl) {
        if (!mKsiteContentInstances.containsKey(type) || null == mKsiteContentInstances.get(type)) {
            Fragment fragment = null;
            // The flow checks run in order: the three flow kinds first, then a non-empty webUrl,
            // and finally a plain Fragment, so this method never returns null.
            if (TribeTabCategory.FOLLOW.typeEquals(flow)) {
                fragment = new MyAttentionFragment();
            } else if (TribeTabCategory.FLOW_WITH_HEADER.typeEquals(flow)) {
                fragment = TribeSubSquareRecommendFragment.newInstance(type);
            } else if (TribeTabCategory.FLOW_WITH_BANNER.typeEquals(flow)) {
                fragment = TribeSubSquareWithBannerFragment.newInstance(type);
            } else if (!Misc.isEmptyOrNull(webUrl)) {
                fragment = BkWebViewFragment.newInstance(webUrl);
            } else {
                // The plain Fragment placeholder keeps the tab slot filled when neither flow nor
                // webUrl gives content.
                fragment = new Fragment();
            }

            // The plain Fragment is skipped because EventBus register throws for a class without
            // @Subscribe methods. The isRegistered check also avoids the exception EventBus throws
            // when an object is registered twice.
            if (fragment.getClass() != Fragment.class && !EventBus.getDefault().isRegistered(fragment)) {
                EventBus.getDefault().register(fragment);
            }

            // The strong map keeps each registered fragment reachable, so
            // clearKsiteContentInstances can find it and unregister it.
            mKsiteContentInstances.put(type, fragment);
        }
        return mKsiteContentInstances.get(type);
    }

    @MainThread
    public static Fragment getWalletContentInstance(String type) {
        if (!mAssetsInnerInstances.containsKey(type) || null == mAssetsInnerInstances.get(type)) {
            Fragment fragment = null;
            // A switch on a String throws NullPointerException for a null type, so callers must
            // pass a non-null value.
            switch (type) {
                case "exchange":
                    fragment = AssetsWalletFragment.newInstance(type, 5);
                    break;
                case "copy":
                    fragment = AssetsWalletFragment.newInstance(type, 7);
                    break;
                case "contract":
                    fragment = AssetsContractParentFragment.newInstance();
                    break;
                case "leading_trader_contract":
                    fragment = AssetsContractParentFragment.newInstance();
                    break;
                case "leading_trader_summary":
                // "leading_trader_summary" and "summary" build the same overview fragment, but
                // each is cached under its own key, giving two separate instances.
                case "summary":
                    fragment = AssetsOverviewFragment1.newInstance("summary");
                    break;
                case "strategy":
                    fragment = AssetsWalletFragment.newInstance(type, 2);
                    break;
                case "leading_trader_strategy":
                    // The leading-trader strategy tab reuses the "strategy" arguments, so it
                    // matches the "strategy" case except for its cache key.
                    fragment = AssetsWalletFragment.newInstance("strategy", 2);
                    break;
                case "fiat":
                    fragment = AssetsWalletFragment.newInstance(type, 4);
                    break;
                case "financial":
                    fragment = new AssetsInvestmentFragment();
                    break;
                case "leading":
                    fragment = AssetsLeadingParentFragment.newInstance();
                    break;
                default:
                    // Unknown types get an EmptyFragment, so fragment is never null here and the
                    // null check below always passes.
                    fragment = new EmptyFragment();
                    break;
            }
            if (null != fragment) {
                // Only the "contract" tab passes true as the IndexBean flag; every other wallet
                // tab passes false.
                if ("contract".equals(type)) {
                    TrackerFragmentUtils.getmInstance().
                            addSecondTab(fragment.getClass().getSimpleName(), new IndexBean(((BaseFragment) fragment).markTrackerValue(), true));
                } else {
                    TrackerFragmentUtils.getmInstance().
                            addSecondTab(fragment.getClass().getSimpleName(), new IndexBean(((BaseFragment) fragment).markTrackerValue(), false));
                }
            }
            mAssetsInnerInstances.put(type, fragment);
        }
        return mAssetsInnerInstances.get(type);
    }

    @MainThread
    public static Fragment getAllAssetInstance(String type) {
        if (!mAllAssetInstances.containsKey(type) || null == mAllAssetInstances.get(type)) {
            Fragment fragment = null;
            // As in the wallet tabs, a null type throws and an unknown type falls back to an
            // EmptyFragment, so the result is never null.
            switch (type) {
                case "web3_tab":
                    fragment = Web3AssetFragment.getInstance();
                    break;
                case "exchange_tab":
                    fragment = NewAssetFragment.getInstance();
                    break;
                case "web3_unalbe_tab":
                    fragment = new Web3PendingActivedFragment();
                    break;
                default:
                    fragment = new EmptyFragment();
                    break;
            }
            if (null != fragment) {
                TrackerFragmentUtils.getmInstance().
                        addSecondTab(fragment.getClass().getSimpleName(), new IndexBean(((BaseFragment) fragment).markTrackerValue(), false));
            }
            mAllAssetInstances.put(type, fragment);
        }
        return mAllAssetInstances.get(type);
    }

    public static void clearAllAssetInstances() {
        // Clears only the all-asset cache; the wallet tabs in mAssetsInnerInstances are kept.
        mAllAssetInstances.clear();
    }

    public static void clearKsiteContentInstances() {
        // Unregistering before clearing is the counterpart of the registration in
        // getKsiteContentInstance; if the map were cleared first, any still-registered fragments
        // would be left subscribed with no way to reach them from here.
        for (Fragment fragment : mKsiteContentInstances.values()) {
            if (EventBus.getDefault().isRegistered(fragment)) {
                EventBus.getDefault().unregister(fragment);
            }
        }
        // After this, the next getKsiteContentInstance call creates and registers a new fragment
        // for each type.
        mKsiteContentInstances.clear();
    }

    public static void clearAssetsTabInstance() {
        // Leaves mAllAssetInstances untouched; the two asset caches are cleared on their own.
        mAssetsInnerInstances.clear();
    }

    @MainThread
    public static Fragment getPriceGroupTabInstance(GetCoinCategoriesTask.CoinCategoryDao.CoinCategory coinCategory) {
        // The key joins coinCategory.key and coinCategory.name, so two categories with the same
        // key but different names get separate fragments. coinCategory and its key must be
        // non-null, because both are read for the key and the switch.
        if (!mPriceGroupTabInstances.containsKey(coinCategory.key + coinCategory.name) || null == mPriceGroupTabInstances.get(coinCategory.key + coinCategory.name)) {
            Fragment fragment = null;
            switch (coinCategory.key) {
                case "coin_category_market_staring":
                    fragment = MarketStaringFragment.newInstance("market");
                    break;
                case "coin_category_app_index"://行情
                    // Several cases pass page_url, so that URL is fixed when the fragment is first
                    // made; a later call with the same key and name but a new page_url returns the
                    // old fragment.
                    fragment = MarketIndexFragment.newInstance(coinCategory.page_url);
                    break;
                case "market_category_list":
                    fragment = MarketCategoryListFragment.newInstance(coinCategory.page_url);
                    break;
                case "coin_bk_exchange":
                    fragment = new AllTradingListFragment();
                    break;
                case "coin_category_fund"://投资
                    fragment = MarketFundFragment.newInstance("market");
                    break;
                case "coin_category_contract_fund":
                    fragment = MarketFundFragment.newInstance("contract");
                    break;
                case "coin_category_main_board"://主板
                    fragment = MainBoardListFragment.newInstance(MainBoardListFragment.MAINBOARD);
                    break;
                case "coin_category_innovate"://创新板
                    fragment = MainBoardListFragment.newInstance(MainBoardListFragment.INNOVATE);
                    break;
                case "coin_category_index"://指数
                    // Named web-view categories pass fixed analytics and tracker constants, while
                    // the default case below reuses the category key for both.
                    fragment = BkWebViewFragment.newInstance(coinCategory.page_url, GoogleAnalystics.QUOTES_MARKETS_INDEXES, BkTrackerKeyHelper.INDEXES);
                    break;
                case "coin_category_exchange"://交易所
                    fragment = new ExchangeFragment();
                    break;
                case "coin_category_rise"://涨跌幅 总榜单
                    // Rise and fall share one fragment class and differ only in the int: 1 here
                    // and 2 for the fall case.
                    fragment = Up_DownFragment.newInstance(1);
                    break;
                case "coin_new_market":
                    fragment = new MarketLatestOnLineFragment();
                    break;
                case "coin_category_hot_search"://热搜
                    fragment = new MarketTrendingFragment();
                    break;
                case "coin_category_fall"://跌幅
                    fragment = Up_DownFragment.newInstance(2);
                    break;
                case "coin_category_exchange_token"://交易所币
                    fragment = new ExchangeTokenFragment();
                    break;
                case "coin_category_turnover"://交易额
                    fragment = MarketTurnoverFragment.newInstance("GetMarketTurnoverTask");
                    break;
                case "coin_category_cap"://市值
                    fragment = MarketValueListFragment.getInstance("market_cap");
                    break;
                case "coin_exchange_cap"://交易所市值
                    fragment = MarketValueListFragment.getInstance("exchange_cap");
                    break;
                case "coin_category_contract"://合约
                    fragment = BkWebViewFragment.newInstance(coinCategory.page_url, GoogleAnalystics.QUOTES_MARKETS_FUTURES, BkTrackerKeyHelper.FUTURES);
                    break;
                case "coin_category_all_markets"://现货
                    fragment = BkWebViewFragment.newInstance(coinCategory.page_url, GoogleAnalystics.QUOTES_MARKETS_SPOT, BkTrackerKeyHelper.SPOT);
                    break;
                case "coin_category_contract_new"://期货
                    fragment = MarketCategoryListContractFragment.newInstance(coinCategory.page_url);
                    break;
                default:
                    // Any key not listed becomes a web view of page_url, so this method never
                    // caches or returns null.
                    fragment = BkWebViewFragment.newInstance(coinCategory.page_url, coinCategory.key, coinCategory.key);
                    break;
            }
            // Nothing here registers these fragments with the tracker or EventBus; they are only
            // cached.
            mPriceGroupTabInstances.put(coinCategory.key + coinCategory.name, fragment);
        }
        return mPriceGroupTabInstances.get(coinCategory.key + coinCategory.name);
    }
}
