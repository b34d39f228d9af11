/*
 * Shows one futures account group of an assets screen: a horizontal strip of account cards, an
 * action bar, and a two-tab coin list below, all driven by the currently active card. The parent
 * fragment pushes balance data through the fragment-result API, and dispatchData filters it into
 * mAssetsList, feeds the card adapter and asks refreshBottomCoinList for the active account's
 * coins. When the card strip settles on another card, mActiveAccountCard changes and the action
 * bar and coin list are redrawn. Pull-to-refresh, resume and re-showing send a "refresh_event"
 * result to the parent, and the spinner runs until dispatchData or stopRefreshing ends it.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractAssetsAdapter;
import com.ralrinia.app.adapter.ContractCardViewAdapter;
import com.ralrinia.app.customview.BkAssetActionBar;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.assets.HideAssetsListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.assets.ContractAssetsDetailActivity;
import com.ralrinia.app.main.assets.CopyTradingAssetsDetailActivity;
import com.ralrinia.app.protocol.btckan.GetAssetsContractTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.AssetsCardGuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Outside callers use refresh() to start the pull-to-refresh path programmatically and hide() to
 * toggle masking of amounts in the coin list while the cards re-bind.
 */
public class AssetsContractFragment extends BaseFragment implements IRefreshable, HideAssetsListener {
    private View rootView;
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    /**
     * Set once from the "paramType" argument when the root view is first built; it picks the
     * initial active card and the result key listened for, and dispatchData compares it with each
     * item's exchange, so it must be non-null before data arrives.
     */
    private String whichExchange;//此参数用于判断是哪个交易所的合约 否则可能导致事件混乱
    private RecyclerView mRecyclerView;//顶部卡片
    private ContractCardViewAdapter mContractCardViewAdapter;
    private BkAssetActionBar futuresActionBar;//期货
    private RecyclerView contractList;//底部币种列表
    private ContractAssetsAdapter contractAssetsAdapter;

    private TribeEmptyView emptyView;//空状态
    private NestedScrollView emptyViewLayout;

    /**
     * The card adapter is handed this same instance, and getActiveAssets searches it by account;
     * dispatchData clears and refills it in place rather than replacing it.
     */
    private List<Assets> mAssetsList = new ArrayList<>();
    /**
     * Account keys compared against Assets.getAccount(); they are also the values
     * mActiveAccountCard takes and the cases getSensorsValue and refreshBkActionBar branch on.
     */
    public static final String CONTRACT_OKEX = "contract_okex";
    public static final String CONTRACT_BINANCE = "contract_binance";
    public static final String COPYTRADING_OKEX = "copytrading_okex";
    public static final String COPYTRADING_BINANCE = "copytrading_binance";
    public static final String LEADER_FUTURES = "leader_futures";
    private String userID;
    private String mCurrency;
    /**
     * Account key of the card in focus; seeded from whichExchange in onCreateView and replaced
     * whenever the card strip settles on a card with a different account.
     */
    private String mActiveAccountCard;

    private SpotlightSequence spotlightSequence;
    /**
     * dispatchData sets this to -1 after the first data push, after which showOkexGuideTips
     * returns at its first check.
     */
    private int guideIndex = 1;//需要高亮的卡片位置, -1 表示不需要

    private MagicIndicator tab;
    private CommonNavigator mCommonNavigator;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * 0 makes refreshBottomCoinList use the usd sub-account and any other value the coin
     * sub-account; only onTabClick changes it.
     */
    private int bottomListIndex = 0;

    /**
     * The value stored under "paramType" becomes whichExchange in onCreateView, where it is
     * matched case-insensitively against the exchange names.
     */
    public static AssetsContractFragment newInstance(String param) {
        AssetsContractFragment fragment = new AssetsContractFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramType", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and kept; when the view is re-created later the cached view
        // is returned, the lookups are skipped and only the currency is re-read from preferences.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.assets_contract_layout, container, false);
            if (null != getArguments()) {
                whichExchange = getArguments().getString("paramType");
            }
            mRecyclerView = rootView.findViewById(R.id.card_rv);
            futuresActionBar = rootView.findViewById(R.id.futures_action_bar);
            contractList = rootView.findViewById(R.id.contract_list);
            emptyView = rootView.findViewById(R.id.empty_view);
            emptyViewLayout = rootView.findViewById(R.id.empty_view_layout);
            tab = rootView.findViewById(R.id.tab);

            // On first build the currency starts as "CNY" whatever the preference;
            // onFragmentHiddenChanged rebuilds the coin list when the preference differs.
            mCurrency = "CNY";
        } else {
            // A preferred currency of CNY maps to "CNY"; every other preference maps to "USD".
            mCurrency = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ? "CNY" : "USD";
        }

