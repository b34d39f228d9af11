/*
 * Shows transfer records in one coin to one recipient user, one page at a time, with a coin picker
 * and a month picker above the list. start packs the coin and recipient into Intent extras, and
 * onCreate reads them back and wires the listeners and the RecyclerView. reloadData, loadRecords
 * and the task callback then share pageIndex, hasMore, records, startTime/endTime and
 * requestContext to decide which page to ask for and how to merge it. Picking a month or a coin
 * resets that paging state. Without a coin code no request is sent, and the empty view is shown
 * instead.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.WalletCoinAdapter;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetP2pTransferRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * P2P转账记录列表Activity
 * 显示特定用户在特定币种下的转账记录
 */
public class P2pTransferRecordListActivity extends BaseActivity2 implements DatePickerDialog.OnDateRangeSetListener {
    /**
     * These are the Intent extra keys. start writes each value under a key and onCreate reads it
     * back under the same key, so renaming a key on one side only leaves the matching field null.
     */
    public static String EXTRA_NAME = "name";
    public static String EXTRA_COIN = "coin";
    public static String EXTRA_TOKEN = "token";
    public static String EXTRA_COIN_AVATAR = "coin_avatar";
    public static String EXTRA_TO_USER_ID = "to_user_id";
    public static String EXTRA_TO_USER_NAME = "to_user_name";

