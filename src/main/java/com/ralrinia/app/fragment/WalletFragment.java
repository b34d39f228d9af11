/*
 * Shows one coin's balance, its fiat estimate and its paged transaction list; the coin and its
 * name come from the fragment arguments. updateContent either shows the login layout or clears the
 * list and loads the first page. loadTransactions runs a WalletInfoTask, and the callback writes
 * the balance into text views owned by the hosting WalletActivity and appends rows to txList.
 * Scrolling to the bottom asks for the next page after the last row's transaction id, and the
 * buttons open login, deposit or withdraw with the latest wallet data.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.DepositActivity;
import com.ralrinia.app.LoginOrSignupActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.SetupSecurityQuestionsActivity;
import com.ralrinia.app.TransferDetailActivity;
import com.ralrinia.app.WalletActivity;
import com.ralrinia.app.WithdrawActivity;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.wallet.WalletInfo;
import com.ralrinia.app.protocol.wallet.WalletInfo.WalletAddress;
import com.ralrinia.app.protocol.wallet.WalletInfoTask;
import com.ralrinia.app.protocol.wallet.WalletTx;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.SimpleAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资产
 *
 * {@link Fragment} subclass.
 */
public class WalletFragment extends BaseFragment {

    /**
     * This view belongs to the hosting WalletActivity and is fetched in onCreate.
     */
    TextView fiatAmountText;

    /**
     * The adapter maps the keys date, amount, state, time and info to row views; each row map also
     * holds the WalletTx under "obj" for taps and paging.
     */
    private SimpleAdapter txAdapter;

    private ListView txListView;

    private List<Map<String, Object>> txList;

    private TextView balanceText;

    /**
     * Latest response; it is null until the first load succeeds, and deposit and withdraw then
     * pass empty values.
     */
    private WalletInfo walletInfo;

    /**
     * When this is empty, no transactions load, taps do nothing, and deposit and withdraw open
     * nothing.
     */
    private String coin = "";

    private String coinName;

    /**
     * Code of the fiat currency chosen in Config, either CNY or USD, used for the symbol in the
     * fiat estimate.
     */
    private String currencyCode = "";

    /**
     * A response with fewer transactions than this marks the end of the list.
     */
    final int pageSize = 20;

    /**
     * True while a page is pending; every callback clears it, even after the fragment is detached.
     */
    private boolean loadingMore = false;

    private boolean noMoreTx = false;

    /**
     * Set when a transaction detail is opened, so the next updateContent keeps the current list
     * instead of reloading it.
     */
    private boolean needsRefresh = false;
    /**
     * getInstance creates this once and returns the same object on every later call until the
     * fragment is destroyed.
     */
    private static WalletFragment instance;

    public WalletFragment() {
        // Required empty public constructor
    }

    @Bind(R.id.list)
    ListView mList;

    @Bind(R.id.login_layout)
    LinearLayout mLoginLayout;