        userID = Config.getInstance().getUserId();

        // "leader" selects LEADER_FUTURES, the second name selects CONTRACT_OKEX, and every other
        // value, including null, falls through to CONTRACT_BINANCE.
        if ("leader".equalsIgnoreCase(whichExchange)) {
            mActiveAccountCard = LEADER_FUTURES;
        } else {
            if ("okex".equalsIgnoreCase(whichExchange)) {
                mActiveAccountCard = CONTRACT_OKEX;
            } else {
                mActiveAccountCard = CONTRACT_BINANCE;
            }
        }

        // Order matters: initRecycler creates the card adapter that dispatchData updates, and
        // initCoinList creates contractAssetsAdapter that refreshBottomCoinList and the action
        // paths use; these run on every onCreateView, including with a reused root view.
        initView();
        initRecycler();
        initCoinList();
        refreshBkActionBar();

        //接收父fragment下发的合约资产数据
        if ("okex".equalsIgnoreCase(whichExchange)) {
            // Registered on the parent's FragmentManager with this fragment as lifecycle owner, so
            // results arrive only while it is at least started and the listener is dropped when it
            // is destroyed; the inner key check repeats the registration key.
            getParentFragmentManager().setFragmentResultListener("okex", this, new FragmentResultListener() {
                @Override
                public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                    if ("okex".equalsIgnoreCase(requestKey)) {
                        dispatchData(bundle);
                    }
                }
            });
        }
        if ("binance".equalsIgnoreCase(whichExchange)) {
            getParentFragmentManager().setFragmentResultListener("binance", this, new FragmentResultListener() {
                @Override
                public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                    if ("binance".equalsIgnoreCase(requestKey)) {
                        dispatchData(bundle);
                    }
                }
            });
        }
        if ("leader".equalsIgnoreCase(whichExchange)) {
            // The leader group listens on "leader_contract", a key that differs from its argument
            // value.
            getParentFragmentManager().setFragmentResultListener("leader_contract", this, new FragmentResultListener() {
                @Override
                public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                    if ("leader_contract".equalsIgnoreCase(requestKey)) {
                        dispatchData(bundle);
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * 传输的数据在一个类里面
     */
    private void dispatchData(Bundle bundle) {
        // The spinner is stopped first so that a push with a null bundle or without usable data
        // still ends the refresh.
        stopRefreshing();
        if (null != bundle) {
            // A missing "serial_data" entry yields null, and the current list and cards are left
            // as they were.
            GetAssetsContractTask.AssetsContractBalanceDao assetsContractBalanceDao = (GetAssetsContractTask.AssetsContractBalanceDao) bundle.getSerializable("serial_data");
            if (null != assetsContractBalanceDao) {
                if (null == mAssetsList) {
                    mAssetsList = new ArrayList<>();
                }
                mAssetsList.clear();
                // An item is kept when its exchange equals whichExchange ignoring case, or when
                // its account is "leader_futures"; so an exchange group also keeps any leader item
                // in the push. The Gson round trip copies the fields whose JSON names match from
                // the protocol type into an Assets.
                for (GetAssetsContractTask.Assets temp : assetsContractBalanceDao.items) {
                    if (whichExchange.equalsIgnoreCase(temp.getExchange())) {
                        Assets asset = new Gson().fromJson(new Gson().toJson(temp), Assets.class);
                        mAssetsList.add(asset);
                    } else if ("leader_futures".equalsIgnoreCase(temp.getAccount())) {
                        Assets asset = new Gson().fromJson(new Gson().toJson(temp), Assets.class);
                        mAssetsList.add(asset);
                    }

                    // Runs for every pushed item, kept or not; the match on the account is
                    // case-sensitive, and the item's URL is cached under "to_my_copy".
                    if ("copytrading_okex".equals(temp.getAccount())) {
                        //跟单
                        BKTribeCacheDBManager.getInstance().insertData("to_my_copy", temp.getUrl());
                    }
                }
                // The card adapter gets the same list instance; the coin list is then rebuilt for
                // whichever card is active.
                mContractCardViewAdapter.updateData(mAssetsList);
                refreshBottomCoinList();
                guideIndex = -1;
            }

        }

    }


    private void initRecycler() {
        // The anonymous manager only overrides canScrollHorizontally to return true; the snapping
        // is done by the scroll listener below.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //加适配器已经有item时 才触发滑动判断
                if (mContractCardViewAdapter != null && mContractCardViewAdapter.getItemCount() >= 2) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int childFirstIndex = layoutManager.findFirstVisibleItemPosition();
                        View childSnap = layoutManager.findViewByPosition(childFirstIndex);
                        if (childSnap != null) {
                            int left = childSnap.getLeft();
                            int width = childSnap.getWidth();
                            //滑出超过三分之一时吸附到下一张卡片
                            if (Math.abs(left) > width / 3) {
                                childFirstIndex++;
                                mRecyclerView.smoothScrollToPosition(childFirstIndex);
                            } else {
                                mRecyclerView.smoothScrollToPosition(childFirstIndex);
                            }
                            // Switching happens only when the settled card's account differs,
                            // ignoring case, from the active one; settling again on the same card
                            // redraws nothing.
                            if (mActiveAccountCard == null || !mActiveAccountCard.equalsIgnoreCase(mContractCardViewAdapter.getItem(childFirstIndex).getAccount())) {
                                mActiveAccountCard = mContractCardViewAdapter.getItem(childFirstIndex).getAccount();
                                refreshBkActionBar();
                                refreshBottomCoinList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mContractCardViewAdapter = new ContractCardViewAdapter(getContext());
        mRecyclerView.setAdapter(mContractCardViewAdapter);
        // Starts with the shared, possibly empty list that dispatchData later fills.
        mContractCardViewAdapter.updateData(mAssetsList);
    }

    private void initCoinList() {
        emptyView.setImageType(TribeEmptyView.NO_RESULT);
        // The adapter is built with the current mCurrency, so a currency change needs initCoinList
        // to run again, which onFragmentHiddenChanged does.
        contractAssetsAdapter = new ContractAssetsAdapter(getActivity(), mCurrency);
        contractList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contractList.setAdapter(contractAssetsAdapter);
        // Only onChanged is overridden, so the empty state follows full data-set notifications;
        // the empty layout shows exactly when the adapter has zero items.
        contractAssetsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (contractAssetsAdapter.getItemCount() == 0) {
                    emptyViewLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyViewLayout.setVisibility(View.GONE);
                }
            }
        });
        contractAssetsAdapter.setOnItemClick(new ContractAssetsAdapter.OnItemClick() {
            @Override
            public void onItemClick(AssetsBean assetsBean) {
                // Copy-trading coins open their detail with the coin key alone; every other
                // account also passes the active account key, the constant 3 and the server
                // account type set by the last refreshBottomCoinList.
                if (COPYTRADING_OKEX.equalsIgnoreCase(mActiveAccountCard)) {
                    CopyTradingAssetsDetailActivity.startActivity(getContext(), String.valueOf(assetsBean
                                    .getCoin().getCoinKey())
                    );
                } else {
                    ContractAssetsDetailActivity.startActivity(getContext(), String.valueOf(assetsBean
                            .getCoin().getCoinKey()), mActiveAccountCard, 3, contractAssetsAdapter.getServerAccountType());
                }
                // account_type is "main" for the main account, otherwise "lead" when the user is a
                // leader trader and "main" if not; pagetype comes from getSensorsValue, so
                // unmatched accounts send an empty string.
                BKSensorsManager.sendEvent("Assets_CoinPageView", BKSensorsManager.getMarkerString("account_type", Misc.isBKMainAccount() ? "main" : Config.getInstance().getUserLeaderTrader() ? "lead" : "main"),
                        BKSensorsManager.getMarkerString("coin", assetsBean.getCoin().getSymbol()),
                        BKSensorsManager.getMarkerString("pagetype", getSensorsValue()));

            }
        });
    }

    private void initView() {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        // The layout's refresh header must be a ClassicsHeader, or this cast throws.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setEnableLastTime(false);
        mClassicsHeader.setTitleColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        mClassicsHeader.setArrowColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        mClassicsHeader.setProgressResource(R.mipmap.icon_refresh);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mClassicsHeader.setVisibility(View.VISIBLE);
                // Only a visible fragment with a visible parent asks the parent for data;
                // otherwise the spinner is ended at once so it does not keep running.
                if (!isHidden() && getParentFragment() != null && !getParentFragment().isHidden()) {
                    getParentFragmentManager().setFragmentResult("refresh_event", new Bundle());
                } else {
                    stopRefreshing();
                }
            }
        });

        // Cleared first because initView runs on every onCreateView, which would otherwise add the
        // two titles again; index 0 maps to the usd sub-account and index 1 to the coin
        // sub-account.
        tabTitles.clear();
        tabTitles.add(getActivity().getResources().getString(R.string.asset_contract_u));
        tabTitles.add(getActivity().getResources().getString(R.string.asset_contract_c));
        mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setAdjustMode(false);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setDeselectedBold(false);
                colorTransitionPagerTitleView.setSelectedBold(true);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.CTSecondary)));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.CTPrimary)));
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                // Each title captures its own index, which onTabClick stores as bottomListIndex.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        onTabClick(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(Misc.dpToPx(30));
                indicator.setLineHeight(Misc.dpToPx(3));
                // Half the line height as corner radius gives the indicator fully rounded ends.
                indicator.setRoundRadius(indicator.getLineHeight()/2);
                indicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                return indicator;
            }
        });
        tab.setNavigator(mCommonNavigator);
    }

    /**
     * The index is stored before the list is rebuilt; no pager drives this navigator, so
     * onPageSelected is called by hand to move the indicator and selected style.
     */
    private void onTabClick(int index) {
        bottomListIndex = index;
        refreshBottomCoinList();
        mCommonNavigator.onPageSelected(index);
        mCommonNavigator.notifyDataSetChanged();
    }

    /**
     * Each known account key maps to its own code for the action bar; an empty key or any other
     * key, such as COPYTRADING_BINANCE, leaves the bar as it was.
     */
    private void refreshBkActionBar() {
        if (Misc.isEmptyOrNull(mActiveAccountCard)) {
            return;
        }
        if (CONTRACT_BINANCE.equalsIgnoreCase(mActiveAccountCard)) {
            futuresActionBar.refreshView(7);
        } else if (CONTRACT_OKEX.equalsIgnoreCase(mActiveAccountCard)) {
            futuresActionBar.refreshView(6);
        } else if (COPYTRADING_OKEX.equalsIgnoreCase(mActiveAccountCard)) {
            futuresActionBar.refreshView(8);
        } else if (LEADER_FUTURES.equalsIgnoreCase(mActiveAccountCard)) {
            futuresActionBar.refreshView(12);
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    /**
     * Analytics label for the active account; the switch matches case-sensitively, and any other
     * account, including LEADER_FUTURES, gives "".
     */
    public String getSensorsValue() {
        if (!Misc.isEmptyOrNull(mActiveAccountCard)) {
            switch (mActiveAccountCard) {
                case CONTRACT_OKEX:
                    return "okx_future";
                case CONTRACT_BINANCE:
                    return "binance_future";
                case COPYTRADING_OKEX:
                    return "okx_future_copy";
            }
        }
        return "";
    }

    @Override
    public void refresh() {
        // Before the view exists there is nothing to animate; otherwise autoRefresh shows the
        // spinner and fires the OnRefreshListener set in initView, the same path as a pull.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }

    public void stopRefreshing() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    /**
     * Returns the first card whose account equals mActiveAccountCard exactly, case included, or
     * null when the list is null, empty or has no match.
     */
    public Assets getActiveAssets() {
        if (mAssetsList != null && mAssetsList.size() > 0) {
            for (Assets temp : mAssetsList) {
                if (temp.getAccount().equals(mActiveAccountCard)) {
                    return temp;
                }
            }
        }
        return null;
    }

    private void refreshBottomCoinList() {
        // Nothing changes unless the active card has sub-accounts with a non-null coin entry. The
        // adapter receives the selected tab's assets and a multiplier: the card's CNY rate when
        // mCurrency is "CNY", otherwise 1.0. The server account type comes from the same tab's
        // sub-account, and item clicks pass it to the detail screen.
        if (getActiveAssets() != null && getActiveAssets().getSubAccounts() != null && getActiveAssets().getSubAccounts().coin != null) {
            List<AssetsBean> assetsBeans = bottomListIndex == 0 ? getActiveAssets().getSubAccounts().usd.assets : getActiveAssets().getSubAccounts().coin.assets;
            contractAssetsAdapter.update(assetsBeans, "CNY".equals(mCurrency) ? getActiveAssets().getRate().getCny() : 1.0,
                    "");
            contractAssetsAdapter.updateServerAccountType(bottomListIndex == 0 ? getActiveAssets().getSubAccounts().usd.account : getActiveAssets().getSubAccounts().coin.account);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Inside AssetsContractParentFragment, a pause while both fragments are visible is handled
        // as being hidden, so the hide and show paths also cover leaving and returning to the
        // screen.
        if (getParentFragment() instanceof AssetsContractParentFragment) {
            if (!getParentFragment().isHidden() && !isHidden()) {
                onFragmentHiddenChanged(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while both are visible runs the show path, which re-checks currency and asks
        // for fresh data.
        if (getParentFragment() instanceof AssetsContractParentFragment) {
            if (!getParentFragment().isHidden() && !isHidden()) {
                onFragmentHiddenChanged(false);
            }
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Acts only when shown, resumed and attached. Example: if the preference changed to USD
        // while away, "CNY" differs from "USD", so the adapter is rebuilt for USD and refilled
        // with multiplier 1.0. With no data yet the spinner path runs; with data the parent is
        // asked directly, without a spinner.
        if (!hidden) {
            if (isResumed() && getActivity() != null) {
                String currency;
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    currency = "CNY";
                } else {
                    currency = "USD";
                }
                if (!mCurrency.equals(currency)) {
                    mCurrency = currency;
                    initCoinList();
                    refreshBottomCoinList();
                }
                refreshBkActionBar();
                if (mAssetsList == null || mAssetsList.size() == 0 || mAssetsList.get(0) == null) {
                    refresh();
                } else {
                    getParentFragmentManager().setFragmentResult("refresh_event", new Bundle());
                }
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isHappenedInvisible) {
        super.onVisibleToUserChanged(isVisibleToUser, isHappenedInvisible);
        // The page-view event is sent only for a resumed fragment that is visible to the user,
        // labelled with the active account.
        if (isResumed() && isVisibleToUser()) {
            BKSensorsManager.sendEvent("AssetsPageview", BKSensorsManager.getMarkerString("secondary_pagetype", getSensorsValue()));
        }
    }

    //高亮某个位置的卡片引导
    private void showOkexGuideTips() {
        // Each guard exits quietly: the guide needs guideIndex inside the list bounds, a visible
        // fragment, a logged-in user, the stored flag still set, and a card strip with a layout
        // manager.
        if (guideIndex == -1) {
            return;
        }
        if (!isVisibleToUser()) {
            return;
        }
        if (!Config.getInstance().getUserIsLogin()) {
            return;
        }
        if (!Config.getInstance().getNeedShowOkexGuideTips()) {
            return;
        }

        if (mAssetsList == null) {
            return;
        }
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        if (guideIndex < 0 || guideIndex >= mAssetsList.size()) {
            return;
        }
        // The 1.5-second delay gives the strip time to lay out; when it fires, the guide shows
        // only if the parent NewAssetFragment's current page is one of these fragments and the
        // target card and its background view exist.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment) {
                    if (((NewAssetFragment) getParentFragment()).getCurrentFragment() != null && ((NewAssetFragment) getParentFragment()).getCurrentFragment() instanceof AssetsContractFragment) {
                        View guide = mRecyclerView.getLayoutManager().findViewByPosition(guideIndex);
                        if (null == guide) {
                            return;
                        }
                        View child = guide.findViewById(R.id.assets_card_bg);
                        if (null == child) {
                            return;
                        }
                        // An earlier overlay is dismissed first so that only one spotlight
                        // sequence is on screen.
                        if (null != spotlightSequence) {
                            spotlightSequence.dismiss();
                        }
                        ViewTarget viewTarget = new ViewTarget(child, "", 2, getActivity());
                        spotlightSequence = new SpotlightSequence(getActivity(), null);
                        spotlightSequence.addSpotlight(viewTarget, new SpotlightView.dismissListener() {
                            @Override
                            public void dismiss(boolean isDisappear) {
                                // Dismissing the overlay saves the flag as false, so the guard
                                // above blocks every later showing.
                                Config.getInstance().saveNeedShowOkexGuideTips(false);
                            }
                        }, new AssetsCardGuideShape(viewTarget, getResources().getString(R.string.wallet_future_guide_tips)
                                , getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.background1)),
                                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)),
                                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.divider_up)),
                                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)),
                                getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)),
                                "",
                                getResources().getString(R.string.public_done),
                                "RoundRect",
                                false,
                                Misc.dpToPx(6),
                                Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));
                        spotlightSequence.startSequence();
                    }
                }
            }
        }, 1500);
    }

    @Override
    public void hide(boolean isShow) {
        // The card adapter rebinds without new data, and the coin list receives the flag directly;
        // each adapter is skipped while it does not yet exist.
        if (null != mContractCardViewAdapter) {
            mContractCardViewAdapter.notifyDataSetChanged();
        }
        if (null != contractAssetsAdapter) {
            contractAssetsAdapter.setHideAssets(isShow);
        }
    }
}
