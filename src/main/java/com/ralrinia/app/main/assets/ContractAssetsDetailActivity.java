/*
 * Shows one coin's balance for an account, with a list of records below it. For wallet types 2, 6,
 * 7 and 8 the list is a single unpaged set of strategy or copy-trading holdings taken from a
 * detail response. For every other type it is a paged transaction history that can be filtered by
 * type and date. onCreate reads the launch extras, sets a default one-month window and calls one
 * of three loaders. On the general path getAccountBalance fills the header and bottom bar and then
 * calls getPage, which fetches pages keyed by the server cursor mBefore. The filter popup and the
 * date picker both write shared fields and then reload from page one.
 */
package com.ralrinia.app.main.assets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractAssetsDetailAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.BkAssetFooterBar;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.consecutive.BKConsecutiveScrollerLayout;
import com.ralrinia.app.customview.linkpage.PopWindownWrapper;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.trade.otc.OTCOrderDetailsActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAccountBalanceTxTask;
import com.ralrinia.app.protocol.btckan.GetAssetsBeanTask;
import com.ralrinia.app.protocol.btckan.GetCopyTradingAssetsDetailTask;
import com.ralrinia.app.protocol.btckan.GetStrategyAssetsDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBeanDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContractAssetsDetailActivity extends BaseActivity implements OnRefreshListener, IRefreshable {

    private SmartRefreshLayout mRefreshLayout;
    private TribeEmptyView mTribeEmptyView;
    private LoadRecyclerView mRecyclerView;
    /**
     * Set to the recycler itself in initRecycler. getPage calls loadFinish on it after every
     * transaction response, so the recycler's load-more state is cleared whether or not the
     * request succeeded.
     */
    private LoadFinishCallBack mLoadFinisCallBack;

    private BkAssetFooterBar mBottomActionBar;

    private String mCoinKey;
    private String mAccountType;
    private String mCoinIconUrl;
    /**
     * Filter code sent to the transaction task. It starts at "0" and is rewritten only by the
     * popup's selectType mapping, which turns a two-character position code into this value.
     */
    private String mFilterType = "0";
    /**
     * Name of the group last picked in the popup's left column. It is shown in mTypeTv when the
     * right column's position 0 is chosen.
     */
    private String mActiveType;
    /**
     * mCoin and mToken stay null until a loader succeeds. After that they are sent with every page
     * request and passed to the detail screens opened from list items.
     */
    private String mCoin;
    private String mToken;

    /**
     * Bounds of the transaction window as strings of epoch seconds, sent to the task. The Date
     * fields below hold the same instants for the picker's display and for the start-after-end
     * check. onCreate and onTimeSelectChanged update each pair together.
     */
    private String mStartStamp;
    private String mEndStamp;
    private Date mStartStampDate;
    private Date mEndStampDate;
    private RelativeLayout mFilterLayout;
    private LinearLayout mFilterArea;
    private LinearLayout mAreaTwo;
    private TextView mTypeTv;
    private TextView mFilterIcon;
    /**
     * Assigned from each showFilterPopup call and not read anywhere else in the activity.
     */
    private CustomPopWindow mCustomPopWindow;

    private ImageView mCoinIcon;
    private TextView mTotalValue;
    private TextView mRatesValue;
    /**
     * Currency symbol chosen once in onCreate and placed in front of each converted total.
     */
    private String mCurrency = "";

    private TextView mValueOne;
    private TextView mValueTwo;

    /**
     * Two-character position code of the current filter choice. It is passed back into
     * showFilterPopup and replaced by selectType. "00" maps to filter code "0" in all three popup
     * modes.
     */
    private String mPosLeftRight = "00";
    private TextView mTitleTwoTv;
    /**
     * Read from the "walletType" extra, with 0 when the extra is absent. It selects the loader,
     * decides whether paging runs, sets the filter popup mode and routes item clicks.
     */
    private int mWalletType;
    private LinearLayout mContentArea;

    private LinearLayout mCalFilter;
    private TextView mCalFilterIcon;
    private TextView mCalDateTv;
    /**
     * A new picker is built on every open and stored here, because the custom layout's click
     * handlers call setDate and getDialog on it later.
     */
    private TimePickerView pvStartTime;
    /**
     * The date label currently being edited. Its tag, "start" or "end", tells onTimeSelectChanged
     * which bound of the window to update.
     */
    private TextView mTextView;
    /**
     * Lower limit of the picker range, set on each open to local midnight of 1970-01-01.
     */
    private Date orignDate;



    /**
     * mCurrentPage is reset to 1 on a fresh load and incremented on load-more. The request itself
     * is keyed by mBefore: "0" on a fresh load, and the response's before value after that.
     */
    private int mCurrentPage;
    private String mBefore = "0";
    /**
     * Page size sent with every request. A response with fewer items than this switches the footer
     * to the no-more text.
     */
    private final int mPageSize = 20;
    /**
     * Rows gathered across all pages of the transaction history. It is cleared only when a fresh
     * load (getPage(false)) succeeds.
     */
    private List<GetAccountBalanceTxTask.AccountBalanceBean> mList = new ArrayList<>();

    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private boolean isPageLoading;

    private ContractAssetsDetailAdapter mContractAssetsDetailAdapter;
    /**
     * Coin symbol taken from a loader response. The toolbar title itself is cleared in
     * refreshToolbar, but this value is passed as the title to the grid history screen.
     */
    private String mToolbarTitle = "";
    /**
     * Taken from the "account" extra, which only the first startActivity overload sets. It is sent
     * to GetAssetsBeanTask and to every page request.
     */
    private String mServerAccountType;


    /**
     * Launches with the server account type in "account" and no icon extra. The icon is then taken
     * from the balance response.
     */
    public static void startActivity(Context context, String coinKey, String accountType, int walletType, String account) {
        Intent intent = new Intent();
        intent.setClass(context, ContractAssetsDetailActivity.class);
        intent.putExtra("coinKey", coinKey);
        intent.putExtra("accountType", accountType);
        intent.putExtra("walletType", walletType);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    /**
     * Launches with an icon URL but no "account" extra, so mServerAccountType stays null for this
     * screen.
     */
    public static void startActivity(Context context, String coinKey, String accountType,String icon,int walletType) {
        Intent intent = new Intent();
        intent.setClass(context, ContractAssetsDetailActivity.class);
        intent.putExtra("coinKey", coinKey);
        intent.putExtra("accountType", accountType);
        intent.putExtra("walletType", walletType);
        intent.putExtra("icon", icon);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view must be found before initRecycler and the loaders run, since those use the
        // fields directly.
        setContentView(R.layout.activity_contract_assets_detail);

        mRecyclerView = (LoadRecyclerView) findViewById(R.id.recycler);
        mValueOne = (TextView) findViewById(R.id.value_one);
        mValueTwo = (TextView) findViewById(R.id.value_two);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mBottomActionBar = (BkAssetFooterBar) findViewById(R.id.bottom_actionbar);

        mFilterArea = (LinearLayout) findViewById(R.id.filter_area);
        mAreaTwo = (LinearLayout) findViewById(R.id.area_two);
        mFilterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
        mTypeTv = (TextView) findViewById(R.id.type_tv);
        mFilterIcon = (TextView) findViewById(R.id.filter_icon);
        mTribeEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mContentArea = (LinearLayout) findViewById(R.id.content_area);

        mCalFilter = (LinearLayout) findViewById(R.id.cal_filter);
        mCalDateTv = (TextView) findViewById(R.id.cal_date);
        mCalFilterIcon = (TextView) findViewById(R.id.cal_icon);
        mTotalValue = (TextView) findViewById(R.id.total_value);
        mRatesValue = (TextView) findViewById(R.id.rates_value);
        mCoinIcon = (ImageView) findViewById(R.id.coin_icon);
        mTitleTwoTv = (TextView) findViewById(R.id.title_two);



        // getStringExtra returns null for absent keys. A missing walletType gives 0, which falls
        // into the general branch below.
        if (getIntent() != null) {
            mCoinKey = getIntent().getStringExtra("coinKey");
            mAccountType = getIntent().getStringExtra("accountType");
            mWalletType = getIntent().getIntExtra("walletType", 0);
            mCoinIconUrl = getIntent().getStringExtra("icon");
            mServerAccountType = getIntent().getStringExtra("account");
        }

        // Comparison against the preferred currency: CNY gets the fullwidth yen sign, and any
        // other currency gets "$".
        if (Config.getInstance().getPreferredCurrency().equals(com.ralrinia.app.protocol.thirdparty.CurrencyType.CNY)) {
            mCurrency = "\uFFE5";
        } else {
            mCurrency = "$";
        }

        // This first call has an empty title and only the icon extra. Each loader calls it again
        // once the response gives a symbol, and in most cases an icon.
        refreshToolbar();


        initRefreshHeaderView();
        // initRecycler passes mWalletType to the adapter, so it has to run after the extras are
        // read above.
        initRecycler();

        //内容区域在数据加载完成前不可见
        mContentArea.setVisibility(View.INVISIBLE);

        //默认查询最近一个月
        Calendar calendar = Calendar.getInstance();
        // Default window is one calendar month back to now. For example, opening on the 31st of a
        // month whose previous month has 30 days clamps the start to the 30th, at the same time of
        // day. Dividing milliseconds by 1000 truncates the value to whole seconds.
        calendar.add(Calendar.MONTH, -1);
        mStartStamp = String.valueOf(calendar.getTimeInMillis() / 1000);
        //endtime
        Date date = new Date();
        mEndStamp = String.valueOf(date.getTime() / 1000);

        // calendar1 reads the clock again slightly after date, so mEndStampDate can be a few
        // milliseconds later than mEndStamp.
        mStartStampDate = calendar.getTime();
        Calendar calendar1 = Calendar.getInstance();
        mEndStampDate = calendar1.getTime();


        // Types 2, 6 and 8 hide the filter bar and load holdings instead of transactions. Type 8
        // gets the copytrading_occupation column title, and 2 and 6 get
        // copytrading_strategy_occupation.
        if (mWalletType == 2 || mWalletType == 6 || mWalletType == 8) {
            mTitleTwoTv.setText(getResources().getString(mWalletType == 8? R.string.copytrading_occupation:R.string.copytrading_strategy_occupation));

            mFilterLayout.setVisibility(View.GONE);
            BKConsecutiveScrollerLayout.LayoutParams layoutParams = new BKConsecutiveScrollerLayout.LayoutParams(BKConsecutiveScrollerLayout.LayoutParams.MATCH_PARENT, BKConsecutiveScrollerLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = 10;
            // Gives the recycler a wrap-content height with a 10 px bottom margin, since these
            // types show one unpaged list.
            mRecyclerView.setLayoutParams(layoutParams);
            getStrategyAssetsDetail();
        } else if (mWalletType == 7) {
            mTitleTwoTv.setText(getResources().getString(R.string.copytrading_occupation));
            mFilterLayout.setVisibility(View.GONE);
            BKConsecutiveScrollerLayout.LayoutParams layoutParams = new BKConsecutiveScrollerLayout.LayoutParams(BKConsecutiveScrollerLayout.LayoutParams.MATCH_PARENT, BKConsecutiveScrollerLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = 10;
            mRecyclerView.setLayoutParams(layoutParams);
            // Type 7 uses the same layout change but loads from the copy-trading detail task.
            getCopyAssetsDetail();
        } else {
            // Every other type loads the balance header first. Its success callback starts the
            // transaction paging.
            getAccountBalance();
        }

        // Both click targets share the listener field. Instance field initializers run before
        // onCreate, so the field is already set here.
        findViewById(R.id.filter_area).setOnClickListener(listener);
        findViewById(R.id.cal_filter).setOnClickListener(listener);

    }

    //底部ActionBar的显示和隐藏逻辑
    private void initBottomActionBar(AssetsBeanDao assetsDao) {
        // Chooses the bottom bar mode from mAccountType: "contract_binance" gets mode 3 plus
        // exchange type "binance", "fiat" gets mode 6, and every other value, including "copy" and
        // "strategy", gets mode 1. Every branch hides mFilterArea, so on the general path the type
        // filter disappears once the balance loads.
        if (assetsDao == null)
            return;
        if ("copy".equals(mAccountType)) {
            mBottomActionBar.refreshView(1, assetsDao);
            mFilterArea.setVisibility(View.GONE);
        } else if ("strategy".equals(mAccountType)) {
            mBottomActionBar.refreshView(1, assetsDao);
            mFilterArea.setVisibility(View.GONE);
        } else if ("contract_binance".equals(mAccountType)) {
            mBottomActionBar.refreshView(3, assetsDao);
            mBottomActionBar.setExchangeType("binance");
            mFilterArea.setVisibility(View.GONE);
        } else if ("fiat".equals(mAccountType)) {
            mBottomActionBar.refreshView(6, assetsDao);
            mFilterArea.setVisibility(View.GONE);
        } else {
            mBottomActionBar.refreshView(1, assetsDao);
            mFilterArea.setVisibility(View.GONE);
        }
    }


    private void refreshToolbar() {
        // The toolbar is set up with mToolbarTitle and then its visible title is set to an empty
        // string. The icon view shows the coin instead.
        Misc.initToolbar(this, mToolbarTitle, true);
        Misc.setToolbarTitle(this, "");
        // The icon is shown via Glide only when a URL is present. Otherwise the view is removed
        // from layout so no empty placeholder takes space.
        if(!Misc.isEmptyOrNull(mCoinIconUrl)){
            mCoinIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(mCoinIconUrl).centerCrop().into(mCoinIcon);
        }else {
            mCoinIcon.setVisibility(View.GONE);
        }
    }



    private void initRefreshHeaderView() {
        ClassicsHeader classicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // The library's own load-more is turned off because paging is driven by LoadRecyclerView's
        // listener. The activity receives pull-to-refresh through onRefresh.
        classicsHeader.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecycler() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mContractAssetsDetailAdapter = new ContractAssetsDetailAdapter(this);
        // The adapter needs the wallet type, presumably to render rows per type. This is why
        // mWalletType must be set before this method runs.
        mContractAssetsDetailAdapter.setWalletType(mWalletType);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL, 1, Misc.getThemeResource(this,R.attr.divider_default));
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(15));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter is wrapped so a footer view follows the rows. Later changes are announced on
        // the wrapper, not on the inner adapter.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mContractAssetsDetailAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = (TextView) view.findViewById(R.id.loading_text);
        // Footer text stays hidden until a loader succeeds and sets it to either the no-more or
        // the refreshing string.
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(view);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mLoadFinisCallBack = mRecyclerView;

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Wallet types 2, 6, 7 and 8 never request further pages.
                if (mWalletType == 2 || mWalletType == 6 || mWalletType == 7 || mWalletType == 8) {
                    return;
                }
                getPage(true);
            }
        });

        // Item routing: types 2 and 8 open grid history for the row's id and title. Type 4 opens
        // the OTC order when order_no is present and the transfer detail otherwise. Types 3 and 5
        // open the transfer detail. Type 7 opens the row's url in a web view when present. Type 6
        // and any other type do nothing.
        mContractAssetsDetailAdapter.setOnItemClickListener(new ContractAssetsDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GetAccountBalanceTxTask.AccountBalanceBean accountBalanceBean) {


                if (mWalletType == 2) {
                    StrategyGridHistoryActivity.startActivity(ContractAssetsDetailActivity.this, accountBalanceBean.id, mCoin, mToken, mToolbarTitle, accountBalanceBean.title);
                } else if (mWalletType == 8) {
                    StrategyGridHistoryActivity.startActivity(ContractAssetsDetailActivity.this, accountBalanceBean.id, mCoin, mToken, mToolbarTitle, accountBalanceBean.title);
                } else if (mWalletType == 4) {
                    if (!Misc.isEmptyOrNull(accountBalanceBean.order_no)){
                        OTCOrderDetailsActivity.startActivity(ContractAssetsDetailActivity.this,accountBalanceBean.order_no);
                    }else {
                        AssetsTransferDetailActivity.startActivity(ContractAssetsDetailActivity.this, accountBalanceBean.id, mCoin, mToken, mAccountType);
                    }
                } else if (mWalletType == 5) {
                    AssetsTransferDetailActivity.startActivity(ContractAssetsDetailActivity.this, accountBalanceBean.id, mCoin, mToken, mAccountType);
                } else if (mWalletType == 7){
                    if (!Misc.isEmptyOrNull(accountBalanceBean.url)){
                        NewWebViewActivity.startActivity(ContractAssetsDetailActivity.this,accountBalanceBean.url,true);
                    }
                } else if (mWalletType == 3) {
                    AssetsTransferDetailActivity.startActivity(ContractAssetsDetailActivity.this, accountBalanceBean.id, mCoin, mToken, mAccountType);
                }
            }
        });


    }



    /**
     * One listener handles both the type filter area and the date filter area, dispatching on view
     * id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.filter_area) {
                // Three popup variants: mode 1 for wallet type 5, mode 2 for type 4, and mode 0
                // for the rest. They differ only in which position codes exist and which filter
                // code each one maps to.
                if (mWalletType == 5) {
                    mCustomPopWindow = PopWindownWrapper.showFilterPopup(ContractAssetsDetailActivity.this, findViewById(R.id.filter_area),
                            mPosLeftRight, 1, new PopWindownWrapper.OnTypeChangedListener() {
                                @Override
                                public void leftTypeChange(int position, String type) {
                                    // Only stored here. The name appears once rightTypeChange
                                    // reports position 0 of the right column.
                                    mActiveType = type;
                                }
                                @Override
                                public void rightTypeChange(int position, String typeName) {
                                    // Position 0 labels the filter with the chosen group's name,
                                    // and any other position uses the item's own name. Both cases
                                    // turn the label and icon blue and close the popup.
                                    if (position == 0) {
                                        mTypeTv.setText(mActiveType);
                                    } else {
                                        mTypeTv.setText(typeName);
                                    }
                                    mTypeTv.setTextColor(getResources().getColor(R.color.blue));
                                    mFilterIcon.setTextColor(getResources().getColor(R.color.blue));
                                    PopWindownWrapper.dismiss();
                                }
                                @Override
                                public void selectType(String value) {
                                    mPosLeftRight = value;
                                    // Wallet type 5 mapping. For example, "11" gives "7" and "31"
                                    // gives "12". A code missing from the table leaves mFilterType
                                    // unchanged but still stores the code and reloads.
                                    switch (mPosLeftRight) {
                                        case "00":
                                            mFilterType = "0";
                                            break;
                                        case "10":
                                            mFilterType = "6";
                                            break;
                                        case "11":
                                            mFilterType = "7";
                                            break;
                                        case "12":
                                            mFilterType = "8";
                                            break;
                                        case "20":
                                            mFilterType = "9";
                                            break;
                                        case "21":
                                            mFilterType = "10";
                                            break;
                                        case "22":
                                            mFilterType = "11";
                                            break;
                                        case "30":
                                            mFilterType = "4";
                                            break;
                                        case "31":
                                            mFilterType = "12";
                                            break;
                                        case "32":
                                            mFilterType = "13";
                                            break;
                                        case "40":
                                            mFilterType = "5";
                                            break;
                                    }
                                    // Reloads from the first page, resetting the cursor to "0"
                                    // while keeping the current date window.
                                    getPage(false);
                                }
                            });
                } else if (mWalletType == 4) {
                    mCustomPopWindow = PopWindownWrapper.showFilterPopup(ContractAssetsDetailActivity.this, findViewById(R.id.filter_area),
                            mPosLeftRight, 2, new PopWindownWrapper.OnTypeChangedListener() {
                                @Override
                                public void leftTypeChange(int position, String type) {
                                    mActiveType = type;
                                }
                                @Override
                                public void rightTypeChange(int position, String typeName) {
                                    if (position == 0) {
                                        mTypeTv.setText(mActiveType);
                                    } else {
                                        mTypeTv.setText(typeName);
                                    }
                                    mTypeTv.setTextColor(getResources().getColor(R.color.blue));
                                    mFilterIcon.setTextColor(getResources().getColor(R.color.blue));
                                    PopWindownWrapper.dismiss();
                                }
                                @Override
                                public void selectType(String value) {
                                    mPosLeftRight = value;
                                    // Wallet type 4 mapping. It matches type 5 up to "12", then
                                    // "20" gives "4", "21" gives "12", "22" gives "13" and "30"
                                    // gives "5".
                                    switch (mPosLeftRight) {
                                        case "00":
                                            mFilterType = "0";
                                            break;
                                        case "10":
                                            mFilterType = "6";
                                            break;
                                        case "11":
                                            mFilterType = "7";
                                            break;
                                        case "12":
                                            mFilterType = "8";
                                            break;
                                        case "20":
                                            mFilterType = "4";
                                            break;
                                        case "21":
                                            mFilterType = "12";
                                            break;
                                        case "22":
                                            mFilterType = "13";
                                            break;
                                        case "30":
                                            mFilterType = "5";
                                            break;
                                    }
                                    getPage(false);
                                }
                            });
                } else {
                    mCustomPopWindow = PopWindownWrapper.showFilterPopup(ContractAssetsDetailActivity.this, findViewById(R.id.filter_area), mPosLeftRight, 0, new PopWindownWrapper.OnTypeChangedListener() {
                        @Override
                        public void leftTypeChange(int position, String type) {
                            mActiveType = type;
                        }

                        @Override
                        public void rightTypeChange(int position, String typeName) {
                            if (position == 0) {
                                mTypeTv.setText(mActiveType);
                            } else {
                                mTypeTv.setText(typeName);
                            }

                            mTypeTv.setTextColor(getResources().getColor(R.color.blue));
                            mFilterIcon.setTextColor(getResources().getColor(R.color.blue));

                            PopWindownWrapper.dismiss();
                        }

                        @Override
                        public void selectType(String value) {
                            mPosLeftRight = value;
                            // Default mapping. For example, "12" gives "3", "21" gives "12" and
                            // "30" gives "5". Cases are listed out of key order, but a switch on
                            // strings matches by value, so order has no effect.
                            switch (mPosLeftRight) {
                                case "00":
                                    mFilterType = "0";
                                    break;
                                case "10":
                                    mFilterType = "1";
                                    break;
                                case "11":
                                    mFilterType = "2";
                                    break;
                                case "12":
                                    mFilterType = "3";
                                    break;
                                case "20":
                                    mFilterType = "4";
                                    break;
                                case "30":
                                    mFilterType = "5";
                                    break;
                                case "21":
                                    mFilterType = "12";
                                    break;
                                case "22":
                                    mFilterType = "13";
                                    break;
                            }
                            getPage(false);
                        }
                    });
                }

            } else if (id == R.id.cal_filter) {
                //筛选
                showStartDatePicker();
            }
        }
    };


    public static String dateToString(Date data, String formatStr) {
        // A new formatter per call, in the device's default locale and time zone, so no
        // SimpleDateFormat instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        String timeString = sdf.format(data);
        return timeString;

    }

    /**
     * 将字符串转为日期
     */
    public static Date stringToDate(String user_time, String formatS) {

        // Parses in the default locale and time zone. Unparsable input returns the current time
        // rather than null, so callers never receive null from a parse failure.
        SimpleDateFormat sdf = new SimpleDateFormat(formatS, Locale.getDefault());
        Date d = null;
        try {
            d = sdf.parse(user_time);
        } catch (ParseException e) {
            // Fallback value for any input that does not match the pattern.
            return new Date();
        }

        return d;

    }



    private void showStartDatePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        orignDate = stringToDate("1970-01-01", "yyyy-MM-dd");
        Calendar startStampTime = Calendar.getInstance();
        Calendar endStampTime = Calendar.getInstance();

        startStampTime.setTime(orignDate);

        //时间选择器 ，自定义布局
        pvStartTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(ContractAssetsDetailActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Each wheel change is written straight to the bound named by the active label's
                // tag. For example, with the end label active, scrolling to three days ago sets
                // mEndStamp to that instant in seconds. Cancel only dismisses, so these fields
                // keep the scrolled values, while the header label changes only on submit.
                if (mTextView != null) {
                    mTextView.setText(dateToString(date, "yyyy-MM-dd"));
                    String flag = (String) mTextView.getTag();
                    if ("start".equals(flag)) {
                        mStartStamp = String.valueOf(date.getTime() / 1000);
                        mStartStampDate = date;
                    } else if ("end".equals(flag)) {
                        mEndStamp = String.valueOf(date.getTime() / 1000);
                        mEndStampDate = date;
                    }
                }
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLayoutRes(R.layout.bk_custom_picker_view, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Start and end labels, cancel and submit come from the custom layout. The
                        // start label begins as the active one with tag "start", matching the
                        // wheel position set before show.
                        final TextView startTimeTv = (TextView) v.findViewById(R.id.start_time_tv);
                        final TextView endTimeTv = (TextView) v.findViewById(R.id.end_time_tv);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        mTextView = startTimeTv;
                        mTextView.setTag("start");
                        final Calendar calendar = Calendar.getInstance();
                        // Falls back to one month ago and to today when a stored date is missing.
                        // After onCreate both dates are set, so the stored window is what appears.
                        if (mStartStampDate == null) {
                            calendar.add(Calendar.MONTH, -1);
                            startTimeTv.setText(dateToString(calendar.getTime(), "yyyy-MM-dd"));
                        } else {
                            startTimeTv.setText(dateToString(mStartStampDate, "yyyy-MM-dd"));
                        }
                        if (mEndStampDate == null) {
                            endTimeTv.setText(dateToString(new Date(), "yyyy-MM-dd"));
                        } else {
                            endTimeTv.setText(dateToString(mEndStampDate, "yyyy-MM-dd"));
                        }

                        // Tapping a label makes it the active one, highlights it blue and the
                        // other gray, and moves the wheels to that bound's stored date.
                        startTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                              public void onClick(View v) {
                                startTimeTv.setBackgroundResource(R.drawable.shape_radius_17_blue);
                                endTimeTv.setBackgroundResource(R.drawable.shape_radius_17_gray);
                                mTextView = startTimeTv;
                                mTextView.setTag("start");
                                Calendar c = Calendar.getInstance();
                                if (mStartStampDate == null) {
                                    c.setTime(calendar.getTime());
                                } else {
                                    c.setTime(mStartStampDate);
                                }
                                pvStartTime.setDate(c);
                            }
                        });

                        endTimeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                              public void onClick(View v) {
                                startTimeTv.setBackgroundResource(R.drawable.shape_radius_17_gray);
                                endTimeTv.setBackgroundResource(R.drawable.shape_radius_17_blue);
                                mTextView = endTimeTv;
                                mTextView.setTag("end");
                                Calendar c = Calendar.getInstance();
                                if (mEndStampDate == null) {
                                    c.setTime(new Date());
                                } else {
                                    c.setTime(mEndStampDate);
                                }
                                pvStartTime.setDate(c);
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvStartTime.getDialog().dismiss();
                            }
                        });
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A start after the end shows a toast and keeps the dialog open.
                                // Otherwise the range is written to the header as "start~end" in
                                // SDF_PATTERN_5, marked blue, and the history reloads from page
                                // one with the new stamps.
                                if (mStartStampDate.after(mEndStampDate)) {
                                    Misc.showToast(ContractAssetsDetailActivity.this, getResources().getString(R.string.startdate_later_than_enddate), Toast.LENGTH_SHORT);
                                    return;
                                }

                                String mStartDate = dateToString(mStartStampDate, DateFormatUtils.SDF_PATTERN_5);
                                String mEndDate = dateToString(mEndStampDate, DateFormatUtils.SDF_PATTERN_5);

                                mCalDateTv.setText(mStartDate + "~" + mEndDate);
                                mCalDateTv.setTextColor(getResources().getColor(R.color.blue));
                                mCalFilterIcon.setTextColor(getResources().getColor(R.color.blue));

                                pvStartTime.getDialog().dismiss();
                                getPage(false);
                            }
                        });
                    }
                })
                .setRangDate(startStampTime, endStampTime)
                .setDividerColor(getResources().getColor(Misc.getThemeResource(this,R.attr.divider_up)))
                .setBgColor(getResources().getColor(Misc.getThemeResource(this,R.attr.background1)))
                .setTitleBgColor(getResources().getColor(Misc.getThemeResource(this,R.attr.background1)))
                .setTitleColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_secondary)))
                .setCancelColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_tertiary)))
                .setSubmitColor(getResources().getColor(R.color.blue))//blue
                .setTextColorCenter(getResources().getColor(Misc.getThemeResource(this,R.attr.text_secondary)))//text-secondary
                .isDialog(true)
                .build();

        // Makes the dialog's content full width and anchored at the bottom, with the library's
        // slide animation.
        Dialog mDialog = pvStartTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvStartTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
            // Dismissing has no side effects. Any wheel changes made before dismissal stay in the
            // window fields.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        // Moves the wheels to the current start bound before showing. The stored seconds are
        // multiplied by 1000 because Calendar takes milliseconds.
        if (!Misc.isEmptyOrNull(mStartStamp)) {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(Long.parseLong(mStartStamp) * 1000);
            pvStartTime.setDate(mCalendar);
        }
        pvStartTime.show();

    }

    private void getStrategyAssetsDetail() {
        // Account type sent to the detail task: "copy_bot" for wallet type 6, "leader_bot" for
        // type 8, and "strategy" otherwise, which covers type 2.
        String accountType = "strategy";
        if (mWalletType == 6) {
            accountType = "copy_bot";
        } else if (mWalletType == 8) {
            accountType = "leader_bot";
        }
        GetStrategyAssetsDetailTask.execute(mCoinKey, accountType, new OnTaskFinishedListener<GetStrategyAssetsDetailTask.StrategyAssetsDetailDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetStrategyAssetsDetailTask.StrategyAssetsDetailDao data) {
                // Responses that arrive while the activity is finishing are dropped before any
                // view is touched.
                if (isFinishing())
                    return;

                // Stops the pull-to-refresh indicator for both success and failure.
                stopRefreshing();

                if (Result.isSuccess(code)) {
                    mContentArea.setVisibility(View.VISIBLE);
                    //网络数据交互完成之后才把 contentArea 设置为visible
                    mToolbarTitle = data.symbol;

                    // The symbol becomes the screen title. The icon extra from launch is kept,
                    // since this response does not replace it.
                    refreshToolbar();

                    // Each amount string is parsed with 0 used when it cannot be read, then passed
                    // through formatPrice with the response's decimal count and then
                    // subZeroAndDot.
                    mValueOne.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.availableBalance, 0), data.decimal)));
                    mValueTwo.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.frozenBalance, 0), data.decimal)));
                    mTotalValue.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.totalBalance, 0), data.decimal)));
                    double total = 0;
                    if (Config.getInstance().getPreferredCurrency().equals(com.ralrinia.app.protocol.thirdparty.CurrencyType.CNY)) {
                        // The converted value is the total times the rate for the preferred
                        // currency, with no price factor. For example, a total of "2" with a cny
                        // rate of 7 shows "≈" plus the yen sign plus formatAsset(14).
                        total = ConvertUtils.stringToDouble(data.totalBalance, 0) * data.rate.getCny();
                    } else {
                        total = ConvertUtils.stringToDouble(data.totalBalance, 0) * data.rate.getUsd();
                    }
                    mRatesValue.setText("\u2248" + mCurrency + FormatUtils.formatAsset(total));
                    mCoin = String.valueOf(data.coin);
                    mToken = String.valueOf(data.token);

                    // Each holding is repacked as an AccountBalanceBean so the same adapter
                    // renders it. The strategy id becomes the row id, which the item click passes
                    // on. The creation time is parsed as an integer.
                    List<GetAccountBalanceTxTask.AccountBalanceBean> dataList = new ArrayList<>();
                    for (GetStrategyAssetsDetailTask.Assets assets : data.assets) {
                        GetAccountBalanceTxTask.AccountBalanceBean bean = new GetAccountBalanceTxTask.AccountBalanceBean();
                        bean.id = assets.strategyId;
                        bean.amount = assets.balance;
                        bean.update_time = Integer.valueOf(assets.createTime);
                        // The title is the localized strategy name plus "(symbol/currency)". For
                        // example, a holding with symbol BTC and currency USDT ends in
                        // "(BTC/USDT)".
                        if (Misc.isChineseEnvironment()) {
                            bean.title = assets.strategyType.nameCN + "(" + assets.symbol + "/" + assets.currency + ")";
                        } else {
                            bean.title = assets.strategyType.nameEN + "(" + assets.symbol + "/" + assets.currency + ")";
                        }
                        dataList.add(bean);
                    }
                    // A decimal count of 0 is replaced by 8 for the list rows. The footer then
                    // shows the no-more text because this path has no further pages.
                    mContractAssetsDetailAdapter.updateList(dataList,data.decimal == 0?8:data.decimal);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    mFooterTv.setVisibility(View.VISIBLE);

                }
                // Runs after both success and failure. After a failed first load the adapter is
                // still empty, so the empty view appears.
                showEmpty(mContractAssetsDetailAdapter.getItemCount() == 0);
            }
        }, null);
    }

    private void getCopyAssetsDetail() {
        GetCopyTradingAssetsDetailTask.execute(mCoinKey, new OnTaskFinishedListener<GetCopyTradingAssetsDetailTask.CopyTradingAssetsDetailDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCopyTradingAssetsDetailTask.CopyTradingAssetsDetailDao data) {
                if (isFinishing()) {
                    return;
                }
                stopRefreshing();
                // Same flow as the strategy loader, with three differences: a null response counts
                // as failure, the icon URL comes from the response, and failures show the server
                // message as a toast.
                if (Result.isSuccess(code) && data != null) {
                    mContentArea.setVisibility(View.VISIBLE);
                    mToolbarTitle = data.symbol;
                    mCoinIconUrl = data.getIcon();
                    refreshToolbar();

                    mTotalValue.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.totalBalance, 0), data.decimal)));
                    mValueOne.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.availableBalance, 0), data.decimal)));
                    mValueTwo.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.frozenBalance, 0), data.decimal)));

                    double total = 0;
                    if (Config.getInstance().getPreferredCurrency().equals(com.ralrinia.app.protocol.thirdparty.CurrencyType.CNY)) {
                        total = ConvertUtils.stringToDouble(data.totalBalance, 0) * data.rate.getCny();
                    } else {
                        total = ConvertUtils.stringToDouble(data.totalBalance, 0) * data.rate.getUsd();
                    }
                    mRatesValue.setText("\u2248" + mCurrency + FormatUtils.formatAsset(total));
                    mCoin = String.valueOf(data.coin);
                    mToken = String.valueOf(data.token);

                    List<GetAccountBalanceTxTask.AccountBalanceBean> tempList = new ArrayList<>();
                    for (GetCopyTradingAssetsDetailTask.Assets assets : data.assets) {
                        GetAccountBalanceTxTask.AccountBalanceBean bean = new GetAccountBalanceTxTask.AccountBalanceBean();
                        bean.id = assets.rid;
                        bean.amount = assets.balance;
                        // created_at is parsed with Integer.parseInt, and each row keeps its url
                        // so a tap on a type 7 row can open it.
                        bean.update_time = Integer.parseInt(assets.created_at);
                        bean.title = assets.title;
                        bean.url = assets.url;
                        tempList.add(bean);
                    }
                    // Same decimal fallback as the strategy list: 0 becomes 8.
                    mContractAssetsDetailAdapter.updateList(tempList,data.decimal == 0?8:data.decimal);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    mFooterTv.setVisibility(View.VISIBLE);

                } else {
                    Misc.showToast(ContractAssetsDetailActivity.this, message);
                }
                showEmpty(mContractAssetsDetailAdapter.getItemCount() == 0);
            }
        }, null);
    }


    private void getAccountBalance() {
        // With no coin key, no request is made and nothing on screen changes. The content area
        // stays invisible.
        if (Misc.isEmptyOrNull(mCoinKey)) {
            return;
        }
        GetAssetsBeanTask.execute(mCoinKey, mServerAccountType, new OnTaskFinishedListener<AssetsBeanDao>() {
            @Override
            public void onTaskFinished(int code, String message, AssetsBeanDao data) {
                if (!isFinishing()) {
                    stopRefreshing();

                    // Success needs a response, a coin and a balance as well as a success code.
                    // Anything else leaves the header untouched, although the refresh indicator is
                    // still stopped above.
                    if (data != null && data.getCoin() != null && data.getBalance() != null && Result.isSuccess(code)) {
                        mContentArea.setVisibility(View.VISIBLE);
                        mToolbarTitle = data.getCoin().getSymbol();
                        mCoinIconUrl = data.getCoin().getIcon();

                        refreshToolbar();
                        // Balances use the coin's display decimal and default to 0 when a value
                        // cannot be parsed.
                        mValueOne.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.getBalance().getAvailableBalance(),0), data.getCoin().getDisplayDecimal())));
                        mValueTwo.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.getBalance().getFrozenBalance(),0), data.getCoin().getDisplayDecimal())));

                        mTotalValue.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(data.getBalance().getTotalBalance(),0), data.getCoin().getDisplayDecimal())));

                        double total = 0;
                        if (Config.getInstance().getPreferredCurrency().equals(com.ralrinia.app.protocol.thirdparty.CurrencyType.CNY)) {
                            // Unlike the other loaders, the value here also multiplies by the
                            // coin's price. For example, a total of 2 with a price of 30 and a usd
                            // rate of 1 gives 60.
                            total = ConvertUtils.stringToDouble(data.getBalance().getTotalBalance(),0) * ConvertUtils.stringToDouble(data.getPrice(),0) * data.getRate().getCny();
                        } else {
                            total = ConvertUtils.stringToDouble(data.getBalance().getTotalBalance(),0) * ConvertUtils.stringToDouble(data.getPrice(),0) * data.getRate().getUsd();
                        }
                        mRatesValue.setText("\u2248" + mCurrency + FormatUtils.formatAsset(total));

                        // The bottom bar is set only after a successful balance load, and this
                        // also hides the type filter area.
                        initBottomActionBar(data);

                        // Coin and token must be set before getPage, which sends them with each
                        // request.
                        mCoin = data.getCoin().getCoin();
                        mToken = data.getCoin().getToken();
                        // Starts the history from page one. A pull-to-refresh therefore reloads
                        // the balance and then page one, keeping the current filter and window.
                        getPage(false);
                    }
                }
            }
        }, null);

    }

    private void getPage(boolean isLoadMore) {
        // Load-more keeps the cursor from the previous response. A fresh load resets the page
        // counter to 1 and the cursor to "0", so the server returns the newest page.
        if (isLoadMore) {
            mCurrentPage++;
        } else {
            mCurrentPage = 1;
            mBefore = "0";
        }

        // The request carries the cursor, page size "20", coin, token, window seconds, filter code
        // and server account type. Results arrive through the listener.
        GetAccountBalanceTxTask.execute(mBefore, String.valueOf(mPageSize), mCoin, mToken, mStartStamp, mEndStamp, mFilterType, mServerAccountType, new OnTaskFinishedListener<GetAccountBalanceTxTask.AccountBalanceTxDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetAccountBalanceTxTask.AccountBalanceTxDao data) {
                // Called before the finishing check, so the recycler's loading state is cleared
                // for every response, including failed or late ones.
                mLoadFinisCallBack.loadFinish(null);
                isPageLoading = false;
                if (isFinishing())
                    return;

                // Failed or empty responses change nothing. The list and cursor stay as they were,
                // so the next load-more asks for the same cursor again.
                if (data != null && data.items != null && !Result.isFail(data.getCode())) {
                    // A full page means more may follow. For example, 20 items show the refreshing
                    // text, while 7 items show the no-more text.
                    if (data.items.size() < mPageSize) {
                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                    }


                    // Load-more appends the new items. A fresh load replaces the whole list, but
                    // only once its response has succeeded.
                    if (isLoadMore) {
                        mList.addAll(data.items);
                    } else {
                        mList.clear();
                        mList.addAll(data.items);
                    }
                    // The whole accumulated list is handed over with the response's decimal count.
                    // There is no 0-to-8 fallback on this path.
                    mContractAssetsDetailAdapter.updateList(mList,data.decimal);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mFooterTv.setVisibility(View.VISIBLE);

                    // Stores the response's cursor for the next load-more request.
                    mBefore = data.before;
                    showEmpty(mContractAssetsDetailAdapter.getItemCount() == 0);
                }
            }
        }, null);
        // Set after dispatch. It is cleared in the response callback.
        isPageLoading = true;
    }

    /**
     * Shows either the list or the empty view, never both. The empty view's image type is set to
     * NO_RECORD on every call.
     */
    private void showEmpty(boolean isEmpty) {
        mTribeEmptyView.setImageType(TribeEmptyView.NO_RECORD);
        if (isEmpty) {
            mRecyclerView.setVisibility(View.GONE);
            mTribeEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTribeEmptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 停止刷新动画
     */
    public void stopRefreshing() {
        // Guards against a call before onCreate has bound the layout.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the static popup helper used by the filter listener when the screen goes
        // away.
        PopWindownWrapper.destroy();
    }

    /**
     * Types 2, 6 and 8 reload the strategy detail, type 7 reloads the copy-trading detail, and
     * every other type reloads through getAccountBalance.
     */
    @Override
    public void refresh() {
        // The same dispatch onCreate uses. The general branch reloads the balance, whose callback
        // then reloads transactions from page one.
        if (mWalletType == 2||mWalletType == 6) {
            getStrategyAssetsDetail();
        } else if (mWalletType == 8) {
            getStrategyAssetsDetail();
        } else if (mWalletType == 7) {
            getCopyAssetsDetail();
        } else {
            getAccountBalance();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Called from the refresh layout's own callback. It triggers autoRefresh and then reloads
        // data, and each loader callback calls stopRefreshing when done.
        mRefreshLayout.autoRefresh();
        refresh();
    }
}
