/*
 * Lets the user pick one coin and returns it to the caller as an activity result. The caller
 * chooses a mode through the type extra, and that mode decides which server task loadCoins runs
 * and how the returned coins are filtered before reaching CoinAdapter2. mCoinList is the state
 * shared by the task callbacks, the search filter and the wallet and transfer helpers. Text typed
 * in the toolbar SearchView re-filters mCoinList on every change. Tapping a row returns that coin
 * with RESULT_OK. Tapping cancel returns RESULT_CANCELED.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.CoinAdapter2;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEnableCoinsTask;
import com.ralrinia.app.protocol.btckan.GetFlashSwapSymbolTask;
import com.ralrinia.app.protocol.btckan.GetSwapPairsTask;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairs;
import com.ralrinia.app.protocol.btckan.common.dao.SwapSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.WalletScope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择币种
 */
public class SelectMyCoinActivity extends BaseActivity {

    public static final int REQUEST_CODE_1221 = 1221;
    public static final int REQUEST_CODE_1222 = 1222;
    public static final int REQUEST_CODE_1223 = 1223;
    public static final int REQUEST_CODE_1224 = 1224;
    public static final int REQUEST_CODE_1225 = 1225;
    public static final int REQUEST_CODE_1226 = 1226;
    public static final int REQUEST_CODE_1227 = 1227;

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TRANSFER_TYPE = "transfer_type";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_COINS = "coins";
    public static final String EXTRA_IS_FROM_QR_CODE = "is_from_qrCode";

    public static final String TYPE_TRANSFER = "transfer";               // 转账
    public static final String TYPE_WITHDRAW = "withdraw";               // 提币
    public static final String TYPE_TRANSFER_RECORD = "transfer_record"; // 转账记录
    public static final String TYPE_WALLET_DEPOSIT = "wallet_deposit";   // 钱包充币
    public static final String TYPE_WALLET_WITHDRAW = "wallet_withdraw"; // 钱包提币
    public static final String TYPE_SELECT_OUT_COIN = "select_out_coin"; // 选择换出币种
    public static final String TYPE_SELECT_IN_COIN = "select_in_coin";   // 选择换入币种
    public static final String TYPE_SELECT_SECURED_EXCHANGE_COIN = "select_secured_exchange_coin";                        // 选择担保信任托管币种

    public static final String TRANSFER_FLAG_1 = "1";
    public static final String TRANSFER_FLAG_2 = "2";
    public static final String TRANSFER_FLAG_3 = "3";

