/*
 * Shows one wallet's asset balances as a summary card, a search and hide-small filter, and a coin
 * list. Data arrives from cached JSON when the view is built, from GetAssetsByAccountTypeTask on
 * refresh or when the page is shown, or, for wallet type 8, from a Bundle the parent fragment
 * posts under "leader_bot". Every path sets mAssets and its rate and then calls initSortCoin. That
 * builds the sorted list on a worker thread and posts message 1000 to the handler, whose
 * updateFilterCoin feeds the adapter and lets checkEmpty switch between the list and the empty
 * layout. The wallet type integer chooses the card type, the hide-small preference, whether the
 * convert row shows and the analytics page type.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AssetsWalletAdapter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.assets.AssetsCard;
import com.ralrinia.app.customview.assets.AssetsSearchFilterView;
import com.ralrinia.app.customview.assets.HideAssetsListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.assets.ContractAssetsDetailActivity;
import com.ralrinia.app.main.assets.ScatteredExchangeActivity;
import com.ralrinia.app.main.assets.SpotAssetsDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsByAccountTypeTask;
import com.ralrinia.app.protocol.btckan.GetAssetsContractTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * Implements IHandlerable so the BKHandler built in onCreateView can deliver messages back to
 * handleMessage on the main thread, and HideAssetsListener so amount masking can be switched from
 * outside.
 */
public class AssetsWalletFragment extends AssetsBaseFragment implements IHandlerable, HideAssetsListener {

    private AppBarLayout appbar;
    private RecyclerView mRv;
    private AssetsWalletAdapter mAdapter;
    private AssetsSearchFilterView mAssertSearchFilterView;
    private AssetsCard mAssetsCard;
    private ViewGroup mLayoutSmashCoinConvert;
    private ViewGroup mLayoutNs;
    private TribeEmptyView emptyView;

    /**
     * Holds the history URL of whichever Assets object was loaded last, from the cache, the
     * network or the leader_bot bundle.
     */
    private String mHistoryStrategyUrl;

