/*
 * Shows one wallet category's coins in a list, with small-balance filtering, search, pinning to
 * the top and a detail screen for each coin. onCreateView reads the currency and type written by
 * newInstance and inflates and binds the layout, rebuilding it only when the theme tag changes. It
 * then replays the last cached wallet response. Wallet data goes through applyWalletData, which
 * reports totals to the BalanceListener. refreshList filters on the calling thread and sorts on a
 * worker thread, then hands the sorted list back through the BKHandler to handleMessage, which
 * replaces coinList and updates the adapter and empty view. Item clicks index into coinList, so it
 * must match the adapter's current order.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WalletsAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.ListViewInScrollView;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.main.assets.ContractAssetsDetailActivity;
import com.ralrinia.app.main.assets.TransferWalletDetailActivity;
import com.ralrinia.app.main.trade.otc.OtcWalletDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.protocol.btckan.SetWalletTopCoinTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.WalletType;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 钱包分类页面
 */
public class WalletCategoryFragment extends BaseFragment2 implements IHandlerable {
    /**
     * Request code for the detail activities that the item click listener starts for a result.
     */
    static final int REQUEST_CODE_DETAIL = 100;
    /**
     * Message what-value carrying a sorted coin list from refreshList's worker thread to
     * handleMessage.
     */
    static final int MSG_REFRESH = 1000;

    /**
     * Argument keys written by newInstance and read back in every onCreateView.
     */
    public static final String CURRENCY_KEY = "currency";
    public static final String TYPE_KEY = "type";

    @Bind(R.id.id_sticky_bar_layout_inner_scrollview)
    ListViewInScrollView mWalletListView;

    /**
     * Currency code passed to the adapter; onResume replaces it with the CNY or USD code to follow
     * the preferred currency.
     */
    public String currency;
    private WalletsAdapter adapter;
    private BalanceListener balanceListener;
    /**
     * Last wallet response, used for filtering, searching and pinning. fetchWallets sets it, and
     * so does applyWalletData for cached data when startRefresh is true.
     */
    private GetWalletsTask.WalletDao walletData;
    /**
     * Filter flag and keyword of the last refreshList call, reused by toggleTop to redraw with the
     * same settings.
     */
    private boolean lastFlag;
    private String lastKeyword;
    /**
     * The list the adapter currently shows, in display order, so list positions index into it. It
     * stays an immutable empty list until the first MSG_REFRESH replaces it.
     */
    List<CoinDao> coinList = Collections.emptyList();
    /**
     * Wallet type int, compared against WalletType values to choose balances, click targets and
     * whether long-press pinning exists.
     */
    public int type;
    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;
    /**
     * Layout kept across onCreateView calls so it is reused; its tag holds the theme tag it was
     * built with.
     */
    private View cachedView;

    /**
     * Created in each onCreateView; receives the worker thread's MSG_REFRESH messages on its own
     * thread.
     */
    private BKHandler handler;
    /**
     * Totals of the shift and OTC balances from the last applied wallet data. Each keeps its
     * previous value when that balance group is missing.
     */
    private double shiftTotal = 0;
    private double otcTotal = 0;

    /**
     * 最小余额过滤
     */
    private List<CoinDao> filterByMinAmount(List<CoinDao> coinList) {
        // Keeps pinned coins and coins whose balance reaches walletData's show-minimum; MINE
        // compares the transfer balance and other types the total. With a minimum of 1.0, an
        // unpinned coin at 0.5 is dropped and a pinned coin at 0 stays. Without walletData the
        // result is empty.
        List<CoinDao> filteredList = new ArrayList<>();
        for (CoinDao coin : coinList) {
            if (walletData != null) {
                if (coin.isTop() || (type
                        == WalletType.MINE.getInt() ? coin.getTransferBalance() : coin.getTotal()) >= walletData.getShowMiniAmount()) {
                    filteredList.add(coin);
                }
            }
        }
        return filteredList;
    }