    /**
     * Because of source retention the compiler discards this marker. It lists no allowed values,
     * so callers of the launch methods can pass any type string.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker {
    }

    /**
     * Used when the destination address is already known. setResultCoin sends the address back
     * only if isFromQrCode is true.
     */
    public static void launchWithAddress(Activity activity, @SourceMarker String type, String address, boolean isFromQrCode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectMyCoinActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_IS_FROM_QR_CODE, isFromQrCode);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Sets only the type extra, so transfer type, address and coins stay null and the QR flag
     * stays false in onCreate.
     */
    public static void launch(Activity activity, @SourceMarker String type, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectMyCoinActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the activity through the fragment, so the result goes to that fragment's
     * onActivityResult rather than to its host activity.
     */
    public static void launchFromFragment(Fragment fragment, @SourceMarker String type, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), SelectMyCoinActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts exactly the same extras as launch.
     */
    public static void launchForType(Activity activity, @SourceMarker String type, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectMyCoinActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The coins string is sent to GetSwapPairsTask for select_in_coin. For
     * select_secured_exchange_coin it is the name that is left out of the list.
     */
    public static void launchWithCoins(Activity activity, @SourceMarker String type, String coins, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectMyCoinActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_COINS, coins);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Puts exactly the same extras as launchWithCoins.
     */
    public static void launchWithCoinList(Activity activity, @SourceMarker String type, String coins, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectMyCoinActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_COINS, coins);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The transfer type selects the transfer channel flag sent to GetEnableCoinsTask and the
     * per-coin filter in getTransferCoins. Without it, getTransferCoins returns an empty list.
     */
    public static void launchWithTransferType(Activity activity, @SourceMarker String type, String transferType, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectMyCoinActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TRANSFER_TYPE, transferType);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Every mode branch reads this value: loadCoins, getWalletCoins, filterCoins and the
     * CoinAdapter2 constructor.
     */
    private String mType; // 转账  或  提币  传参
    private String mTransferType;// 转换类型
    private String mAddress; // 转账转入地址
    private boolean mIsFromQrCode;
    /**
     * Stays null unless a launchWithCoins variant was used.
     */
    private String mCoins;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private Toolbar mToolbar;

    private TextView mCancelView;
    private SearchView mSearchView;
    private CoinAdapter2 mAdapter;

    /**
     * Starts empty and is filled only when a task callback arrives. A search typed before that
     * filters an empty list. Depending on the mode, callbacks either replace this list, clear and
     * refill it, or append to it.
     */
    private List<CoinDao> mCoinList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_search_coin);
        // The order here matters. Views must be bound before initSearchView touches mRecyclerView,
        // and mType must be read before the adapter is built from it. loadCoins runs last because
        // its callbacks write to mAdapter.
        ButterKnife.bind(this);
        mToolbar = UiUtils.setupToolbar(this, R.string.title, false, false);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        // The activity mark is set only for the two swap modes.
        if (TYPE_SELECT_OUT_COIN.equals(mType) || TYPE_SELECT_IN_COIN.equals(mType)) {
            setActivityMark("instachange/select");
        }
        // 此参数转账时可用
        mTransferType = getIntent().getStringExtra(EXTRA_TRANSFER_TYPE);
        mAddress = getIntent().getStringExtra(EXTRA_ADDRESS);
        mIsFromQrCode = getIntent().getBooleanExtra(EXTRA_IS_FROM_QR_CODE, false);
        mCoins = getIntent().getStringExtra(EXTRA_COINS);

        initSearchView();
        bindSearchListener();
        loadCoins();
    }