    /**
     * The bundle keys written here are the ones onCreateView reads back. If the arguments lack
     * "wallet_type", the type defaults to 5 there.
     */
    public static AssetsWalletFragment newInstance(String assetsType, int walletType) {
        AssetsWalletFragment fragment = new AssetsWalletFragment();
        Bundle args = new Bundle();
        args.putString("assets_type", assetsType);
        args.putInt("wallet_type", walletType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assets_wallet, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused across onCreateView calls. The tag records the theme at
        // inflation time, so the views and listeners are rebuilt only on first creation or after
        // the theme changes. A non-null rootView with a null tag is reused as is.
        if (rootView == null || (rootView.getTag() != null && (Config.getInstance().getThemePreference().getTheme() != ((Integer) rootView.getTag())))) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            appbar = rootView.findViewById(R.id.appbar);
            mAssetsCard = rootView.findViewById(R.id.assets_card);
            mRv = rootView.findViewById(R.id.rv);
            mAssertSearchFilterView = rootView.findViewById(R.id.layout_search_filter);
            mLayoutSmashCoinConvert = rootView.findViewById(R.id.layout_smash_coin_convert);
            emptyView = rootView.findViewById(R.id.empty_view);
            mLayoutNs = rootView.findViewById(R.id.layout_ns);
            // The arguments must be read before initView, because initView and refreshAssetsCard
            // branch on mWalletType.
            if (getArguments() != null) {
                mAssetsType = getArguments().getString("assets_type");
                mWalletType = getArguments().getInt("wallet_type", 5);
            }
            // The handler must exist before initView and getCache run, because initSortCoin posts
            // message 1000 to it from a worker thread.
            mBKHandler = new BKHandler(this);
            initView();
            setRefreshAnimationEnabled(false);
            // Type 8 never reads the cache. It listens on the parent fragment manager for the
            // "leader_bot" result, with this fragment as lifecycle owner. Every other type shows
            // cached data at once.
            if (mWalletType == 8) {
                getParentFragmentManager().setFragmentResultListener("leader_bot", this, new FragmentResultListener() {
                    @Override
                    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                        if ("leader_bot".equalsIgnoreCase(requestKey)) {
                            dispatchData(result);
                        }

                    }
                });
            } else {
                getCache();
            }
        }
        return rootView;
    }


    /**
     * If there is no activity, nothing is wired and mAdapter stays null, so later calls to
     * initSortCoin and updateFilterCoin only reach checkEmpty.
     */
    private void initView() {

        if (getActivity() == null) {
            return;
        }

        mAssertSearchFilterView.setVisibility(View.VISIBLE);

        refreshAssetsCard();
        initRecyclerView();

        refreshSearchFilterView();

        // Toggling hide-small writes a preference chosen by wallet type. Type 4 writes both the
        // OTC and the COPY flag but reads back only OTC. A type not listed saves nothing, yet the
        // new value still applies to the current list.
        mAssertSearchFilterView.setOnCallbackListener(new AssetsSearchFilterView.onCallbackListener() {
            @Override
            public void onHideSmall(boolean mIsHideSmall) {
                AssetsWalletFragment.this.mIsHideSmall = mIsHideSmall;
                switch (mWalletType) {
                    case 4:
                        Config.getInstance().hiddenSmallAmountOnOTC(AssetsWalletFragment.this.mIsHideSmall);
                        Config.getInstance().hiddenSmallAmountOnCOPY(AssetsWalletFragment.this.mIsHideSmall);
                        break;
                    case 2:
                        Config.getInstance().hiddenSmallAmountOnStrategy(AssetsWalletFragment.this.mIsHideSmall);
                        break;
                    case 7:
                        Config.getInstance().hiddenSmallAmountOnCOPY(AssetsWalletFragment.this.mIsHideSmall);
                        break;
                    case 5:
                        Config.getInstance().hiddenSmallAmountOnExchange(AssetsWalletFragment.this.mIsHideSmall);
                        break;
                    case 8:
                        Config.getInstance().hiddenSmallAmountOnLeadingStrategy(AssetsWalletFragment.this.mIsHideSmall);
                        break;
                }
                mAssertSearchFilterView.setHide(mIsHideSmall);
                updateFilterCoin();
            }

            @Override
            public void onSearchTextChange(String s) {
                mSearchKey = s;
                updateFilterCoin();
            }

            @Override
            public void onFocusChange(View view, boolean b) {
                // When the search field gains focus, the app bar collapses with animation so the
                // field and the results stay visible.
                if (b) {
                    // editText is focused
                    appbar.setExpanded(false, true);
                }
            }

        });


        // Only the spot wallet (5) shows the convert row. A type not listed keeps the layout's own
        // visibility until checkEmpty sets it.
        switch (mWalletType) {
            case 4:
            case 2:
                mLayoutSmashCoinConvert.setVisibility(View.GONE);
                break;
            case 5:
                mLayoutSmashCoinConvert.setVisibility(View.VISIBLE);
                break;
            case 7:
            case 8:
                mLayoutSmashCoinConvert.setVisibility(View.GONE);
                break;
        }
        mLayoutSmashCoinConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Conversion is allowed only once a security password exists. When the Misc helper
                // returns false, the click does nothing more.
                if (!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)) {
                    return;
                }
                ScatteredExchangeActivity.startActivity(getActivity());
            }
        });
    }

    /**
     * The cache key is "GetAssetsByAccountTypeTask" plus the assets type. Only a parsed object
     * with a non-empty asset list replaces mAssets, so an empty cached list leaves the screen as
     * it is. Malformed JSON clears the whole cache database, not just this key. initSortCoin runs
     * asynchronously, so the card refreshes before the list does.
     */
    public void getCache() {
        try {
            String json = BKTribeCacheDBManager.getInstance().getData("GetAssetsByAccountTypeTask" + mAssetsType);
            if (!Misc.isEmptyOrNull(json)) {
                Gson gson = new Gson();
                Assets assets = gson.fromJson(json, Assets.class);
                if (assets != null && assets.getAssets() != null && !assets.getAssets().isEmpty()) {
                    mAssets = assets;
                    mAssetRate = assets.getRate();
                    initSortCoin();
                    refreshAssetsCard();
                    mHistoryStrategyUrl = mAssets.getHistory_url();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }

    }


    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    /**
     * A logged-out user gets cleared data and the logged-out layout, and no request is made. A
     * logged-in user triggers a fetch.
     */
    @Override
    protected void onRefresh() {
        if (!Config.getInstance().getUserIsLogin()) {
            stopRefreshing();
            mAssets = null;
            mAssetsBeanList = null;
            refreshAssetsCard();
            checkEmpty();
            return;
        }
        getSpotAssets();


    }


    private void initRecyclerView() {
        if (getActivity() == null) {
            return;
        }

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row's adapter works on the list given to updateList, and setHasFixedSize tells
        // RecyclerView that content changes never resize the view itself.
        mRv.setHasFixedSize(true);
        mAdapter = new AssetsWalletAdapter(getActivity());
        mRv.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new AssetsWalletAdapter.OnClickListener() {
            @Override
            public void onClick(int position, AssetsBean bean) {

                // A click sends the coin page-view event and then opens a detail screen.
                // account_type is "main" for a main account or a non-leader trader, otherwise
                // "lead". Wallet 5 opens the spot detail; every other type opens the contract
                // detail with the coin icon.
                if (bean != null && bean.getCoin() != null) {
                    BKSensorsManager.sendEvent("Assets_CoinPageView",
                            BKSensorsManager.getMarkerString("account_type", Misc.isBKMainAccount() || !Config.getInstance().getUserLeaderTrader() ? "main" : "lead")
                            , BKSensorsManager.getMarkerString("coin", bean.getCoin().getSymbol())
                            , BKSensorsManager.getMarkerString("pagetype", getSensorsValue()));
                    if (5 == mWalletType) {
                        SpotAssetsDetailActivity.startActivity(getContext(), bean.getCoin().getCoinKey(), mAssetsType, mWalletType);
                    } else {
                        ContractAssetsDetailActivity.startActivity(getActivity(), bean.getCoin().getCoinKey(), mAssetsType, bean.getCoin().getIcon(), mWalletType);
                    }
                }

            }

            @Override
            public boolean onLongClick(View view, int position) {

                return onLongClickFun(view, position);
            }
        });

    }

    /**
     * Always returns true, so the long press is consumed even when nothing shows. position indexes
     * mAssetsBeanList, and an empty list or a coin-less bean shows no popup.
     */
    public boolean onLongClickFun(View view, int position) {

        if (mAssetsBeanList == null || mAssetsBeanList.isEmpty()) {
            return true;
        }
        AssetsBean assetsBean = mAssetsBeanList.get(position);
        if (assetsBean == null || assetsBean.getCoin() == null) {
            return true;
        }

        int[] position2 = new int[2];
        view.getLocationOnScreen(position2);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_wallet_popup_window, null);
        int width = Misc.dpToPx(125);
        int height = Misc.dpToPx(45);
        // The popup's x is the screen width minus (15dp + 125dp), which puts its right edge 15dp
        // from the screen edge. Its y is the row top minus 45dp plus 15dp, so it overlaps the row
        // by 15dp. At 3 px per dp and a row top of 800px, y = 800 − 135 + 45 = 710.
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(width, height)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.4f)
                .enableOutsideTouchableDissmiss(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAtLocation(view, Gravity.NO_GRAVITY, BtckanApplication.mScreenWidth - (Misc.dpToPx(15) + width),
                        position2[1] - height + Misc.dpToPx(15));


        View topViewByLocation = contentView.findViewById(R.id.layout_set_top);
        View topViewCancel = contentView.findViewById(R.id.cancel_top);

        // Only the action that applies is shown: a pinned coin offers cancel, an unpinned one
        // offers pin.
        if (assetsBean.getCoin().isTop()) {
            topViewByLocation.setVisibility(View.GONE);
            topViewCancel.setVisibility(View.VISIBLE);
        } else {
            topViewByLocation.setVisibility(View.VISIBLE);
            topViewCancel.setVisibility(View.GONE);
        }

        topViewByLocation.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The popup is dismissed first. setTopCoin then updates the local order and list
                // at once, and setTop receives the same bean.
                if (customPopWindow != null) {
                    customPopWindow.dismiss();
                }
                setTopCoin(true, position);
                setTop(assetsBean, true);
            }
        });
        topViewCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (customPopWindow != null) {
                    customPopWindow.dismiss();
                }
                setTopCoin(false, position);
                setTop(assetsBean, false);
            }
        });


        return true;
    }

    /**
     * Maps wallet type to card type: 5→2, 2→7, 4→4, 7→11, 8→12, anything else→1. mAssets may be
     * null here after logout, and it is passed to the card as is.
     */
    private void refreshAssetsCard() {
        switch (mWalletType) {
            case 5:
                mAssetsCard.setCardType(2);
                break;
            case 2:
                mAssetsCard.setCardType(7);
                break;
            case 4:
                mAssetsCard.setCardType(4);
                break;
            case 7:
                mAssetsCard.setCardType(11);
                break;
            case 8:
                mAssetsCard.setCardType(12);
                break;
            default:
                mAssetsCard.setCardType(1);
        }
        mAssetsCard.refreshData(mAssets);
    }


    /**
     * Type 8 does not fetch for itself. It posts "refresh_event" to the parent fragment manager,
     * and its data arrives only through the leader_bot listener registered in onCreateView.
     */
    private void getSpotAssets() {

        if (mWalletType == 8) {
            getParentFragmentManager().setFragmentResult("refresh_event", new Bundle());
            return;
        }

        // isPageLoading blocks a second request while one is in flight. A hidden page or parent,
        // or a missing parent, skips the fetch. Stopping the refresh here keeps the spinner from
        // staying on.
        if (isPageLoading || isHidden() || getParentFragment() == null || getParentFragment().isHidden()) {
            stopRefreshing();
            return;
        }
        isPageLoading = true;
        GetAssetsByAccountTypeTask.execute(mAssetsType, new OnTaskFinishedListener<Assets>() {
            @Override
            public void onTaskFinished(int code, String message, Assets obj) {
                // The flag and spinner are reset before the isAdded check, so a detached fragment
                // is not left marked as loading.
                isPageLoading = false;
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                // On failure the server message is shown and the previously loaded mAssets is
                // kept.
                if (Result.isFail(code) || obj == null) {
                    Misc.showToast(getActivity(), message);
                    checkEmpty();
                    return;
                }

                mAssets = obj;
                mAssetRate = obj.getRate();
                setLoaded(true);
                initSortCoin();

                mAssertSearchFilterView.setData(obj.getPettyThreshold(), mCurrency);
                mAssetsCard.refreshData(mAssets);

                mHistoryStrategyUrl = mAssets.getHistory_url();

                // For the "copy" assets type, the result's URL is stored in the cache database
                // under "to_my_copy".
                if ("copy".equals(mAssetsType)) {
                    BKTribeCacheDBManager.getInstance().insertData("to_my_copy", mAssets.getUrl());
                }

            }
        });

    }


    /**
     * Reads the Serializable "serial_data" payload and takes the item whose account is leader_bot.
     * A Gson round trip copies it into Assets, carrying over only fields whose JSON names match.
     * If several items match, the last one wins. If none matches, a previously set mAssets is
     * reused.
     */
    private void dispatchData(Bundle result) {
        stopRefreshing();
        if (result != null) {
            GetAssetsContractTask.AssetsContractBalanceDao spot = (GetAssetsContractTask.AssetsContractBalanceDao) result.getSerializable("serial_data");
            if (spot != null) {
                for (GetAssetsContractTask.Assets a : spot.items) {
                    if ("leader_bot".equalsIgnoreCase(a.getAccount())) {
                        mAssets = new Gson().fromJson(new Gson().toJson(a), Assets.class);
                    }
                }
                if (mAssets == null) {
                    return;
                }
                mAssetRate = mAssets.getRate();
                setLoaded(true);
                initSortCoin();
                mAssertSearchFilterView.setData(mAssets.getPettyThreshold(), mCurrency);
                mAssetsCard.refreshData(mAssets);
                mHistoryStrategyUrl = mAssets.getHistory_url();
                if ("copy".equals(mAssetsType)) {
                    BKTribeCacheDBManager.getInstance().insertData("to_my_copy", mAssets.getUrl());
                }
            }
        }
    }

    /**
     * Pinning sets the flag to 1 and moves the matching bean, found by equals, to the front of
     * mAssets' list. Unpinning only clears the flag and leaves the order alone. updateFilterCoin
     * then redraws from mAssetsBeanList, which is not re-sorted here.
     */
    public void setTopCoin(boolean isTop, int pos) {
        if (mAssets != null && mAssets.getAssets() != null && mAssets.getAssets().size() != 0) {
            if (isTop) {
                if (mAssetsBeanList.get(pos) != null && mAssetsBeanList.get(pos).getCoin() != null) {
                    mAssetsBeanList.get(pos).getCoin().setIsTop(1);
                    if (mAssets.getAssets().contains(mAssetsBeanList.get(pos))) {
                        AssetsBean assetsBean = mAssets.getAssets().remove(mAssets.getAssets().indexOf(mAssetsBeanList.get(pos)));
                        mAssets.getAssets().add(0, assetsBean);
                    }
                }
            } else {
                if (mAssetsBeanList.get(pos) != null && mAssetsBeanList.get(pos).getCoin() != null) {
                    mAssetsBeanList.get(pos).getCoin().setIsTop(0);
                }
            }
            updateFilterCoin();
        }
    }

    /**
     * Reads the saved hide-small flag for this wallet type, with type 4 reading the OTC flag, and
     * pushes it to the filter view. Any other type keeps the current value.
     */
    private void refreshSearchFilterView() {
        switch (mWalletType) {
            case 4:
                mIsHideSmall = Config.getInstance().hiddenSmallAmountOnOTC();
                break;
            case 2:
                mIsHideSmall = Config.getInstance().hiddenSmallAmountOnStrategy();
                break;
            case 5:
                mIsHideSmall = Config.getInstance().hiddenSmallAmountOnExchange();
                break;
            case 7:
                mIsHideSmall = Config.getInstance().hiddenSmallAmountOnCOPY();
                break;
            case 8:
                mIsHideSmall = Config.getInstance().hiddenSmallAmountOnLeadingStrategy();
                break;
        }
        mAssertSearchFilterView.setHide(mIsHideSmall);
    }

    /**
     * filterCoinWithTop runs off the main thread. The result is assigned to the field, and message
     * 1000 brings control back to the main thread, because updateFilterCoin touches views.
     */
    protected void initSortCoin() {
        if (mAdapter == null || mAssets == null) {
            checkEmpty();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAssetsBeanList = filterCoinWithTop(mAssets.getAssets());
                mBKHandler.sendEmptyMessage(1000);
            }
        }).start();

    }

    /**
     * Message 1000 is the only one handled. It is sent by initSortCoin once the sorted list is
     * ready.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                updateFilterCoin();
                break;
        }
    }

    /**
     * Needs the adapter, the assets and the sorted list; if any is missing, only the empty state
     * is refreshed. The adapter receives the list, rate, global hide flag, currency, search key,
     * petty threshold and hide-small flag, and applies them itself.
     */
    protected void updateFilterCoin() {
        if (mAdapter == null || mAssets == null || mAssetsBeanList == null) {
            checkEmpty();
            return;
        }
        mAdapter.updateList(mAssetsBeanList, mAssetRate, Misc.getHideAsset(), mCurrency, mSearchKey, mAssets.getPettyThresholdDouble(), mIsHideSmall);
        checkEmpty();
    }

    /**
     * Switches masking of amounts on both the card and the list. It is skipped until the views and
     * adapter exist.
     */
    @Override
    public void hide(boolean hide) {
        if (mAssetsCard == null || mAdapter == null) {
            return;
        }
        mAssetsCard.refreshHide();
        mAdapter.updateAssetHide(hide);
    }

    @Override
    protected String markTrackerValue() {
        return "AssetsWalletFragment_" + mAssetsType;
    }

    /**
     * onResume and onPause call this too. Logout always resets the page, even while it is hidden.
     * Otherwise only a shown, resumed page continues: the currency is "CNY" when that is preferred
     * and "USD" otherwise. A change, say from "USD" to "CNY", stores the new value and refetches,
     * and missing data also refetches. If both happen, the isPageLoading guard drops the second
     * call.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);

        if (!Config.getInstance().getUserIsLogin()) {
            stopRefreshing();
            mAssets = null;
            mAssetsBeanList = null;
            refreshAssetsCard();
            checkEmpty();
            return;
        }
        if (hidden || !isResumed() || getActivity() == null) {
            return;
        }
        if (mAssertSearchFilterView != null) {
            mAssertSearchFilterView.searchClearFocus();
        }

        String currency;
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            currency = "CNY";
        } else {
            currency = "USD";
        }
        refreshAssetsCard();
        if (!mCurrency.equals(currency)) {
            mCurrency = currency;
            getSpotAssets();
        }

        if (mAssets == null) {
            getSpotAssets();
        }

    }

    /**
     * Gives the analytics page type for the wallet. Type 8 and any type not listed return an empty
     * string. Type 2 returns "bot_copy" only for a leader trader on a non-main account.
     */
    public String getSensorsValue() {
        switch (mWalletType) {
            case 2:
                return Misc.isBKMainAccount() || !Config.getInstance().getUserLeaderTrader() ? "bot" : "bot_copy";
            case 7:
                return "copy";
            case 5:
                return "spot";
            case 4:
                return "fiat";
            default:
                return "";
        }
    }


    /**
     * The secondary page-view event is sent only when the page is both resumed and visible to the
     * user.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeAfterLoaded) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeAfterLoaded);

        if (isResumed() && isVisibleToUser()) {
            // 页面浏览埋点
            BKSensorsManager.sendEvent("AssetsPageview", BKSensorsManager.getMarkerString("secondary_pagetype", getSensorsValue()));
        }

    }

    /**
     * Only under NewAssetFragment, and only when neither the parent nor this fragment is hidden,
     * does resuming count as being shown, which may start a fetch.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment) {
            if (getParentFragment().isHidden()) {
                return;
            }
            if (isHidden()) {
                return;
            }
            onFragmentHiddenChanged(false);
        }
    }

    /**
     * Passing true means pausing has effect only in the logged-out branch, which resets the page.
     * Otherwise it returns at the hidden check.
     */
    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);
    }

    /**
     * Pending messages are dropped so that message 1000 is not handled after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBKHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 处理资产列表为空或未登录的情况
     */
    public void checkEmpty() {
        // Before onCreateView has found the views, this does nothing.
        if (mRv == null || emptyView == null || mLayoutNs == null || mAssertSearchFilterView == null || mLayoutSmashCoinConvert == null) {
            return;
        }
        // Any missing adapter, data, list or sorted list counts as empty. A logged-out user sees
        // only mLayoutNs, with the filter, convert row and empty view hidden. A logged-in user
        // also sees the empty view set to NO_RESULT.
        if (mAdapter == null || mAssets == null || mAssets.getAssets() == null || mAssets.getAssets().isEmpty() || mAssetsBeanList == null || mAssetsBeanList.isEmpty()) {
            if (!Config.getInstance().getUserIsLogin()) {
                mAssertSearchFilterView.setVisibility(View.GONE);
                mLayoutSmashCoinConvert.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            mRv.setVisibility(View.GONE);
            mLayoutNs.setVisibility(View.VISIBLE);
            emptyView.setType(TribeEmptyView.NO_RESULT, "");
            return;
        }
        // Non-empty data brings the filter back, and the convert row only for the spot wallet (5).
        // This undoes the hiding done by the logged-out branch.
        mAssertSearchFilterView.setVisibility(View.VISIBLE);
        if (5 == mWalletType) {
            mLayoutSmashCoinConvert.setVisibility(View.VISIBLE);
        } else {
            mLayoutSmashCoinConvert.setVisibility(View.GONE);
        }

        mRv.setVisibility(View.VISIBLE);
        mLayoutNs.setVisibility(View.GONE);
    }


}