    /**
     * 项目点击事件监听
     */
    private void setupListeners() {
        // Needs the bound views, so it runs only after ButterKnife.bind in onCreateView. The
        // second setData argument is true when the user has not hidden the main asset.
        adapter = new WalletsAdapter(getActivity(), type);
        if (coinList != null) {
            adapter.setData(coinList, !Config.getInstance().getUserHideMainAsset(), currency);
        }
        mWalletListView.setAdapter(adapter);
        mWalletListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With nothing listed no screen opens, but the click is still tracked.
                if (coinList.isEmpty() || coinList == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The selected coin's token and icon go into Config before any detail screen
                // opens.
                Config.getInstance().setCoinToken(coinList.get(position).getToken());
                Config.getInstance().setCoinIcon(coinList.get(position).getIcon());

                // MINE opens the contract assets detail without expecting a result. EXCHANGE and
                // OTC start their detail for a result with REQUEST_CODE_DETAIL, and any other type
                // only tracks the click.
                if (
                        type == WalletType.MINE.getInt()
                ) {
                    CoinDao wallet = coinList.get(position);
                    if (null == wallet) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    ContractAssetsDetailActivity.startActivity(getContext(), wallet.getCoinKey(),
                            "wallet", wallet.getIcon(),
                            0);
                } else if (type == WalletType.EXCHANGE.getInt()) {
                    TransferWalletDetailActivity.startActivityForResult(getActivity(), coinList.get(position), REQUEST_CODE_DETAIL);
                } else if (type == WalletType.OTC.getInt()) {
                    OtcWalletDetailActivity.startActivityForResult(getActivity(), coinList.get(position), REQUEST_CODE_DETAIL);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Long-press pinning is offered only for the MINE type.
        if (type == WalletType.MINE.getInt()
        ) {
            mWalletListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                    if (coinList.isEmpty() || coinList == null) {
                        return true;
                    }
                    final CoinDao coin = coinList.get(position);
                    if (null == coin) {
                        return true;
                    }
                    // Screen position of the pressed row, used to place the popup.
                    int[] array = new int[2];
                    view.getLocationOnScreen(array);
                    final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_wallet_popup_window, null);
                    int width = UiUtils.dp(125.0F);
                    int height = UiUtils.dp(55.0F);
                    // The popup's right edge sits 15dp from the screen edge, so x is the screen
                    // width minus 140dp for the 125dp width. y is the row top minus 55dp plus
                    // 15dp, which puts the popup just above the row, overlapping it by 15dp.
                    final CustomPopWindow popupWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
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
                            .showAtLocation(view, 0,
                                    BtckanApplication.mScreenWidth - (UiUtils.dp(15.0F) + width),
                                    array[1] - height + UiUtils.dp(15.0F));

                    View setTop = contentView.findViewById(R.id.layout_set_top);
                    View cancelTop = contentView.findViewById(R.id.cancel_top);
                    // Only the action that changes the coin's current pinned state is shown.
                    if (coin.isTop()) {
                        setTop.setVisibility(View.GONE);
                        cancelTop.setVisibility(View.VISIBLE);
                    } else {
                        setTop.setVisibility(View.VISIBLE);
                        cancelTop.setVisibility(View.GONE);
                    }
                    setTop.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            // The local list changes at once through toggleTop, then setTopCoin
                            // sends the change; the server reply only decides whether a success
                            // toast appears.
                            toggleTop(true, position);
                            setTopCoin(coin, true);
                        }
                    });
                    cancelTop.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            toggleTop(false, position);
                            setTopCoin(coin, false);
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * 分类钱包Fragment初始化
     */
    public static WalletCategoryFragment newInstance(String currency, int walletType) {
        // onCreateView reads both arguments with getArguments, so the fragment must be created
        // here.
        WalletCategoryFragment fragment = new WalletCategoryFragment();
        Bundle args = new Bundle();
        args.putString(CURRENCY_KEY, currency);
        args.putInt(TYPE_KEY, walletType);
        fragment.setArguments(args);
        return fragment;
    }

