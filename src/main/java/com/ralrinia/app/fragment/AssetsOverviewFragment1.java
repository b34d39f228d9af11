/*
 * Shows an assets overview made of a summary card, a deposit/withdraw tip strip, a grouped
 * portfolio list and a list of recent confirmations. onCreateView builds the views once per theme
 * and fills the card from the local cache. onResume, onFragmentHiddenChanged and pull-to-refresh
 * then call getSpotAssets. When that request succeeds, the fragment either embeds a web page, if
 * the response has a URL and no positive balance, or requests the portfolio and the confirmations
 * in parallel. obtainDataList merges the portfolio with the parent's display order into expandable
 * groups. mAssets, mAssetRate, mIsExpand and mCurrency are shared by these steps, and
 * isPageLoading keeps account requests from overlapping.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AssetsOverviewAdapter1;
import com.ralrinia.app.adapter.AssetsOverviewConfirmationsAdapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ShadowLayout;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.assets.AssetsCard;
import com.ralrinia.app.customview.assets.HideAssetsListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.expand.CustomLinearLayoutManager;
import com.ralrinia.app.expand.ExpandGroupItemEntity;
import com.ralrinia.app.expand.PinnedHeaderItemDecoration;
import com.ralrinia.app.expand.PinnedHeaderRecyclerView;
import com.ralrinia.app.main.assets.TransactionHistoryActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsByAccountTypeTask;
import com.ralrinia.app.protocol.btckan.GetAssetsPortfolioTask;
import com.ralrinia.app.protocol.btckan.GetRecentlyHistoryTask;
import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsHeaderBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsTipBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.AnalysisGuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * getParentFragment() is cast to NewAssetFragment and to InnerTabFragment in several places, so
 * the fragment must be hosted inside such a parent or those casts throw ClassCastException. The
 * HideAssetsListener callback lets outside code mask or unmask the shown amounts.
 */
public class AssetsOverviewFragment1 extends AssetsBaseFragment implements HideAssetsListener {
    /**
     * Holds the last non-empty portfolio list from getPortfolioData. checkEmpty treats null or
     * empty as no data, so a failed account request after a good portfolio load still shows the
     * sections.
     */
    private List<GetAssetsPortfolioTask.AssetsPortfolioBean> mList;
    private AutoScaleTextView mTvWithdrawTip;
    /**
     * Tracks whether portfolio groups are expanded. It is loaded from Config, saved on every
     * toggle and copied into each new group in obtainDataList.
     */
    private boolean mIsExpand;
    private ViewGroup mLayoutNs;
    private AssetsCard mAssetsCard;
    private PinnedHeaderRecyclerView mRv;
    private CustomLinearLayoutManager mLayoutManager;
    private RecyclerView mRvConfirmations;
    private CustomLinearLayoutManager mLayoutManagerConfirmations;
    private AssetsOverviewAdapter1 mAdapter;
    private AssetsOverviewConfirmationsAdapter mConfirmationsAdapter;
    private SpotlightSequence spotlightSequence;

    /**
     * The same list instance is cleared and refilled by obtainDataList on every portfolio
     * response, then handed to the adapter.
     */
    final List<ExpandGroupItemEntity<AssetsHeaderBean, AssetsBean>> dataList = new ArrayList<>();

    private TribeEmptyView emptyView;
    /**
     * Holds either "CNY" or "USD". onFragmentHiddenChanged compares it with the current preference
     * and rebuilds both adapters when they differ.
     */
    private String mCurrency;
    private ViewGroup mContent;

    private IconTextView mFold;
    private ShadowLayout mSlPortfolio;
    private ShadowLayout mSlConfirmations;
    private ViewGroup mLlDeposit;
    private ViewGroup mLlWithdraw;
    private Circle mCircleDeposit;
    private AutoScaleTextView mTvDepositTip;
    private Circle mCircleWithdraw;
    private ViewGroup mLlPortfolio;
    private ViewGroup mSlDepositWithdraw;