    @Bind(R.id.recyclerView)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.address_icon)
    IconTextView mAddressIcon;
    @Bind(R.id.date_pick)
    View btnDatePick;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.empty_layout)
    NestedScrollView mEmptyLayout;
    @Bind(R.id.choose_time)
    TextView mChooseTime;
    @Bind(R.id.coin_icon)
    ImageView mCoinIcon;
    @Bind(R.id.coin_name)
    TextView mCoinName;
    @Bind(R.id.choose_coin)
    LinearLayout mChooseCoin;
    @Bind(R.id.choose_coin_default)
    ViewGroup mChooseCoinDefault;

    private WalletCoinAdapter adapter;
    private HeaderFooterAdapter footerAdapter;
    private ListLoadingController listView;
    /**
     * These are the month filter bounds in seconds, since onDatePicked divides milliseconds by
     * 1000. Both are 0 until a month is picked, and reloadData and a coin change set them back to
     * 0.
     */
    private long startTime, endTime;
    private TextView loadingText;
    private View toolbarView;
    private String coinName;
    private String coinCode;
    private String coinToken;
    private String toUserId;
    private String coinIconUrl;
    /**
     * pageIndex starts at 1 and only moves forward while hasMore is true. With pageSize 20, a page
     * of fewer than 20 records ends paging.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private List<CoinRecordDao> records = new ArrayList<>();
    /**
     * This is true only after the last page came back full, that is with pageSize records. It
     * decides whether onLoadMore loads anything and whether loadRecords moves to the next page or
     * goes back to page 1.
     */
    private boolean hasMore = false;
    private GetP2pTransferRecordTask.CoinP2pTransferRecordDao lastResult;
    /**
     * This is passed as the last argument of each record request. It is this for the first load
     * after onCreate and for the load after a month pick. It is null for next-page loads and once
     * any callback has run.
     */
    private Context requestContext;

    /**
     * 启动Activity
     * @param context 上下文
     * @param coinCode 币种代码
     * @param coinName 币种名称
     * @param coinToken 币种合约
     * @param coinIcon 币种图标
     * @param toUserId 接收方用户ID
     * @param toUserName 接收方用户名
     */
    public static void start(Context context, String coinCode, String coinName,
                            String coinToken, String coinIcon, String toUserId, String toUserName) {
        Intent intent = new Intent(context, P2pTransferRecordListActivity.class);
        intent.putExtra(EXTRA_COIN, coinCode);
        intent.putExtra(EXTRA_NAME, coinName);
        intent.putExtra(EXTRA_TOKEN, coinToken);
        intent.putExtra(EXTRA_COIN_AVATAR, coinIcon);
        intent.putExtra(EXTRA_TO_USER_ID, toUserId);
        intent.putExtra(EXTRA_TO_USER_NAME, toUserName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_p2p_transfer_record_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_wallet_coin;
    }

    @Override
    protected int[] getExcludedViewIds() {
        return new int[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbarView = UiUtils.setupToolbar(this, R.string.my_wallet_link,
                true, true);
        // The toolbar layout also carries an address_icon, which this screen hides.
        toolbarView.findViewById(R.id.address_icon).setVisibility(View.GONE);
        coinCode = getIntent().getStringExtra(EXTRA_COIN);
        coinName = getIntent().getStringExtra(EXTRA_NAME);
        coinToken = getIntent().getStringExtra(EXTRA_TOKEN);
        toUserId = getIntent().getStringExtra(EXTRA_TO_USER_ID);
        coinIconUrl = getIntent().getStringExtra(EXTRA_COIN_AVATAR);
        mTitle.setText(getIntent().getStringExtra(EXTRA_TO_USER_NAME));
        initClickListeners();
        initRecyclerView();
        // Pull-to-refresh is turned off, so loads come only from reloadData, scrolling to the end
        // of the list and the month picker.
        setRefreshEnabled(false);
    }

    private void initClickListeners() {
        mChooseCoin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Request code 1223 is matched in onActivityResult to read the chosen coin back.
                // Both coin areas open the same picker, so the user can change coin from either of
                // them.
                SelectMyCoinActivity.launch(P2pTransferRecordListActivity.this,
                        "transfer_record", 1223);
            }
        });

        mChooseCoinDefault.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SelectMyCoinActivity.launch(P2pTransferRecordListActivity.this,
                        "transfer_record", 1223);
            }
        });

        updateCoinViews();
    }

    private void updateCoinViews() {
        // With no coin chosen, only the placeholder prompt is shown and the date controls are
        // hidden, because records are never requested without a coin. Once a coin name is set, the
        // coin row with its icon and both date controls take the prompt's place.
        if (UiUtils.isEmpty(coinName)) {
            mChooseCoin.setVisibility(View.GONE);
            mChooseCoinDefault.setVisibility(View.VISIBLE);
            btnDatePick.setVisibility(View.GONE);
            mChooseTime.setVisibility(View.GONE);
            mCoinName.setText(getResources().getString(R.string.choose_transfer_coin));
        } else {
            mChooseCoinDefault.setVisibility(View.GONE);
            mChooseCoin.setVisibility(View.VISIBLE);
            btnDatePick.setVisibility(View.VISIBLE);
            mChooseTime.setVisibility(View.VISIBLE);
            mCoinName.setText(coinName);
            // Glide loads coinIconUrl only when UiUtils.canLoadImage allows it; otherwise
            // mCoinIcon is left as it was.
            if (UiUtils.canLoadImage(this)) {
                com.bumptech.glide.Glide.with(this).load(coinIconUrl).into(mCoinIcon);
            }
        }
    }

    private void initRecyclerView() {
        // This marks the first load after creation as one that passes a context to the request.
        requestContext = this;
        adapter = new WalletCoinAdapter(this, coinName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        com.ralrinia.app.customview.decoration.DividerDecoration dr = com.ralrinia.app.customview.decoration.DividerDecoration.Builder.create(new com.ralrinia.app.customview.decoration.BaseDecoration.TitleProvider() {
            @Override
            public String getTitle(int position) {
                // Section headers come from each record's time. The time is stored in seconds and
                // is turned into milliseconds before formatting. Positions outside the adapter's
                // items give null.
                if (position >= 0 && adapter.getItemCount() > position) {
                    return DateUtils.formatDate(P2pTransferRecordListActivity.this, records.get(position).getTime() * 1000L);
                }
                return null;
            }
        })
                .setBackgroundColor(getResources().getColor(UiUtils.resolveThemeAttr(this, R.attr.decoration_default)))
                .setHeaderHeight(UiUtils.dp(40.0F))
                .setDividerColor(getResources().getColor(UiUtils.resolveThemeAttr(this, R.attr.divider_default)))
                .setDividerHeight(2)
                .setPaddingStart(UiUtils.dp(15.0F))
                .setTextColor(getResources().getColor(UiUtils.resolveThemeAttr(this, R.attr.text_tertiary)))
                .setTextSize(UiUtils.dp(14.0F))
                .setTextPadding(UiUtils.dp(15.0F))
                .build();
        mRecyclerView.addItemDecoration(dr);

        // The loading footer is added through HeaderFooterAdapter so that it sits after the
        // records. It stays hidden until a page arrives, and then shows either the no-more text or
        // the loading text.
        footerAdapter = new HeaderFooterAdapter<>(adapter);
        View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer,
                mRecyclerView, false);
        loadingText = (TextView) footerView.findViewById(R.id.loading_text);
        loadingText.setVisibility(View.GONE);
        footerAdapter.addFooterView(footerView);

        mRecyclerView.setAdapter(footerAdapter);
        // listView is the same LoadRecyclerView, used through its ListLoadingController side so
        // the callback can stop the load indicator.
        listView = mRecyclerView;
        adapter.setOnItemClickListener(new WalletCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CoinRecordDao record = records.get(position);
                // A record opens its detail screen only when both the record id and the current
                // coin code are non-empty; otherwise the tap does nothing.
                if (!UiUtils.isEmpty(record.getId()) && !UiUtils.isEmpty(coinCode)) {
                    TransferDetailActivity.start(P2pTransferRecordListActivity.this,
                            record.getId(), coinCode, coinToken);
                }
            }
        });

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the end requests another page only when the last page was full.
                // After a short page, the footer already shows the no-more text.
                if (hasMore) {
                    loadRecords();
                }
            }
        });

        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                DatePickerDialog.show(P2pTransferRecordListActivity.this, true,
                        P2pTransferRecordListActivity.this);
            }
        });

        UiUtils.setStatusBarLight(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setBackgroundColor(getResources().getColor(UiUtils.resolveThemeAttr(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setColor(this, getResources().getColor(UiUtils.resolveThemeAttr(this, R.attr.background9)));
        }
        // While still on the first page, hasMore is cleared so the next loadRecords starts again
        // from page 1 instead of moving on.
        if (pageIndex == 1)
            hasMore = false;
    }

    private void loadRecords() {
        // Without a coin code nothing is requested: the empty state is shown and any loading
        // indicator is hidden.
        if (UiUtils.isEmpty(coinCode)) {
            showEmptyState(true, 10);
            hideLoading();
            return;
        }
        showEmptyState(false, 0);
        // hasMore decides the page. When it is true the page moves on, for example from 1 to 2
        // after a full first page of 20, and the request context is dropped. When it is false the
        // load goes back to page 1.
        if (hasMore) {
            pageIndex++;
            requestContext = null;
        } else {
            pageIndex = 1;
        }
        GetP2pTransferRecordTask.execute(pageIndex, pageSize, coinCode, coinToken,
                startTime, endTime, toUserId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object data) {
                onRecordsLoaded(resultCode, message, (GetP2pTransferRecordTask.CoinP2pTransferRecordDao) data);
            }

            public void onRecordsLoaded(int resultCode, String message, GetP2pTransferRecordTask.CoinP2pTransferRecordDao result) {
                hideLoading();
                if (requestContext != null) {
                    requestContext = null;
                }
                listView.stopLoading(null);
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(P2pTransferRecordListActivity.this, message);
                    // On failure the page number steps back, so a failed page 2 leaves pageIndex
                    // at 1. hasMore is left as it was, so the next load-more asks for page 2
                    // again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    showEmptyState(adapter.getItemCount() == 0, 10);
                } else if (result == null) {
                    showEmptyState(adapter.getItemCount() == 0, 10);
                } else {
                    lastResult = result;
                    // A null list ends paging just like a short page, but leaves the records
                    // already shown untouched.
                    if (result.getList() == null) {
                        hasMore = false;
                        loadingText.setText(getResources().getString(R.string.no_more_text));
                        showEmptyState(adapter.getItemCount() == 0, 10);
                    } else {
                        // A page shorter than pageSize is the last one. For example, 7 records on
                        // page 2 set hasMore to false and the footer to the no-more text, while
                        // exactly 20 keep paging.
                        if (result.getList().size() < pageSize) {
                            hasMore = false;
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            hasMore = true;
                            loadingText.setText(getResources().getString(R.string.refreshing_text));
                        }
                        // Page 1 replaces the list, and after that records is the result's own
                        // list object. Later pages are appended to that same list before it is
                        // handed to the adapter again.
                        if (pageIndex == 1) {
                            records.clear();
                            records = result.getList();
                        } else {
                            records.addAll(result.getList());
                        }
                        adapter.setRecords(records);
                        footerAdapter.notifyDataSetChanged();
                        // A successful but empty first page still ends in the empty state. The
                        // footer is made visible either way.
                        if (adapter.getItemCount() == 0) {
                            showEmptyState(true, 10);
                        }
                        loadingText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, requestContext);
    }

    @Override
    public void reloadData() {
        // When logged out, the list is hidden and nothing is loaded. When logged in, the month
        // filter is dropped and hasMore is cleared, so loadRecords fetches page 1 with no month
        // set.
        if (!AppSession.get().isLoggedIn()) {
            mRecyclerView.setVisibility(View.GONE);
            hideLoading();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            hasMore = false;
            if (UiUtils.isEmpty(coinCode)) {
                showEmptyState(true, 10);
                hideLoading();
                return;
            }
            startTime = 0;
            endTime = 0;
            loadRecords();
        }
    }

    private void showEmptyState(boolean empty, int emptyTip) {
        if (empty) {
            mEmptyView.setEmptyState(emptyTip, (CharSequence) null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // The month label is written only here. Each time the empty state appears, it shows
            // the start of the picked month, or today when no month is set.
            mChooseTime.setText(DateUtils.formatDate(this, startTime > 0 ? startTime * 1000L
                    : System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDatePicked(int year, int month) {
        // DateUtils gives the month's bounds in milliseconds, and dividing by 1000 turns them into
        // the seconds the request uses.
        startTime = DateUtils.getStartMillis(year, month) / 1000;
        endTime = DateUtils.getEndMillis(year, month) / 1000;
        // The old list is cleared and paging is reset before loading, and a context is passed
        // again for this request, so the new month starts at page 1.
        records.clear();
        adapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        hasMore = false;
        loadingText.setVisibility(View.GONE);
        requestContext = this;
        loadRecords();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only a result from the coin picker whose coin has a name is used. A cancelled pick or a
        // coin with no name leaves the current coin and list as they were.
        if (requestCode == 1223) {
            CoinDao coinInfo = (CoinDao) data.getSerializableExtra("coin");
            if (coinInfo != null && !UiUtils.isEmpty(coinInfo.getName())) {
                coinCode = coinInfo.getCoin();
                coinName = coinInfo.getName();
                coinToken = coinInfo.getToken();
                // The dark theme takes the coin's black icon; every other theme takes its normal
                // icon.
                coinIconUrl = AppSession.get().getThemeMode() == ThemeMode.DARK ?
                        coinInfo.getBlackIcon() : coinInfo.getIcon();
                startTime = 0;
                endTime = 0;
                records.clear();
                adapter.setCoinName(coinName);
                adapter.notifyDataSetChanged();
                footerAdapter.notifyDataSetChanged();
                hasMore = false;
                // Switching coin clears the list, the month filter and the paging state, then
                // redraws the coin row. No request is sent here, and since hasMore is false, the
                // next loadRecords starts from page 1.
                updateCoinViews();
            }
        }
    }
}
