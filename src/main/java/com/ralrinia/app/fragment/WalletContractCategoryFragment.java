/*
 * Shows the coin list of one contract wallet, chosen by the type and exchange arguments, with a
 * search box, a hide-small-balances toggle and a long-press menu to pin or unpin a coin. Wallet
 * data arrives from a cached JSON copy when the view is created and from GetWalletsTask when
 * loadData runs. Both paths go through bindWallet, which reports balances to the BalanceListener
 * and calls applyFilter. applyFilter filters and sorts on a new thread under filterLock, publishes
 * only the newest run's list through pendingCoins, and signals the handler. handleMessage then
 * makes that list the displayed coins, which adapter positions index into.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WalletContractAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.main.trade.contract.ContractWalletActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.protocol.btckan.SetWalletTopCoinTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.WalletType;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class WalletContractCategoryFragment extends BaseFragment4 implements IHandlerable {

    private View rootView;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;
    @Bind(R.id.search)
    EditText mSearchView;
    @Bind(R.id.layout_check_hide)
    ViewGroup mHide;
    @Bind(R.id.check_hide_coin)
    IconTextView mCheckHideCoin;
    @Bind(R.id.wallet_button_layout)
    ViewGroup walletButtonLayout;
    @Bind(R.id.otc_exchange_button_layout)
    ViewGroup otcExchangeButtonLayout;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.second_currency)
    TextView mSecondCurrency;
    /**
     * Holds the CNY code when the preferred currency is CNY and the USD code otherwise. It is set
     * in initArguments, re-checked in onResume, and passed to the adapter and the balance labels.
     */
    public String currencyCode;
    @Bind(R.id.hide_question)
    View mHideQuestion;
    private WalletContractAdapter adapter;
    /**
     * The list currently shown. It starts as an immutable empty list and is replaced only in
     * handleMessage. Click positions from the adapter index into it.
     */
    private List<CoinDao> coins = Collections.emptyList();
    private boolean filterByAmount;//是否过滤小数值
    private String searchText = "";
    /**
     * Serializes the background filter runs with updateTopCoin's reordering of walletDao's coin
     * list, so a filter never iterates that list while it is being changed.
     */
    private final Object filterLock = new Object();
    /**
     * Bumped on every applyFilter call. A worker whose generation no longer matches discards its
     * result. For example, typing "a" and then "ab" starts generations 1 and 2, and run 1 drops
     * its list if it reaches the check after run 2 was issued.
     */
    private volatile int filterGeneration;
    /**
     * Passes the newest result from a worker to handleMessage. Because handleMessage uses
     * getAndSet(null), each result is installed once.
     */
    private final AtomicReference<List<CoinDao>> pendingCoins = new AtomicReference<>();

    /**
     * Reads the hide setting from Config for the current type rather than from the filterByAmount
     * field, so a toggle just made in the click handler takes effect.
     */
    private void refreshCoinList() {
        applyFilter(isHideSmallCoins(walletType), searchText);
    }

    /**
     * Keeps pinned coins plus any coin whose balance is at least walletDao's minimum display
     * amount. The result is empty while walletDao is null. For example, with a minimum of 1.0, an
     * unpinned coin at 0.5 is dropped, a pinned coin at 0.5 is kept and a coin at exactly 1.0 is
     * kept.
     */
    private List<CoinDao> filterByMinAmount(List<CoinDao> coins) {
        List<CoinDao> list = new ArrayList<>();
        for (CoinDao coin : coins) {
            if (walletDao != null && (coin.isTop() || coin.getAmountBalance() >= walletDao.getShowMiniAmount()))
                list.add(coin);
        }
        return list;
    }

    /**
     * With empty text it returns the list from walletDao.getCoins() as it is. Otherwise it builds
     * a new list of coins whose lower-cased, trimmed name contains the lower-cased, trimmed text,
     * so " AB" matches a coin named "xaby".
     */
    private List<CoinDao> searchCoins(String text) {
        List<CoinDao> coins = new ArrayList<>();
        if (UiUtils.isEmpty(text) && walletDao != null && walletDao.getCoins() != null)
            return walletDao.getCoins();
        text = text.toLowerCase().trim();
        for (CoinDao coin : walletDao.getCoins()) {
            if (coin.name.toLowerCase().trim().contains(text)) {
                coins.add(coin);
            }
        }
        return coins;
    }

    private void fetchWallets(int type) {
        GetWalletsTask.executeContract(exchange, type, new OnTaskFinishedListener<GetWalletsTask.WalletDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetWalletsTask.WalletDao walletDao) {
                // The refresh indicator and listener.onLoadFinished run before the isAdded check,
                // so they fire even when the fragment has been detached. A failed code shows the
                // server message, and a null or empty coin list keeps the data already shown.
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
                if (listener != null)
                    listener.onLoadFinished();
                if (!isAdded())
                    return;
                if (Result.isFail(responseCode)) {
                    UiUtils.showMessage(getActivity(), message);
                    return;
                }

                if (walletDao == null || walletDao.getCoins() == null || walletDao.getCoins().isEmpty()) {
                    return;
                }

                // Stored here as well as in bindWallet, because bindWallet only stores it when a
                // listener is set.
                WalletContractCategoryFragment.this.walletDao = walletDao;
                bindWallet(walletDao);
            }
        }, null);

    }

    /**
     * Maps the wallet type to one of four persisted hide flags: WALLET_TYPE_FIRST (100), 101, 102
     * and 103. Any other type reads as false. toggleHideSmallCoins uses the same mapping, so the
     * two switches must be changed together.
     */
    private boolean isHideSmallCoins(int type) {
        boolean check = false;
        switch (type) {
            case WALLET_TYPE_FIRST:
                check = Config.getInstance().isHideSmallCoinsFirst();
                break;
            case 101:
                check = Config.getInstance().isHideSmallCoinsSecond();
                break;
            case 102:
                check = Config.getInstance().isHideSmallCoinsThird();
                break;
            case 103:
                check = Config.getInstance().isHideSmallCoinsFourth();
                break;
        }

        return check;
    }

    /**
     * Expects the arguments bundle written by newInstance, because getArguments() is used without
     * a null check. It must run before setupViews, which reads walletType.
     */
    private void initArguments() {

        if (Config.getInstance().getPreferredCurrency().getCurrency().equals(CurrencyCode.CNY.getCode())) {
            currencyCode = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currencyCode = Currency.getInstance("USD").getCurrencyCode();
        }
        walletType = getArguments().getInt(TYPE_KEY);
        exchange = getArguments().getString(EXCHANGE_KEY);
    }

    //设置
    private void setupViews() {
        // The two CONTRACT_*_WALLET types show the wallet button row and a title formatted with
        // "USDT". Every other type shows the otc exchange row and the perpetual title. The same
        // split decides tap navigation and the sort key below.
        if (walletType == WalletType.CONTRACT_BINANCE_WALLET.getInt() || walletType == WalletType.CONTRACT_OKEX_WALLET.getInt()) {
            walletButtonLayout.setVisibility(View.VISIBLE);
            otcExchangeButtonLayout.setVisibility(View.GONE);
            mTitle.setText(String.format(getResources().getString(R.string.walle_assets), "USDT"));
        } else {
            otcExchangeButtonLayout.setVisibility(View.VISIBLE);
            walletButtonLayout.setVisibility(View.GONE);
            mTitle.setText(getResources().getString(R.string.contract_perpetual_assets));
        }
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke stores the text and starts a new filter run. Runs overtaken by
                // later keystrokes are discarded through filterGeneration.
                searchText = charSequence.toString();
                refreshCoinList();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mHide.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The persisted flag is flipped first so that updateHideCheckbox and
                // refreshCoinList both read the new value.
                toggleHideSmallCoins(walletType);
                updateHideCheckbox();
                refreshCoinList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mHideQuestion.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The dialog text needs walletDao's minimum display amount, so nothing is shown
                // before wallet data has arrived.
                if (walletDao == null) {
                    return;
                }
                BKDialogManager.showBKDialog(getActivity(), getActivity().getResources().getString(R.string.hide_small_coin), String.format(WalletContractCategoryFragment.this.getResources().getString(R.string.hide_small_amount_coin), "" + walletDao.getShowMiniAmount(), currencyCode),
                        new String[]{getActivity().getResources().getString(R.string.i_know)}, new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }
                        }, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
            }
        });
        updateHideCheckbox();
        adapter = new WalletContractAdapter(getActivity(), walletType);
        boolean isShowBalance = !Config.getInstance().getUserHideMainAsset();
        // coins is normally still empty here. The adapter gets its real data later from
        // handleMessage.
        if (coins != null) {
            adapter.setData(coins, isShowBalance, currencyCode);
        }
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        final DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, 1, UiUtils.getAttrResourceId(getActivity(), R.attr.divider_default));
        itemDecoration.setMarginLeft(UiUtils.dp2px(45));
        mRv.addItemDecoration(itemDecoration);

        adapter.setListener(new WalletContractAdapter.ItemEventListener() {
            @Override
            public void onItemClick(int position) {
                // Only the two wallet types open ContractWalletActivity, for the coin at that
                // position in the displayed list.
                if (coins.isEmpty() || coins == null) {
                    return;
                }
                if (walletType == WalletType.CONTRACT_BINANCE_WALLET.getInt() || walletType == WalletType.CONTRACT_OKEX_WALLET.getInt()) {
                    ContractWalletActivity.start(getActivity(), coins.get(position), exchange);
                }

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Every branch returns true, so a long press is always consumed. Perpetual types
                // get no pin menu.
                if (coins.isEmpty() || coins == null) {
                    return true;
                }
                if (walletType == WalletType.CONTRACT_BINANCE_PERPETUAL.getInt() || walletType == WalletType.CONTRACT_OKEX_PERPETUAL.getInt()) {
                    return true;
                }
                CoinDao selectCoin = coins.get(position);
                if (selectCoin == null) {
                    return true;
                }

                // The popup's x is the screen width minus the popup width minus 15dp, which leaves
                // its right edge 15dp from the screen edge. Its y is the row's top minus the popup
                // height plus 15dp, so it overlaps the row top by 15dp. At density 3 on a 1080px
                // screen, px125 is 375 and 15dp is 45, so x = 1080 - 420 = 660.
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                View contentView = LayoutInflater.from(getContext()).inflate(
                        R.layout.custom_wallet_popup_window, null);

                int px125 = UiUtils.dp2px(125);
                int px55 = UiUtils.dp2px(55);

                CustomPopWindow dialog = new CustomPopWindow.PopupWindowBuilder(getActivity())
                        .setView(contentView)
                        .size(px125, px55)
                        .enableBackgroundDark(true)
                        .setBgDarkAlpha(0.4f)
                        .enableOutsideTouchableDissmiss(true)
                        .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        }).create()
                        .showAtLocation(view, 0, BtckanApplication.mScreenWidth - (UiUtils.dp2px(15) + px125), location[1] - px55 + UiUtils.dp2px(15));

                View setTopView = contentView.findViewById(R.id.layout_set_top);
                View cancelTopView = contentView.findViewById(R.id.cancel_top);
                // Only the action matching the coin's current pin state is shown.
                if (selectCoin.isTop()) {
                    setTopView.setVisibility(View.GONE);
                    cancelTopView.setVisibility(View.VISIBLE);
                } else {
                    setTopView.setVisibility(View.VISIBLE);
                    cancelTopView.setVisibility(View.GONE);
                }
                setTopView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // updateTopCoin changes local state and re-filters right away, while
                        // setCoinTop sends the change to the server and shows a toast only on
                        // success.
                        updateTopCoin(true, position);
                        setCoinTop(selectCoin, true);
                    }
                });

                cancelTopView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        updateTopCoin(false, position);
                        setCoinTop(selectCoin, false);
                    }
                });
                return true;
            }
        });
    }

    //币种排序：置顶币种在前，其余按余额从大到小
    private List<CoinDao> sortCoins(List<CoinDao> coins) {
        // Null or empty input is returned unchanged. Otherwise a new list is built, so the input
        // order is left untouched.
        if (coins == null || coins.size() == 0) {
            return coins;
        }
        List<CoinDao> topCoins = new ArrayList<>();
        List<CoinDao> otherCoins = new ArrayList<>();
        for (CoinDao coin : coins) {
            if (coin.isTop()) {
                topCoins.add(coin);
            } else {
                otherCoins.add(coin);
            }
        }
        // Pinned coins keep their incoming order at the front. The remaining coins go in
        // descending order of fiat value for the wallet types and of total for the other types.
        Collections.sort(otherCoins, new Comparator<CoinDao>() {
            @Override
            public int compare(CoinDao o1, CoinDao o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                double total1 = 0;
                double total2 = 0;
                if (walletType == WalletType.CONTRACT_BINANCE_WALLET.getInt() || walletType == WalletType.CONTRACT_OKEX_WALLET.getInt()) {
                    total1 = o1.getFiat();
                    total2 = o2.getFiat();
                } else {
                    total1 = o1.getTotal();
                    total2 = o2.getTotal();
                }
                if (total1 > total2) {
                    return -1;
                } else if (total1 < total2) {
                    return 1;
                }
                o1.checkInit();
                o2.checkInit();
                // Equal amounts fall back to ordering by initial. The same abbreviation counts as
                // equal, and coins missing an initial follow the others.
                if (o1.getAbbreviation().equals(o2.getAbbreviation())) {
                    return 0;
                } else if (UiUtils.isEmpty(o1.getInitial()) || UiUtils.isEmpty(o2.getInitial())) {
                    // Boolean.compare(false, true) is -1. So with equal amounts, a coin with
                    // initial "A" sorts before a coin whose initial is empty.
                    return Boolean.compare(UiUtils.isEmpty(o1.getInitial()), UiUtils.isEmpty(o2.getInitial()));
                } else {
                    return o1.getInitial().compareTo(o2.getInitial());
                }
            }
        });
        // topCoins becomes the result, with the sorted unpinned coins appended after the pinned
        // ones.
        topCoins.addAll(otherCoins);
        return topCoins;
    }

    public static WalletContractCategoryFragment newInstance(String exchange, int type) {
        // Stores the exchange and the type that initArguments later reads back under the same
        // keys.
        WalletContractCategoryFragment fragment = new WalletContractCategoryFragment();
        Bundle args = new Bundle();
        args.putString(EXCHANGE_KEY, exchange);
        args.putInt(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateHideCheckbox() {
        // Shows blue with the selected icon token while small coins are hidden for this type, and
        // the theme's tertiary text color with the unselected token otherwise.
        mCheckHideCoin.setTextColor(isHideSmallCoins(walletType) ? getResources().getColor(R.color.blue) : getResources().getColor(UiUtils.getAttrResourceId(getActivity(), R.attr.text_tertiary)));
        mCheckHideCoin.setText(isHideSmallCoins(walletType) ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
    }

    private void bindWallet(GetWalletsTask.WalletDao walletDao) {
        // Does nothing unless a BalanceListener is set, so cached or fetched data is not shown if
        // setBalanceListener has not been called yet.
        if (walletDao != null && listener != null) {
            totalUsdt = walletDao.getBalanceUsdt();
            totalBalance = walletDao.getBalance();
            this.walletDao = walletDao;
            boolean isHiddenNC = false;
            if (walletType == WalletType.CONTRACT_BINANCE_WALLET.getInt() || walletType == WalletType.CONTRACT_OKEX_WALLET.getInt()) {
                isHiddenNC = isHideSmallCoins(walletType);
                // The wallet types fill the first pair of updateBalances arguments and pass -1 for
                // the second pair. The other types do the reverse.
                listener.updateBalances(walletDao.getBalance(), walletDao.getBalanceUsdt(), -1, -1);
            } else {
                isHiddenNC = isHideSmallCoins(walletType);
                listener.updateBalances(-1, -1, walletDao.getBalance(), walletDao.getBalanceUsdt());
            }
            applyFilter(isHiddenNC, searchText);

        }

    }

    /**
     * 设置置顶币种
     */
    private void setCoinTop(CoinDao coin, boolean check) {
        // Sends "1" to pin and "0" to unpin, identified by the coin's getCoin and getToken values.
        SetWalletTopCoinTask.execute(coin.getCoin(), coin.getToken(), check ? "1" : "0", new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, ResultDao result) {
                if (!isAdded()) {
                    return;
                }

                if (Result.isFail(responseCode)) {
                    return;
                }
                UiUtils.showToast(getActivity(), R.string.success, Toast.LENGTH_SHORT);
            }
        }, null);
    }

    /**
     * 更新顶置
     */
    private void updateTopCoin(boolean isTop, int position) {
        // position indexes the displayed coins list. Pinning sets the flag and, under filterLock,
        // moves the same object to the front of walletDao's list. Unpinning only clears the flag
        // and leaves the coin where it sits in that list, and sortCoins then places it by amount.
        // The list is re-filtered with the last applied hide flag.
        if (walletDao == null || walletDao.getCoins() == null || walletDao.getCoins().size() == 0) {
            return;
        }
        if (isTop) {
            if (coins.get(position) != null) {
                coins.get(position).setIsTop(1);
                synchronized (filterLock) {
                    if (walletDao.getCoins().contains(coins.get(position))) {
                        CoinDao currentCoin = walletDao.getCoins().remove(walletDao.getCoins().indexOf(coins.get(position)));
                        walletDao.getCoins().add(0, currentCoin);
                    }
                }
            }
        } else {
            if (coins.get(position) != null) {
                coins.get(position).setIsTop(0);
            }
        }
        applyFilter(filterByAmount, searchText);
    }

    private void toggleHideSmallCoins(int type) {
        switch (type) {
            case WALLET_TYPE_FIRST:
                Config.getInstance().setHideSmallCoinsFirst(!Config.getInstance().isHideSmallCoinsFirst());
                break;
            case 101:
                Config.getInstance().setHideSmallCoinsSecond(!Config.getInstance().isHideSmallCoinsSecond());
                break;
            case 102:
                Config.getInstance().setHideSmallCoinsThird(!Config.getInstance().isHideSmallCoinsThird());
                break;
            case 103:
                Config.getInstance().setHideSmallCoinsFourth(!Config.getInstance().isHideSmallCoinsFourth());
                break;
        }
    }

    private GetWalletsTask.WalletDao walletDao;
    private double totalUsdt = 0.0;
    private double totalBalance = 0.0;
    private BalanceListener listener;
    private BKHandler handler;

    private void applyFilter(boolean filter, String key) {
        // Does nothing until the adapter exists (created in setupViews) and walletDao is set. The
        // keyword and fields are updated on the calling thread before the worker starts.
        if (adapter == null || walletDao == null) {
            return;
        }
        adapter.setKeyword(key);
        filterByAmount = filter;
        searchText = key;
        final int generation = ++filterGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (filterLock) {
                    List<CoinDao> result;
                    // The amount filter applies only while the search text is empty. Any search
                    // text searches all coins and ignores the hide setting.
                    if (filter && UiUtils.isEmpty(key)) {
                        result = filterByMinAmount(walletDao.getCoins());
                    } else {
                        result = searchCoins(key);
                    }
                    result = sortCoins(result);
                    // The generation check runs inside the lock, right before publishing, so a run
                    // overtaken while it waited for the lock or while it sorted never overwrites a
                    // newer result.
                    if (generation != filterGeneration) {
                        return;
                    }
                    pendingCoins.set(result);
                }
                // Sent after the lock is released. A stale run returns early and sends no message.
                handler.sendEmptyMessage(LOAD_DONE_WHAT);
            }
        }).start();
    }


    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    protected String getFragmentName() {
        return "WalletContractCategoryFragment";
    }

    protected int[] getExtraIds() {
        return new int[0];
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_contract_category, parent, false);
    }

    @Override
    protected void onFirstShow() {
    }

    @Override
    protected void loadData() {
        fetchWallets(walletType);
    }

    /**
     * The only message id handleMessage acts on.
     */
    static final int LOAD_DONE_WHAT = 1000;

    public void updateEmptyState() {
        // The views are null after ButterKnife.unbind, so late calls return here.
        if (mRv == null || emptyView == null) {
            return;
        }

        if (adapter == null || coins == null || coins.isEmpty()) {
            mRv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setType(View.GONE, "");
            return;
        }

        mRv.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == LOAD_DONE_WHAT) {
            // When no new result is pending, latest is null and the current coins are pushed to
            // the adapter again.
            List<CoinDao> latest = pendingCoins.getAndSet(null);
            if (latest != null) {
                coins = latest;
            }
            if (!Config.getInstance().getUserHideMainAsset()) {
                adapter.setData(coins, true, currencyCode);
            } else {
                adapter.setData(coins, false, currencyCode);
            }
            updateEmptyState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. Views must be bound and the handler created before anything can call
        // applyFilter, and initArguments must run before setupViews.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        handler = new BKHandler(this);
        setLazyLoadEnabled(false);
        initArguments();
        setupViews();

        try {
            // The cache key is "GetWalletsTask" plus the exchange plus the wallet type. Malformed
            // JSON clears the whole CacheManager cache, not just this entry.
            String oldToken = CacheManager
                    .getInstance().get("GetWalletsTask" + exchange + walletType);
            if (!UiUtils.isEmpty(oldToken)) {
                GetWalletsTask.WalletDao walletDao = new Gson().fromJson(oldToken, GetWalletsTask.WalletDao.class);
                if (walletDao != null) {
                    if (walletDao.getCoins() != null && !walletDao.getCoins().isEmpty())
                        bindWallet(walletDao);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            CacheManager.getInstance().clear();
        }
        // Runs a filter pass even without cached data, and it returns early while walletDao is
        // still null.
        refreshCoinList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued LOAD_DONE_WHAT messages so a pending worker result is not handled after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the data as not loaded on every pause. onResume does the same only when the
        // preferred currency has changed.
        setDataLoaded(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        String code;
        if (Config.getInstance().getPreferredCurrency().getCurrency().equals(CurrencyCode.CNY.getCode())) {
            code = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            code = Currency.getInstance("USD").getCurrencyCode();
        }
        // currencyCode is switched here, but the labels and adapter pick it up only on their next
        // update.
        if (!currencyCode.equals(code)) {
            setDataLoaded(false);
            currencyCode = code;
        }
    }

    private String exchange;

    @OnClick({R.id.recharge_currency, R.id.otc_exchange_transfer, R.id.wallet_transfer, R.id.french_currency_transaction})
    public void onViewClicked(View view) {
        // The 7 and 8 passed for the two transfer buttons are forwarded to BkAssetHelper as they
        // stand.
        switch (view.getId()) {
            case R.id.recharge_currency:
                BkAssetHelper.jumpByType(getActivity(), "to_contract_deposit", exchange);
                break;
            case R.id.wallet_transfer:
                BkAssetHelper.jumpByType(getActivity(), "to_transfer", 7, exchange);
                break;
            case R.id.otc_exchange_transfer:
                BkAssetHelper.jumpByType(getActivity(), "to_transfer", 8, exchange);
                break;
            case R.id.french_currency_transaction:
                BkAssetHelper.jumpByType(getActivity(), "to_contract");
                break;
        }
    }

    static final int WALLET_TYPE_FIRST = 100;

    /**
     * updateBalances receives one balance pair per section. The pair that does not belong to this
     * fragment's type is passed as -1.
     */
    public interface BalanceListener {
        void updateBalances(double nc, double ncUsdt, double c2c, double c2cUsdt);

        void onLoadFinished();
    }

    public void setBalanceListener(BalanceListener listener) {
        this.listener = listener;
    }

    public void setBalanceVisible(boolean isShowBalance) {
        // Returns until the views and adapter exist. A negative total shows "--", hidden balances
        // show "***", and totals are still 0.0 before any data arrives, so 0 is formatted.
        if (adapter == null || mMoney == null || mSecondCurrency == null) {
            return;
        }
        adapter.setShowBalance(isShowBalance);

        if (isShowBalance) {
            if (totalUsdt >= 0.0) {
                mMoney.setText(AmountFormatter.format(totalUsdt));
            } else {
                mMoney.setText("--");
            }
            if (totalBalance >= 0.0) {
                mSecondCurrency.setText("≈ " + AmountFormatter.format(totalBalance) + " " + Currency.getInstance(currencyCode).getCurrencyCode());
            } else {
                mSecondCurrency.setText("--");
            }
        } else {
            mMoney.setText("***");
            mSecondCurrency.setText("***");
        }
    }

    public int walletType;
    public static final String TYPE_KEY = "type";
    public static final String EXCHANGE_KEY = "exchange";
}