    /**
     * Created at most once per fragment instance. Later responses that carry a URL keep the
     * existing web fragment and do not load the new URL.
     */
    private BkWebViewFragment bkWebViewFragment;
    /**
     * The type is stored under "assets_type". onCreateView reads it into mAssetsType, which
     * becomes both the request parameter and the suffix of the cache key.
     */
    public static AssetsOverviewFragment1 newInstance(String type) {
        AssetsOverviewFragment1 fragment = new AssetsOverviewFragment1();
        Bundle args = new Bundle();
        args.putString("assets_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned rather than added to parent
        // here.
        return inflater.inflate(R.layout.fragment_asstes_overview1, parent, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across onCreateView calls and rebuilt only when none exists or its
        // theme tag differs from the current theme. For example, after a switch to the dark theme
        // the stored tag no longer matches, so the layout is inflated again and every view field
        // is re-bound. A rootView with a null tag is reused.
        if (rootView == null
                || (rootView.getTag() != null
                && Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // The tag records the theme the views were built with, so the check above can detect a
            // later theme change.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mAssetsCard = rootView.findViewById(R.id.assets_card);
            mRv = rootView.findViewById(R.id.rv);
            emptyView = rootView.findViewById(R.id.empty_view);
            mLayoutNs = rootView.findViewById(R.id.layout_ns);
            mLlPortfolio = rootView.findViewById(R.id.ll_portfolio);
            mRvConfirmations = rootView.findViewById(R.id.rv_confirmations);
            mFold = rootView.findViewById(R.id.fold);
            mContent = rootView.findViewById(R.id.content);
            mSlPortfolio = rootView.findViewById(R.id.sl_portfolio);
            mSlConfirmations = rootView.findViewById(R.id.sl_confirmations);
            mLlDeposit = rootView.findViewById(R.id.ll_deposit);
            mLlWithdraw = rootView.findViewById(R.id.ll_withdraw);
            mCircleDeposit = rootView.findViewById(R.id.circle_deposit);
            mTvDepositTip = rootView.findViewById(R.id.tv_deposit_tip);
            mCircleWithdraw = rootView.findViewById(R.id.circle_withdraw);
            mTvWithdrawTip = rootView.findViewById(R.id.tv_withdraw_tip);
            mSlDepositWithdraw = rootView.findViewById(R.id.sl_deposit_withdraw);


            // Without arguments, mAssetsType keeps whatever value the base class already holds.
            if (getArguments() != null) {
                mAssetsType = getArguments().getString("assets_type");
            }
            // Every preferred currency other than CNY is shown as USD. Both adapters receive this
            // value when they are built in initRecyclerView.
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                mCurrency = "CNY";
            } else {
                mCurrency = "USD";
            }
            // Restores the saved expand state before initRecyclerView uses it for the fold icon.
            mIsExpand = Config.getInstance().getIsPortfolioExpand();
            initView();
            setRefreshAnimationEnabled(false);
            // The cache is read only for a logged-in user, so the card shows the last known data
            // before the network responds.
            if (Config.getInstance().getUserIsLogin()) {
                getCache();
            }
        }
        return rootView;
    }

    /**
     * Reads the JSON stored under "GetAssetsByAccountTypeTask" plus the assets type. Only a parsed
     * result with a non-empty assets list replaces mAssets and mAssetRate. Malformed JSON clears
     * the whole cache database through clearData, not just this key.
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
                    refreshAssetsCard();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    /**
     * The card is refreshed before the lists are set up. initRecyclerView relies on mCurrency,
     * which onCreateView sets before calling this.
     */
    private void initView() {
        refreshAssetsCard();
        initRecyclerView();
    }

    /**
     * Card type 1 is set again on every refresh. Each refresh also re-checks whether the
     * profit-analysis guide should appear.
     */
    private void refreshAssetsCard() {
        mAssetsCard.setCardType(1);
        mAssetsCard.refreshData(mAssets);
        showAnalysisGuideTips();
    }

    /**
     * With one tip, only the deposit row shows that tip. With two or more, the first tip goes to
     * deposit and the second to withdraw, and any further tips are ignored. A null or empty list
     * hides the whole strip. A tip whose marker is null leaves that row's earlier text, colour and
     * click listener in place.
     */
    private void refreshDepositWithdrawTips() {
        if (mAssets != null && mAssets.getAssetsTips() != null && !mAssets.getAssetsTips().isEmpty()) {
            mSlDepositWithdraw.setVisibility(View.VISIBLE);
            List<AssetsTipBean> assetsTips = mAssets.getAssetsTips();
            if (assetsTips.size() == 1) {
                mLlDeposit.setVisibility(View.VISIBLE);
                mLlWithdraw.setVisibility(View.GONE);
                //充值提现
                if (assetsTips.get(0) != null && assetsTips.get(0).getMarker() != null) {
                    mCircleDeposit.setTextColor(getTipColor(assetsTips.get(0).getMarker().getColor()));
                    mTvDepositTip.setText(assetsTips.get(0).getTip());
                    // The listener captures this response's tip list, so a later response installs
                    // a new listener rather than changing this one.
                    mLlDeposit.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            jumpHistory(assetsTips.get(0).getAction());
                            BKSensorsManager.sendEvent("Assets_FastDWClick", BKSensorsManager.getMarkerString("secondary_pagetype", "deposit"));
                        }
                    });
                }
            } else if (assetsTips.size() >= 1) {
                mLlDeposit.setVisibility(View.VISIBLE);
                mLlWithdraw.setVisibility(View.VISIBLE);
                //充值提现
                if (assetsTips.get(0) != null && assetsTips.get(0).getMarker() != null) {
                    mCircleDeposit.setTextColor(getTipColor(assetsTips.get(0).getMarker().getColor()));
                    mTvDepositTip.setText(assetsTips.get(0).getTip());
                    mLlDeposit.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            jumpHistory(assetsTips.get(0).getAction());
                            BKSensorsManager.sendEvent("Assets_FastDWClick", BKSensorsManager.getMarkerString("secondary_pagetype", "deposit"));
                        }
                    });
                }
                if (assetsTips.get(1) != null && assetsTips.get(1).getMarker() != null) {
                    mCircleWithdraw.setTextColor(getTipColor(assetsTips.get(1).getMarker().getColor()));
                    mTvWithdrawTip.setText(assetsTips.get(1).getTip());
                    mLlWithdraw.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            jumpHistory(assetsTips.get(1).getAction());
                            BKSensorsManager.sendEvent("Assets_FastDWClick", BKSensorsManager.getMarkerString("secondary_pagetype", "withdraw"));
                        }
                    });
                }
            }
        } else {
            mSlDepositWithdraw.setVisibility(View.GONE);
        }
    }

    /**
     * A null action does nothing. Otherwise the action's type and paramId are passed to
     * Misc.doActionByTypeId with the hosting activity.
     */
    private void jumpHistory(ActionDao action) {
        if (action == null) {
            return ;
        }
        Misc.doActionByTypeId(getActivity(), action.getType(), action.getParamId(), null);
    }

    @ColorInt
    private int getTipColor(String color) {
        if ("orange".equals(color)) {
            return getResources().getColor(R.color.red);
        }
        return getResources().getColor(R.color.green);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onRefresh() {
        getSpotAssets();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Runs from initView and again when the currency changes. Each call builds new adapters, so
     * the lists stay empty until the next portfolio and confirmation responses arrive. Scrolling
     * is disabled on both lists' layout managers.
     */
    private void initRecyclerView() {
        mFold.setText(mIsExpand ? "{bk-packup}" : "{otc-create-ad-down}");
        mLlPortfolio.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The adapter is told the new state (!mIsExpand) before the field flips. The new
                // state is then saved so it survives recreation.
                mAdapter.switchExpandAll(!mIsExpand);
                mIsExpand = !mIsExpand;
                Config.getInstance().saveIsPortfolioExpand(mIsExpand);
                mFold.setText(mIsExpand ? "{bk-packup}" : "{otc-create-ad-down}");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLayoutManager = new CustomLinearLayoutManager(getActivity());
        mRv.setLayoutManager(mLayoutManager);
        mLayoutManager.setScrollEnabled(false);
        mRv.setHasFixedSize(true);
        mAdapter = new AssetsOverviewAdapter1(getActivity(), mCurrency);
        mRv.setAdapter(mAdapter);
        // The RecyclerView outlives repeated initRecyclerView calls, so this check keeps
        // pinned-header decorations from stacking.
        if (mRv.getItemDecorationCount() == 0) {
            mRv.addItemDecoration(new PinnedHeaderItemDecoration());
        }
        mAdapter.setOnItemClickListener(new AssetsOverviewAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(AssetsHeaderBean assetHeaderBean, AssetsBean assetsBean) {
                jumpToAssetsAccount(assetHeaderBean, assetsBean);
            }

            @Override
            public void onHeaderClick(AssetsHeaderBean assetHeaderBean) {
                jumpToAssetsAccount(assetHeaderBean, null);
            }
        });

        // The clicked id is ignored: any confirmation click opens the transaction history screen.
        mRvConfirmations.setLayoutManager(mLayoutManagerConfirmations = new CustomLinearLayoutManager(getActivity()));
        mLayoutManagerConfirmations.setScrollEnabled(false);
        mRvConfirmations.setAdapter(mConfirmationsAdapter = new AssetsOverviewConfirmationsAdapter(getActivity(), mCurrency));
        mConfirmationsAdapter.setOnClickListener(new AssetsOverviewConfirmationsAdapter.OnClickListener() {
            @Override
            public void onClick(int id) {
                TransactionHistoryActivity.startActivity(getActivity());
            }
        });
    }

    /**
     * Finds the header's type in the parent's tab titles and clamps the index to the pager range.
     * For example, a missing type gives indexOf -1, which becomes 0, and index 5 with 4 pages
     * becomes 3. It maps the header key to the tracking value, switches the parent tab, and for a
     * clicked child on a contract tab switches that tab's inner page as well.
     */
    private void jumpToAssetsAccount(AssetsHeaderBean assetHeaderBean, AssetsBean assetsBean) {
        if (assetHeaderBean != null && getParentFragment() != null && ((NewAssetFragment)getParentFragment()).getTitles() != null) {
            int position = Arrays.asList(((NewAssetFragment)getParentFragment()).getTitles()).indexOf(assetHeaderBean.getType());
            if (position < 0) {
                position = 0;
            } else if (position >= ((NewAssetFragment) getParentFragment()).mTabPagerAdapter.getCount()) {
                position = ((NewAssetFragment) getParentFragment()).mTabPagerAdapter.getCount() - 1;
            }
            // Keys not listed in the switch keep "spot" as the tracking value.
            String thirdId = "spot";
            switch (assetHeaderBean.getKey()) {
                // A header click (null assetsBean) leaves the value empty. A child click saves its
                // sub key as the preferred card exchange and picks "binance_future" for binance
                // and "okx_future" for any other sub key.
                case "contract":
                    thirdId = "";
                    if (assetsBean != null) {
                        Config.getInstance().savePreferedAssetsCardExchange(assetsBean.getSubKeyToClick());
                        if ("binance".equalsIgnoreCase(assetsBean.getSubKeyToClick())) {
                            thirdId = "binance_future";
                        } else {
                            thirdId = "okx_future";
                        }
                    }
                    break;
                case "leading_trader_contract":
                    thirdId = "okx_future_copy";
                    break;
                case "financial":
                    thirdId = "earn";
                    break;
                case "fiat":
                    thirdId = "fiat";
                    break;
                case "strategy":
                    thirdId = "bot";
                    break;
                case "leading_trader_strategy":
                    thirdId = "bot_copy";
                    break;
                case "exchange":
                    thirdId = "spot";
            }
            BKSensorsManager.sendEvent("Assets_PortfolioClick", BKSensorsManager.getMarkerString("position", thirdId));
            ((InnerTabFragment) getParentFragment()).changeFragment(position);

            // Only a child click continues. The index is checked against the fragment list before
            // the lookup.
            if (assetsBean != null && ((InnerTabFragment) getParentFragment()).getReadOnlyFragmentList() != null) {
                if (position >= 0 && position < ((InnerTabFragment) getParentFragment()).getReadOnlyFragmentList().size()) {
                    Fragment fragment = ((InnerTabFragment) getParentFragment()).getReadOnlyFragmentList().get(position);
                    if (fragment instanceof AssetsContractParentFragment) {
                        if ("binance".equalsIgnoreCase(assetsBean.getSubKeyToClick())) {
                            // The inner switch runs 300 ms later on the current looper. binance
                            // selects inner page 1, while okex or copytrading_okex selects page 0,
                            // and other sub keys leave the inner page unchanged.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((AssetsContractParentFragment)fragment).changeFragment(1);
                                }
                            }, 300);
                        } else if ("okex".equalsIgnoreCase(assetsBean.getSubKeyToClick()) || "copytrading_okex".equalsIgnoreCase(assetsBean.getSubKeyToClick())) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((AssetsContractParentFragment)fragment).changeFragment(0);
                                }
                            }, 300);
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips the request while one is in flight or while this fragment or its parent is hidden, but
     * still stops the refresh indicator. The flag is cleared at the top of the callback, before
     * the isAdded check, so it resets even if the fragment was detached meanwhile.
     */
    private void getSpotAssets() {
        if (isPageLoading || isHidden() || (getParentFragment() != null && getParentFragment().isHidden())) {
            stopRefreshing();
            return ;
        }
        isPageLoading = true;
        GetAssetsByAccountTypeTask.execute(mAssetsType, new OnTaskFinishedListener<Assets>() {
            @Override
            public void onTaskFinished(int status, String msg, Assets data) {
                isPageLoading = false;
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                if (!Result.isFail(status) && data != null) {
                    mAssets = data;
                    mAssetRate = data.getRate();
                    // The web path is taken when a URL is present and the total balance is not
                    // positive; an unparseable balance counts as 0. For example, totalBalance "0"
                    // with a URL shows the web page in content and hides the portfolio and
                    // confirmation sections.
                    if (!Misc.isEmptyOrNull(data.getUrl()) && ConvertUtils.stringToDouble(data.getTotalBalance(), 0D) <= 0D) {
                        if (bkWebViewFragment == null) {
                            bkWebViewFragment = BkWebViewFragment.newInstance(data.getUrl());
                            replaceFragment(bkWebViewFragment);
                        }
                        mSlPortfolio.setVisibility(View.GONE);
                        mSlConfirmations.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        mContent.setVisibility(View.VISIBLE);
                        mLayoutNs.setVisibility(View.VISIBLE);
                    } else {
                        // Hides the empty view, web content and empty container, marks the page
                        // loaded, then starts two independent requests. Each of their callbacks
                        // sets its own section's visibility.
                        emptyView.setVisibility(View.GONE);
                        mContent.setVisibility(View.GONE);
                        mLayoutNs.setVisibility(View.GONE);
                        AssetsOverviewFragment1.super.setLoaded(true);
                        getPortfolioData();
                        getConfirmations();
                    }
                    // Both branches redraw the card and the tip strip from the new mAssets.
                    refreshAssetsCard();
                    refreshDepositWithdrawTips();
                } else {
                    // On failure or null data, the message is toasted and checkEmpty chooses the
                    // layout from the last portfolio list.
                    Misc.showToast(getActivity(), msg);
                    checkEmpty();
                }
            }
        });
    }

    /**
     * Non-empty items show the section and apply the current hide setting. Otherwise the section
     * is hidden and msg is toasted, including on a successful response with no items.
     */
    private void getConfirmations() {
        GetRecentlyHistoryTask.execute(new OnTaskFinishedListener<DepositWithdrawHistoryDao>() {
            @Override
            public void onTaskFinished(int status, String msg, DepositWithdrawHistoryDao data) {
                if (!isAdded()) {
                    return;
                }
                if (!Result.isFail(status) && data != null && !data.getItems().isEmpty()) {
                    mSlConfirmations.setVisibility(View.VISIBLE);
                    mConfirmationsAdapter.updateList(data.getItems());
                    mConfirmationsAdapter.updateAssetHide(Misc.getHideAsset());
                } else {
                    Misc.showToast(getActivity(), msg);
                    mSlConfirmations.setVisibility(View.GONE);
                }
            }
        }, null);
    }

    /**
     * Uses the child fragment manager to fill R.id.content. commitAllowingStateLoss lets the
     * commit go through after the state is saved instead of throwing IllegalStateException.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.content, fragment);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * On failure only the message is toasted and the section keeps its visibility. On success a
     * non-empty list is stored along with the response's rate and turned into groups, while an
     * empty or missing list hides the section.
     */
    private void getPortfolioData() {
        GetAssetsPortfolioTask.execute(new OnTaskFinishedListener<GetAssetsPortfolioTask.AssetsPortfolioDao>() {
            @Override
            public void onTaskFinished(int status, String msg, GetAssetsPortfolioTask.AssetsPortfolioDao data) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(status)) {
                    //请求失败
                    Misc.showToast(getActivity(), msg);
                } else {
                    if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                        mSlPortfolio.setVisibility(View.VISIBLE);
                        mList = data.getList();
                        mAssetRate = data.getRate();
                        obtainDataList(data.getList());
                    } else {
                        mSlPortfolio.setVisibility(View.GONE);
                    }
                }
            }
        }, null);
    }

    @SuppressLint("SuspiciousIndentation")
    private void obtainDataList(List<GetAssetsPortfolioTask.AssetsPortfolioBean> list) {
        dataList.clear();
        List<AppDisplayConfig.DisplayDao> temp = new ArrayList<>();
        AppDisplayConfig appDisplayConfig = null;
        if (getParentFragment() != null) {
            appDisplayConfig = ((NewAssetFragment) getParentFragment()).getAppDisplayConfig();
        }
        if (appDisplayConfig != null
                && appDisplayConfig.getAssets() != null
                && appDisplayConfig.getAssets().getDisplay() != null
                && !appDisplayConfig.getAssets().getDisplay().isEmpty()) {
            for (int i = 0; i < appDisplayConfig.getAssets().getDisplay().size(); i++) {
                AppDisplayConfig.DisplayDao display = appDisplayConfig.getAssets().getDisplay().get(i);
                if (!"summary".equals(display.getKey()) && display.getSupport() == 1) {
                    temp.add(display);
                }
            }
        } else {
            for (String item : ((NewAssetFragment)getParentFragment()).getTitles()) {
                if (item.equals(getString(R.string.market_goods))) {
                    temp.add(new AppDisplayConfig.DisplayDao(getString(R.string.market_goods), "exchange"));
                } else if (item.equals(getString(R.string.assets_strategy))) {
                    temp.add(new AppDisplayConfig.DisplayDao(getString(R.string.assets_strategy), "strategy"));
                } else if (item.equals(getString(R.string.futures_futures))) {
                    temp.add(new AppDisplayConfig.DisplayDao(getString(R.string.futures_futures), "contract"));
                } else if (item.equals(getString(R.string.investment))) {
                    temp.add(new AppDisplayConfig.DisplayDao(getString(R.string.investment), "financial"));
                }
            }
        }

        for (AppDisplayConfig.DisplayDao item : temp) {
            for (GetAssetsPortfolioTask.AssetsPortfolioBean bean : list) {
                if (item.getKey().equals(bean.getType())) {
                    ExpandGroupItemEntity<AssetsHeaderBean, AssetsBean> entity = new ExpandGroupItemEntity<>();
                    entity.setExpand(mIsExpand);
                    entity.setParent(new AssetsHeaderBean(item.getKey(), item.getTitle(), bean.getTotalBalance()));
                    // For each sub-account that has assets, the first asset receives the sub key,
                    // icon and name, and every asset receives the sub key used later on click.
                    // Sub-accounts with no assets are skipped. For example, a "binance" sub with 3
                    // assets adds 3 children, the first carrying the sub details and all with
                    // click key "binance".
                    if (bean.getSub() != null && bean.getSub().size() > 0) {
                        //child
                        List<AssetsBean> childList = new ArrayList<>();
                        for (GetAssetsPortfolioTask.AssetsPortfolioBean assetsPortfolioBean : bean.getSub()) {
                            if (assetsPortfolioBean.getAssets() != null && assetsPortfolioBean.getAssets().size() > 0) {
                                AssetsBean assetsBean = assetsPortfolioBean.getAssets().get(0);
                                assetsBean.setSubKey(assetsPortfolioBean.getSubKey());
                                assetsBean.setSubIcon(assetsPortfolioBean.getSubIcon());
                                assetsBean.setSubName(assetsPortfolioBean.getSubName());
                                for (AssetsBean item1 : assetsPortfolioBean.getAssets()) {
                                    item1.setSubKeyToClick(assetsPortfolioBean.getSubKey());
                                }
                                childList.addAll(assetsPortfolioBean.getAssets());
                            }
                        }
                        entity.setChildList(childList);
                    } else {
                        // Groups without sub-accounts get their assets through the small-amount
                        // filter.
                        entity.setChildList(getHideSmallCoin(bean));
                    }
                    dataList.add(entity);
                }
            }
        }
        // mAssetRate here is the portfolio response's rate, stored just before this call in
        // getPortfolioData.
        mAdapter.setAssetRate(mAssetRate);
        mAdapter.setData(dataList);
        mAdapter.updateAssetHide(Misc.getHideAsset());
    }

    /**
     * Only the exchange, fiat and strategy types have a hide-small-amount setting; other types are
     * returned unfiltered. When filtering, an asset is kept if its coin is marked top or balance ×
     * price × rate reaches the petty threshold. For example, balance 2, price 0.5 and rate 1 give
     * 1.0, which is dropped against a threshold of 5 unless the coin is top. If mAssets, the rate,
     * the balance or the coin is missing, the asset is dropped.
     */
    protected List<AssetsBean> getHideSmallCoin(GetAssetsPortfolioTask.AssetsPortfolioBean bean) {
        boolean hideSmallCoin = false;
        switch (bean.getType()) {
            case "exchange":
                hideSmallCoin = Config.getInstance().hiddenSmallAmountOnExchange();
                break;
            case "fiat":
                hideSmallCoin = Config.getInstance().hiddenSmallAmountOnOTC();
                break;
            case "strategy":
                hideSmallCoin = Config.getInstance().hiddenSmallAmountOnStrategy();
                break;
            default:
        }
        if (!hideSmallCoin) {
            return bean.getAssets();
        } else {
            List<AssetsBean> list = new ArrayList<>();
            // The loop reads mAssets and mAssetRate while holding the fragment's own monitor.
            synchronized (this) {
                for (AssetsBean assets : bean.getAssets()) {
                    if (null != mAssets && mAssetRate != null
                            && assets.getBalance() != null
                            && assets.getCoin() != null
                            && (assets.getCoin().isTop() || ConvertUtils.mul(assets.getBalance().getTotalBalanceDouble(), assets.getPriceDouble(), mAssetRate.getRateFormCurrency()) >= mAssets.getPettyThresholdDouble())) {
                        list.add(assets);
                    }
                }
            }
            return list;
        }
    }

    @Override
    protected String markTrackerValue() {
        // Identifies this page to the base class's tracking.
        return "AssetsOverviewFragment";
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (!Config.getInstance().getUserIsLogin()) {
            stopRefreshing();
            refreshAssetsCard();
        }
        if (!hidden && isResumed() && getActivity() != null) {
            String currency;
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                currency = "CNY";
            } else {
                currency = "USD";
            }
            if (!mCurrency.equals(currency)) {
                mCurrency = currency;
                setLoaded(false);
                refreshAssetsCard();
                initRecyclerView();
            }
            getSpotAssets();
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumed) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumed);
        // The page-view event is sent only when the fragment is both resumed and visible to the
        // user.
        if (isResumed() && isVisibleToUser()) {
            BKSensorsManager.sendEvent("AssetsPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "overview"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request that was still running at pause would otherwise leave the flag set and make
        // getSpotAssets skip this fetch.
        isPageLoading = false;
        // Only inside a NewAssetFragment, with both it and this fragment visible, is a show event
        // simulated so the data refreshes.
        if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment) {
            if (!getParentFragment().isHidden() && !isHidden()) {
                onFragmentHiddenChanged(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);
        // Clearing the loaded flag after pausing makes the base class treat the page as not loaded
        // on return.
        setLoaded(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Decides only from mList, the portfolio, and not from the confirmation data. A null mAdapter
     * or no portfolio shows the empty state and hides both sections; otherwise both sections are
     * shown.
     */
    public void checkEmpty() {
        if (emptyView == null) {
            return;
        }
        if (mAdapter == null || mList == null || mList.isEmpty()) {
            mLayoutNs.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            mSlPortfolio.setVisibility(View.GONE);
            mSlConfirmations.setVisibility(View.GONE);
            //显示空页面
            emptyView.setType(TribeEmptyView.NO_RESULT, "");
        } else {
            emptyView.setVisibility(View.GONE);
            mLayoutNs.setVisibility(View.GONE);
            mSlPortfolio.setVisibility(View.VISIBLE);
            mSlConfirmations.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    private void showAnalysisGuideTips() {
        // Runs only when the page is visible, the user is logged in and the guide flag is set. The
        // work is posted 200 ms later on mRv. It looks up the profit-analysis view inside the
        // card, does nothing if that view is missing, and dismisses any earlier sequence so two
        // guides never overlap. Dismissing clears the flag, so the guide stops appearing. The
        // colours come from theme attributes, and the last argument is true for the dark theme.
        if (isVisibleToUser() && Config.getInstance().getUserIsLogin() && Config.getInstance().getNeedShowAnalysisGuideTips()) {
            mRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View target = mAssetsCard.findViewById(R.id.profit_analysis);
                    if (target == null) {
                        return;
                    }
                    if (spotlightSequence != null) {
                        spotlightSequence.dismiss();
                    }
                    ViewTarget viewTarget = new ViewTarget(target, "", 2, getActivity());
                    spotlightSequence = new SpotlightSequence(getActivity(), null);
                    spotlightSequence.addSpotlight(viewTarget, new SpotlightView.dismissListener() {
                        @Override
                        public void dismiss(boolean show) {
                            Config.getInstance().saveNeedShowAnalysisGuideTips(false);
                        }
                    }, new AnalysisGuideShape(viewTarget, getResources().getString(R.string.wallet_new_pnl_tips),
                            getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.background1)),
                            getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)),
                            getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.divider_up)),
                            getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)),
                            getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)),
                            "", getResources().getString(R.string.public_done), "RoundRect", false, Misc.dpToPx(22.0F),
                            (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark)));
                    spotlightSequence.startSequence();
                }
            }, 200);
        }
    }

    @Override
    public void hide(boolean shouldHide) {
        if (mAssetsCard != null && mAdapter != null && mConfirmationsAdapter != null) {
            mAssetsCard.setCardType(1);
            mAssetsCard.refreshHide();
            mAdapter.updateAssetHide(shouldHide);
            mConfirmationsAdapter.updateAssetHide(shouldHide);
        }
    }
}