    private void applyWalletData(GetWalletsTask.WalletDao walletData, boolean startRefresh) {
        // Without a listener nothing happens, not even storing the data.
        if (walletData == null || balanceListener == null) {
            return;
        }

        // The per-type small-amount setting, later passed to refreshList as its filter flag.
        boolean showBalance;
        if (type == WalletType.MINE.getInt()) {
            showBalance = Config.getInstance().isHideMineCoin();
            // Only MINE reports the overall balance and the coin count; every other type passes
            // -1.0 and -1 for those two values.
            balanceListener.onBalanceUpdated(walletData.getBalance(),
                    walletData.getTribe_balance(),
                    walletData.getShift_balance(),
                    walletData.getOtc_balance(),
                    walletData.getCoins() == null ? 0 : walletData.getCoins().size());
        } else if (type == WalletType.K_SITE.getInt()) {
            showBalance = Config.getInstance().hiddenSmallAmountOnKSite();
            balanceListener.onBalanceUpdated(-1.0, walletData.getTribe_balance(),
                    walletData.getShift_balance(),
                    walletData.getOtc_balance(),
                    -1);
        } else if (type == WalletType.OTC.getInt()) {
            showBalance = Config.getInstance().hiddenSmallAmountOnOTC();
            balanceListener.onBalanceUpdated(-1.0, walletData.getTribe_balance(),
                    walletData.getShift_balance(),
                    walletData.getOtc_balance(),
                    -1);
        } else {
            showBalance = Config.getInstance().hiddenSmallAmountOnExchange();
            balanceListener.onBalanceUpdated(-1.0, walletData.getTribe_balance(),
                    walletData.getShift_balance(),
                    walletData.getOtc_balance(),
                    -1);
        }

        if (walletData.getShift_balance() != null) {
            shiftTotal = walletData.getShift_balance().getTotal();
        }

        if (walletData.getOtc_balance() != null) {
            otcTotal = walletData.getOtc_balance().getTotal();
        }
        // Only with startRefresh does the data become walletData and the list get rebuilt.
        // fetchWallets stores walletData itself before calling with false.
        if (startRefresh) {
            this.walletData = walletData;
            refreshList(showBalance, "");
        }
    }

    @Override
    protected void loadData() {
        // Skipped until the base class reports the data ready; wallets are fetched for this
        // fragment's type.
        if (!isDataReady()) {
            return;
        }

        fetchWallets(type);
    }

    @Override
    protected int[] getStatefulViewIds() {
        return new int[0];
    }

