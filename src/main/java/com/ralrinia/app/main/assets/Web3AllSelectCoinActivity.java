/*
 * Shows a picker of coins on the user's current web3 chain, for either withdrawal or deposit, and
 * opens the matching transfer screen for the coin the user picks. onCreate reads the mode, builds
 * the list with a header row of recent searches, then loads data. Deposit mode lists the chain's
 * symbols; withdraw mode lists the user's balances, sorted by value. Typing in the search box is
 * debounced through the handler and shown in a result fragment that filters mList. A pick from the
 * list or from the fragment records the symbol in recent history and starts the withdraw or
 * deposit activity with the chain name and address regex the loader stored.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SearchAllRecentAdapter;
import com.ralrinia.app.adapter.Web3SearcAllCoinAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.dialog.Web3SendDialog;
import com.ralrinia.app.fragment.Web3SearchAllCoinResultFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWeb3AssetsBalanceTask;
import com.ralrinia.app.protocol.btckan.GetWeb3SymbolsTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Web3AllSelectCoinActivity extends BaseActivity implements IHandlerable, Web3SearchAllCoinResultFragment.OnCallback {
    /**
     * Message code posted after each text change and handled in handleMessage to run the search.
     */
    private static final int MESSAGE_SEARCH = 100;
    public static final int WITHDRAW = 0;
    public static final int DEPOSIT = 1;
    /**
     * Intent extra key for the mode; onCreate falls back to WITHDRAW when the extra is missing.
     */
    public static final String WITHDRAW_DEPOSIT_TYPE = "withdraw_deposit_type";
    protected LoadMoreWrapper<Web3SearcAllCoinAdapter> mLoadMoreWrapper;
    private Web3SearcAllCoinAdapter mAdapter;
    private TribeEmptyView mEmptyView;
    private RecyclerView mRvCoins;
    private EditText mSearchView;
    private TextView mCancel;
    private IconTextView mSearchCancel;
    /**
     * Replaced by the loader callbacks with the fetched list and handed by reference to the
     * adapter and to the search fragment.
     */
    private List<Web3AssetsBean> mList = new ArrayList<>();
    private Web3SearchAllCoinResultFragment mSearchAllCoinsResultFragment;
    private BKHandler handler = new BKHandler(this);
    /**
     * Static, so whichever instance last ran onCreate sets the history bucket for every instance.
     */
    public static int mHistoryType = 9;
    private TribeSearchHistoryDBManager mDBManager;
    /**
     * Filled in place by the history database query and kept to at most three entries by
     * refreshRecent.
     */
    private ArrayList<String> mRecentList = new ArrayList<>();
    private LinearLayout mLlRecent;
    private IconTextView mClear;
    private RecyclerView mRvRecentCoins;
    private SearchAllRecentAdapter mRecentAdapter;
    private int mWithdrawDepositType;
    private String mChainName;
    private String mAddressRegex;
    /**
     * Display rate: the CNY rate when CNY is the preferred currency, otherwise 1. It is set only
     * in withdraw mode, so it stays 0 in deposit mode and is passed as 0 to the search fragment.
     */
    private double mRate;
    private Web3SymbolsDao.Web3ChainSymbolsBean mWeb3ChainSymbolsBean;
    private String mChainFullName;
    /**
     * A tapped recent term moves to the front of the history and fills the search box, which fires
     * the text watcher and so runs a debounced search.
     */
    private final SearchAllRecentAdapter.onItemClickListener onRecentHotItemClickListener = new SearchAllRecentAdapter.onItemClickListener() {
        @Override
        public void onItemClick(String content) {
            updateRecentList(content);
            mSearchView.setText(content);
        }
    };

    /**
     * type is expected to be WITHDRAW or DEPOSIT and is read back in onCreate.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, Web3AllSelectCoinActivity.class);
        intent.putExtra(WITHDRAW_DEPOSIT_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_web3_select_all_coin);
        mRvCoins = (RecyclerView) findViewById(R.id.rv_coins);
        mSearchView = (EditText) findViewById(R.id.search);
        mCancel = (TextView) findViewById(R.id.cancel);
        mSearchCancel = (IconTextView) findViewById(R.id.search_cancel);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mDBManager = TribeSearchHistoryDBManager.getInstance();
        if (getIntent() != null) {
            mWithdrawDepositType = getIntent().getIntExtra(WITHDRAW_DEPOSIT_TYPE, WITHDRAW);
        }
        // separate search history for withdraw (10) and deposit (9)
        mHistoryType = mWithdrawDepositType == WITHDRAW ? 10 : 9;
        mChainName = Config.getInstance().getUserWeb3Chain();
        // initView must run before getData, because the data callbacks use mAdapter,
        // mLoadMoreWrapper and mRecentAdapter.
        initView();
        initEvent();
        getData();

    }

    private void initView() {
        Misc.initToolbar(this, mWithdrawDepositType == WITHDRAW ? R.string.web3_wallet_withdraw :
                R.string.web3_wallet_deposit, true);
        Misc.setToolbarTitle(this, "");
        mAdapter = new Web3SearcAllCoinAdapter(this, mWithdrawDepositType);
        mRvCoins.setLayoutManager(new LinearLayoutManager(this));
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, 1,
                Misc.getThemeResource(this, R.attr.divider_default));
        // The 49dp left inset keeps the divider clear of the row's leading area.
        divider.setMarginLeft(Misc.dpToPx(49));
        mRvCoins.addItemDecoration(divider);
        mRvCoins.setAdapter(mLoadMoreWrapper);
        // Although named as a footer, this view holds the recent-search row and is installed as
        // the wrapper's header, so it scrolls with the coin list.
        View mFooterView = LayoutInflater.from(this).inflate(R.layout.default_recycler_recent_coin_header, mRvCoins, false);
        mLlRecent = (LinearLayout) mFooterView.findViewById(R.id.ll_recent);
        mClear = (IconTextView) mFooterView.findViewById(R.id.clear);
        mRvRecentCoins = (RecyclerView) mFooterView.findViewById(R.id.rv_recent_coins);
        mLoadMoreWrapper.setHeaderView(mFooterView);
        // Position 0 is that header, so no divider is drawn under it.
        divider.setNoDividerPosition(0);

        mRecentAdapter = new SearchAllRecentAdapter(this);
        mRvRecentCoins.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        // Horizontal row of recent terms spaced 10dp apart.
        RecyclerView.ItemDecoration dividerItem = new DividerItemDecoration(this,
                0,
                Misc.dpToPx(10),
                Misc.getThemeResource(this, R.attr.background1));
        mRvRecentCoins.addItemDecoration(dividerItem);
        mRvRecentCoins.setAdapter(mRecentAdapter);
        mRecentAdapter.setOnItemClickListener(onRecentHotItemClickListener);
        mClear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDBManager == null) {
                    mDBManager = TribeSearchHistoryDBManager.getInstance();
                }
                // Only the current mode's history bucket is cleared; freshRecentList then finds it
                // empty and hides the row.
                mDBManager.clearData(mHistoryType);
                freshRecentList();
            }
        });
        mAdapter.setOnClickListener(new Web3SearcAllCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Web3AssetsBean Bean) {
                onItemClickFun(Bean);
            }
        });
    }

    private void initEvent() {
        mSearchView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //只要编辑框内容有变化就会调用该方法，s为编辑框变化后的内容

                if (Misc.isEmptyOrNull(s.toString())) {
                    mSearchCancel.setVisibility(View.INVISIBLE);
                } else {
                    mSearchCancel.setVisibility(View.VISIBLE);
                }
                // Dropping every pending message before posting a new one means only the last
                // change within 200 ms triggers a search, so typing "ETH" quickly runs one search
                // rather than three.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 200);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                //编辑框内容变化之前会调用该方法，s为编辑框内容变化before的内容

            }

            public void afterTextChanged(Editable s) {
                //编辑框内容变化之后会调用该方法，s为编辑框内容变化后的内容

            }
        });
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setText("");
            }
        });
        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shared by list taps and by the search fragment's callback. In withdraw mode, a coin whose
     * getTransferToBitkan is 1 first shows a send dialog: the "SEND_TO_BK" action opens the
     * withdraw-to-user screen with the chosen address, and any other action opens the normal
     * withdraw screen. Chain name and regex come from the last load and are null if no load has
     * succeeded yet.
     */
    public void onItemClickFun(Web3AssetsBean Bean) {
        if (Bean == null) {
            return;
        }
        updateRecentList(Bean.getSymbol());
        if (mWithdrawDepositType == WITHDRAW) {
            if (Bean.getTransferToBitkan() == 1) {
                new Web3SendDialog(this, new Web3SendDialog.DialogAction() {
                    @Override
                    public void onChoice(String action, String address) {
                        if ("SEND_TO_BK".equals(action)) {
                            Web3WithdrawActivity.startActivityWithdrawToUser(Web3AllSelectCoinActivity.this,
                                    mChainFullName, Bean, address, mAddressRegex);
                            return;
                        }
                        Web3WithdrawActivity.startActivity(Web3AllSelectCoinActivity.this,
                                mChainFullName, Bean, mAddressRegex);
                    }
                }).show();
            } else {
                Web3WithdrawActivity.startActivity(Web3AllSelectCoinActivity.this,
                        mChainFullName, Bean, mAddressRegex);
            }
        } else {
            // Deposit uses the chain name read from Config in onCreate, not the full name from the
            // loader.
            Web3DepositActivity.startActivity(this, Bean, mChainName);
        }
    }

    private void getData() {
        // Deposit fetches the chain's symbol list, and any other mode fetches the user's balances
        // on the configured chain.
        if (mWithdrawDepositType == DEPOSIT) {
            GetWeb3SymbolsTask.execute(new OnTaskFinishedListener<Web3SymbolsDao>() {
                @Override
                public void onTaskFinished(int result, String message, Web3SymbolsDao t) {
                    // The activity may be closing when the request returns, so a late result is
                    // ignored rather than touching its views.
                    if (isFinishing()) {
                        return;
                    }
                    if (Result.isFail(result)) {
                        Misc.showToast(Web3AllSelectCoinActivity.this, message);
                        mList.clear();
                        checkEmpty();
                        return;
                    }
                    // A failed or empty response clears the list, so checkEmpty shows the empty
                    // view and disables searching.
                    if (t == null || t.getItems() == null || t.getItems().isEmpty()) {
                        mList.clear();
                        checkEmpty();
                        return;
                    }
                    // Recent history is refreshed only after a non-empty response.
                    freshRecentList();
                    // Only the first chain entry is used; if it is null, mList keeps its previous
                    // contents and only the empty check runs.
                    if (t.getItems().get(0) != null) {
                        mWeb3ChainSymbolsBean = t.getItems().get(0);
                        mAddressRegex = mWeb3ChainSymbolsBean.getAddressRegex();
                        mChainFullName = mWeb3ChainSymbolsBean.getFullName();
                        mList = mWeb3ChainSymbolsBean.getList();
                        mAdapter.updateList(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                    checkEmpty();
                }
            }, this);
        } else {
            GetWeb3AssetsBalanceTask.execute(Config.getInstance().getUserWeb3Chain(), new OnTaskFinishedListener<GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao>() {
                @Override
                public void onTaskFinished(int result, String message, GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao t) {
                    if (isFinishing()) {
                        return;
                    }
                    if (Result.isFail(result)) {
                        Misc.showToast(Web3AllSelectCoinActivity.this, message);
                        mList.clear();
                        checkEmpty();
                        return;
                    }
                    if (t == null || t.getList() == null || t.getList().isEmpty()) {
                        mList.clear();
                        checkEmpty();
                        return;
                    }
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        mRate = t.getCnyRate();
                    } else {
                        mRate = 1;
                    }
                    freshRecentList();
                    // sortByBalance works on mList in place, so the adapter receives the filtered,
                    // reordered list.
                    mList = t.getList();
                    sortByBalance();
                    mAdapter.updateList(mList, mRate);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    if (t.getList() != null && !t.getList().isEmpty()) {
                        // The address regex and chain full name are taken from the first entry of
                        // the response list.
                        mAddressRegex = t.getList().get(0).getAddressRegex();
                        mChainFullName = t.getList().get(0).getChain();
                    }
                    checkEmpty();
                }

            }, this);
        }
    }

    /**
     * Rebuilds mList for withdrawal: entries with a balance of 0 or less are dropped, top coins
     * come first in their original order, then the rest by USD value, highest first. For example,
     * normal coins A at 5 USD and B at 12 USD end up as B, A after all top coins. Because the
     * dropped coins leave mList, they are also missing from search results.
     */
    public void sortByBalance() {
        if (mList == null || mList.size() == 0) {
            return;
        }
        List<Web3AssetsBean> normalCoins = new ArrayList<>();
        List<Web3AssetsBean> topCoins = new ArrayList<>();
        for (Web3AssetsBean userAssetsBean : mList) {
            if (userAssetsBean.getAmountDouble() <= 0) {
                continue;
            }
            if (userAssetsBean.isTop()) {
                topCoins.add(userAssetsBean);
            } else {
                normalCoins.add(userAssetsBean);
            }
        }
        mList.clear();
        Collections.sort(normalCoins, new Comparator<Web3AssetsBean>() {
            @Override
            public int compare(Web3AssetsBean o1, Web3AssetsBean o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                double usdAmount1 = o1.getUsdAmountDouble();
                double usdAmount2 = o2.getUsdAmountDouble();
                if (usdAmount1 > usdAmount2) {
                    return -1;
                }
                if (usdAmount1 < usdAmount2) {
                    return 1;
                }
                // On an equal USD value, the order falls back to abbreviation and then initial.
                o1.checkInit();
                o2.checkInit();
                // Same abbreviation, or a missing initial on either side, counts as a tie, so
                // Collections.sort keeps their relative order.
                if (o1.getAbbreviation().equals(o2.getAbbreviation())) {
                    return 0;
                }
                if (Misc.isEmptyOrNull(o1.getInitial()) || Misc.isEmptyOrNull(o2.getInitial())) {
                    return 0;
                }
                // Otherwise initials are compared ascending, e.g. "A" before "B".
                return o1.getInitial().compareTo(o2.getInitial());
            }
        });
        mList.addAll(topCoins);
        mList.addAll(normalCoins);
    }


    @Override
    public void handleMessage(Message msg) {
        // The current text is read rather than any value carried in the message, so the search
        // always reflects the latest input.
        if (msg.what == MESSAGE_SEARCH) {
            String result = mSearchView.getText().toString();
            setSearchResult(result);
        }

    }

    /**
     * The result fragment is created and added hidden on the first call only. An empty query hides
     * it and lets checkEmpty restore the list or empty view. Otherwise the list and empty view are
     * hidden and the query is passed upper-cased, e.g. "eth" becomes "ETH", along with the current
     * mList and mRate.
     */
    public void setSearchResult(String result) {
        if (mSearchAllCoinsResultFragment == null) {
            mSearchAllCoinsResultFragment = Web3SearchAllCoinResultFragment.newInstance(mWithdrawDepositType);
            mSearchAllCoinsResultFragment.setOnCallback(this);
            addSearchFragment();
        }
        if (Misc.isEmptyOrNull(result)) {
            hideSearchFragments();
            checkEmpty();
        } else {
            showSearchFragment(mSearchAllCoinsResultFragment);
            mRvCoins.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mSearchAllCoinsResultFragment.setSearchResult(result.toUpperCase(), mList, mRate);
        }
    }

    /**
     * commitNow makes the fragment added right away, so the isAdded check in showSearchFragment
     * passes in the same call.
     */
    private void addSearchFragment() {
        if (mSearchAllCoinsResultFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, mSearchAllCoinsResultFragment);
        transaction.hide(mSearchAllCoinsResultFragment);
        transaction.commitNow();
    }

    /**
     * Relies on setSearchResult having created the fragment first.
     */
    private void hideSearchFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mSearchAllCoinsResultFragment).commitNow();
    }

    private void showSearchFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragment).commitNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending debounced searches are dropped so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Deleting before inserting keeps one copy of the term and moves it to the newest position.
     */
    public void updateRecentList(String content) {
        if (Misc.isEmptyOrNull(content)) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        // The same term is stored separately for each history bucket.
        mDBManager.deleteData(content, mHistoryType);
        mDBManager.insertData(content, mHistoryType);
        freshRecentList();
    }

    private void freshRecentList() {
        if (mRecentList == null) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        // An empty filter string is passed to queryData, which fills mRecentList for the current
        // bucket.
        mDBManager.queryData("", mRecentList, mHistoryType);

        refreshRecent(mRecentList);
    }

    /**
     * Trims the list to three entries: each pass removes the last item from both the list and the
     * database, so five entries lose the last two. The list is then reloaded from the database and
     * shown, and the recent row is hidden when it is empty.
     */
    private void refreshRecent(ArrayList<String> list) {
        if (list == null || mRecentAdapter == null) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        int mRecentNumber = 3;
        // i only counts passes; removal always takes the current last element, so the list shrinks
        // until its size is three.
        for (int i = list.size() - 1; i >= mRecentNumber; i--) {
            mDBManager.deleteData(list.get(list.size() - 1), mHistoryType);
            list.remove(list.size() - 1);
        }
        mDBManager.queryData("", list, mHistoryType);
        mRecentAdapter.updateList(list);
        mLoadMoreWrapper.notifyDataSetChanged();
        mLlRecent.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        mRvRecentCoins.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fragment callback, handled the same way as a tap in the main list.
     */
    @Override
    public void onItemClick(Web3AssetsBean web3AssetsBean) {
        onItemClickFun(web3AssetsBean);
    }

    /**
     * Called after every load result and after a search is cleared, so the list and empty view
     * always match mList.
     */
    public void checkEmpty() {
        if (mRvCoins == null || mEmptyView == null) {
            return;
        }
        if (mList == null || mList.isEmpty()) {
            mRvCoins.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_RESULT, "暂无资产");
            // With no assets, the search box cannot take focus, so searching is unavailable until
            // a load returns data.
            mSearchView.setFocusable(false);
        } else {
            mRvCoins.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Non-empty data makes the search box focusable again.
            mSearchView.setFocusable(true);
        }
    }
}
