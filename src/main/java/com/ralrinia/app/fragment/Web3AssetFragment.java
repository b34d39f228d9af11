/*
 * Shows the user's Web3 wallet for one chain. If the account is not activated, it shows a pending
 * child fragment; otherwise it shows the address, the total balance and a sorted asset list.
 * refreshActiveStatus asks the server whether the user is activated, saves the flag, chain, path
 * and address in Config, then calls refreshActiveScreen. When activated, that path runs initView,
 * getCache and onRefresh, and the balance data then flows through getData, setData and
 * filterCoinWithBalance into the adapter and refreshViews. mChain, mRate and mHideSmallPosition
 * are shared between these steps, and initView must run before any setData because setData uses
 * the adapter it creates.
 */
package com.ralrinia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.Web3AssetAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.Web3AllSelectCoinActivity;
import com.ralrinia.app.main.trade.swap.Web3CoinDetailActivity;
import com.ralrinia.app.main.trade.swap.Web3TransactionHistoryActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetDexWalletCheckUserTask;
import com.ralrinia.app.protocol.btckan.GetWeb3AssetsBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3ChainBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Web3AssetFragment extends BaseLazyLoadFragment {
    private Web3AssetAdapter mAdapter;
    /**
     * Starts as the shared immutable empty list until setData replaces it with the list returned
     * by filterCoinWithBalance.
     */
    protected List<Web3AssetsBean> mList = Collections.EMPTY_LIST;
    private double mSmallLimit;//小额资产阈值
    /**
     * Multiplier applied to USD amounts: the server's CNY rate when the preferred currency is CNY,
     * otherwise 1.
     */
    private double mRate;//汇率

    private boolean isHideAsset = Config.getInstance().getUserShowWeb3Asset();
    /**
     * Index in the merged asset list where the null divider entry sits; it is recomputed on every
     * call to filterCoinWithBalance and passed to the adapter with the list.
     */
    private int mHideSmallPosition = 0;
    private FrameLayout activeContentLayout;
    private Web3PendingActivedFragment web3PendingActivedFragment;
    private TextView mHideView;
    private RecyclerView mRv;
    private TextView mTvBalance;
    private String mBalanceString;
    protected String mCurrency;
    private String mCurrencySymbol;
    private ViewGroup mLlSend, mLlHistory, mLlSwap, mLlAccept;
    private TextView mTvAddress;
    private IconTextView mIcCopy;
    private GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao mWeb3AssetsBalanceDao;
    private String mChain;


    public static Web3AssetFragment getInstance() {
        Web3AssetFragment fragment = new Web3AssetFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web3_asset, container, false);
        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is rebuilt only on first creation or when the theme saved in its tag
        // differs from the current theme; otherwise the cached view and its bound fields are
        // reused.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() !=
                ((Integer) rootView.getTag()).intValue())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            mHideView = rootView.findViewById(R.id.hide);
            mRv = rootView.findViewById(R.id.rv);
            mTvBalance = rootView.findViewById(R.id.tv_balance);
            mLlSend = rootView.findViewById(R.id.ll_send);
            mLlAccept = rootView.findViewById(R.id.ll_accept);
            activeContentLayout = rootView.findViewById(R.id.active_content_layout);
            mLlHistory = rootView.findViewById(R.id.ll_history);
            mLlSwap = rootView.findViewById(R.id.ll_swap);
            mTvAddress = rootView.findViewById(R.id.tv_address);
            mIcCopy = rootView.findViewById(R.id.ic_copy);
            setRefreshAnimationEnabled(false);
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                mCurrency = "CNY";
            } else {
                mCurrency = "USD";
            }
            mChain = Config.getInstance().getUserWeb3Chain();
            // The stored activation flag decides the first screen at once, and the network check
            // that follows may change it.
            refreshActiveScreen(null);
            refreshActiveStatus();
        }

        // A child fragment posts "web3_active_account" after activation, and this listener re-runs
        // the server check so the screen can switch to the asset view.
        getChildFragmentManager().setFragmentResultListener("web3_active_account", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if ("web3_active_account".equals(requestKey)) {
                    refreshActiveStatus();
                }
            }
        });
        // mAdapter is null until initView has run for an activated account, and getCache depends
        // on it through setData.
        if (mAdapter != null) getCache();
        return rootView;
    }

    /**
     * On a failed request nothing is saved and the screen is left as it was; only a successful
     * answer updates Config and redraws.
     */
    private void refreshActiveStatus() {
        GetDexWalletCheckUserTask.execute(new OnTaskFinishedListener<GetDexWalletCheckUserTask.DexCheckDao>() {
            @Override
            public void onTaskFinished(final int code, final String msg, GetDexWalletCheckUserTask.DexCheckDao result) {
                // The request is asynchronous, so a result that arrives after the fragment is
                // detached is dropped.
                if (!isAdded()) return;
                if (Result.isSuccess(code)) {
                    if (result == null || result.items == null || result.items.isEmpty()) {
                        Config.getInstance().saveUserWeb3AssetActived(false);
                    } else {
                        Config.getInstance().saveUserWeb3AssetActived(true);
                        // Only the first item is used: its chain becomes mChain, and its path and
                        // address are stored under that chain.
                        if (result.items.get(0) != null) {
                            mChain = result.items.get(0).getChain();
                            Config.getInstance().saveUserWeb3Chain(mChain);
                            Config.getInstance().saveUserWeb3Path(result.items.get(0).getPath());
                            Config.getInstance().saveUserWeb3ChainAddress(mChain, result.items.get(0).getAddress());
                        }
                    }
                    refreshActiveScreen(result);
                }
            }
        }, null);
    }

    /**
     * Either overlays the pending-activation child fragment or shows the asset views; result, when
     * given, is handed to the pending fragment so it can render the server answer.
     */
    private void refreshActiveScreen(GetDexWalletCheckUserTask.DexCheckDao result) {
        if (!Config.getInstance().getUserWeb3AssetActived()) {
            activeContentLayout.setVisibility(View.VISIBLE);
            // The child fragment is added once and reused; it gets the current parentHidden state
            // because it misses earlier visibility changes.
            if (web3PendingActivedFragment == null) {
                web3PendingActivedFragment = new Web3PendingActivedFragment();
                web3PendingActivedFragment.onFragmentHiddenChanged(parentHidden);
                getChildFragmentManager().beginTransaction()
                        .add(R.id.active_content_layout, web3PendingActivedFragment)
                        .commit();
            }
            if (result != null) {
                web3PendingActivedFragment.setResult(result);
            }
        } else {
            activeContentLayout.setVisibility(View.GONE);
            mChain = Config.getInstance().getUserWeb3Chain();
            // The search icon belongs to the grandparent AllAssetFragment, so it is shown only
            // when this fragment sits two levels below one.
            if (getParentFragment() != null && getParentFragment().getParentFragment() instanceof AllAssetFragment) {
                AllAssetFragment fragment = (AllAssetFragment) getParentFragment().getParentFragment();
                fragment.mIcSearch.setVisibility(View.VISIBLE);
            }
            // Each call creates a new adapter and rebinds all listeners before cached and fresh
            // data are loaded.
            initView();
            getCache();
            onRefresh();
        }
    }

    /**
     * Shows the last saved balance response for the current chain at once, so the list is filled
     * before the network answer.
     */
    public void getCache() {
        try {
            String cacheStr = BKTribeCacheDBManager.getInstance().getData("GetWeb3AssetsBalanceTask" + mChain);

            if (!Misc.isEmptyOrNull(cacheStr)) {
                GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao data = new Gson().fromJson(cacheStr, GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao.class);
                if (data != null) {
                    setData(data);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A cache entry that cannot be parsed clears the whole cache store, not only this key.
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }


    private void initView() {
        mTvAddress.setText(Misc.sub12String(Config.getInstance().getUserWeb3ChainAddress(mChain)));
        // The hide flag is read again from Config so the eye icon matches the saved choice after a
        // rebuild.
        isHideAsset = Config.getInstance().getUserShowWeb3Asset();
        mHideView.setText((isHideAsset ? BtckanIcons.bk_wallet_eyes_close_thin : BtckanIcons.bk_wallet_eyes_open_thin).getText());
        mHideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users cannot toggle hiding, since the balance is shown as "- -" for
                // them anyway.
                if (!Config.getInstance().getUserIsLogin()) {
                    return;
                }
                isHideAsset = !isHideAsset;
                Config.getInstance().saveUserShowWeb3Asset(isHideAsset);
                mHideView.setText((isHideAsset ? BtckanIcons.bk_wallet_eyes_close_thin : BtckanIcons.bk_wallet_eyes_open_thin).getText());
                mAdapter.updateAssetHide(isHideAsset);
                refreshViews();
            }
        });

        mIcCopy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Misc.copyToClipboard(Config.getInstance().getUserWeb3ChainAddress(mChain));
                Misc.showToast(getActivity(), R.string.msg_copy_success);
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setHasFixedSize(true);
        mAdapter = new Web3AssetAdapter(getActivity());
        mRv.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new Web3AssetAdapter.OnClickListener() {
            @Override
            public void onClick(int position, Web3AssetsBean web3AssetsBean) {
                if (web3AssetsBean == null) return;
                // mRate is passed along so the detail screen can convert USD amounts the same way
                // as this list.
                Web3CoinDetailActivity.startActivity(getActivity(), web3AssetsBean, mRate);
            }
        });

        mLlSend.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Web3AllSelectCoinActivity.startActivity(getActivity(), Web3AllSelectCoinActivity.WITHDRAW);
            }
        });
        mLlAccept.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Web3AllSelectCoinActivity.startActivity(getActivity(), Web3AllSelectCoinActivity.DEPOSIT);
            }
        });
        mLlHistory.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Web3TransactionHistoryActivity.startActivity(getActivity());
            }
        });
        mLlSwap.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Swap reopens MainActivity with extras that route it to the web3 home, instead of
                // starting a swap screen directly.
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                intent.putExtra("intent_type", "notification");
                intent.putExtra("action_type", "web3_home");
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Works out the balance text in three cases: "- -" when logged out, "***" when hidden, or the
     * formatted total when shown. The total is drawn only when balance data exists, so it can stay
     * at the earlier text until setData runs.
     */
    private void refreshViews() {
        if (!Config.getInstance().getUserWeb3AssetActived()) {
            return;
        }
        mTvAddress.setText(Misc.sub12String(Config.getInstance().getUserWeb3ChainAddress(mChain)));
        isHideAsset = Config.getInstance().getUserShowWeb3Asset();
        mHideView.setText((isHideAsset ? BtckanIcons.bk_wallet_eyes_close_thin : BtckanIcons.bk_wallet_eyes_open_thin).getText());
        mHideView.setVisibility(View.VISIBLE);
        boolean showBalance = false;
        if (!Config.getInstance().getUserIsLogin()) {
            mBalanceString = "- -";
        } else if (!isHideAsset) {
            showBalance = true;
        } else {
            mBalanceString = "***";
        }

        int paddingLeft = 0;
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            paddingLeft = 10;
            mCurrency = "CNY";
            mCurrencySymbol = "￥";
        } else {
            paddingLeft = 15;
            mCurrency = "USD";
            mCurrencySymbol = "$";
        }

        if (showBalance && mWeb3AssetsBalanceDao != null) {
            // The absolute value is formatted and the sign is put in front of the currency symbol.
            // Example: a total of -12.5 with rate 7 formats 87.5 and shows "-￥" before it.
            mBalanceString = FormatUtils.formatPrice(Math.abs(mWeb3AssetsBalanceDao.getTotalDouble() * mRate), 2);
            if (mWeb3AssetsBalanceDao.getTotalDouble() < 0) {
                mBalanceString = "-" + mCurrencySymbol + mBalanceString;
            } else {
                mBalanceString = mCurrencySymbol + mBalanceString;
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin depends on the currency (10dp for CNY, 15dp otherwise); the top margin
        // is 8dp and the right margin is 15dp.
        layoutParams.setMargins(Misc.dpToPx(paddingLeft), Misc.dpToPx(8), Misc.dpToPx(15), 0);
        mTvBalance.setLayoutParams(layoutParams);
        mTvBalance.setText(mBalanceString);
    }

    /**
     * Set while a balance request is in flight, so repeated refreshes do not start parallel
     * requests.
     */
    protected boolean isPageLoading;

    private void getData() {
        // When this fragment or its parent is hidden, or it has no parent, the spinner is stopped
        // and nothing is fetched.
        if (isPageLoading || isHidden()
                || this.getParentFragment() == null || this.getParentFragment()
                .isHidden()) {
            stopRefreshing();
            return;
        }
        // An account that is not activated returns without stopping the spinner; the refresh
        // animation is turned off in onCreateView.
        if (!Config.getInstance().getUserWeb3AssetActived()) {
            return;
        }
        isPageLoading = true;
        GetWeb3AssetsBalanceTask.execute(mChain, new OnTaskFinishedListener<GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao>() {
            @Override
            public void onTaskFinished(final int code, final String msg, GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao result) {
                // The loading flag and spinner are reset before the isAdded check, so a late
                // answer never leaves the page locked in a loading state.
                isPageLoading = false;
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(code) || result == null) {
                    Misc.showToast(getActivity(), msg);
                    checkEmpty();
                } else {
                    setData(result);
                    setLoaded(true);
                }
            }
        }, null);
    }

    /**
     * Used by both the cache path and the network path. mRate has to be set before
     * filterCoinWithBalance, because its comparator multiplies by mRate.
     */
    private void setData(GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao web3AssetsBalanceDao) {
        mWeb3AssetsBalanceDao = web3AssetsBalanceDao;
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mRate = mWeb3AssetsBalanceDao.getCnyRate();
        } else {
            mRate = 1d;
        }

        mSmallLimit = web3AssetsBalanceDao.getSmallLimit();

        mList = web3AssetsBalanceDao.getList();

        mList = filterCoinWithBalance(mList);

        // The adapter receives the divider index computed in the line above, together with the
        // hide and hide-small flags read from Config.
        mAdapter.updateList(mList, mHideSmallPosition, mRate, Config.getInstance().getUserShowWeb3Asset(),
                mCurrency, Config.getInstance().getUserHideSmallWeb3Asset());

        refreshViews();
    }

    /**
     * Builds the display order: items whose isTop() is true come first in their incoming order,
     * then the other items sorted, with one null entry inserted as a divider. The list passed in
     * is cleared and refilled, so the same object is returned. An empty or null input yields a new
     * list holding only a null at index 0.
     */
    protected List<Web3AssetsBean> filterCoinWithBalance(List<Web3AssetsBean> list) {
        mHideSmallPosition = 0;
        if (list == null || list.size() == 0) {
            List<Web3AssetsBean> empty = new ArrayList<>();
            empty.add(mHideSmallPosition, null);
            return empty;
        }
        final List<Web3AssetsBean> topList = new ArrayList<>();
        final List<Web3AssetsBean> bottomList = new ArrayList<>();

        for (Web3AssetsBean item : list) {
            if (item.isTop()) {
                bottomList.add(item);
            } else {
                topList.add(item);
            }
        }

        // Sorts from largest to smallest by USD amount times mRate; for example, amounts of 20 and
        // 10 give the 20 item index 0. Because every amount is scaled by the same positive rate,
        // the order matches a sort on raw USD amounts.
        Collections.sort(topList, new Comparator<Web3AssetsBean>() {
            @Override
            public int compare(Web3AssetsBean a, Web3AssetsBean b) {
                // Ties in value fall back to comparing getInitial(); the same abbreviation counts as
                // equal, and an empty initial goes after the others.
                if (a == null || b == null) return 0;

                double commonA = a.getUsdAmountDouble() * mRate;
                double commonB = b.getUsdAmountDouble() * mRate;

                if (commonA > commonB) {
                    return -1;
                } else if (commonA < commonB) {
                    return 1;
                } else {
                    // checkInit is called before getAbbreviation and getInitial are read, so the
                    // tie rules see initialised values.
                    a.checkInit();
                    b.checkInit();
                    if (a.getAbbreviation().equals(b.getAbbreviation())) {
                        return 0;
                    }
                    if (!Misc.isEmptyOrNull(a.getInitial()) && !Misc.isEmptyOrNull(b.getInitial())) {
                        return a.getInitial().compareTo(b.getInitial());
                    }
                    if (Misc.isEmptyOrNull(a.getInitial()) != Misc.isEmptyOrNull(b.getInitial())) {
                        return Misc.isEmptyOrNull(a.getInitial()) ? 1 : -1;
                    }
                    return 0;
                }
            }
        });

        // The first sorted item whose USD amount (not multiplied by mRate) is below mSmallLimit
        // marks where small assets begin. If none is below, the index is the end of the list.
        mHideSmallPosition = topList.size();
        for (int i = 0; i < topList.size(); i++) {
            if (topList.get(i).getUsdAmountDouble() < mSmallLimit) {
                mHideSmallPosition = i;
                break;
            }
        }

        // The divider index counts from the start of the merged list, so the pinned items are
        // skipped. Example: 2 pinned items and the first small item at sorted index 3 put the null
        // at index 5. With no small item it lands after the last item.
        mHideSmallPosition += bottomList.size();

        // The pinned items come first in the merged list, which is why the divider index was
        // shifted by their count.
        list.clear();
        list.addAll(bottomList);
        list.addAll(topList);
        // The null entry takes index mHideSmallPosition, so it sits before the first small asset
        // or at the very end of the list.
        list.add(mHideSmallPosition, null);
        return list;
    }


    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    /**
     * A logged-out user gets no request; the spinner stops and the balance shows "- -".
     */
    @Override
    protected void onRefresh() {
        if (!Config.getInstance().getUserIsLogin()) {
            stopRefreshing();
            refreshViews();
            checkEmpty();
            return;
        }
        getData();
    }

    public void checkEmpty() {

    }

    /**
     * Last visibility passed down from the parent, stored so a pending fragment created later
     * starts with the same state.
     */
    private boolean parentHidden;

    /**
     * Each time the page becomes visible it sends a page-view event, then picks a screen using the
     * cached activation answer for the current user id.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        this.parentHidden = hidden;
        if (web3PendingActivedFragment != null) {
            web3PendingActivedFragment.onFragmentHiddenChanged(hidden);
        }
        if (!hidden) {
            BKSensorsManager.sendEvent("Web3_AssetsPageview");
            try {
                String cacheStr = BKTribeCacheDBManager.getInstance().getData("GetDexWalletCheckUserTask" + Config.getInstance().getUserId());
                if (!Misc.isEmptyOrNull(cacheStr)) {
                    GetDexWalletCheckUserTask.DexCheckDao data = new Gson().fromJson(cacheStr, GetDexWalletCheckUserTask.DexCheckDao.class);
                    // A cached answer with items is treated as activated and goes straight to the
                    // asset view without a new server check. A cached answer with no items shows
                    // the pending screen from cache and then asks the server again.
                    if (data != null && data.items != null && !data.items.isEmpty()) {
                        refreshActiveScreen(null);
                    } else {
                        refreshActiveScreen(data);
                        refreshActiveStatus();
                    }
                    return;
                }
            } catch (Exception e) {
            }
            // Reached when there is no cache entry or it failed to parse; the screen is drawn from
            // Config and then checked with the server.
            refreshActiveScreen(null);
            refreshActiveStatus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment's own hide or show events go through the same path as visibility changes
        // from the parent.
        onFragmentHiddenChanged(hidden);
    }
}
