/*
 * Shows a searchable list of coins for the user to pick from and hands the picked coin back to the
 * caller. Callers start it through one of the static starters. Each starter puts a TYPE value and
 * some mode-specific extras in the intent, and onCreate reads them all into fields before building
 * the list, the search box and the header. It then calls getWalletData, which picks a server
 * request by TYPE and, on success, stores the coins in mList and pushes them to the adapter.
 * Typing in the search box filters mList locally, except in SECURED mode, where each change
 * queries the server again with the new key. Tapping a row returns that coin, plus the address
 * when the screen was opened from a QR code, and then closes the screen.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SelectMyCoinAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractTransferInfoTask;
import com.ralrinia.app.protocol.btckan.GetEnableCoinsTask;
import com.ralrinia.app.protocol.btckan.GetFlashSwapSymbolTask;
import com.ralrinia.app.protocol.btckan.GetMoonPlayTask;
import com.ralrinia.app.protocol.btckan.GetSwapPairsTask;
import com.ralrinia.app.protocol.btckan.GetTransferAccountTask;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairs;
import com.ralrinia.app.protocol.btckan.common.dao.SwapSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择我的币种
 */

public class SelectMyCoinActivity extends BaseActivity {
    /**
     * Request codes that callers may pass to the starters; the activity never reads them and
     * simply answers under whatever code it was started with.
     */
    public static final int REQUEST_CODE_EXCHANGE = 1221;
    public static final int REQUEST_CODE_WITHDRAW = 1222;
    public static final int REQUEST_CODE_TRANSFER_RECORD = 1223;
    public static final int REQUEST_CODE_SELECT_FROM_COIN = 1224;
    public static final int REQUEST_CODE_SELECT_TO_COIN = 1225;
    public static final int REQUEST_CODE_SECURED_EXCHANGE_FROM_COIN = 1226;
    public static final int REQUEST_CODE_SECURED_EXCHANGE_TO_COIN = 1227;
    public static final int REQUEST_CODE_TRANSFER_ALL = 1229;
    /**
     * The chosen CoinDao is returned under RESULT_COIN, and RESULT_ADDRESS is filled only in
     * QR-code mode; these keys share their strings with the COIN and ADDRESS intent keys.
     */
    public static final String RESULT_COIN = "coin";
    public static final String RESULT_ADDRESS = "address";

    public static final String TYPE = "type";
    public static final String ADDRESS = "address";
    public static final String COIN = "coin";
    public static final String COINS = "coins";
    public static final String DIRECTION = "direction";
    /**
     * Values of the TYPE extra; together with CHAT_GROUP, SECURED, MAIN_TO_SUB and the SELECT_
     * strings they decide the title, the tip and which request getWalletData sends.
     */
    public static final String DEPOSIT = "1";
    public static final String WITHDRAW = "2";
    public static final String TRANSFER = "3";
    public static final String SELECT_OUT_COIN = "select_out_coin";
    public static final String SELECT_IN_COIN = "select_in_coin";
    public static final String SELECT_CONTRACT_WALLET_DEPOSIT = "select_contract_wallet_deposit";
    public static final String SHOW_BALANCE = "show_balance";
    public static final String IS_PRICE = "is_price";
    public static final String EXCHANGE = "exchange";
    public static final String FROM_ID = "from_id";
    public static final String TO_ID = "to_id";
    public static final String ENTRANCE_TYPE = "entrance_type";

    /**
     * TYPE value that loads coins through the same enabled-coins request as deposit and withdraw
     * but falls to the generic select-coin title and tip.
     */
    public static final String CHAT_GROUP = "5";

    public static final String IS_FROM_QRCODE = "is_from_qrCode";

    public static final String IS_JUMP_TO_ACTIVITY = "is_jump_to_activity";

    /**
     * TYPE value for the one mode whose list is searched on the server rather than filtered
     * locally; see refreshList.
     */
    public static final String SECURED = "4";

    /**
     * TYPE value that shares the transfer title with TRANSFER but loads its coins through the
     * enabled-coins request.
     */
    public static final String MAIN_TO_SUB = "6";

