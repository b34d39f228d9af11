/*
 * Shows one wallet category's coin balances with a total, search, a hide-small-balances toggle,
 * pin-to-top and action buttons. The type comes from the arguments written by newInstance, and
 * refreshTitle drives loading: cached JSON first when visible, then GetWalletsTask, whose result
 * is stored in walletDao. Every list change goes through filterCoins, which filters and sorts
 * walletDao's coins on a background thread under filterLock. It then posts the result to
 * handleMessage through BKHandler, where a generation number drops stale results before coinList
 * and the adapter are replaced. Pinning edits walletDao's coins locally, re-filters, then reports
 * the change with SetWalletTopCoinTask.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WalletsAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.consecutive.BKConsecutiveScrollerLayout;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.main.assets.ContractAssetsDetailActivity;
import com.ralrinia.app.main.assets.TransferWalletDetailActivity;
import com.ralrinia.app.main.trade.otc.OtcWalletDetailActivity;
import com.ralrinia.app.net.ResponseCodes;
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
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.WalletType;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewWalletCategoryFragment extends BaseFragment2 implements IHandlerable {

    /**
     * Bundle key under which newInstance stores the wallet type; onCreateView reads it back into
     * walletType.
     */
    public static final String ARG_TYPE = "type";
    @Bind(R.id.id_sticky_bar_layout_inner_scrollview)
    ListView mWalletListView;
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
    TextView money;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.smash_coin_layout)
    ViewGroup smashCoinLayout;
    @Bind(R.id.search_layout)
    ViewGroup search_layout;
    @Bind(R.id.money_layout)
    ViewGroup money_layout;
    @Bind(R.id.hide_question)
    View mHideQuestion;
    @Bind(R.id.scroller_layout)
    BKConsecutiveScrollerLayout scrollerLayout;
    public int walletType;
    /**
     * Message code for a finished background filter; the message's arg1 carries the generation
     * number and obj carries the sorted list.
     */
    static final int MSG_REFRESH = 1000;
    private String lastUserId;
    /**
     * The list currently shown in the adapter, replaced only in handleMessage. Item positions from
     * click and long-click listeners index into it.
     */
    List<CoinDao> coinList = Collections.emptyList();
    /**
     * The last accepted wallet response, set from the cache in applyWalletDao or from the network
     * in loadWallets. Filtering is skipped while it is null.
     */
    private GetWalletsTask.WalletDao walletDao;
    private BKHandler handler;
    private String searchKeyword = "";
    private WalletsAdapter walletsAdapter;
    private View rootView;
    /**
     * -1 means no total is known, and the money text then shows "- -". It is reset to -1 when the
     * logged-in user id changes so one user's total is never shown for another.
     */
    private double totalBalance = -1;
    public String currencyUnit;
    /**
     * Remembers the hide-small flag of the last filterCoins call so updateTopCoinLocal can re-run
     * the same filter.
     */
    private boolean isMineFilter;
    static final int REQUEST_CODE = 100;
    /**
     * Held while a background filter reads walletDao's coin list and while updateTopCoinLocal
     * reorders that list, so the two never overlap.
     */
    private final Object filterLock = new Object();
    /**
     * Incremented on the main thread for every filterCoins call; handleMessage only accepts
     * results tagged with the latest value.
     */
    private int filterGeneration;

    /**
     * Re-runs the filter with the type's persisted hide-small setting and the current keyword;
     * used after typing and after toggling the checkbox.
     */
    private void refresh() {
        filterCoins(isHideSmallCoins(walletType), searchKeyword);
    }

    /**
     * Runs on the filter thread and keeps pinned coins plus coins whose amount reaches walletDao's
     * minimum. For this type the amount is the transfer balance when walletType equals MINE's
     * value and the total otherwise. Example: with a minimum of 1.0, an unpinned coin at 0.5 is
     * dropped, a pinned coin at 0.5 is kept and an unpinned coin at 1.0 is kept. If walletDao is
     * null, every coin fails the test and the list comes back empty.
     */
    private List<CoinDao> filterByMinAmount(List<CoinDao> coinList) {
        final List<CoinDao> coins = new ArrayList<>();
        for (CoinDao coin : coinList) {
            if (walletDao != null && (coin.isTop() || (walletType == WalletType.MINE.getValue() ? coin.getTransferBalance()
                        : coin.getTotal()) >= walletDao.getShowMiniAmount())) {
                coins.add(coin);
            }
        }
        return coins;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_wallet_category, container, false);
    }

    /**
     * Track name for newInstance: "wallet", "spot" or "fiat" for the three known types, and an
     * empty string for any other value.
     */
    private String getTypeName(int type) {
        return type == WalletType.MINE.getValue() ? "wallet"
                : type == WalletType.EXCHANGE.getValue() ? "spot"
                        : type == WalletType.OTC.getValue() ? "fiat"
                                : "";
    }

    /**
     * Case-insensitive substring match on coin names. For example, the keyword " BTC " becomes
     * "btc" and matches a coin named "WBTC".
     */
    private List<CoinDao> searchCoins(String keyword) {
        List<CoinDao> coins = new ArrayList<>();
        // An empty keyword returns walletDao's own coin list unfiltered. sortCoins later builds
        // new lists, so that source order is not changed by sorting.
        if (UiUtils.isEmpty(keyword)) {
            if (walletDao != null && walletDao.getCoins() != null) {
                coins = walletDao.getCoins();
                return coins;
            }
        }
        // Both the keyword and each name are lowercased and trimmed before contains, so
        // surrounding spaces never stop a match.
        keyword = keyword.toLowerCase().trim();
        for (CoinDao coinDao : walletDao.getCoins()) {
            if (coinDao.name.toLowerCase().trim().contains(keyword)) {
                coins.add(coinDao);
            }
        }
        return coins;
    }

    /**
     * When logged out it clears the keyword, shows "--", hides the list and search bar and shows
     * the empty view without a request. When logged in it restores those views and fetches wallets
     * of the given type.
     */
    private void loadWallets(int type) {
        if (!Config.getInstance().getUserIsLogin()) {
            searchKeyword = "";
            money.setText("--");
            mWalletListView.setVisibility(View.GONE);
            search_layout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showState(View.GONE, "");
            return;
        } else {
            mWalletListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            search_layout.setVisibility(View.VISIBLE);
        }

        // The callback can arrive after the user has left, so every UI touch below comes after the
        // isAdded check.
        GetWalletsTask.execute(
                type, new OnTaskFinishedListener<GetWalletsTask.WalletDao>() {
                    @Override
                    public void onTaskFinished(int taskCode, String desc, GetWalletsTask.WalletDao result) {
                        // The refresh indicator is stopped before the other checks, so it also
                        // ends for failed or empty responses.
                        if (refreshLayout != null) {
                            refreshLayout.o();
                        }
                        // A fragment no longer attached has no activity for getResources, so the
                        // result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        if (ResponseCodes.isFail(taskCode)) {
                            return;
                        }
                        // An empty coin list, or a response where all three balance groups are
                        // null, is ignored. The previous walletDao and list stay on screen instead
                        // of being blanked.
                        if (result == null || result.getCoins() == null || result.getCoins()
                                .isEmpty() || (result.getTribe_balance() == null
                                && result.getShift_balance() == null && result.getOtc_balance() == null))
                            return;

                        // The total is taken from the field that matches this fragment's type: the
                        // overall balance for MINE, the shift total for EXCHANGE and the OTC total
                        // for OTC. For any other type, totalBalance keeps its old value.
                        walletDao = result;
                        if (walletType == WalletType.MINE.getValue()) {
                            totalBalance = result.getBalance();
                        } else if (walletType == WalletType.EXCHANGE.getValue()) {
                            totalBalance = result.getShift_balance().getTotal();
                        } else if (walletType == WalletType.OTC.getValue()) {
                            totalBalance = result.getOtc_balance().getTotal();
                        }
                        // Redraws the money text now that totalBalance holds the new total.
                        updateMoneyVisibility(Config.getInstance().isShowMoney());
                        if (walletType == WalletType.MINE.getValue()) {
                            mSearchView.setHint(getActivity().getResources()
                                    .getString(R.string.wallet_mine_search_hint, result.getCoins().size()));
                        }
                        // With an active search the keyword filter runs again over the new data.
                        // Otherwise applyWalletDao runs with isOkResult false, because walletDao
                        // was already assigned above.
                        if (!UiUtils.isEmpty(searchKeyword)) {
                            filterCoins(Config.getInstance().isHideSmallWalletCoins(), searchKeyword);
                        } else {
                            applyWalletDao(result, false);
                        }
                    }
                }, null);
    }

    /**
     * Maps the type values 0, 2 and 3 each to their own persisted hide-small flag in Config; any
     * other value means small coins are never hidden.
     */
    private boolean isHideSmallCoins(int type) {
        switch (type) {
            case 0:
                return Config.getInstance().isHideSmallWalletCoins();
            case 2:
                return Config.getInstance().isHideSmallExchangeCoins();
            case 3:
                return Config.getInstance().isHideSmallOtcCoins();
            default:
                return false;
        }
    }

    /**
     * Builds the adapter and the list listeners. onCreateView calls it only when it inflates a
     * fresh root view, so a reused view keeps its adapter.
     */
    private void setupListViews() {
        walletsAdapter = new WalletsAdapter(getActivity(), walletType);
        boolean isShowMoney = Config.getInstance().isShowMoney();
        // On a freshly inflated view coinList may still hold an earlier result or the initial
        // empty list, and that list is shown at once.
        if (coinList != null) walletsAdapter.setData(coinList, isShowMoney, currencyUnit);
        if (isShowMoney) {
            // The same text rule as updateMoneyVisibility: "- -" while no total is known, and "
            // ***" when amounts are masked.
            this.money.setText(totalBalance == -1L ? "- -" : AmountFormatter.format(totalBalance, 2));
        } else {
            this.money.setText(" ***");
        }
        mWalletListView.setAdapter(walletsAdapter);
        // The position indexes coinList, which mirrors the adapter's data because both are set
        // together in handleMessage.
        mWalletListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (coinList.isEmpty() || coinList == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The selected coin's token and icon are stored in Config before the detail
                // screen opens.
                Config.getInstance().setSelectedCoinToken(coinList.get(position).getToken());
                Config.getInstance().setSelectedCoinIcon(coinList.get(position).getIcon());
                if (walletType == WalletType.MINE.getValue()) {
                    // Only the MINE branch checks for a null item, before opening
                    // ContractAssetsDetailActivity with the coin and token; the other two types
                    // pass the item to their detail screens for a result.
                    if (coinList.get(position) == null) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    CoinDao coinDao = coinList.get(position);
                    ContractAssetsDetailActivity.start(getContext(), coinDao.coin, coinDao.token,
                            "wallet", 0);
                } else if (walletType == WalletType.EXCHANGE.getValue()) {
                    TransferWalletDetailActivity.startForResult(getActivity(), coinList.get(position), REQUEST_CODE);
                } else if (walletType == WalletType.OTC.getValue()) {
                    OtcWalletDetailActivity.startForResult(getActivity(), coinList.get(position), REQUEST_CODE);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Pinning is offered only for MINE-type lists; the other types get no long-click listener.
        if (walletType == WalletType.MINE.getValue()) {
            mWalletListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                    if (coinList.isEmpty() || coinList == null) return true;
                    CoinDao coin = coinList.get(position);
                    if (coin == null) return true;
                    int[] locations = new int[2];
                    v.getLocationOnScreen(locations);
                    View contentView = LayoutInflater.from(getContext())
                            .inflate(R.layout.custom_wallet_popup_window, null);
                    // Fixed popup size of 125 x 55 dp, converted to pixels by UiUtils.dp2px.
                    int popupWidth = UiUtils.dp2px(125);
                    int popupHeight = UiUtils.dp2px(55);
                    // The popup is placed 15 dp from the right screen edge and overlaps the row
                    // top by 15 dp. Example: if dp2px(125) is 375, dp2px(15) is 45 and dp2px(55)
                    // is 165, then on a 1080 px screen x = 1080 - 420 = 660. For a row at y = 900,
                    // the popup's y is 900 - 165 + 45 = 780.
                    final CustomPopWindow popup = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(contentView)
                            .size(popupWidth, popupHeight).enableBackgroundDark(true).setBgDarkAlpha(0.4f)
                            .enableOutsideTouchableDissmiss(true)
                            .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            }).create()
                            .showAtLocation(v, 0, BtckanApplication.screenWidth - (popupWidth + UiUtils.dp2px(15)),
                                    locations[1] - popupHeight + UiUtils.dp2px(15));

                    final View popupTopView = contentView.findViewById(R.id.layout_set_top);
                    final View popupCancelTopView = contentView.findViewById(R.id.cancel_top);

                    // Only the action that changes the coin's current state is shown: set top for
                    // an unpinned coin and cancel top for a pinned one.
                    if (coin.isTop()) {
                        popupTopView.setVisibility(View.GONE);
                        popupCancelTopView.setVisibility(View.VISIBLE);
                    } else {
                        popupTopView.setVisibility(View.VISIBLE);
                        popupCancelTopView.setVisibility(View.GONE);
                    }
                    popupTopView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (popup != null) {
                                popup.dismiss();
                            }
                            // The local update runs before the server call, so the list reorders
                            // immediately. A failed server call is silent and does not roll the
                            // local flag back.
                            updateTopCoinLocal(true, position);
                            setTopCoin(coin, true);
                        }
                    });
                    popupCancelTopView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (popup != null) {
                                popup.dismiss();
                            }
                            updateTopCoinLocal(false, position);
                            setTopCoin(coin, false);
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * Returns pinned coins first, in their incoming order, followed by the rest sorted by
     * descending amount. Example: pinned A, B with 5 and C with 10 gives [A, C, B]. Null or empty
     * input is returned as is.
     */
    private List<CoinDao> sortCoins(List<CoinDao> coinDaos) {
        if (coinDaos == null || coinDaos.size() == 0) return coinDaos;
        List<CoinDao> dataList = new ArrayList<>();
        List<CoinDao> isTopList = new ArrayList<>();
        for (CoinDao coin : coinDaos) {
            if (coin.isTop()) {
                isTopList.add(coin);
            } else {
                dataList.add(coin);
            }
        }
        // The amount uses the same MINE versus total choice as filterByMinAmount, but reads the
        // actual-value getters.
        Collections.sort(dataList, new Comparator<CoinDao>() {
            @Override
            public int compare(CoinDao o1, CoinDao o2) {
                if (o1 == null || o2 == null) return 0;
                double coin1 = walletType == WalletType.MINE.getValue() ? o1.getTransferBalanceActual()
                        : o1.getTotalActual();
                double coin2 = walletType == WalletType.MINE.getValue() ? o2.getTransferBalanceActual()
                        : o2.getTotalActual();
                if (coin1 > coin2) {
                    return -1;
                } else if (coin1 < coin2) {
                    return 1;
                } else {
                    // On equal amounts, coins with the same abbreviation compare equal. Otherwise
                    // both initials must be non-empty to order alphabetically, and any other case
                    // counts as a tie.
                    o1.checkInit();
                    o2.checkInit();
                    if (o1.getAbbreviation().equals(o2.getAbbreviation())) {
                        return 0;
                    } else if (!UiUtils.isEmpty(o1.getInitial()) && !UiUtils.isEmpty(
                        o2.getInitial())) {
                        return o1.getInitial().compareTo(o2.getInitial());
                    } else {
                        return 0;
                    }
                }
            }
        });
        // isTopList is reused as the result: pinned coins keep their order and the sorted rest is
        // appended.
        isTopList.addAll(dataList);
        return isTopList;
    }

    @Override
    protected int[] getPermissions() {
        return new int[0];
    }

    @Override
    protected void onPageReady() {

    }

    /**
     * Registers the tab with the tracker under the class name plus track id, and stores the type
     * in the arguments, from which onCreateView later reads walletType.
     */
    public static NewWalletCategoryFragment newInstance(int type) {
        NewWalletCategoryFragment fragment = new NewWalletCategoryFragment();
        String typeName = fragment.getTypeName(type);
        fragment.setTrackName(typeName);
        TrackerFragmentUtils.getmInstance()
                .addFirstTab(
                        NewWalletCategoryFragment.class.getSimpleName() + fragment.getTrackId(),
                        new IndexBean(typeName, false));
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "NewWalletCategoryFragment";
    }

    /**
     * The checkbox is drawn with icon text, which turns blue and selected when hiding is on and
     * uses the theme's tertiary text color and the unselected icon when it is off.
     */
    private void updateHideCheckbox() {
        mCheckHideCoin.setTextColor(
                (isHideSmallCoins(walletType) ? getResources().getColor(R.color.blue)
                        : getResources().getColor(
                                UiUtils.getAttrResId(getActivity(), R.attr.text_tertiary))));
        mCheckHideCoin.setText(isHideSmallCoins(walletType) ? "{bk-square-checkbox-selected-thin}"
                : "{bk-square-checkbox-unselected-thin}");
    }

    /**
     * isOkResult decides whether the given data replaces walletDao. The cache path passes true;
     * the network path passes false because it has already stored the result. Either way the
     * filter runs again with the type's hide-small setting.
     */
    private void applyWalletDao(GetWalletsTask.WalletDao walletDao, boolean isOkResult) {
        if (walletDao == null) return;
        boolean isShowMinAmount = isHideSmallCoins(walletType);
        if (isOkResult) this.walletDao = walletDao;
        filterCoins(isShowMinAmount, searchKeyword);
    }

    /**
     * Sends the coin and token with "1" to pin and "0" to unpin. A success toast shows only while
     * the fragment is still attached.
     */
    private void setTopCoin(CoinDao coin, boolean isTop) {
        SetWalletTopCoinTask.execute(
                coin.getCoin(), coin.getToken(), isTop ? "1" : "0", new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int taskCode, String desc, ResultDao result) {
                        if (!isAdded()) {
                            return;
                        }
                        if (ResponseCodes.isFail(taskCode)) {
                            return;
                        } else {
                            UiUtils.showToast(getActivity(), R.string.success,
                                    0);
                        }
                    }
                }, null);
    }

    /**
     * Pinning sets the flag and moves the same coin to the front of walletDao's list under
     * filterLock, so that a filter thread is never mid-iteration during the change. Unpinning only
     * clears the flag and leaves the coin's position in the source list. The re-filter then reuses
     * the last hide flag and keyword.
     */
    private void updateTopCoinLocal(boolean isTop, int position) {
        if (walletDao == null || walletDao.getCoins() == null || walletDao.getCoins()
                .size() == 0) return;
        if (isTop) {
            if (coinList.get(position) != null) {
                coinList.get(position).setIsTop(1);
                synchronized (filterLock) {
                    // contains and indexOf locate the shown item inside walletDao's list, and
                    // remove plus add(0) move that element to the front.
                    if (walletDao.getCoins().contains(coinList.get(position))) {
                        CoinDao mCoin = walletDao.getCoins()
                                .remove(walletDao.getCoins().indexOf(coinList.get(position)));
                        walletDao.getCoins().add(0, mCoin);
                    }
                }
            }
        } else {
            if (coinList.get(position) != null) coinList.get(position).setIsTop(0);
        }
        filterCoins(isMineFilter, searchKeyword);
    }

    /**
     * Flips the persisted hide-small flag for types 0, 2 and 3. Other types are left unchanged,
     * which matches isHideSmallCoins returning false for them.
     */
    private void toggleHideSmall(int type) {
        switch (type) {
            case 0:
                Config.getInstance().setHideSmallWalletCoins(!Config.getInstance().isHideSmallWalletCoins());
                break;
            case 2:
                Config.getInstance().setHideSmallExchangeCoins(!Config.getInstance().isHideSmallExchangeCoins());
                break;
            case 3:
                Config.getInstance().setHideSmallOtcCoins(!Config.getInstance().isHideSmallOtcCoins());
                break;
        }
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void onFirstVisible() {
    }

    /**
     * Loading starts only the first time the page becomes visible without data. Later visibility
     * changes leave walletDao as it is.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, boolean fromSwitch) {
        super.onVisibilityChanged(isVisible, fromSwitch);
        if (isVisible) {
            if (walletDao == null) {
                try {
                    // Cached JSON is stored per type under "GetWalletsTask" plus the type. A
                    // non-empty cached coin list is shown at once, before the network response.
                    String json = CacheManager.getInstance().get("GetWalletsTask" + walletType);
                    if (!UiUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        GetWalletsTask.WalletDao cachedDao = gson.fromJson(json, GetWalletsTask.WalletDao.class);
                        if (cachedDao != null && cachedDao.getCoins() != null && !cachedDao.getCoins()
                                .isEmpty()) {
                            applyWalletDao(cachedDao, true);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Unparseable JSON clears the whole cache, not just this key, and loading
                    // continues from the network.
                    CacheManager.getInstance().clear();
                }
                // Runs whether or not the cache applied, so a network load always follows.
                refreshTitle();
            }
        }
    }

    /**
     * Runs on the main thread, and returns early until both the adapter and walletDao exist. The
     * keyword and hide flag are saved for updateTopCoinLocal and the text watcher. The hide-small
     * filter applies only when the keyword is empty; any keyword goes to searchCoins with no
     * minimum amount.
     */
    private void filterCoins(final boolean isShowMinAmount, final String keyword) {
        if (walletsAdapter == null || walletDao == null) return;
        walletsAdapter.setKeyword(keyword);
        isMineFilter = isShowMinAmount;
        searchKeyword = keyword;
        // Example: two quick calls get generations 1 and 2. If the first thread finishes last, its
        // message carries arg1 = 1, which no longer matches, and handleMessage ignores it.
        final int generation = ++filterGeneration;
        // A new thread is started for every call, and the threads finish in any order. The
        // generation check in handleMessage, not thread order, decides which list is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CoinDao> result;
                // The whole filter and sort runs under the lock, so updateTopCoinLocal cannot
                // reorder walletDao's list halfway through.
                synchronized (filterLock) {
                    if (isShowMinAmount && UiUtils.isEmpty(keyword)) {
                        result = filterByMinAmount(walletDao.getCoins());
                    } else {
                        result = searchCoins(keyword);
                    }
                    result = sortCoins(result);
                }
                // The result goes back through BKHandler, so coinList and the adapter are only
                // touched in handleMessage.
                handler.obtainMessage(MSG_REFRESH, generation, 0, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Does nothing while the page is not visible to the user. A changed user id resets the shown
     * total to "- -" before the reload, and the title uses the CNY symbol when the currency is CNY
     * and the USD symbol otherwise.
     */
    public void refreshTitle() {
        if (!isVisibleToUser()) return;
        if (title != null) {
            if (lastUserId == null || !Config.getInstance().getUserId().equals(lastUserId)) {
                totalBalance = -1;
                updateMoneyVisibility(Config.getInstance().isShowMoney());
            }
            lastUserId = Config.getInstance().getUserId();
            loadWallets(walletType);
            String cUnit = Config.getInstance().getCurrency().equals(CurrencyCode.CNY)
                    ? Currency.fromCode("CNY").getSymbol()
                    : Currency.fromCode("USD").getSymbol();
            if (walletType == WalletType.MINE.getValue()) {
                title.setText(getActivity().getResources().getString(R.string.walle_assets, cUnit));
                smashCoinLayout.setVisibility(View.VISIBLE);
            } else if (walletType == WalletType.EXCHANGE.getValue()) {
                title.setText(getActivity().getResources().getString(R.string.ctc_assets, cUnit));
            } else if (walletType == WalletType.OTC.getValue()) {
                title.setText(getActivity().getResources().getString(R.string.otc_assets, cUnit));
            }
        }
    }

    /**
     * An empty or missing list, or a missing adapter, shows the empty view in place of the list.
     * The view null checks cover calls made after unbind.
     */
    public void updateEmptyState() {
        if (mWalletListView != null && emptyView != null) {
            if (walletsAdapter == null || coinList == null || coinList.isEmpty()) {
                mWalletListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showState(View.GONE, "");
            } else {
                mWalletListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stale results from superseded filters are dropped, so only the latest filterCoins call sets
     * coinList. The same list is then given to the adapter, which keeps item positions in step
     * with coinList.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_REFRESH) {
            if (msg.arg1 != filterGeneration) return;
            coinList = (List<CoinDao>) msg.obj;
            if (Config.getInstance().isShowMoney()) {
                walletsAdapter.setData(coinList, true, currencyUnit);
            } else {
                walletsAdapter.setData(coinList, false, currencyUnit);
            }
            updateEmptyState();
        }
    }

    /**
     * Runs when the page is shown again while resumed, attached and visible. It picks up a
     * currency change before reloading through refreshTitle.
     */
    @Override
    public void onPageHiddenChanged(boolean hidden) {
        super.onPageHiddenChanged(hidden);
        if (!hidden && isResumed() && getActivity() != null && isVisibleToUser()) {
            String cUnit = Config.getInstance().getCurrency().equals(CurrencyCode.CNY)
                    ? Currency.fromCode("CNY").getSymbol()
                    : Currency.fromCode("USD")
                            .getSymbol();
            if (!currencyUnit.equals(cUnit)) {
                currencyUnit = cUnit;
            }
            refreshTitle();
        }
    }

    /**
     * The inflated root view is kept across view recreation and rebuilt only when missing or when
     * the theme id saved in its tag differs from the current one. Only a rebuild sets up the
     * adapter again.
     */
    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        currencyUnit = Config.getInstance().getCurrency().equals(CurrencyCode.CNY)
                ? Currency.fromCode("CNY").getSymbol()
                : Currency.fromCode("USD").getSymbol();
        lastUserId = Config.getInstance().getUserId();
        walletType = getArguments().getInt(ARG_TYPE);
        if (rootView == null || (rootView.getTag() != null && Config.getInstance()
                .getThemeMode().getId() != (int) rootView.getTag())) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemeMode().getId());
            ButterKnife.bind(this, rootView);
            setupListViews();
        }
        // Binding runs on every call, because onDestroyView's unbind nulls the fields even when
        // the root view is reused.
        ButterKnife.bind(this, rootView);
        setEnableRefresh(false);
        if (walletType == 0) {
            walletButtonLayout.setVisibility(View.VISIBLE);
            otcExchangeButtonLayout.setVisibility(View.GONE);
        } else {
            otcExchangeButtonLayout.setVisibility(View.VISIBLE);
            walletButtonLayout.setVisibility(View.GONE);
        }
        // A new handler is created per view, and the filter threads post to whichever handler the
        // field holds when they finish.
        handler = new BKHandler(this);
        // Each edit stores the raw text and re-filters; searchCoins does the trimming and
        // lowercasing.
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKeyword = s.toString();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The order matters: the persisted flag flips first, so both the checkbox and refresh read
        // the new value.
        mHide.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toggleHideSmall(walletType);
                updateHideCheckbox();
                refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        smashCoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BkAssetHelper.jumpByType(getActivity(), "to_scatter");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The explanation dialog needs walletDao's minimum amount, so taps are ignored until
        // wallet data has arrived.
        mHideQuestion.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (walletDao == null) return;
                BKDialogManager.showDialog(getActivity(),
                        getActivity().getResources().getString(R.string.hide_small_coin),
                        String.format(getResources().getString(R.string.hide_small_amount_coin),
                                walletDao.getShowMiniAmount() + "",
                                currencyUnit),
                        new String[]{getActivity().getResources().getString(R.string.i_know)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }},
                        R.color.blue, Config.getInstance().getThemeMode() == ThemeMode.DARK ? R.color.white
                                : R.color.color_BB1);
            }
        });
        // Gaining focus scrolls the consecutive scroller so that the search bar is brought into
        // view.
        mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getParentFragment() != null) {
                        boolean isNewAsset = getParentFragment() instanceof NewAssetFragment;
                    }
                    scrollerLayout.scrollToView(search_layout);
                }
            }
        });
        // The same user-change reset as in refreshTitle, so a reused view never shows another
        // user's total.
        if (lastUserId == null || !Config.getInstance().getUserId().equals(lastUserId))
            totalBalance = -1;
        lastUserId = Config.getInstance().getUserId();
        updateHideCheckbox();
        return rootView;
    }

    /**
     * Removes all pending messages, so a filter result posted late is not delivered to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Pausing counts as hiding the page; resuming only counts as showing it under the parent check
     * in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        onPageHiddenChanged(true);
    }

    /**
     * The page is treated as shown again only when it sits in NewAssetFragment and neither that
     * parent nor this fragment is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment
                && !getParentFragment().isHidden() && !isHidden()) {
            onPageHiddenChanged(false);
        }
    }

    /**
     * Each button id is mapped to a BkAssetHelper jump target, and the three transfer cases pass
     * an extra number chosen by button and wallet type.
     */
    @OnClick({R.id.recharge_currency, R.id.withdraw_money, R.id.wallet_transfer,
            R.id.wallet_fund_record, R.id.otc_exchange_transfer, R.id.currency_transaction,
            R.id.french_currency_transaction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recharge_currency:
                BkAssetHelper.jumpByType(getActivity(), "to_deposit");
                break;
            case R.id.withdraw_money:
                BkAssetHelper.jumpByType(getActivity(), "to_withdraw");
                break;
            case R.id.wallet_transfer:
                BkAssetHelper.jumpByType(getActivity(), "to_transfer",
                        2);
                break;
            case R.id.wallet_fund_record:
                BkAssetHelper.jumpByType(getActivity(), "to_fund_record");
                break;
            case R.id.otc_exchange_transfer:
                // The OTC transfer button passes 6 for OTC-type pages and 4 for any other type.
                BkAssetHelper.jumpByType(getActivity(), "to_transfer",
                        walletType == WalletType.OTC.getValue() ? 6 : 4);
                break;
            case R.id.currency_transaction:
                BkAssetHelper.jumpByType(getActivity(), "to_ctc");
                break;
            case R.id.french_currency_transaction:
                BkAssetHelper.jumpByType(getActivity(), "to_otc");
                break;
        }
    }

    /**
     * Returns early until both the adapter and the money view exist, so early calls from
     * loadWallets are safe. The adapter's balance flag and the total text always change together.
     */
    public void updateMoneyVisibility(boolean isShow) {
        if (walletsAdapter == null || this.money == null) return;
        walletsAdapter.setShowBalance(isShow);
        if (isShow) {
            this.money.setText(totalBalance == -1L ? "- -" : AmountFormatter.format(totalBalance, 2));
        } else {
            this.money.setText(" ***");
        }
    }

}