    @Override
    protected void onInitViews() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_category, container, false);
    }

    public void updateEmptyState() {
        // Returns early when the views are unbound, as they are after onDestroyView.
        if (mWalletListView == null || emptyView == null) {
            return;
        }
        // The empty view shows when there is no adapter or nothing is listed.
        if (adapter == null || coinList == null || coinList.isEmpty()) {
            mWalletListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setType(TribeEmptyView.NO_RESULT, "");
        } else {
            mWalletListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索币种,轮询每一个币种查找
     */
    public List<CoinDao> searchCoins(String keyword) {
        // An empty keyword returns walletData's coin list itself. Otherwise, coins match by
        // case-insensitive substring on the trimmed name; the keyword " Eth" matches a coin named
        // "ETH Classic".
        List<CoinDao> result = new ArrayList<>();
        if (UiUtils.isEmpty(keyword)) {
            if (walletData != null && walletData.getCoins() != null) {
                return walletData.getCoins();
            }
        }

        keyword = keyword.toLowerCase().trim();
        for (CoinDao coin : walletData.getCoins()) {
            if (coin.name.toLowerCase().trim().contains(keyword)) {
                result.add(coin);
            }
        }
        return result;
    }

    public void fetchWallets(int wallets) {
        // The callback ends the pull refresh and notifies the listener even when the fragment is
        // detached. A failure shows the server message. A success with no coins or with no balance
        // group leaves the shown list unchanged.
        GetWalletsTask.execute(wallets, new OnTaskFinishedListener<GetWalletsTask.WalletDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetWalletsTask.WalletDao data) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (balanceListener != null) {
                    balanceListener.onDataRefreshed();
                }
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(code)) {
                    UiUtils.showToast(getActivity(), message);
                } else {
                    if (data == null ||
                            data.getCoins() == null ||
                            data.getCoins().isEmpty() ||
                            (data.getTribe_balance() == null && data.getShift_balance() == null && data.getOtc_balance() == null)) {
                        return;
                    }

                    // Stored first, so applyWalletData, called with false, reports balances
                    // without rebuilding the list; pull refresh is then re-enabled.
                    walletData = data;
                    applyWalletData(walletData, false);
                    setRefreshEnabled(true);
                }
            }
        }, null);
    }

    /**
     * 币种排序 Collections.sort()排序
     */
    public List<CoinDao> sortCoins(List<CoinDao> coins) {
        // Null or empty input comes back unchanged.
        if (coins == null || coins.size() == 0) {
            return coins;
        }
        List<CoinDao> sortArray = new ArrayList<>();
        List<CoinDao> topArray = new ArrayList<>();
        // Pinned coins keep their input order and go first; the rest are sorted by descending
        // balance.
        for (CoinDao coin : coins) {
            if (coin.isTop()) {
                topArray.add(coin);
            } else {
                sortArray.add(coin);
            }
        }

        // Collections.sort is stable, so coins the comparator calls equal keep their input order.
        Collections.sort(sortArray, new Comparator<CoinDao>() {

            @Override
            public int compare(CoinDao lhs, CoinDao rhs) {
                if (lhs != null && rhs != null) {
                    double a;
                    double b;
                    // MINE sorts by actual transfer balance, other types by actual total; balances
                    // 5.0 and 2.0 give -1, so the 5.0 coin comes first.
                    if (type == WalletType.MINE.getInt()) {
                        a = lhs.getTransferBalanceActual();
                        b = rhs.getTransferBalanceActual();
                    } else {
                        a = lhs.getTotalActual();
                        b = rhs.getTotalActual();
                    }

                    if (a > b) {  // 如果 a > b 则 满足排序规则，降序排列。
                        return -1;
                    } else if (a < b) {
                        return 1;
                    } else {
                        // Called on both coins before their abbreviation and initial are read.
                        lhs.checkInit();
                        rhs.checkInit();
                        // On equal balances, coins with the same abbreviation compare equal, and
                        // others order by initial. Coins with an empty initial follow the others
                        // and compare equal to each other.
                        if (lhs.getAbbreviation().equals(rhs.getAbbreviation())) {
                            return 0;
                        }
                        if (!UiUtils.isEmpty(lhs.getInitial()) && !UiUtils.isEmpty(rhs.getInitial())) {
                            return lhs.getInitial().compareTo(rhs.getInitial());
                        }
                        if (UiUtils.isEmpty(lhs.getInitial()) != UiUtils.isEmpty(rhs.getInitial())) {
                            return UiUtils.isEmpty(lhs.getInitial()) ? 1 : -1;
                        }
                    }
                }
                return 0;
            }
        });

        // The result is a new list: pinned coins, then the sorted rest.
        topArray.addAll(sortArray);
        return topArray;
    }

    public void setBalanceListener(BalanceListener balanceListener) {
        this.balanceListener = balanceListener;
    }

    public void setTopCoin(final CoinDao coin, final boolean isTop) {
        // Sends the coin, its token and "1" to pin or "0" to unpin. The success toast appears only
        // while the fragment is attached.
        SetWalletTopCoinTask.execute(coin.getCoin(), coin.getToken(), isTop ? "1" : "0",
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, ResultDao data) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!Result.isFail(code)) {
                            UiUtils.showToast(getActivity(), R.string.success, Toast.LENGTH_SHORT);
                        }
                    }
                }, null);
    }

    public void toggleTop(boolean isChecked, final int position) {
        // Does nothing until wallet data with coins exists.
        if (walletData == null || walletData.getCoins() == null || walletData.getCoins().size() == 0) return;
        if (isChecked) {
            if (coinList.get(position) != null) {
                // Pinning sets the flag and moves the same coin object to the front of
                // walletData's coins, so later rebuilds from walletData see it first.
                coinList.get(position).setIsTop(1);
                if (walletData.getCoins().contains(coinList.get(position))) {
                    CoinDao coinDao = walletData.getCoins().remove(walletData.getCoins().indexOf(coinList.get(position)));
                    walletData.getCoins().add(0, coinDao);
                }
            }
        } else {
            // Unpinning only clears the flag; sortCoins then places the coin by balance.
            if (coinList.get(position) != null)
                coinList.get(position).setIsTop(0);
        }
        // Redraws with the last filter flag and keyword.
        refreshList(lastFlag, lastKeyword);
    }

    public void refreshList(final boolean showBalance, final String keyword) {
        // Skipped until setupListeners has made the adapter and wallet data exists.
        if (adapter == null || walletData == null) {
            return;
        }
        // Filtering runs here and sorting on a new thread. The result reaches the UI through
        // MSG_REFRESH.
        adapter.setKeyword(keyword);
        lastFlag = showBalance;
        lastKeyword = keyword;
        final List<CoinDao> source;
        // The minimum-amount filter applies only when the flag is set and the keyword is empty.
        // Any keyword, or the flag being off, uses search results copied into a new list.
        if (showBalance && UiUtils.isEmpty(keyword)) {
            source = filterByMinAmount(walletData.getCoins());
        } else {
            source = new ArrayList<>(searchCoins(keyword));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sorting runs off the main thread; the handler delivers the result to
                // handleMessage on the handler's thread.
                handler.obtainMessage(MSG_REFRESH, sortCoins(source)).sendToTarget();
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                // msg.obj is always the list that refreshList's worker thread built.
                coinList = (List<CoinDao>) msg.obj;
                // The adapter shows balances unless the user has hidden the main asset.
                if (!Config.getInstance().getUserHideMainAsset()) {
                    adapter.setData(coinList, true, currency);
                } else {
                    adapter.setData(coinList, false, currency);
                }
                updateEmptyState();
                break;
        }
    }

    public void setBalanceHidden(boolean balanceHidden) {
        if (adapter == null) {
            return;
        }
        // Passes the value straight to the adapter's setShowBalance; it does nothing before
        // setupListeners has created the adapter.
        adapter.setShowBalance(balanceHidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the arguments set by newInstance.
        currency = getArguments().getString(CURRENCY_KEY);
        type = getArguments().getInt(TYPE_KEY);
        // The layout is rebuilt when none is cached or its tag differs from the current theme tag.
        // A cached layout with a null tag is reused.
        if (cachedView == null || (cachedView.getTag() != null && (Config.getInstance().getThemePreference().getTag() != ((int) cachedView.getTag())))) {
            cachedView = super.onCreateView(inflater, container, savedInstanceState);
            cachedView.setTag(Config.getInstance().getThemePreference().getTag());
            ButterKnife.bind(this, cachedView);
            setupListeners();
        }
        // Binds on every call because onDestroyView unbinds the fields.
        ButterKnife.bind(this, cachedView);
        setLoadingState(false);
        // A new handler each time, so messages go to the current instance.
        handler = new BKHandler(this);

        try {
            // The cache key is "GetWalletsTask" plus the type, so type 2 reads "GetWalletsTask2".
            String data = CacheManager.getInstance().get("GetWalletsTask" + type);
            if (!UiUtils.isEmpty(data)) {
                GetWalletsTask.WalletDao walletData = new Gson().fromJson(data, GetWalletsTask.WalletDao.class);
                if (walletData != null && walletData.getCoins() != null && !walletData.getCoins().isEmpty()) {
                    // Cached data is applied with startRefresh true, so the list is built right
                    // away.
                    applyWalletData(walletData, true);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A cache entry that does not parse clears the whole CacheManager.
            CacheManager.getInstance().clear();
        }

        return cachedView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending MSG_REFRESH messages, so handleMessage does not run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    protected String getFragmentName() {
        return "WalletCategoryFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views through the ViewBinder; updateEmptyState checks for this.
        ButterKnife.unbind(this);
    }

    public boolean shouldPreloadData() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pull refresh stays off while paused; a successful fetchWallets turns it back on.
        setRefreshEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The CNY code is used when the preferred currency is CNY, and USD otherwise.
        String v = Config.getInstance().getPreferredCurrency().getCurrency().equals(CurrencyCode.CNY.getCode()) ? Currency.getInstance("CNY").getCurrencyCode() : Currency.getInstance("USD").getCurrencyCode();
        // On a change, pull refresh is disabled and the new code takes effect at the next adapter
        // setData.
        if (!currency.equals(v)) {
            this.setRefreshEnabled(false);
            currency = v;
        }
    }

    /**
     * onDataRefreshed fires after every wallet fetch completes. onBalanceUpdated comes from
     * applyWalletData, with -1.0 and -1 for the balance and count on all types except MINE.
     */
    public interface BalanceListener {
        public void onDataRefreshed();

        void onBalanceUpdated(double balance, GetWalletsTask.WalletDao.TribeBalanceDao tribeBalance,
                              GetWalletsTask.WalletDao.TribeBalanceDao shiftBalance,
                              GetWalletsTask.WalletDao.TribeBalanceDao otcBalance, int walletCount);
    }
}