    private void initSearchView() {
        ViewGroup searchLayout = (ViewGroup) mToolbar.findViewById(R.id.search_layout);
        searchLayout.setFocusable(true);
        searchLayout.setFocusableInTouchMode(true);
        mSearchView = (SearchView) mToolbar.findViewById(R.id.searchView);
        // The enclosing layout was just made focusable in touch mode, so when the SearchView
        // clears its focus, focus has another view to land on besides the query field.
        mSearchView.clearFocus();
        TextView searchTextView = (TextView) mSearchView.findViewById(R.id.search_src_text);
        searchTextView.setTextSize(14);
        mCancelView = (TextView) mToolbar.findViewById(R.id.tag_cancel);
        // Cancel is the only path in this class that returns RESULT_CANCELED, which it does
        // through setResultCoin(null).
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchView.clearFocus();
                setResultCoin(null);
                finish();
            }
        });

        // The search icon is replaced and resized to 16 dp square. The size is converted to pixels
        // with UiUtils.dpToPx.
        final ImageView searchImage = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
        searchImage.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams layoutParams = searchImage.getLayoutParams();
        layoutParams.width = UiUtils.dpToPx(16);
        layoutParams.height = UiUtils.dpToPx(16);
        searchImage.setLayoutParams(layoutParams);


        // recyclerView设置
        mAdapter = new CoinAdapter2(this, mType);
        // The adapter gets the mode so it can tell the modes apart. Its data arrives later through
        // setData, from loadCoins or filterCoins.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                this, 1, 1, UiUtils.getAttrColor(this, R.attr.divider_default));
        mDividerItemDecoration.setInset(UiUtils.dpToPx(15));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        // Picking a row ends the activity right away with that CoinDao as the result.
        mAdapter.setOnItemClickListener(new CoinAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(CoinDao item) {
                setResultCoin(item);
                finish();
            }
        });
    }

    private void bindSearchListener() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView. Filtering already happens
                // as each character is typed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks the change as handled after the list has been re-filtered.
                filterCoins(newText);
                return true;
            }
        });
    }

    /**
     * Filters by a case-insensitive substring match on name or title and pushes the matches to the
     * adapter. An empty query shows the whole prepared list.
     */
    private void filterCoins(String query) {

        // Before matching, mCoinList is reduced to the coins that fit the transfer direction or
        // the wallet mode. Repeating this on an already reduced list changes nothing, because the
        // same predicate is applied again.
        if (!UiUtils.isEmpty(mTransferType)) {
            mCoinList = getTransferCoins();
        } else {
            if (TYPE_WALLET_DEPOSIT.equals(mType) || TYPE_WALLET_WITHDRAW.equals(mType)) {
                mCoinList = getWalletCoins();
            }
        }

        // Clearing the search box goes through this branch and restores the full list.
        if (UiUtils.isEmpty(query)) {
            mAdapter.setData(mCoinList);
            return;
        }
        // Example: the query " Bt" becomes "bt", which matches a coin named "BTC" because its name
        // is lowercased to "btc".
        String queryLowerCase = query.toLowerCase().trim();
        List<CoinDao> filteredModelList = new ArrayList<>();
        for (CoinDao coin : mCoinList) {
            final String nameLowerCase = coin.name.toLowerCase().trim();
            final String titleLowerCase = coin.title.toLowerCase().trim();
            if (nameLowerCase.contains(queryLowerCase) || titleLowerCase.contains(queryLowerCase)) {
                filteredModelList.add(coin);
            }
        }
        mAdapter.setData(filteredModelList);
    }

    /**
     * Only one branch runs, chosen by mType, and each one starts an asynchronous task. Every
     * callback first checks isFinishing and stops if the activity is closing. A failed result
     * shows errorInfo in a toast. An empty or null list leaves the adapter unchanged.
     */
    public void loadCoins() {
        //钱包 充币提币
        if (SelectMyCoinActivity.TYPE_TRANSFER_RECORD.equals(mType)
                || SelectMyCoinActivity.TYPE_WALLET_DEPOSIT.equals(mType)
                || SelectMyCoinActivity.TYPE_WALLET_WITHDRAW.equals(mType)) {
            // The transfer record, wallet deposit and wallet withdraw modes all load the user's
            // own wallets, using the MINE scope.
            GetWalletsTask.execute(WalletScope.MINE.getValue(), new OnTaskFinishedListener<GetWalletsTask.WalletDao>() {
                @Override
                public void onTaskFinished(int result, String errorInfo, GetWalletsTask.WalletDao walletDao) {

                    if (isFinishing()) return;
                    if (Result.isFail(result)) {
                        UiUtils.showToast(SelectMyCoinActivity.this, errorInfo);
                    } else if (walletDao != null && walletDao.getCoins() != null && !walletDao.getCoins().isEmpty()) {
                        mCoinList = walletDao.getCoins();
                        // mCoinList keeps every wallet coin, but the adapter gets only those that
                        // pass the deposit or withdraw support check in getWalletCoins.
                        mAdapter.setData(getWalletCoins());
                    }
                }
            }, this);
        } else if (SelectMyCoinActivity.TYPE_SELECT_OUT_COIN.equals(mType)) {//换出 币种
            GetFlashSwapSymbolTask.execute(new OnTaskFinishedListener<SwapSymbolDao>() {
                @Override
                public void onTaskFinished(int result, String errorInfo, SwapSymbolDao swapSymbolDao) {
                    if (isFinishing()) return;
                    if (Result.isFail(result)) {
                        UiUtils.showToast(SelectMyCoinActivity.this, errorInfo);
                    } else if (swapSymbolDao != null) {
                        if (swapSymbolDao.getSymbols() != null && !swapSymbolDao.getSymbols().isEmpty()) {
                            // The list of swap-out symbols is shown without any filtering.
                            mCoinList = swapSymbolDao.getSymbols();
                            mAdapter.setData(mCoinList);
                        }
                    }
                }
            }, this);
        } else if (SelectMyCoinActivity.TYPE_SELECT_IN_COIN.equals(mType)) {//换入 币种 z
            // For swap-in, mCoins is passed as the first argument, with an empty string as the
            // second.
            GetSwapPairsTask.execute(mCoins, "", new OnTaskFinishedListener<SwapPairs>() {
                @Override
                public void onTaskFinished(int result, String errorInfo, SwapPairs swapPairs) {
                    if (isFinishing()) return;
                    if (Result.isFail(result)) {
                        UiUtils.showToast(SelectMyCoinActivity.this, errorInfo);
                    } else if (swapPairs != null) {
                        if (swapPairs.getPairs() != null && !swapPairs.getPairs().isEmpty()) {
                            // The list is cleared first, then rebuilt from each pair's std*
                            // fields, so each pair gives one CoinDao.
                            mCoinList.clear();
                            for (int i = 0; i < swapPairs.getPairs().size(); i++) {
                                CoinDao dao1 = new CoinDao();
                                dao1.setSymbol(swapPairs.getPairs().get(i).getStdSymbol());
                                dao1.setCoin(swapPairs.getPairs().get(i).getStdCoin());
                                dao1.setToken(swapPairs.getPairs().get(i).getStdToken());
                                dao1.setTitle(swapPairs.getPairs().get(i).getStdTitle());
                                dao1.setName(swapPairs.getPairs().get(i).getStdName());
                                dao1.setIcon(swapPairs.getPairs().get(i).getStdIcon());
                                dao1.setBlack_icon(swapPairs.getPairs().get(i).getStdBlackIcon());
                                mCoinList.add(dao1);
                            }
                            mAdapter.setData(mCoinList);
                        }
                    }
                }
            }, this);
        } else if (SelectMyCoinActivity.TYPE_SELECT_SECURED_EXCHANGE_COIN.equals(mType)) {//担保 信任 托管 币种

            // Queries coins with the "safe_trade" argument. Unlike the other tasks, this one is
            // not given the activity.
            SearchUserCoinsTask.execute("", "safe_trade", "", new OnTaskFinishedListener<SearchUserCoinsTask.Coins>() {
                @Override
                public void onTaskFinished(int result, String errorInfo, SearchUserCoinsTask.Coins swapSymbolDao) {
                    if (isFinishing()) return;
                    if (Result.isFail(result)) {
                        UiUtils.showToast(SelectMyCoinActivity.this, errorInfo);
                    } else if (swapSymbolDao != null) {
                        if (swapSymbolDao.getList() != null && !swapSymbolDao.getList().isEmpty()) {
                            for (int i = 0; i < swapSymbolDao.getList().size(); i++) {
                                CoinDao dao1 = new CoinDao();
                                // mCoins is compared with each coin's name, so with mCoins "USDT"
                                // a coin named "USDT" is skipped. For this mode mCoins must be
                                // non-null.
                                if (!mCoins.equals(swapSymbolDao.getList().get(i).getName()))//排除 自己
                                {
                                    dao1.setSymbol(swapSymbolDao.getList().get(i).getSymbol());
                                    dao1.setCoin(swapSymbolDao.getList().get(i).getCoin());
                                    dao1.setToken(swapSymbolDao.getList().get(i).getToken());
                                    dao1.setTitle(swapSymbolDao.getList().get(i).getTitle());
                                    dao1.setName(swapSymbolDao.getList().get(i).getName());
                                    dao1.setIcon(swapSymbolDao.getList().get(i).getIcon());
                                    dao1.setBlack_icon(swapSymbolDao.getList().get(i).getBlackIcon());
                                    dao1.setDecimal(swapSymbolDao.getList().get(i).getDecimal());
                                    mCoinList.add(dao1);
                                }
                            }
                            mAdapter.setData(mCoinList);
                        }
                    }
                }
            });
        } else {
            //转账
            GetEnableCoinsTask.execute(mType, getTransferChannel(), new OnTaskFinishedListener<GetEnableCoinsTask.EnableCoinsDao>() {
                @Override
                public void onTaskFinished(int result, String errorInfo, GetEnableCoinsTask.EnableCoinsDao enableCoins) {

                    if (isFinishing()) return;
                    if (Result.isFail(result)) {
                        UiUtils.showToast(SelectMyCoinActivity.this, errorInfo);
                    } else if (enableCoins != null) {
                        if (enableCoins.getList() != null && !enableCoins.getList().isEmpty()) {
                            // This is the fallback for every other type, transfer and withdraw
                            // included. GetEnableCoinsTask gets the raw type and the channel flag
                            // from getTransferChannel.
                            mCoinList = enableCoins.getList();
                            // Transfer mode shows only the coins allowed for mTransferType. Any
                            // other type that reaches here shows the full enabled list.
                            if (TYPE_TRANSFER.equals(mType)) {
                                mAdapter.setData(getTransferCoins());
                            } else {
                                mAdapter.setData(mCoinList);
                            }
                        }
                    }
                }
            }, this);
        }
    }

    /**
     * 提币与充币二级界面中  对币种进行筛选，过滤（提币 OR 充币）支持的币种
     */
    public List<CoinDao> getWalletCoins() {
        // Returns a new filtered list for deposit or withdraw. For transfer_record it returns
        // mCoinList itself. Any other type gets an empty list.
        List<CoinDao> data = new ArrayList<>();
        switch (mType) {
            case TYPE_WALLET_DEPOSIT:
                for (CoinDao dao : mCoinList) {
                    if (dao.isSupportDeposit()) {
                        data.add(dao);
                    }
                }
                break;
            case TYPE_WALLET_WITHDRAW:
                for (CoinDao dao : mCoinList) {
                    if (dao.isSupportWithdraw()) {
                        data.add(dao);
                    }
                }
                break;
            case TYPE_TRANSFER_RECORD:
                // This returns the same list object, not a copy, so later changes to it also
                // change mCoinList.
                data = mCoinList;
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * Maps the transfer direction to the channel flag by its source account. Example:
     * "exchange_to_otc" gives "2". An empty, null or unknown type falls back to "1".
     */
    public String getTransferChannel() {
        String transferFlag = TRANSFER_FLAG_1;
        if (!UiUtils.isEmpty(mTransferType)) {
            switch (mTransferType) {
                case "wallet_to_exchange": // 钱包转到币币
                case "wallet_to_otc": // 钱包转到法币
                    transferFlag = TRANSFER_FLAG_1;
                    break;
                case "exchange_to_wallet": // 币币转到钱包
                case "exchange_to_otc": // 币币转到法币
                    transferFlag = TRANSFER_FLAG_2;
                    break;
                case "otc_to_wallet":   // 法币转到钱包
                case "otc_to_exchange": // 法币转到币币
                    transferFlag = TRANSFER_FLAG_3;
                    break;
                default:
                    break;
            }
        }
        return transferFlag;

    }



    /**
     * Keeps only the coins whose transfer flags allow the requested direction. Each direction
     * reads one field: walTra for wallet and exchange, traOtc for exchange and OTC, walOtc for
     * wallet and OTC. "1" allows the first direction, "2" the reverse, and "3" both.
     */
    public List<CoinDao> getTransferCoins() {
        List<CoinDao> coinDaoList = new ArrayList<>();
        if (!UiUtils.isEmpty(mTransferType)) {
            switch (mTransferType) {
                case "wallet_to_exchange": // 钱包转到币币
                    for (CoinDao dao : mCoinList) {
                        // Coins with no transfer info are always left out.
                        if (dao.getTransfer() != null) {
                            //1 我的钱包和币币之间的转账(钱包转入币币 )   3可互转)
                            if (TRANSFER_FLAG_1.equals(dao.getTransfer().getWalTra()) || TRANSFER_FLAG_3.equals(dao.getTransfer().getWalTra())) {
                                coinDaoList.add(dao);
                            }
                        }
                    }
                    break;
                case "exchange_to_wallet": // 币币转到钱包
                    for (CoinDao dao : mCoinList) {
                        if (dao.getTransfer() != null) {
                            // 2 我的钱包和币币之间的转账(币币转入我的钱包)   3可互转)
                            if (TRANSFER_FLAG_2.equals(dao.getTransfer().getWalTra()) || TRANSFER_FLAG_3.equals(dao.getTransfer().getWalTra())) {
                                coinDaoList.add(dao);
                            }
                        }
                    }
                    break;
                case "exchange_to_otc": // 币币转到法币
                    for (CoinDao dao : mCoinList) {
                        if (dao.getTransfer() != null) {
                            //币币和法币之间的转账 (币币转法币  1可转转入呈现于这里 )3可互转)
                            if (TRANSFER_FLAG_1.equals(dao.getTransfer().getTraOtc()) || TRANSFER_FLAG_3.equals(dao.getTransfer().getTraOtc())) {
                                coinDaoList.add(dao);
                            }
                        }
                    }
                    break;
                case "otc_to_exchange": // 法币转到币币
                    for (CoinDao dao : mCoinList) {
                        if (dao.getTransfer() != null) {
                            //币币和法币之间的转账(法币转入币币 2可转呈现于这里)   3可互转)
                            if (TRANSFER_FLAG_2.equals(dao.getTransfer().getTraOtc()) || TRANSFER_FLAG_3.equals(dao.getTransfer().getTraOtc())) {
                                coinDaoList.add(dao);
                            }
                        }
                    }
                    break;
                case "wallet_to_otc": // 钱包转到法币
                    for (CoinDao dao : mCoinList) {
                        if (dao.getTransfer() != null) {
                            //1 我的钱包法币之间的转账(钱包转入到法币)   3可互转)
                            if (TRANSFER_FLAG_1.equals(dao.getTransfer().getWalOtc()) || TRANSFER_FLAG_3.equals(dao.getTransfer().getWalOtc())) {
                                coinDaoList.add(dao);

                            }
                        }
                    }
                    break;
                case "otc_to_wallet":// 法币转到钱包
                    for (CoinDao dao : mCoinList) {
                        if (dao.getTransfer() != null) {
                            //2 我的钱包法币之间的转账(法币转入我的钱包) 3可互转)
                            if (TRANSFER_FLAG_2.equals(dao.getTransfer().getWalOtc()) || TRANSFER_FLAG_3.equals(dao.getTransfer().getWalOtc())) {
                                coinDaoList.add(dao);
                            }
                        }
                    }
                    break;
                // An unknown transfer type produces an empty list.
                default:
                    break;
            }
        }
        return coinDaoList;
    }

    /**
     * @param coinDao   为空时表示取消选择。
     */
    private void setResultCoin(CoinDao coinDao) {
        // A cancel sends back no Intent. A chosen coin goes under the "coin" extra.
        if (coinDao == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("coin", coinDao);
            // The address is echoed back only when the screen was opened from a QR scan, so the
            // caller can keep the scanned address with the chosen coin.
            if (mIsFromQrCode) {
                intent.putExtra(EXTRA_ADDRESS, mAddress);
            }
            setResult(RESULT_OK, intent);
        }
    }
}