    /**
     * Created lazily and kept in a static field until onDestroy clears it.
     */
    public static WalletFragment getInstance() {
        if (instance == null) {
            instance = new WalletFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built in onCreate around txList, so it exists before createView attaches
        // it to the list.
        txList = new ArrayList<Map<String, Object>>();
        txAdapter = new SimpleAdapter(getActivity(), txList, R.layout.list_item_my_asset_tx,
                new String[]{"date", "amount", "state", "time", "info"},
                new int[]{R.id.date, R.id.amount, R.id.state, R.id.time, R.id.info});

        // The host must be a WalletActivity, or this cast throws ClassCastException.
        balanceText = ((WalletActivity) getActivity()).getBalanceText();
        fiatAmountText = ((WalletActivity) getActivity()).getFiatAmountText();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        ButterKnife.bind(this, view);

        // The adapter and listeners are set up whether or not the user is logged in. The logged-out
        // state is handled by updateContent, which shows the login layout.
            if (Config.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                this.currencyCode = com.ralrinia.app.util.Currency.of("CNY").getCode();
            } else {
                this.currencyCode = com.ralrinia.app.util.Currency.of("USD").getCode();
            }

            // This is the same view as mList, since both use R.id.list.
            this.txListView = (ListView) view.findViewById(R.id.list);

            // The arguments must be set and hold "coin" and "name"; coin decides what loads.
            coin = getArguments().getString("coin");
            coinName = getArguments().getString("name");

            txListView.setAdapter(this.txAdapter);

            this.txListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // A tap needs a transaction id and a coin; it then marks the list to be kept
                    // when the user comes back.
                    WalletTx wt = (WalletTx) txList.get(position).get("obj");
                    if (!UiUtils.isEmpty(wt.id) && !UiUtils.isEmpty(coin)) {
                        TransferDetailActivity.start(getActivity(), wt.id, coin, getArguments().getString("name"));
                        needsRefresh = true;
                    }
                }
            });

            this.txListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires at the very bottom. For example, 20 rows with first 12 and visible 8
                    // give 20 == 20, so the next page loads after row 20's transaction id.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (totalItemCount != 0 && !loadingMore) {
                            int count = txList.size();
                            if (count > 0) {
                                if (!noMoreTx) {
                                    loadingMore = true;
                                    int lastId = Integer.valueOf(((WalletTx) txList.get(count - 1).get("obj")).id);
                                    if (!UiUtils.isEmpty(coin)) {
                                        loadTransactions(lastId, pageSize, coin);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            UiUtils.showLoading(getActivity(), false);
            // The duration is 1 * 1000 * 60 * 60 = 3,600,000, which is one hour if counted in
            // milliseconds.
            setCacheDuration(1 * 1000 * 60 * 60);
        return view;
    }

    @Override
    protected int[] getListIds() {
        return new int[]{R.id.list};
    }

    @Override
    protected void updateContent() {
        // Logged out shows only the login layout; logged in either keeps the list after returning
        // from a detail or clears it and reloads from lastId -1.
        if (!Config.getInstance().getUserIsLogin()) {
            mLoginLayout.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            finishLoading();
        } else {
            mLoginLayout.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            // 目前只有由交易详情返回钱包的时候才设置true
            if (needsRefresh) {
                needsRefresh = false;
                finishLoading();
            } else {
                this.txList.clear();
                this.txAdapter.notifyDataSetChanged();
                noMoreTx = false;
                if (!UiUtils.isEmpty(coin)) {
                    loadTransactions(-1, pageSize, coin);
                }
            }
        }
    }


    /**
     * lastId -1 asks for the first page; the coin string is passed to the task as an Integer.
     */
    private void loadTransactions(int lastId, final int pageSize, String ccy) {
        WalletInfoTask task = new WalletInfoTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object resultDao) {
                loadingMore = false;
                if (isAdded()) {
                    finishLoading();
                    final WalletInfo result = (WalletInfo) resultDao;
                    if (result != null) {
                        walletInfo = result;
                        // For example, 13 transactions against a pageSize of 20 set noMoreTx,
                        // which stops the scroll listener from paging.
                        if (walletInfo.getTxCount() < pageSize) {
                            noMoreTx = true;
                        }
                        showWalletInfo(walletInfo);
                    }

                }

            }
        });
        task.execute(lastId, pageSize, Integer.valueOf(ccy));
    }

    /**
     * Writes the balance and a fiat estimate, balance × price for the chosen currency, shown only
     * when the price is numeric and non-zero and otherwise "--". For example, a balance of 2 at
     * price "3000" shows "≈", the symbol and 6000 formatted. Rows are appended, so a full reload
     * depends on updateContent clearing txList first.
     */
    private void showWalletInfo(final WalletInfo walletInfo) {
        balanceText.setText(FormatUtils.formatAmount(walletInfo.balance));
        if (Config.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            if (UiUtils.isNumeric(walletInfo.getWalletAddress().getCnyPrice()) && Double.parseDouble(walletInfo.getWalletAddress().getCnyPrice()) != 0) {
                fiatAmountText.setText("≈" + Currency.of(currencyCode).getSymbol() + " " + FormatUtils.formatFiatAmount(walletInfo.balance * Double.parseDouble(walletInfo.getWalletAddress().getCnyPrice())));
            } else {
                fiatAmountText.setText("--");
            }
        } else {
            if (UiUtils.isNumeric(walletInfo.getWalletAddress().getUsdPrice()) && Double.parseDouble(walletInfo.getWalletAddress().getUsdPrice()) != 0) {
                fiatAmountText.setText("≈" + Currency.of(currencyCode).getSymbol() + " " + FormatUtils.formatFiatAmount(walletInfo.balance * Double.parseDouble(walletInfo.getWalletAddress().getUsdPrice())));
            } else {
                fiatAmountText.setText("--");
            }
        }

        int len = walletInfo.getTxCount();
        for (int i = 0; i < len; i++) {
            WalletTx wt = walletInfo.getTx(i);
            Map<String, Object> map = new HashMap<>();
            map.put("date", DateUtils.formatDate(wt.time));
            String amount = FormatUtils.formatAmount(wt.amount);
            // Any amount that is not negative gets a "+", zero included.
            if (wt.amount >= 0) amount = "+" + amount;
            map.put("amount", amount);
            map.put("state", wt.getStateText());
            map.put("time", DateUtils.formatTime(wt.time));
            map.put("info", wt.getTypeText() + " - " + wt.getDescription());
            map.put("obj", wt);
            txList.add(map);
        }

        txAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.login)
    public void onLoginClick() {
        LoginOrSignupActivity.start(getContext());
    }

    @OnClick(R.id.deposit)
    public void onDepositClick() {
        // Prices are passed only when both the CNY and the USD price are present; otherwise both
        // are sent as empty strings.
        WalletAddress wa = walletInfo != null && walletInfo.getWalletAddress() != null ? walletInfo.getWalletAddress() : null;
        if (!UiUtils.isEmpty(coin)) {
            if (wa != null && !UiUtils.isEmpty(wa.getCnyPrice())
                    && !UiUtils.isEmpty(wa.getUsdPrice())) {
                DepositActivity.start(getActivity(), coin, currencyCode, wa.getCnyPrice(), wa.getUsdPrice(), coinName);
            } else {
                DepositActivity.start(getActivity(), coin, currencyCode, "", "", coinName);
            }
        }
    }

    @OnClick(R.id.withdraw)
    public void onWithDrawClick() {
        // Withdrawing needs security questions, so users without them are sent to set them up
        // first.
        if (!Config.getInstance().hasSecurityQuestions()) {
            SetupSecurityQuestionsActivity.start(getActivity());
        } else {
            String amount = "";
            String address = "";
            // Amount and address are filled only when the wallet address is known; otherwise empty
            // strings are sent.
            if (walletInfo != null && walletInfo.address != null) {
                amount = FormatUtils.formatAmount(walletInfo.balance);
                address = walletInfo.address;
            }

            WalletAddress wa = walletInfo != null && walletInfo.getWalletAddress() != null ? walletInfo.getWalletAddress() : null;

            if (!UiUtils.isEmpty(coin)) {
                if (wa != null && !UiUtils.isEmpty(wa.getCnyPrice())
                        && !UiUtils.isEmpty(wa.getUsdPrice())) {
                    WithdrawActivity.start(getActivity(), amount, address, coin, wa.getCnyPrice(), wa.getUsdPrice(), currencyCode, coinName);
                } else {
                    WithdrawActivity.start(getActivity(), amount, address, coin, "", "", currencyCode, coinName);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.ralrinia.app.util.GoogleAnalystics.sendScreen(com.ralrinia.app.util.GoogleAnalystics.MY_ASSET);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when it still points to this fragment, so a newer
        // instance is kept.
        if (instance == this) {
            instance = null;
        }
    }
}
