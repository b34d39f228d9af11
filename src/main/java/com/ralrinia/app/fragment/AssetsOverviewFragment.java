/*
 * Shows the holdings of one account type, fetched by GetAssetsByAccountTypeTask, as a summary card
 * plus either a filtered, sorted coin list or a web page whose address the server returns. Loads
 * start from onVisibilityChanged once the fragment is shown and resumed, and for logged-in users
 * cached JSON fills the list when the view is first created. Keyword and petty-asset filtering run
 * on a worker thread and pass their result to the BKHandler with a sequence number, so
 * handleMessage applies only the newest one. The header's horizontal scroll view and every row's
 * scroll view are kept at one shared offset.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.Config;
import com.ralrinia.app.adapter.AssetsOverviewAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.CustomHorizontalScrollView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.assets.AssetsCard;
import com.ralrinia.app.customview.assets.AssetsSearchFilterView;
import com.ralrinia.app.customview.assets.AssetsPageListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.main.assets.AssetsOverviewDetailActivity;
import com.ralrinia.app.protocol.btckan.GetAssetsByAccountTypeTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.rules.VerifyRules;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.BKSensorsManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class AssetsOverviewFragment extends BaseAssetsFragment implements AssetsOverviewAdapter.AdapterListener, IHandlerable, AssetsPageListener {
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.assets_card)
    AssetsCard mAssetsCard;
    @Bind(R.id.tv_left_title)
    TextView tvLeftTitle;
    @Bind(R.id.hor_scrollview)
    CustomHorizontalScrollView horScrollview;
    @Bind(R.id.ll_top_root)
    LinearLayout llTopRoot;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.tv_amount_position)
    TextView mTvAmountPosition;
    @Bind(R.id.tv_position_profit)
    TextView mTvPositionProfit;
    @Bind(R.id.tv_price_cost)
    TextView mTvPriceCost;
    @Bind(R.id.layout_search_filter)
    AssetsSearchFilterView mAssertSearchFilterView;
    @Bind(R.id.content)
    FrameLayout mContent;
    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;
    @Bind(R.id.layout_ns)
    ViewGroup mLayoutNs;
    /**
     * Created in setupList; until then filterAssets and updateEmptyState treat the list as empty.
     */
    private AssetsOverviewAdapter adapter;
    /**
     * Created on the first response carrying a URL and then kept, so later responses reuse the
     * page already placed in R.id.content.
     */
    private BkWebViewFragment webFragment;
    /**
     * Each filterAssets call takes the next value; handleMessage drops any result whose number is
     * no longer the latest.
     */
    private int filterSeq;

    public AssetsOverviewFragment() {
    }

    private void loadAssets() {
        // Skips the request while one is running or while this page or its parent is hidden, still
        // stopping the refresh indicator so it does not keep spinning.
        if (loading || isHidden() || (getParentFragment() != null && getParentFragment().isHidden())) {
            stopRefresh();
            return;
        }
        // Set before executing so that overlapping triggers, such as a visibility change and a
        // refresh, issue only one request; the callback and onResume clear it.
        loading = true;
        GetAssetsByAccountTypeTask.execute(assetsType, new OnTaskFinishedListener<Assets>() {
            @Override
            public void onTaskFinished(int type, String msg, Assets assets) {
                loading = false;
                stopRefresh();
                // The response can arrive after the fragment was detached, when views and
                // getActivity are no longer usable, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                // A failed type or a missing body keeps the previously held assets and only
                // re-evaluates the empty view.
                if (VerifyRules.isFail(type) || assets == null) {
                    UiUtils.showToast(getActivity(), msg);
                    updateEmptyState();
                    return;
                }
                AssetsOverviewFragment.this.assets = assets;
                AssetsOverviewFragment.this.rate = assets.getRate();
                // Web mode hides the list, its header, the filter bar and the empty view, and
                // shows the page in R.id.content.
                if (!UiUtils.isEmpty(assets.getUrl())) {
                    // the server supplied a page to show instead of the list
                    if (webFragment == null) {
                        webFragment = BkWebViewFragment.newInstance(assets.getUrl());
                        showChildFragment(webFragment);
                    }
                    mRv.setVisibility(View.GONE);
                    llTopRoot.setVisibility(View.GONE);
                    mAssertSearchFilterView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mContent.setVisibility(View.VISIBLE);
                    mLayoutNs.setVisibility(View.VISIBLE);
                } else {
                    // The new response's petty threshold is applied in the current currency before
                    // filtering, so hiding small assets uses the latest limit.
                    setAutoRefresh(true);
                    mAssertSearchFilterView.setPettyThreshold(assets.getPettyThreshold(), currency);
                    mContent.setVisibility(View.GONE);
                    filterAssets();
                }
                // Runs in both web and list mode, so the card shows the new assets either way.
                refreshAssetsCard();
            }
        });
    }

    private void setupList() {
        // The column titles take their text from Currency.d(currency).f(); only this method sets
        // them, so a later currency change in onVisibilityChanged does not update them.
        mTvAmountPosition.setText(String.format(getResources().getString(R.string.amount_position), Currency.d(currency).f()));
        mTvPositionProfit.setText(getResources().getString(R.string.wallet_assets_position_profit));
        mTvPriceCost.setText(String.format(getResources().getString(R.string.price_cost), Currency.d(currency).f()));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setHasFixedSize(true);
        adapter = new AssetsOverviewAdapter(getActivity());
        mRv.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1, 1, UiUtils.getAttrResId(getActivity(), R.attr.divider_default));
        divider.setMarginLeft(UiUtils.dp2px(15));
        mRv.addItemDecoration(divider);
        adapter.setAdapterListener(this);
        adapter.setOnItemClickListener(new AssetsOverviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes displayAssets, the filtered list last given to the adapter, not
                // the full asset list.
                if (displayAssets == null || displayAssets.get(position) == null) {
                    return;
                }
                AssetsBean.CoinBean coin = displayAssets.get(position).getCoin();

                if (coin != null) {
                    BKSensorsManager.sendEvent(BKSensorsManager.ASSETS_COIN_PAGE_VIEW,
                            BKSensorsManager.getMarkerString("coin", coin.getSymbol()),
                            BKSensorsManager.getMarkerString("pagetype", "overview"));

                    AssetsOverviewDetailActivity.S1(getActivity(), coin.getCoin(), coin.getToken(), assetsType);
                }
            }
        });

        // keep every row's horizontal scroll position in step with the header
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Rows bound during scrolling start at their own offset, so every scroll step
                // pushes the adapter's shared offset to each held row, keeping newly shown rows
                // aligned with the header.
                List<AssetsOverviewAdapter.ViewHolder> list = adapter.getViewHolders();
                if (list == null) return;
                for (int i = 0, j = list.size(); i < j; i++) {
                    list.get(i).horItemScrollview.scrollTo(adapter.getScrollOffset(), 0);
                }
            }
        });

        horScrollview.setOnCustomScrollChangeListener(new CustomHorizontalScrollView.OnCustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(CustomHorizontalScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The offset is stored on the adapter before the rows move, so rows bound later
                // and the vertical scroll listener above reuse the same value.
                adapter.scrollOffset = scrollX;
                List<AssetsOverviewAdapter.ViewHolder> list = adapter.getViewHolders();
                if (list == null) return;
                for (int i = 0, j = list.size(); i < j; i++) {
                    list.get(i).horItemScrollview.scrollTo(scrollX, 0);
                }
            }
        });
    }

    private void initViews() {
        // Draws the card from whatever assets are held, which may still be null before any load.
        refreshAssetsCard();
        setupList();
        // The hide-small-assets choice is read from Config, so the filter bar starts in the state
        // last saved by onHideChanged below.
        hideAssets = Config.getInstance().isHidePettyAssets();
        mAssertSearchFilterView.setHide(hideAssets);
        mAssertSearchFilterView.setOnCallbackListener(new AssetsSearchFilterView.OnFilterChangeListener() {
            @Override
            public void onKeywordChanged(String keyword) {
                searchText = keyword;
                filterAssets();
            }

            @Override
            public void onHideChanged(boolean hide) {
                hideAssets = hide;
                Config.getInstance().setHidePettyAssets(hideAssets);
                mAssertSearchFilterView.setHide(hideAssets);
                filterAssets();
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    appbar.setExpanded(false, true);
                }
            }
        });
    }

    /**
     * The type is stored under assets_type and read back in onCreateView.
     */
    public static AssetsOverviewFragment newInstance(String assetsType) {
        AssetsOverviewFragment fragment = new AssetsOverviewFragment();
        Bundle args = new Bundle();
        args.putString("assets_type", assetsType);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshAssetsCard() {
        // assets may be null here, for example after onVisibilityChanged clears it on logout.
        mAssetsCard.setCardType(1);
        mAssetsCard.setData(assets);
    }

    private void showChildFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in R.id.content; commit is asynchronous, so the
        // child appears once the transaction runs.
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_asstes_overview, container, false);
    }

    @Override
    protected int[] getClickIds() {
        // No click ids go through the base class; row clicks are handled by the adapter listener.
        return new int[0];
    }

    @Override
    protected void refreshData() {
        // Refreshes from the base class reuse loadAssets, so its hidden and in-flight guards
        // apply.
        loadAssets();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    public void updateEmptyState() {
        // Views stay null until ButterKnife binds them in onCreateView, so earlier calls do
        // nothing.
        if (mRv == null || emptyView == null || llTopRoot == null || this.mAssertSearchFilterView == null) return;
        // Empty means no adapter, no data, an empty server list, or a filter that matched nothing;
        // while logged in, the filter bar keeps its visibility, so a keyword that matched nothing
        // can still be edited.
        if (adapter == null || assets == null || assets.getAssets().isEmpty() || displayAssets == null || displayAssets.isEmpty()) {
            if (!Config.getInstance().getUserIsLogin()) {
                mAssertSearchFilterView.setVisibility(View.GONE);
            }
            mRv.setVisibility(View.GONE);
            llTopRoot.setVisibility(View.GONE);
            mLayoutNs.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty(8, "");
        } else {
            mRv.setVisibility(View.VISIBLE);
            llTopRoot.setVisibility(View.VISIBLE);
            mAssertSearchFilterView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mLayoutNs.setVisibility(View.GONE);
        }
    }

    public void loadCachedAssets() {
        try {
            // Each account type has its own cache entry, keyed by the task name plus the type.
            String cache = CacheManager.getInstance().get("GetAssetsByAccountTypeTask" + assetsType);
            if (!UiUtils.isEmpty(cache)) {
                Assets assets = new Gson().fromJson(cache, Assets.class);
                // Only a non-empty cached list replaces the held data; an empty or missing one
                // changes nothing.
                if (assets != null && assets.getAssets() != null && !assets.getAssets().isEmpty()) {
                    this.assets = assets;
                    this.rate = assets.getRate();
                    filterAssets();
                    refreshAssetsCard();
                }

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Unparsable JSON clears the whole cache, not only this entry.
            CacheManager.getInstance().clearAll();
        }
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        // Ignored until both the card and the adapter exist.
        if (mAssetsCard != null && adapter != null) {
            mAssetsCard.refreshExpand();
            adapter.setExpand(isExpand);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // arg1 carries the number taken when filtering started; for example, two quick
                // keystrokes start runs 5 and 6, and if run 5 finishes last, 5 no longer equals
                // filterSeq 6 and the result is dropped.
                if (msg.arg1 != filterSeq) {
                    break;
                }
                // obj is the sorted and possibly filtered list built by the worker in
                // filterAssets.
                displayAssets = (List) msg.obj;
                adapter.setData(displayAssets, rate, Config.getInstance().getColorMode());
                updateEmptyState();
                break;
        }
    }

    @Override
    public void onPageTouch(MotionEvent ev) {
        // Touches from the enclosing page are replayed on the header scroll view, whose listener
        // then moves every row.
        if (horScrollview != null) {
            horScrollview.onTouchEvent(ev);
        }
    }

    protected void filterAssets() {
        // The number is taken before the early return as well, so a result still pending from an
        // older run is discarded.
        final int seq = ++filterSeq;
        if (adapter == null || assets == null || assets.getAssets().isEmpty()) {
            updateEmptyState();
            return;
        }
        adapter.setKeyword(searchText);
        final String keyword = searchText;
        // Keyword, hide flag and assets are captured now, so the worker uses one consistent
        // snapshot even if they change while it runs.
        final boolean hide = hideAssets;
        final Assets source = assets;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                // With nothing to hide and no keyword, the full list is only sorted; otherwise it
                // first goes through filterList with the keyword.
                if (!hide && UiUtils.isEmpty(keyword)) {
                    result = sortList(source.getAssets());
                } else {
                    result = sortList(filterList(source.getAssets(), keyword));
                }
                // The worker only builds the list; the adapter is updated when handleMessage
                // receives this message.
                handler.obtainMessage(1000, seq, 0, result).sendToTarget();
            }
        }).start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rebuild the view when the theme changed since it was created
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getTheme().getId() != (Integer) rootView.getTag())) {
            // Inflation, binding, argument reading, handler creation and view setup happen only on
            // this path, so a reused rootView keeps its bindings and listeners.
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getTheme().getId());
            ButterKnife.bind(this, rootView);
            if (getArguments() != null)
                this.assetsType = getArguments().getString("assets_type");
            // Must exist before loadCachedAssets below, which can start filtering that posts to
            // it.
            handler = new BKHandler(this);
            initViews();
            setRefreshEnabled(false);
            if (Config.getInstance().getUserIsLogin()) {
                loadCachedAssets();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending filter results so none is delivered after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts as being hidden; auto refresh stays off until a list-mode response turns
        // it back on.
        onVisibilityChanged(true);
        setAutoRefresh(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any in-flight flag left from before the pause so that loadAssets' guard cannot
        // block the load triggered below.
        loading = false;
        // Reloads only when nested in NewAssetFragment and both that parent and this page are
        // shown.
        if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment
                && !getParentFragment().isHidden() && !isHidden()) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);
        // When logged out, the held data is cleared and the card redrawn on every call, whether
        // hidden or shown.
        if (!Config.getInstance().getUserIsLogin()) {
            stopRefresh();
            assets = null;
            displayAssets = null;
            mRv.setVisibility(View.GONE);
            refreshAssetsCard();
        }
        if (hidden)
            return;
        if (isPageVisible()) {
            BKSensorsManager.sendEvent(BKSensorsManager.ASSETS_PAGE_VIEW, BKSensorsManager.getMarkerString("secondary_pagetype", "overview"));
        }
        // Loading needs a resumed fragment with an activity; onResume calls back here once both
        // hold.
        if (!isResumed() || getActivity() == null) {
            return;
        }
        // Every currency setting other than CNY maps to USD.
        String newCurrency = Config.getInstance().getCurrencyType().equals(CurrencyCode.CNY) ? "CNY" : "USD";
        // On a change, the card is redrawn and auto refresh paused until the load below returns a
        // list.
        if (!currency.equals(newCurrency)) {
            currency = newCurrency;
            setAutoRefresh(false);
            refreshAssetsCard();
        }
        loadAssets();
    }



    @Override
    protected String getPageName() {
        return "AssetsOverviewFragment";
    }

}
