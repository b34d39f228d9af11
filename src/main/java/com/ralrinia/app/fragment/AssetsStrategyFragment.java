/*
 * Shows the assets of the strategy accounts ("strategy" and "copy_bot") as a horizontal carousel
 * of account cards above a list of coin balances. On first view creation getCache fills mAssets
 * from cached JSON; onRefresh and onFragmentHiddenChanged call getAssetsStrategy, which rebuilds
 * mAssetsList, picks the active card's Assets through refreshActiveAssets and re-sorts through
 * initSortCoin. Sorting runs on a worker thread, which posts message 1000 to mBKHandler;
 * handleMessage then calls updateFilterCoin, which pushes the list and filters to the adapter and
 * lets checkEmpty switch between the list and the empty layout. Snapping the carousel to another
 * card changes mActiveAccountCard and mWalletType, reloads that account's hide-small setting and
 * re-sorts.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AssetsWalletAdapter;
import com.ralrinia.app.adapter.ContractCardViewAdapter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.assets.AssetsSearchFilterView;
import com.ralrinia.app.customview.assets.HideAssetsListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.assets.ContractAssetsDetailActivity;
import com.ralrinia.app.main.assets.SpotAssetsDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsContractTask;
import com.ralrinia.app.protocol.btckan.GetAssetsStrategyTask;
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

import java.util.ArrayList;
import java.util.List;

public class AssetsStrategyFragment extends AssetsBaseFragment implements IHandlerable, HideAssetsListener {
    /**
     * Account keys for the two card kinds; mActiveAccountCard, the hide-small preferences and
     * getSensorsValue all switch on these exact strings.
     */
    public static final String STRATEGY = "strategy";
    public static final String STRATEGY_COPYTRADING = "copy_bot";
    private AppBarLayout appbar;
    /**
     * Account of the card currently snapped in the carousel; it selects which Assets becomes
     * mAssets and which hide-small preference is read and written.
     */
    private String mActiveAccountCard;
    private AssetsWalletAdapter mAdapter;
    private RecyclerView mRv, mRvCard;
    private ViewGroup mLayoutNs, mLayoutSmashCoinConvert;
    private TribeEmptyView emptyView;
    private AssetsSearchFilterView mAssertSearchFilterView;
    private ContractCardViewAdapter mCardAdapter;
    /**
     * One Assets per strategy account from the last fetch; this same instance is handed to
     * mCardAdapter and is cleared and refilled in place.
     */
    private List<Assets> mAssetsList = new ArrayList<>();

    /**
     * The arguments are read back in onCreateView, where wallet_type falls back to 2 if absent.
     */
    public static AssetsStrategyFragment newInstance(String type, int walletType) {
        AssetsStrategyFragment fragment = new AssetsStrategyFragment();
        Bundle args = new Bundle();
        args.putString("assets_type", type);
        args.putInt("wallet_type", walletType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assets_strategy, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is rebuilt only when none exists or the theme stored in its tag differs from
        // the current theme; otherwise the cached rootView is returned, so view lookups, initView
        // and getCache run once per theme.
        if (null == rootView || (null != rootView.getTag() && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            appbar = rootView.findViewById(R.id.appbar);
            mRvCard = rootView.findViewById(R.id.card_rv);
            mRv = rootView.findViewById(R.id.rv);
            mAssertSearchFilterView = (AssetsSearchFilterView) rootView.findViewById(R.id.layout_search_filter);
            mLayoutSmashCoinConvert = (ViewGroup) rootView.findViewById(R.id.layout_smash_coin_convert);
            emptyView = (TribeEmptyView) rootView.findViewById(R.id.empty_view);
            mLayoutNs = (ViewGroup) rootView.findViewById(R.id.layout_ns);
            if (getArguments() != null) {
                mAssetsType = getArguments().getString("assets_type");
                mWalletType = getArguments().getInt("wallet_type", 2);
            }
            mBKHandler = new BKHandler(this);
            // Each rebuild starts on the plain strategy card, matching the wallet type 2 that the
            // carousel assigns to non-copy accounts.
            mActiveAccountCard = STRATEGY;
            initView();
            setRefreshAnimationEnabled(false);
            getCache();
        }
        return rootView;
    }

    @Override
    protected void initEvent() {
    }

    private void initView() {
        if (getActivity() == null) return;
        mAssertSearchFilterView.setVisibility(View.VISIBLE);
        mLayoutSmashCoinConvert.setVisibility(View.GONE);
        initRecyclerView();
        refreshSearchFilterView();
        mAssertSearchFilterView.setOnCallbackListener(new AssetsSearchFilterView.onCallbackListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    appbar.setExpanded(false, true);
                }
            }

            @Override
            public void onHideSmall(boolean hide) {
                // mIsHideSmall changes even with no active card, but only a known account key
                // persists it and refreshes the list.
                mIsHideSmall = hide;
                if (Misc.isEmptyOrNull(mActiveAccountCard)) return;
                switch (mActiveAccountCard) {
                    case STRATEGY_COPYTRADING:
                        Config.getInstance().hiddenSmallAmountOnStrategyCopytrading(mIsHideSmall);
                        break;
                    case STRATEGY:
                        Config.getInstance().hiddenSmallAmountOnStrategy(mIsHideSmall);
                        break;
                }
                mAssertSearchFilterView.setHide(mIsHideSmall);
                updateFilterCoin();
            }

            @Override
            public void onSearchTextChange(String text) {
                mSearchKey = text;
                updateFilterCoin();
            }
        });
    }

    public void getCache() {
        try {
            Assets assets = null;
            // Cache key is the task name plus mAssetsType, so each assets type keeps its own
            // cached entry.
            String data = BKTribeCacheDBManager.getInstance().getData("GetAssetsByAccountTypeTask" + mAssetsType);
            if (!Misc.isEmptyOrNull(data)) {
                assets = new Gson().fromJson(data, Assets.class);
            }
            // Only a cache with at least one asset replaces mAssets; an empty or missing entry
            // leaves the current state untouched.
            if (assets != null && assets.getAssets() != null && !assets.getAssets().isEmpty()) {
                this.mAssets = assets;
                this.mAssetRate = this.mAssets.getRate();

                initSortCoin();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed cached JSON wipes the whole cache store, not just this key.
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onRefresh() {
        // Logged-out users get an emptied state and the empty layout without any network request.
        if (!Config.getInstance().getUserIsLogin()) {
            stopRefreshing();
            mAssets = null;
            mAssetsBeanList = null;
            checkEmpty();
            return;
        }

        getAssetsStrategy();
    }


    private void initRecyclerView() {
        if (getActivity() == null) {
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRv.setLayoutManager(linearLayoutManager);
        // Fixed size lets RecyclerView skip relayout of the list itself when the adapter contents
        // change.
        mRv.setHasFixedSize(true);
        mAdapter = new AssetsWalletAdapter(getActivity());
        mRv.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new AssetsWalletAdapter.OnClickListener() {
            @Override
            public void onClick(int position, AssetsBean assetsBean) {
                if (assetsBean != null && assetsBean.getCoin() != null) {
                    BKSensorsManager.sendEvent("Assets_CoinPageView"
                            , BKSensorsManager.getMarkerString("coin", assetsBean.getCoin().getSymbol())
                            , BKSensorsManager.getMarkerString("pagetype", getSensorsValue()));
                    if (5 == mWalletType) {
                        SpotAssetsDetailActivity.startActivity(getContext(), assetsBean.getCoin().getCoinKey(), mAssetsType, mWalletType);
                    } else {
                        ContractAssetsDetailActivity.startActivity(getActivity(), assetsBean.getCoin().getCoinKey(), mAssetsType, assetsBean.getCoin().getIcon(), mWalletType);
                    }

                }
            }

            @Override
            public boolean onLongClick(View view, int position) {
                return onLongClickFun(view, position);
            }
        });
        mCardAdapter = new ContractCardViewAdapter(getContext());
        mRvCard.setAdapter(mCardAdapter);
        // The card adapter is given the field list, so later in-place changes to mAssetsList are
        // what updateData sees.
        mCardAdapter.updateData(mAssetsList);
        LinearLayoutManager linearLayoutManagerCard = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        mRvCard.setLayoutManager(linearLayoutManagerCard);
        mRvCard.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mCardAdapter == null) return;
                // Snapping is done only once scrolling has settled and only when there are at
                // least two cards to choose from.
                if (mCardAdapter.getItemCount()>=2 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    View firstView = layoutManager.findViewByPosition(firstVisible);
                    if (firstView != null) {
                        // left is negative when the first visible card is partly off the left
                        // edge; with width 300 and left -120, 120 > 100 so the next card is
                        // chosen, while left -80 keeps the current one.
                        int left = firstView.getLeft();
                        int visibleWidth = firstView.getWidth();
                        // snap to the next card when more than a third of the current one is scrolled away
                        if (Math.abs(left) > visibleWidth / 3) {
                            firstVisible++;
                            mRvCard.smoothScrollToPosition(firstVisible);
                        } else {
                            mRvCard.smoothScrollToPosition(firstVisible);
                        }
                        // State is switched only when the snapped card's account differs, ignoring
                        // case, from the active one; copy_bot gets wallet type 6 and any other
                        // account 2, then filter setting, mAssets and sorting follow in that
                        // order.
                        if (mActiveAccountCard == null || !mActiveAccountCard.equalsIgnoreCase(mCardAdapter.getItem(firstVisible).getAccount())) {
                            mActiveAccountCard = mCardAdapter.getItem(firstVisible).getAccount();
                            if (mActiveAccountCard.equals(STRATEGY_COPYTRADING)) {
                                mWalletType = 6;
                            } else {
                                mWalletType = 2;
                            }
                            refreshSearchFilterView();
                            refreshActiveAssets();
                            initSortCoin();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Always returns true so the long press is consumed; position is used as an index into
     * mAssetsBeanList, the sorted list.
     */
    public boolean onLongClickFun(View view, final int position) {
        if (mAssetsBeanList == null || mAssetsBeanList.isEmpty()) return true;
        final AssetsBean assetsBean = mAssetsBeanList.get(position);
        if (assetsBean == null || assetsBean.getCoin() == null) return true;
        final int[] loc_int = new int[2];
        view.getLocationOnScreen(loc_int);//这一行得写上，否则获取不了位置
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_wallet_popup_window, null);
        // Popup is 125 by 45 dp.
        int w = Misc.dpToPx(125);
        int h = Misc.dpToPx(45);
        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(w, h)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.4f)
                .enableOutsideTouchableDissmiss(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAtLocation(view, Gravity.NO_GRAVITY, BtckanApplication.mScreenWidth - (Misc.dpToPx(15) + w), loc_int[1] - h + Misc.dpToPx(15));
        View set_top = contentView.findViewById(R.id.layout_set_top);
        View cancel_top = contentView.findViewById(R.id.cancel_top);
        // Only one action is offered: cancel for a coin already on top, set otherwise.
        if (assetsBean.getCoin().isTop()) {
            set_top.setVisibility(View.GONE);
            cancel_top.setVisibility(View.VISIBLE);
        } else {
            set_top.setVisibility(View.VISIBLE);
            cancel_top.setVisibility(View.GONE);
        }
        set_top.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != customPopWindow) {
                    customPopWindow.dismiss();
                }
                // The popup is dismissed first, then the local order is updated before setTop is
                // called with the same bean.
                setTopCoin(true, position);
                setTop(assetsBean, true);
            }
        });
        cancel_top.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != customPopWindow) {
                    customPopWindow.dismiss();
                }
                setTopCoin(false, position);
                setTop(assetsBean, false);
            }
        });

        return true;
    }

    private void getAssetsStrategy() {
        // Skips when a load is already running or this fragment or its parent is hidden, still
        // ending any refresh animation.
        if (isPageLoading || isHidden() || getParentFragment() == null || getParentFragment().isHidden()) {
            stopRefreshing();
            return;
        }
        // Guards against overlapping requests; the flag is cleared as soon as the callback runs.
        isPageLoading = true;
        GetAssetsStrategyTask.execute(new OnTaskFinishedListener<GetAssetsStrategyTask.AssetsStrategyBalanceDao>() {
            @Override
            public void onTaskFinished(int id, String msg, GetAssetsStrategyTask.AssetsStrategyBalanceDao result) {
                isPageLoading = false;
                stopRefreshing();
                // After the callback, views are touched only while the fragment is still attached.
                if (!isAdded()) return;
                stopRefreshing();
                if (Result.isFail(id) || result == null || result.getItems() == null) {
                    Misc.showToast(getActivity(), msg);
                    return;
                }
                mAssetsList.clear();
                for (GetAssetsContractTask.Assets a : result.getItems()) {
                    // A Gson round trip copies each task item into the dao Assets type by matching
                    // JSON field names.
                    Assets asset = new Gson().fromJson(new Gson().toJson(a), Assets.class);
                    mAssetsList.add(asset);
                    if (AssetsStrategyFragment.STRATEGY_COPYTRADING.equals(a.getAccount())) {
                        // The copy-trading account's URL is stored under a fixed cache key for
                        // later use.
                        BKTribeCacheDBManager.getInstance().insertData("to_my_strategy_copy", a.getUrl());
                    }
                }
                // Cards are refreshed first, then the active account is reselected from the new
                // list, then sorting starts from that selection.
                mCardAdapter.updateData(mAssetsList);
                refreshActiveAssets();
                initSortCoin();
                if (!result.getItems().isEmpty() && result.getItems().get(0) != null) {
                    // Filter threshold, currency and mAssetRate come from the first item only.
                    mAssertSearchFilterView.setData(result.getItems().get(0).getPettyThreshold(), mCurrency);
                    mAssetRate = result.getItems().get(0).getRate();
                }
                setLoaded(true);
            }
        }, null);
    }

    /**
     * Does nothing when mAssets has no assets; setting moves the matching bean, found by equals,
     * to the front of mAssets' list, while cancelling only clears the flag and keeps the order;
     * both end in updateFilterCoin.
     */
    public void setTopCoin(boolean b, int position) {
        if (mAssets == null || mAssets.getAssets() == null || mAssets.getAssets().size() == 0) {
            return;
        }

        if (b) {
            if (mAssetsBeanList.get(position) != null && mAssetsBeanList.get(position).getCoin() != null) {
                mAssetsBeanList.get(position).getCoin().setIsTop(1);
                if (mAssets.getAssets().contains(mAssetsBeanList.get(position))) {
                    AssetsBean assetsBean = mAssets.getAssets().remove(mAssets.getAssets().indexOf(mAssetsBeanList.get(position)));
                    mAssets.getAssets().add(0, assetsBean);
                }
            }
        } else if (mAssetsBeanList.get(position) != null && mAssetsBeanList.get(position).getCoin() != null) {
            mAssetsBeanList.get(position).getCoin().setIsTop(0);
        }
        updateFilterCoin();
    }

    private void refreshSearchFilterView() {
        // An unknown account key leaves mIsHideSmall unchanged, but the view is still updated.
        if (Misc.isEmptyOrNull(mActiveAccountCard)) return;
        switch (mActiveAccountCard) {
            case STRATEGY_COPYTRADING:
                mIsHideSmall = Config.getInstance().hiddenSmallAmountOnStrategyCopytrading();
                break;
            case STRATEGY:
                mIsHideSmall = Config.getInstance().hiddenSmallAmountOnStrategy();
                break;
        }
        mAssertSearchFilterView.setHide(mIsHideSmall);
    }

    protected void initSortCoin() {
        if (mAdapter == null || mAssets == null) {
            checkEmpty();
            return;
        }
        // sort off the main thread, then update the list through the handler
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The sorted result replaces mAssetsBeanList from the worker thread; the UI only
                // reads it after the message below arrives.
                mAssetsBeanList = filterCoinWithTop(mAssets.getAssets());
                mBKHandler.sendEmptyMessage(1000);
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1000 is the sort-finished signal posted by initSortCoin.
            case 1000:
                updateFilterCoin();
                break;
            default:
                break;
        }
    }

    protected void updateFilterCoin() {
        if (mAdapter == null || mAssets == null || mAssetsBeanList == null) {
            checkEmpty();
            return;
        }
        // Every filter input, search text, hide-small flag, threshold, rate and currency, is
        // applied by the adapter in one call.
        mAdapter.updateList(mAssetsBeanList, mAssetRate, Misc.getHideAsset(), mCurrency, mSearchKey, mAssets.getPettyThresholdDouble(), mIsHideSmall);
        checkEmpty();
    }

    @Override
    public void hide(boolean isHide) {
        // Card amounts are redrawn and the list adapter is told to hide or show amounts.
        if (mCardAdapter != null) {
            mCardAdapter.notifyDataSetChanged();
        }
        if (null != mAdapter) {
            mAdapter.updateAssetHide(isHide);
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        // For an assets type "spot" this yields "AssetsWalletFragment_spot".
        StringBuilder sb = new StringBuilder();
        sb.append("AssetsWalletFragment");
        sb.append("_");
        sb.append(mAssetsType);
        return sb.toString();

    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Logged-out state is cleared on every call, whether hiding or showing.
        if (!Config.getInstance().getUserIsLogin()) {
            stopRefreshing();
            mAssets = null;
            mAssetsBeanList = null;
            checkEmpty();
            return;
        }
        if (hidden || !isResumed())
            return;

        if (getActivity() == null)
            return;

        if (mAssertSearchFilterView != null) {
            mAssertSearchFilterView.searchClearFocus();
        }
        // A CNY preference maps to "CNY" and any other currency to "USD".
        String _currency = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ?
                "CNY" : "USD";
        // A currency change forces a reload; when mAssets is also null the second call returns at
        // once because isPageLoading is already set.
        if (!mCurrency.equals(_currency)) {
            mCurrency = _currency;
            getAssetsStrategy();
        }
        if (mAssets == null) {
            getAssetsStrategy();
        }
    }

    /**
     * The last account matching the active card wins; with no match, mAssets keeps its previous
     * value.
     */
    public void refreshActiveAssets() {
        if (mAssetsList != null && mAssetsList.size() > 0) {
            for (Assets a : mAssetsList) {
                if (a.getAccount().equals(mActiveAccountCard)) {
                    mAssets = a;
                }
            }
        }
    }

    public String getSensorsValue() {
        // Returns "bot" or "bot_copy" for the known accounts and an empty string otherwise.
        String pageType = "";
        if (!Misc.isEmptyOrNull(mActiveAccountCard)) {
            switch (mActiveAccountCard) {
                case AssetsStrategyFragment.STRATEGY:
                    pageType = "bot";
                    break;
                case AssetsStrategyFragment.STRATEGY_COPYTRADING:
                    pageType = "bot_copy";
                    break;
            }
        }
        return pageType;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // The page-view event is sent only when the fragment is both resumed and visible to the
        // user.
        if (isResumed() && isVisibleToUser()) {
            BKSensorsManager.sendEvent("AssetsPageview", BKSensorsManager.getMarkerString("secondary_pagetype", getSensorsValue()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload logic runs only when hosted by NewAssetFragment and neither the parent nor this
        // fragment is hidden.
        if (getParentFragment() == null || !(getParentFragment() instanceof NewAssetFragment) || getParentFragment().isHidden() || isHidden())
            return;
        onFragmentHiddenChanged(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With hidden set, the call only clears state for a logged-out user and otherwise returns
        // early.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending message 1000 so no list update is posted after destruction.
        mBKHandler.removeCallbacksAndMessages(null);
    }

    public void checkEmpty() {
        // Views are null before onCreateView, so nothing is toggled then.
        if (mRv == null || emptyView == null || mLayoutNs == null || mAssertSearchFilterView == null || mLayoutSmashCoinConvert == null)
            return;
        // Any missing piece, from adapter to sorted list, counts as empty; logged-out users see no
        // empty view, filter or convert layout.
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
        } else {
            mAssertSearchFilterView.setVisibility(View.VISIBLE);
            // The convert layout is shown only for wallet type 5, which the carousel never
            // assigns.
            if (5 == mWalletType) {
                mLayoutSmashCoinConvert.setVisibility(View.VISIBLE);
            } else {
                mLayoutSmashCoinConvert.setVisibility(View.GONE);
            }
            mRv.setVisibility(View.VISIBLE);
            mLayoutNs.setVisibility(View.GONE);
        }
    }
}