    private RecyclerView mRecyclerView;
    TextView mTip;
    private SearchView mSearchView;
    private SearchView.SearchAutoComplete mSearchText;
    private SelectMyCoinAdapter mAdapter;
    /**
     * Last full list taken from a server reply; local search filters this list, and an empty query
     * puts it back into the adapter. It starts empty, so a search before the first reply finds
     * nothing.
     */
    private List<CoinDao> mList = new ArrayList<>();
    protected LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Search text sent to the server, used only in SECURED mode; it starts empty, so the first
     * SECURED request goes out with an empty key.
     */
    private String mSearchKey = "";
    private ImageView mClearBtn;
    private String type;
    private String mAddress;
    private String mSymbol;
    private String mCoin;
    private String mIsPrice;
    private String mExchange;
    private String mFromId;
    private String mToId;
    /**
     * Read from ENTRANCE_TYPE with a default of 1, and mDirection from DIRECTION with a default of
     * 0; only the TRANSFER request sends them.
     */
    private int mEntranceType;
    private int mDirection;
    ViewGroup mLlMoonPlay;
    /**
     * Read from SHOW_BALANCE; it is handed to the adapter and sent with the SECURED search
     * request.
     */
    private boolean mNeedWithBalance;
    /**
     * When true, the ADDRESS extra given at start is copied into the result.
     */
    private boolean mIsFromQrCode;

    private boolean mIsJumpToActivity;
    private TextView mTitle;
    private Toolbar toolbar;

