/*
 * Lists coins so the user can pick one to deposit, to withdraw, or to hand back to a calling
 * screen. onCreate reads the intent extras, initView builds the list with a header row of recent
 * and hot coins, initEvent wires the search box, and getData then fills the list from the server.
 * Typing is debounced through the handler into setSearchResult, which overlays a search fragment
 * fed with the full coin list. Clicks from the list, the search fragment and the header rows all
 * end in onItemClickFun. Recent picks are kept in a history database under mHistoryType and
 * trimmed to three.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SearchAllRecentAdapter;
import com.ralrinia.app.adapter.SelectAllCoinsAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.dialog.WithdrawSelectDialog;
import com.ralrinia.app.fragment.SearchAllCoinsResultFragment;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinListTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description 选择币种 币种列表
 */
public class AllSelectCoinsActivity extends BaseActivity
        implements IHandlerable, SearchAllCoinsResultFragment.OnCallback {

    /**
     * Message code used to debounce typing; handleMessage runs the search only for this code.
     */
    private static final int MESSAGE_SEARCH = 100;
    public static final String HEAD_ITEM_KEY = "↑";

    private TextView mTvHot;

    private RecyclerView mRvCoins;
    private RecyclerView mRvRecentCoins;


    private RecyclerView mRvHotCoins;

    private LinearLayout mLlRecent;
    private TextView mCancel;
    private EditText mSearchView;
    private IconTextView mSearchCancel;

    private IconTextView mClear;

    private SelectAllCoinsAdapter mAdapter;
    private SearchAllRecentAdapter mRecentAdapter;
    private SearchAllRecentAdapter mHotAdapter;
    protected LoadMoreWrapper<SelectAllCoinsAdapter> mLoadMoreWrapper;
    private LinearLayoutManager mLayoutManager;
    /**
     * Static, so every instance shares it; onCreate sets it to 8 in balance mode and 7 otherwise,
     * and every history read, write and clear uses it.
     */
    public static int mHistoryType = 7;

    /**
     * Rows shown in the main list. In deposit mode it is the same object as mSourceList; in
     * balance mode it is a filtered, sorted copy built by sortByBalance.
     */
    private List<BkCoinDao> mList = new ArrayList<>();

    private TribeEmptyView mEmptyView;
    /**
     * Full coin list from the last successful fetch; search always runs over this list, not over
     * the filtered one.
     */
    private List<BkCoinDao> mSourceList = new ArrayList<>();

    /**
     * Delivers delayed messages back to this activity's handleMessage.
     */
    private BKHandler handler = new BKHandler(this);
    private SearchAllCoinsResultFragment mSearchAllCoinsResultFragment;

    public static final String USER_DAO = "user_dao";

    private IndexBar mIndexBar;
    /**
     * Maps a list position to the initial that starts there; insertion order keeps the index bar
     * letters in list order.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    /**
     * Letter hint popup, created on first use and reused after that.
     */
    private PopupWindow mOperationInfoDialog;
    private View mLetterHintView;
    private ViewGroup mLayoutBuyCoin;

    private TribeSearchHistoryDBManager mDBManager;
    private ArrayList<String> mRecentList = new ArrayList<>();
    public static final String WITH_BALANCE = "with_balance";
    private boolean mWithBalance; //提币 为true 充币 为false
    /**
     * Stays -1 unless the screen was started for a result; any other value switches onItemClickFun
     * to returning the picked coin.
     */
    private int mRequestCode = -1;

    private UserDao mUSerDao;
    /**
     * Whether hot coins are requested; it is set in initView and read by getData.
     */
    private boolean mWithHot;

    /**
     * Starts in browse mode with no request code, so a pick opens the deposit or withdraw flow.
     */
    public static void startActivity(Context activity, boolean withBalance) {
        Intent intent = new Intent();
        intent.setClass(activity, AllSelectCoinsActivity.class);
        intent.putExtra(WITH_BALANCE, withBalance);
        activity.startActivity(intent);
    }

    /**
     * When a UserDao is passed in withdraw mode, a pick skips the choice dialog and opens a
     * withdrawal to that user.
     */
    public static void startActivity(Context activity, UserDao userDao, boolean withBalance) {
        Intent intent = new Intent();
        intent.setClass(activity, AllSelectCoinsActivity.class);
        intent.putExtra(WITH_BALANCE, withBalance);
        intent.putExtra(USER_DAO, userDao);
        activity.startActivity(intent);
    }

    /**
     * Picks from the full, unfiltered list; the code is also put in the extras so the pick is
     * returned through setResult.
     */
    public static void startActivityForResult(Activity activity, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, AllSelectCoinsActivity.class);
        intent.putExtra(WITH_BALANCE, false);
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Same as the one above, but the caller chooses whether only coins with a balance are listed.
     */
    public static void startActivityForResult(Activity activity, boolean withBalance, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, AllSelectCoinsActivity.class);
        intent.putExtra(WITH_BALANCE, withBalance);
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window for the keyboard instead of resizing the layout under the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_select_all_coins);
        mRvCoins = findViewById(R.id.rv_coins);
        mSearchView = findViewById(R.id.search);
        mCancel = findViewById(R.id.cancel);
        mSearchCancel = findViewById(R.id.search_cancel);
        mIndexBar = findViewById(R.id.sidebar);
        mEmptyView = findViewById(R.id.empty_view);
        mLayoutBuyCoin = findViewById(R.id.layout_buy_coin);
        mDBManager = TribeSearchHistoryDBManager.getInstance();
        // The extras must be read before initView, because the adapter, the divider margin, the
        // header and the hot flag all depend on mWithBalance and mRequestCode.
        if (getIntent() != null) {
            mWithBalance = getIntent().getBooleanExtra(WITH_BALANCE, false);
            mRequestCode = getIntent().getIntExtra("code", -1);

            mUSerDao = (UserDao) getIntent().getSerializableExtra(USER_DAO);
        }

        // search history type: 8 for coins with balance, 7 for all coins
        mHistoryType = (mWithBalance ? 8 : 7);

        // The order matters: initView sets mWithHot and creates the adapters that the getData
        // callback uses.
        initView();
        initEvent();
        getData();
    }

    private void initView() {
        mAdapter = new SelectAllCoinsAdapter(this, mWithBalance, false);
        if (mRequestCode != -1) {
            mAdapter.setClickableAnyway(true);
        }
        mRvCoins.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(this, 1, 1, Misc.getThemeResource(this, R.attr.divider_default));
        // Divider inset is 49dp in balance mode and 80dp otherwise, matching the two row layouts.
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(mWithBalance ? 49f : 80f));
        mRvCoins.addItemDecoration(dividerItemDecoration);
        mRvCoins.setAdapter(mLoadMoreWrapper);

        // The header is inflated even in pick mode so its views are never null when
        // freshRecentList and getData touch them.
        View view = LayoutInflater.from(this).inflate(R.layout.default_recycler_recent_coin_header, mRvCoins, false);
        mLlRecent = view.findViewById(R.id.ll_recent);
        mClear = view.findViewById(R.id.clear);
        mRvRecentCoins = view.findViewById(R.id.rv_recent_coins);
        mTvHot = view.findViewById(R.id.tv_hot);
        mRvHotCoins = view.findViewById(R.id.rv_hot_coins);
        // The recent and hot header is attached only in browse mode; it then sits at position 0,
        // so no divider is drawn under it.
        if (mRequestCode == -1) {
            mLoadMoreWrapper.setHeaderView(view);
            dividerItemDecoration.setNoDividerPosition(0);
        }
        mRecentAdapter = new SearchAllRecentAdapter(this);
        mRvRecentCoins.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvRecentCoins.addItemDecoration(new DividerItemDecoration(this, 0,
                Misc.dpToPx(10f), Misc.getThemeResource(this, R.attr.background1)));
        mRvRecentCoins.setAdapter(mRecentAdapter);


        mHotAdapter = new SearchAllRecentAdapter(this);
        mRvHotCoins.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvHotCoins.addItemDecoration(new DividerItemDecoration(this, 0,
                Misc.dpToPx(10f), Misc.getThemeResource(this, R.attr.background1)));
        mRvHotCoins.setAdapter(mHotAdapter);
        // Both header rows share one listener, which records the symbol and puts it in the search
        // box so that a search runs.
        mRecentAdapter.setOnItemClickListener(onRecentHotItemClickListener);
        mHotAdapter.setOnItemClickListener(onRecentHotItemClickListener);

        mClear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDBManager == null) {
                    mDBManager = TribeSearchHistoryDBManager.getInstance();
                }
                // Clears only the history of the current type, then refreshes the header so the
                // recent row is hidden.
                mDBManager.clearData(mHistoryType);
                freshRecentList();
            }
        });

        // Hot coins are requested only for deposit; the balance list never shows them.
        if (mWithBalance) {
            mWithHot = false;
        } else {
            mWithHot = true;
        }
        // Row clicks take the same path as clicks coming back from the search fragment.
        mAdapter.setOnClickListener(new SelectAllCoinsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BkCoinDao dao) {
                onItemClickFun(dao);
            }
        });
    }

    private void initEvent() {
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Misc.isEmptyOrNull(s.toString())) {
                    mSearchCancel.setVisibility(View.INVISIBLE);
                } else {
                    mSearchCancel.setVisibility(View.VISIBLE);
                }
                // Dropping any pending search first means only the last change within 200ms runs;
                // typing "B", "T", "C" quickly gives one search for "BTC".
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text fires onTextChanged, which hides this icon and schedules an empty
        // search that closes the search fragment.
        mSearchCancel.setOnClickListener(view -> {
            mSearchView.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        mLayoutBuyCoin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                BKSensorsManager.sendEvent("Deposit_ExpressClick");
                OTCActivity.startActivity(AllSelectCoinsActivity.this, false);
            }
        });
    }

    /**
     * Three outcomes: in pick mode the coin goes back to the caller; otherwise it is recorded in
     * history and opens withdraw or deposit. A null coin is ignored.
     */
    public void onItemClickFun(BkCoinDao dao) {
        if (dao == null) {
            return;
        }
        if (mRequestCode != -1) {//选择币种返回
            Intent intent = new Intent();
            intent.putExtra("coin", dao);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // History is only written outside pick mode, because the pick branch has already returned.
        updateRecentList(dao.getSymbol());
        if (mWithBalance) {//提币
            // A preset target user skips the choice dialog.
            if (mUSerDao != null) {
                WithdrawActivity.startActivityWithdrawToUser(this, dao.getCoinKey(), mUSerDao);
                return;
            }

            // The dialog gets the coin's withdraw and inner-transfer flags; its callback routes
            // "BK_USER" to contacts, "CRYPTO_NETWORK" to a network withdrawal, and any other
            // choice to a withdrawal to contactId, using the spot form when a network is given.
            WithdrawSelectDialog dialog = new WithdrawSelectDialog(this, dao.getCoinKey(),
                    dao.isSupportWithdraw(),
                    dao.isSupportInnerTransfer(),
                    (choice, contactId, networksDao) -> {
                        if ("BK_USER".equals(choice)) {
                            AssetsContactsActivity.startActivity(AllSelectCoinsActivity.this, dao.getCoinKey());

                        } else if ("CRYPTO_NETWORK".equals(choice)) {
                            WithdrawActivity.startActivity(AllSelectCoinsActivity.this, dao.getCoinKey());
                        } else {
                            if (networksDao != null) {
                                WithdrawActivity.startActivityForSpot(AllSelectCoinsActivity.this, dao.getCoinKey(), contactId, networksDao);
                            } else {
                                WithdrawActivity.startActivity(AllSelectCoinsActivity.this, dao.getCoinKey(), contactId);
                            }
                        }
                    });
            dialog.show();
        } else {//充币
            DepositActivity.startActivity(this, dao.getCoinKey());

        }
    }

    private void getData() {
        // Fetches asynchronously; the callback may arrive after the user has left, hence the
        // isFinishing check.
        GetCoinListTask.execute(mWithBalance, mWithHot, new OnTaskFinishedListener<GetCoinListTask.CoinListDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCoinListTask.CoinListDao dao) {
                if (isFinishing()) {
                    return;
                }
                // On failure both lists are cleared, so checkEmpty shows the no-result view and
                // makes the search box unfocusable.
                if (Result.isFail(code)) {
                    Misc.showToast(AllSelectCoinsActivity.this, msg);
                    mList.clear();
                    mSourceList.clear();
                    checkEmpty();
                    return;
                }
                if (dao == null || dao.getList() == null || dao.getList().isEmpty()) {
                    mList.clear();
                    mSourceList.clear();
                    checkEmpty();
                    return;
                }
                // The hot row shows only in browse mode when the server sent hot coins; in any
                // other case it is hidden.
                if (mRequestCode == -1 && dao.getHot() != null && !dao.getHot().isEmpty()) {
                    mRvHotCoins.setVisibility(View.VISIBLE);
                    mTvHot.setVisibility(View.VISIBLE);
                    mHotAdapter.updateList(dao.getHot());
                } else {
                    mRvHotCoins.setVisibility(View.GONE);
                    mTvHot.setVisibility(View.GONE);
                }
                freshRecentList();
                // The server list replaces the source by reference; in deposit mode mList becomes
                // the same object, and in balance mode sortByBalance rebuilds mList from it.
                mSourceList = dao.getList();
                if (!mWithBalance) {
                    mList = mSourceList;
                } else {
                    sortByBalance();
                }
                mAdapter.updateList(mList);
                // The wrapper is what the RecyclerView observes, so it has to be notified after
                // the inner adapter is updated.
                mLoadMoreWrapper.notifyDataSetChanged();
                checkEmpty();
            }
        }, this);
    }

    /**
     * Uses BkCoinDao's natural ordering in place; a null list is left alone.
     */
    public void sortByName(List<BkCoinDao> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list);
    }

    /**
     * Keeps coins whose available balance is above zero, then sorts them by sort balance, largest
     * first, breaking ties by initial. For example, available 3 with sort 3.0, available 0, and
     * two coins with sort 1.0 and initials "B" and "A" give the order 3.0, A, B, and the zero coin
     * is dropped.
     */
    public void sortByBalance() {
        if (mSourceList == null || mSourceList.size() == 0) {
            return;
        }
        List<BkCoinDao> list = new ArrayList<>();
        for (BkCoinDao dao : mSourceList) {
            // Filtering uses the available balance while ordering uses the sort balance, so a coin
            // with zero available is excluded whatever its sort balance is.
            if (dao.getAvailableBalance() <= 0) {
                continue;
            }
            list.add(dao);
        }
        mList.clear();
        mList.addAll(list);
        Collections.sort(mList, new Comparator<BkCoinDao>() {
            @Override
            public int compare(BkCoinDao o1, BkCoinDao o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                double value1 = o1.getSortBalance();
                double value2 = o2.getSortBalance();
                if (value1 > value2) {
                    return -1;
                } else if (value1 < value2) {
                    return 1;
                }

                // checkInit is called on both coins before their abbreviation and initial are
                // read.
                o1.checkInit();
                o2.checkInit();
                if (o1.getAbbreviation().equals(o2.getAbbreviation())) {
                    return 0;
                }
                // Coins with the same abbreviation, or with an empty initial on either side, count
                // as equal and keep their relative order, since Collections.sort is stable.
                if (Misc.isEmptyOrNull(o1.getInitial()) || Misc.isEmptyOrNull(o2.getInitial())) {
                    return 0;
                }
                return o1.getInitial().compareTo(o2.getInitial());
            }
        });
    }

    private void showLetterHintDialog(String initial) {
        if (mOperationInfoDialog == null) {
            mLetterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            mOperationInfoDialog = new PopupWindow(mLetterHintView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mOperationInfoDialog.setOutsideTouchable(true);
        }
        TextView view = mLetterHintView.findViewById(R.id.dialog_letter_hint_textview);
        view.setText(initial);
        // Posting defers the popup to the decor view's queue, so it is shown after the current
        // pass instead of inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mOperationInfoDialog.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content),
                        Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Must come after showLetterHintDialog, which creates the popup.
     */
    private void hideLetterHintDialog() {
        mOperationInfoDialog.dismiss();
    }

    private void addHeaderToList(int index, String initial) {
        mHeaderList.put(index, initial);
    }

    /**
     * Records the first position and every position where the initial changes, ignoring case;
     * initials A, a, B, C, C give {0:A, 2:B, 3:C} and letters [A, B, C]. Pass clear=false to add
     * to the existing map. An empty list returns before the index bar is updated.
     */
    private void preOperation(boolean clear, List<BkCoinDao> customerList) {
        if (clear) {
            mHeaderList.clear();
        }
        if (customerList.isEmpty()) {
            return;
        }
        addHeaderToList(0, customerList.get(0).getInitial());
        for (int i = 1; i < customerList.size(); i++) {
            if (!customerList.get(i - 1).getInitial().equalsIgnoreCase(customerList.get(i).getInitial())) {
                addHeaderToList(i, customerList.get(i).getInitial());
            }
        }

        mIndexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
        //请求重绘
        mIndexBar.invalidate();
        //请求重新布局
        mIndexBar.requestLayout();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MESSAGE_SEARCH) {
            // Reads the box at delivery time, so the search uses the text as it stands 200ms after
            // the last change.
            setSearchResult(mSearchView.getText().toString());
        }
    }

    /**
     * On the first call the fragment is created and added hidden, even when the keyword is empty.
     * An empty keyword hides it and lets checkEmpty restore the list; any other keyword is
     * upper-cased ("btc" becomes "BTC") and searched over the full source list.
     */
    public void setSearchResult(String keyword) {
        if (mSearchAllCoinsResultFragment == null) {
            mSearchAllCoinsResultFragment = SearchAllCoinsResultFragment.newInstance(mWithBalance);
            mSearchAllCoinsResultFragment.setOnCallback(this);
            addSearchFragment();
        }
        if (Misc.isEmptyOrNull(keyword)) {
            hideSearchFragments();
            checkEmpty();
            return;
        }
        showSearchFragment(mSearchAllCoinsResultFragment);
        mRvCoins.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mSearchAllCoinsResultFragment.setSearchResult(keyword.toUpperCase(), mSourceList);
    }

    private void addSearchFragment() {
        if (mSearchAllCoinsResultFragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.container, mSearchAllCoinsResultFragment);
        transaction.hide(mSearchAllCoinsResultFragment);
        // commitNow adds the fragment at once, so the show or hide in the same setSearchResult
        // call finds it already added.
        transaction.commitNow();
    }

    private void hideSearchFragments() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(mSearchAllCoinsResultFragment);
        transaction.commitNow();
    }

    /**
     * A fragment that is not yet added is ignored rather than shown.
     */
    private void showSearchFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(fragment);
            transaction.commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending search so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private final SearchAllRecentAdapter.onItemClickListener onRecentHotItemClickListener = new SearchAllRecentAdapter.onItemClickListener() {
        @Override
        public void onItemClick(String item) {
            updateRecentList(item);
            mSearchView.setText(item);
        }
    };

    /**
     * Deleting before inserting keeps a single history row per symbol and type; the refresh then
     * trims the list and redraws the recent row.
     */
    public void updateRecentList(String item) {
        if (Misc.isEmptyOrNull(item)) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        mDBManager.deleteData(item, mHistoryType);
        mDBManager.insertData(item, mHistoryType);
        freshRecentList();
    }

    private void freshRecentList() {
        if (mRecentList == null) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        // Loads the stored history of the current type into mRecentList, which refreshRecent then
        // trims and shows.
        mDBManager.queryData("", mRecentList, mHistoryType);
        refreshRecent(mRecentList);
    }

    private void refreshRecent(ArrayList<String> list) {
        if (list == null) {
            return;
        }
        if (mRecentAdapter != null) {
            if (mDBManager == null) {
                mDBManager = TribeSearchHistoryDBManager.getInstance();
            }

            // keep at most three recent entries
            int count = list.size();
            // Removes entries from the end of the list and from the database; with 5 entries the
            // loop runs for i = 4 and 3, leaving 3.
            for (int i = count - 1; i >= 3; i--) {
                mDBManager.deleteData(list.get(list.size() - 1), mHistoryType);
                list.remove(list.size() - 1);
            }
            // Reloads from the database so the list matches what was kept.
            mDBManager.queryData("", list, mHistoryType);
            mRecentAdapter.updateList(list);

            // The recent row lives in the wrapper's header, so the wrapper is notified.
            mLoadMoreWrapper.notifyDataSetChanged();
            mLlRecent.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            mRvRecentCoins.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Callback from the search fragment; it uses the same path as a list row.
     */
    @Override
    public void onItemClick(BkCoinDao dao) {
        onItemClickFun(dao);
    }

    /**
     * Three states: no coins at all shows an empty view with blank text and makes search
     * unfocusable; balance mode with no coin above zero shows the no-balance text; in any other
     * case the list is shown. The guard skips the call until the views are bound.
     */
    public void checkEmpty() {
        if (mRvCoins == null || mEmptyView == null || mIndexBar == null) {
            return;
        }
        if (mSourceList == null || mSourceList.isEmpty()) {//所有币种为空
            mRvCoins.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_RESULT, "");
            mSearchView.setFocusable(false);
        } else if ((mList == null || mList.isEmpty()) && mWithBalance) {//用户资产列表为空
            mRvCoins.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_RESULT, getResources().getString(R.string.no_balance));
            mSearchView.setFocusable(true);
        } else {
            mRvCoins.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mSearchView.setFocusable(true);
        }
    }
}