    /**
     * Use this starter when the picked coin must come back with an address, for example after a QR
     * scan; the address is echoed back only when isFromQrCode is true.
     */
    public static void startActivityForResult(Activity from, String type, String address, boolean isFromQrCode, int requestCode) {
        Intent in = new Intent();
        in.setClass(from, SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        in.putExtra(ADDRESS, address);
        in.putExtra(IS_FROM_QRCODE, isFromQrCode);
        from.startActivityForResult(in, requestCode);
    }

    /**
     * Plain starter that sets only TYPE, so every other extra falls back to its onCreate default
     * (null strings, false flags, entrance type 1, direction 0).
     */
    public static void startActivityForResult(Activity from, String type, int requestCode) {
        Intent in = new Intent();
        in.setClass(from, SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        from.startActivityForResult(in, requestCode);
    }

    /**
     * Same as the plain starter, but the result is delivered to the fragment, and the intent's
     * context comes from from.getActivity().
     */
    public static void startActivityForResultFragment(Fragment from, String type, int requestCode) {
        Intent in = new Intent();
        in.setClass(from.getActivity(), SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        from.startActivityForResult(in, requestCode);
    }

    /**
     * Starts the screen without asking for a result, so the caller receives nothing even though a
     * tap still sets one.
     */
    public static void startActivity(Context context, String type, boolean isJumpToActivity) {
        Intent in = new Intent();
        in.setClass(context, SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        in.putExtra(IS_JUMP_TO_ACTIVITY, isJumpToActivity);
        context.startActivity(in);
    }

    /**
     * Sets the same extras as the plain starter.
     */
    public static void startActivitySwapSelectForResult(Activity from, String type, int requestCode) {
        Intent in = new Intent();
        in.setClass(from, SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        from.startActivityForResult(in, requestCode);
    }


    /**
     * The coin string goes under COINS and becomes mSymbol, which the SELECT_IN_COIN request uses
     * to fetch the pairs for that coin.
     */
    public static void startActivitySwapSelectForResult(Activity from, String type, String coin, int requestCode) {
        Intent in = new Intent();
        in.setClass(from, SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        in.putExtra(COINS, coin);
        from.startActivityForResult(in, requestCode);
    }

    /**
     * Carries everything the TRANSFER request sends: exchange, entrance type, source and target
     * ids, and direction.
     */
    public static void startActivityForResultTransferAll(Activity from, String type, String exchange, @EntranceType int entranceType, String fromId, String toId, int direction, int requestCode) {
        Intent in = new Intent();
        in.setClass(from, SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        in.putExtra(EXCHANGE, exchange);
        in.putExtra(ENTRANCE_TYPE, entranceType);
        in.putExtra(FROM_ID, fromId);
        in.putExtra(TO_ID, toId);
        in.putExtra(DIRECTION, direction);
        from.startActivityForResult(in, requestCode);
    }

    /**
     * Fragment variant that sets only TYPE and EXCHANGE, so entrance type, ids and direction take
     * their defaults of 1, null, null and 0.
     */
    public static void startFragmentForResultTransferAll(Fragment from, String type, String exchange, int requestCode) {
        Intent in = new Intent();
        in.setClass(from.getActivity(), SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        in.putExtra(EXCHANGE, exchange);
        from.startActivityForResult(in, requestCode);
    }

    /**
     * Result-less starter that also passes an exchange, which the enabled-coins, transfer and
     * contract-deposit requests send on.
     */
    public static void startActivity(Context context, String type, String exchange, boolean isJumpToActivity) {
        Intent in = new Intent();
        in.setClass(context, SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        in.putExtra(EXCHANGE, exchange);
        in.putExtra(IS_JUMP_TO_ACTIVITY, isJumpToActivity);
        context.startActivity(in);
    }

    /**
     * coin goes under COIN and becomes mCoin, the name the SECURED reply drops from its list;
     * showBalance and isPrice also feed that request, and showBalance also feeds the adapter.
     */
    public static void startActivityForResult(Activity from, String type, int requestCode, String coin, boolean showBalance, String isPrice) {
        Intent in = new Intent();
        in.setClass(from, SelectMyCoinActivity.class);
        in.putExtra(TYPE, type);
        in.putExtra(COIN, coin);
        in.putExtra(SHOW_BALANCE, showBalance);
        in.putExtra(IS_PRICE, isPrice);
        from.startActivityForResult(in, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_search_coin);
        mRecyclerView = findViewById(R.id.recyclerView);
        mSearchView = findViewById(R.id.searchView);
        toolbar = Misc.initToolbar(this, R.string.public_title, true, false);
        Misc.setToolbarTitle(this, "");
        type = getIntent().getStringExtra(TYPE);
        mIsJumpToActivity = getIntent().getBooleanExtra(IS_JUMP_TO_ACTIVITY, false);
        mExchange = getIntent().getStringExtra(EXCHANGE);
        // Both swap-selection modes tag the screen with the same activity mark.
        if (SELECT_OUT_COIN.equals(type) || SELECT_IN_COIN.equals(type)) {
            setActivityMark("instachange/select");
        }

        mAddress = getIntent().getStringExtra(ADDRESS);
        mIsFromQrCode = getIntent().getBooleanExtra(IS_FROM_QRCODE, false);
        mSymbol = getIntent().getStringExtra(COINS);
        mCoin = getIntent().getStringExtra(COIN);
        mIsPrice = getIntent().getStringExtra(IS_PRICE);
        mNeedWithBalance = getIntent().getBooleanExtra(SHOW_BALANCE, false);
        mEntranceType = getIntent().getIntExtra(ENTRANCE_TYPE, 1);
        mFromId = getIntent().getStringExtra(FROM_ID);
        mToId = getIntent().getStringExtra(TO_ID);
        mDirection = getIntent().getIntExtra(DIRECTION, 0);

        // The order matters: initView creates mAdapter, mLoadMoreWrapper and the header views that
        // both the search filtering and the getWalletData callbacks use.
        initView();
        initSearch();
        getWalletData();
    }

    /**
     * Picks the title and the tip label from type. For example, "3" or "6" gives the
     * account-transfer text, while null, empty, CHAT_GROUP, SECURED or any SELECT_ value gives the
     * generic select-coin title with the select tip.
     */
    private void initView() {
        mTitle = toolbar.findViewById(R.id.title);

        int titleRes;
        int tipRes;
        // This empty check comes first because a switch on a null String throws a
        // NullPointerException.
        if (Misc.isEmptyOrNull(type)) {
            titleRes = R.string.select_coin;
            tipRes = R.string.select;
        } else {
            switch (type) {
                case DEPOSIT:
                    titleRes = R.string.wallet_deposit;
                    tipRes = R.string.wallet_deposit;
                    break;
                case WITHDRAW:
                    titleRes = R.string.ksite_tribe_withdraw;
                    tipRes = R.string.ksite_tribe_withdraw;
                    break;
                case TRANSFER:
                case MAIN_TO_SUB:
                    titleRes = R.string.wallet_account_transfer;
                    tipRes = R.string.wallet_account_transfer;
                    break;
                default:
                    titleRes = R.string.select_coin;
                    tipRes = R.string.select;
                    break;
            }
        }
        mTitle.setText(getResources().getString(titleRes));
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();
        // 修改 SearchView Hint 文字
        if (mSearchView != null) {
            // The inner text field, the search icon and the close button are found by AppCompat's
            // own view ids, so these casts rely on the AppCompat SearchView layout.
            mSearchText = (SearchView.SearchAutoComplete) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            mSearchText.setTextSize(16);
            mSearchText.setHintTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)));
            // 去掉搜索框默认搜索图标
            ImageView searchIcon = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            searchIcon.setImageDrawable(null);
            //修改 SearchView 的 X 图标
            mClearBtn = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            mClearBtn.setImageResource(R.drawable.ic_tribe_cancel);
            // Resizes the close button to a 32dp square.
            ViewGroup.LayoutParams params = mClearBtn.getLayoutParams();
            params.width = Misc.dpToPx(32);
            params.height = Misc.dpToPx(32);
            mClearBtn.setLayoutParams(params);
        }

        mAdapter = new SelectMyCoinAdapter(this, type, mNeedWithBalance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1, 1, Misc.getThemeResource(this, R.attr.divider_default));
        // Dividers start 55dp from the left edge, and none is drawn at position 0, the first row.
        itemDecoration.setMarginLeft(Misc.dpToPx(55));
        itemDecoration.setNoDividerPosition(0);
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter is wrapped so that a header can sit above the coin rows; the RecyclerView
        // shows the wrapper, which is why every later list change is announced on the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mAdapter.setOnItemClickListener(new SelectMyCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CoinDao info) {
                // Calls the private setResult(CoinDao) overload below, not Activity.setResult; the
                // result is set before finish so it reaches the caller.
                setResult(info);
                finish();
            }
        });

        View headerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_moon_play_header, mRecyclerView, false);
        mLlMoonPlay = (ViewGroup) headerView.findViewById(R.id.ll_moonplay);
        mTip = (TextView) headerView.findViewById(R.id.tip);
        // coin_tip is a format string filled with the label chosen for the mode, for example the
        // deposit label in DEPOSIT mode.
        mTip.setText(String.format(getResources().getString(R.string.coin_tip), getResources().getString(tipRes)));
        mLoadMoreWrapper.setHeaderView(headerView);

        mLlMoonPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Requests a URL with the fixed argument "2"; a web screen opens only when a reply
                // arrives with a non-empty URL, and a failure shows the server's reason as a
                // toast.
                GetMoonPlayTask.execute("2", new OnTaskFinishedListener<GetMoonPlayTask.MoonPlayDao>() {
                    @Override
                    public void onTaskFinished(int statusCode, String reason, GetMoonPlayTask.MoonPlayDao moonPlayDao) {
                        // Drops the reply if the activity is already closing, so no toast or new
                        // screen appears over a screen that is going away.
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(statusCode)) {
                            Misc.showToast(SelectMyCoinActivity.this, reason);
                            return;
                        }

                        if (moonPlayDao != null && !Misc.isEmptyOrNull(moonPlayDao.getUrl())) {
                            NewWebViewActivity.startActivity(SelectMyCoinActivity.this, moonPlayDao.getUrl(), false);
                        }
                    }
                }, SelectMyCoinActivity.this);
            }
        });
    }


    /**
     * Submit returns false, which leaves the SearchView's default handling in place; every text
     * change, including clearing the box, refreshes the list and is reported as handled.
     */
    private void initSearch() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                refreshList(newText);
                return true;
            }
        });

    }

    /**
     * In SECURED mode the needle becomes the server search key and the list is fetched again. In
     * every other mode mList is filtered locally: a coin stays if its lower-cased, trimmed name or
     * title contains the lower-cased, trimmed needle. For example, "  Bt" becomes "bt" and keeps a
     * coin named "BTC".
     */
    private void refreshList(String needle) {
        if (SECURED.equals(type)) {
            mSearchKey = needle;
            getWalletData();
        } else {
            // An empty or null query puts the full mList back instead of filtering it.
            if (Misc.isEmptyOrNull(needle)) {
                mAdapter.setList(mList);
                mLoadMoreWrapper.notifyDataSetChanged();
            } else {
                needle = needle.toLowerCase().trim();
                // Matches go into a new list, so mList keeps the full set for the next query.
                List<CoinDao> temp = new ArrayList<>();
                for (CoinDao dao : mList) {
                    if (dao.name.toLowerCase().trim().contains(needle) ||
                            dao.title.toLowerCase().trim().contains(needle)) {
                        temp.add(dao);
                    }
                }
                mAdapter.update(temp);
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * 网络数据
     */
    public void getWalletData() {
        // With no type, no request is made and the list stays empty. In each case a failure shows
        // the server's reason as a toast, and an empty reply returns early, so whatever list was
        // shown stays on screen.
        if (Misc.isEmptyOrNull(type)) {
            return;
        }
        switch (type) {
            case DEPOSIT:
            case WITHDRAW:
            case CHAT_GROUP:
            case MAIN_TO_SUB:
                // Deposit, withdraw, chat-group and main-to-sub all use the enabled-coins request,
                // sending type itself and mExchange.
                GetEnableCoinsTask.execute(type, mExchange, new OnTaskFinishedListener<GetEnableCoinsTask.EnableCoinsDao>() {
                    @Override
                    public void onTaskFinished(int statusCode, String reason, GetEnableCoinsTask.EnableCoinsDao result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(statusCode)) {
                            Misc.showToast(SelectMyCoinActivity.this, reason);
                            return;
                        }

                        // Returning here before touching any view keeps the MoonPay row and the
                        // tip in their layout state and leaves the previous list in place.
                        if (result == null || result.getList() == null || result.getList().isEmpty()) {
                            return;
                        }

                        // The MoonPay header row is shown only when the reply's pay-way says so,
                        // and this case is the only place that sets its visibility.
                        if (result.getPayWay() != null && result.getPayWay().isShowMoonPay()) {
                            mLlMoonPlay.setVisibility(View.VISIBLE);
                        } else {
                            mLlMoonPlay.setVisibility(View.GONE);
                        }
                        mTip.setVisibility(View.VISIBLE);
                        mList = result.getList();
                        mAdapter.setList(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }, this);
                break;
            case TRANSFER:
                // The trader flag from Config is sent as "1" or "0"; the empty first argument and
                // the fixed "3" are passed as they stand.
                GetTransferAccountTask.execute("", mEntranceType, mExchange, Config.getInstance().getUserIsTrader() ? "1" : "0", mFromId, mToId, "3", mDirection, new OnTaskFinishedListener<GetTransferAccountTask.TransferAccountDao>() {
                    @Override
                    public void onTaskFinished(int statusCode, String reason, GetTransferAccountTask.TransferAccountDao result) {
                        if (Result.isFail(statusCode)) {
                            Misc.showToast(SelectMyCoinActivity.this, reason);
                            return;
                        }
                        // Only a null reply returns early; any non-null reply replaces mList, even
                        // when it carries an empty coin list.
                        if (result == null) {
                            return;
                        }

                        mList = result.getCoinLists();
                        mAdapter.update(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }, this);
                break;
            case SECURED:
                // Sends the balance flag, the current search key, the fixed "safe_trade" tag and
                // mIsPrice.
                SearchUserCoinsTask.execute(mNeedWithBalance, mSearchKey, "safe_trade", mIsPrice, new OnTaskFinishedListener<SearchUserCoinsTask.Coins>() {
                    @Override
                    public void onTaskFinished(int statusCode, String reason, SearchUserCoinsTask.Coins result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(statusCode)) {
                            Misc.showToast(SelectMyCoinActivity.this, reason);
                            return;
                        }
                        if (result == null || result.getList() == null || result.getList().isEmpty()) {
                            return;
                        }

                        // The list is rebuilt without the coin named by mCoin. For example, with
                        // mCoin "USDT", a reply of BTC, USDT and ETH shows only BTC and ETH.
                        mList.clear();
                        for (int i = 0; i < result.getList().size(); i++) {
                            if (!mCoin.equals(result.getList().get(i).getName())) {
                                mList.add(result.getList().get(i));
                            }
                        }

                        mAdapter.update(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                });
                break;
            case SELECT_OUT_COIN:
                // The symbols in the reply are already CoinDao entries, so they replace mList
                // directly.
                GetFlashSwapSymbolTask.execute(new OnTaskFinishedListener<SwapSymbolDao>() {
                    @Override
                    public void onTaskFinished(int statusCode, String message, SwapSymbolDao result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(statusCode)) {
                            Misc.showToast(SelectMyCoinActivity.this, message);
                            return;
                        }

                        if (result == null || result.getSymbols() == null || result.getSymbols().isEmpty()) {
                            return;
                        }
                        mList = result.getSymbols();
                        mAdapter.setList(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }, this);
                break;
            case SELECT_IN_COIN:
                // Requests the pairs for mSymbol, the coin passed under COINS, with an empty
                // second argument.
                GetSwapPairsTask.execute(mSymbol, "", new OnTaskFinishedListener<SwapPairs>() {
                    @Override
                    public void onTaskFinished(int statusCode, String message, SwapPairs result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(statusCode)) {
                            Misc.showToast(SelectMyCoinActivity.this, message);
                            return;
                        }

                        if (result == null || result.getPairs() == null || result.getPairs().isEmpty()) {
                            return;
                        }

                        mList.clear();
                        for (int i = 0; i < result.getPairs().size(); i++) {
                            // The std fields of each pair are copied into a new CoinDao, so the
                            // adapter and the result intent can handle the target coin like any
                            // other CoinDao.
                            CoinDao dao = new CoinDao();
                            dao.setSymbol(result.getPairs().get(i).getStdSymbol());
                            dao.setCoin(result.getPairs().get(i).getStdCoin());
                            dao.setToken(result.getPairs().get(i).getStdToken());
                            dao.setTitle(result.getPairs().get(i).getStdTitle());
                            dao.setName(result.getPairs().get(i).getStdName());
                            dao.setIcon(result.getPairs().get(i).getStdIcon());
                            dao.setBlack_icon(result.getPairs().get(i).getStdBlackIcon());
                            mList.add(dao);
                        }

                        mAdapter.setList(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }, this);
                break;
            case SELECT_CONTRACT_WALLET_DEPOSIT:
                // Contract-wallet deposit takes its coins from the contract transfer info for
                // mExchange, passing two empty strings.
                GetContractTransferInfoTask.execute(mExchange, "", "", new OnTaskFinishedListener<GetContractTransferInfoTask.ContractTransferInfoDao>() {
                    @Override
                    public void onTaskFinished(int code, String reason, GetContractTransferInfoTask.ContractTransferInfoDao contractTransferInfoDao) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(code)) {
                            Misc.showToast(SelectMyCoinActivity.this, reason);
                            return;
                        }

                        if (contractTransferInfoDao == null || contractTransferInfoDao.getCoins() == null || contractTransferInfoDao.getCoins().isEmpty()) {
                            return;
                        }

                        mList = contractTransferInfoDao.getCoins();
                        mAdapter.update(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }, this);
                break;
            // Any other type value sends no request, and the list stays empty.
            default:
                break;
        }
    }

    /**
     * A null coin reports RESULT_CANCELED. Otherwise the coin is returned with RESULT_OK, plus the
     * ADDRESS extra when the screen was opened from a QR code. The only caller is the row click,
     * which finishes the activity right after.
     */
    private void setResult(CoinDao info) {
        if (info == null) {
            setResult(RESULT_CANCELED);
            return;
        }

        Intent result = new Intent();
        result.putExtra(RESULT_COIN, info);
        if (mIsFromQrCode) {
            result.putExtra(RESULT_ADDRESS, mAddress);
        }
        setResult(RESULT_OK, result);
    }

    /**
     * Marker on the entranceType parameter with SOURCE retention, so it is dropped at compile
     * time; it lists no values and checks nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EntranceType {
    }
}
