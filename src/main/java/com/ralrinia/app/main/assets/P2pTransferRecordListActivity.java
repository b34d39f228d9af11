/*
 * Shows a paged list of coin transfer records for the user whose id and name come from the
 * launching intent, filtered by coin and optionally by month. The coin, token and icon come either
 * from the intent or from the coin picker result. loadRecords sends the request, and its callback
 * rewrites records, the adapters, the footer text and the empty state. Paging is driven by hasMore
 * and page: loadMore fetches only when the last page came back full, while refresh, a date pick or
 * a new coin clear hasMore so the next load starts at page one.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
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

import com.bumptech.glide.Glide;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WalletCoinAdapter;
import com.ralrinia.app.adapter.FooterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetP2pTransferRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部转账记录列表activity
 */

public class P2pTransferRecordListActivity extends BaseRefreshActivity implements DatePickerDialog.OnDateSelectedListener {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.address_icon)
    IconTextView mAddressIcon;
    @Bind(R.id.recyclerView)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.date_pick)
    View btnDatePick;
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
    private View headerView;
    private String coinCode;
    private String coinAvatar;
    /**
     * Page length; a response with fewer rows than this marks the last page, so 13 rows against 20
     * sets hasMore false.
     */
    private int pageSize = 20;
    /**
     * One-based page number sent to the task; it is reset to 1 whenever hasMore is false at load
     * time.
     */
    private int page = 1;
    /**
     * Backs the adapter, the item click lookup and the sticky headers; after a first page it is
     * the very list the response returned, and later pages are appended to it.
     */
    private List<CoinRecordDao> records = new ArrayList<>();
    private String coinName;
    private WalletCoinAdapter walletCoinAdapter;

    private FooterAdapter footerAdapter;
    private LoadFinishCallBack recyclerController;
    private TextView footerText;
    /**
     * True only when the last response held a full page; loadMore ignores scroll events while it
     * is false.
     */
    private boolean hasMore = false;
    private GetP2pTransferRecordTask.CoinP2pTransferRecordDao lastResult;
    /**
     * Month bounds sent to the task; 0 for both means no month was picked, and showEmptyState then
     * labels the current time instead.
     */
    private long beginTime;
    private long endTime;
    /**
     * Passed as the task's last argument: set to this activity for first-page loads and null when
     * fetching a further page.
     */
    private Context loadingContext;

    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    public static String EXTRA_COIN_NAME = "name";
    public static String EXTRA_TOKEN = "token";
    public static String EXTRA_COIN_AVATAR = "coin_avatar";
    public static String EXTRA_TO_USER_ID = "to_user_id";
    public static String EXTRA_TO_USER_NAME = "to_user_name";
    public static String EXTRA_COIN = "coin";
    private String token;
    private String toUserId;

    @Override
    public int getChildLayout() {
        return R.layout.activity_p2p_transfer_record_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_wallet_coin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        headerView = UiUtils.setupCustomToolbar(this, R.string.my_wallet_link, true, true);

        headerView.findViewById(R.id.address_icon).setVisibility(View.GONE);

        coinCode = getIntent().getStringExtra(EXTRA_COIN);
        coinName = getIntent().getStringExtra(EXTRA_COIN_NAME);
        token = getIntent().getStringExtra(EXTRA_TOKEN);
        toUserId = getIntent().getStringExtra(EXTRA_TO_USER_ID);
        coinAvatar = getIntent().getStringExtra(EXTRA_COIN_AVATAR);
        // The title shows the recipient name that start put into the intent.
        mTitle.setText(getIntent().getStringExtra(EXTRA_TO_USER_NAME));
        // Chooser visibility follows whether a coin name arrived in the intent.
        bindCoinChooser();
        initViews();
        setRefreshAnimatiorEnabled(false);
    }

    @Override
    public void onDateSelected(int begin, int end) {
        // Both bounds are divided by 1000, matching the *1000L conversion that showEmptyState
        // applies to beginTime before formatting.
        beginTime = FormatUtil.getMonthBegin(begin, end) / 1000;
        endTime = FormatUtil.getMonthEnd(begin, end) / 1000;
        // Drops the shown rows and clears hasMore so the load below restarts at page one with the
        // new month.
        records.clear();
        walletCoinAdapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        hasMore = false;
        footerText.setVisibility(View.GONE);
        // A non-null loading context marks this as a fresh first-page load.
        loadingContext = this;
        loadRecords();
    }

    /**
     * 加载转账记录
     */
    private void loadRecords() {
        // Without a coin no request is sent; empty state type NO_RECORD is shown.
        if (UiUtils.isEmpty(coinCode)) {
            showEmptyState(true, TribeEmptyView.NO_RECORD);
            stopRefreshing();
            return;
        }

        // Hides the empty layout before each request; the callback shows it again if the adapter
        // ends up empty.
        showEmptyState(false, 0);
        // A set hasMore means the call came from loadMore, so the next page is requested;
        // otherwise the list restarts at page 1.
        if (hasMore) {
            page++;
            loadingContext = null;
        } else {
            page = 1;
        }
        GetP2pTransferRecordTask.execute(page, pageSize, coinCode, token, beginTime, endTime, toUserId, new OnTaskFinishedListener<GetP2pTransferRecordTask.CoinP2pTransferRecordDao>() {
            @Override
            public void onTaskFinished(int taskId, String err_msg, GetP2pTransferRecordTask.CoinP2pTransferRecordDao result) {
                stopRefreshing();
                if (loadingContext != null) {
                    loadingContext = null;
                }
                // Signals the list view that this load round is over, so it can trigger the next
                // loadMore.
                recyclerController.loadFinish(null);
                if (Result.isFail(taskId)) {
                    UiUtils.showMessage(P2pTransferRecordListActivity.this, err_msg);
                    // Steps the page back on failure so the next loadMore asks for the same page
                    // again; page 3 failing returns page to 2, and the next scroll requests 3 once
                    // more.
                    if (page > 1) {
                        page--;
                    }
                    // The empty view appears only if nothing was loaded earlier; rows already
                    // shown stay on screen.
                    showEmptyState(walletCoinAdapter.getItemCount() == 0, TribeEmptyView.NO_RECORD);
                    return;
                }

                if (result == null) {
                    showEmptyState(walletCoinAdapter.getItemCount() == 0, TribeEmptyView.NO_RECORD);
                    return;
                }

                lastResult = result;
                if (result.getList() == null) {// 数组为空，则还原为默认值
                    hasMore = false;
                    footerText.setText(getResources().getString(R.string.no_more_text));
                    showEmptyState(walletCoinAdapter.getItemCount() == 0, TribeEmptyView.NO_RECORD);
                    return;
                } else if (result.getList().size() < pageSize) {// token下没有更多数据则还原为默认值
                    hasMore = false;
                    footerText.setText(getResources().getString(R.string.no_more_text));
                } else {
                    // A full page of exactly pageSize rows suggests more may follow, so the footer
                    // shows the loading text.
                    hasMore = true;
                    footerText.setText(getResources().getString(R.string.refreshing_text));
                }
                // Page one replaces the list with the response's own list object; later pages
                // append to whatever list records now holds.
                if (page == 1) {
                    records.clear();
                    records = result.getList();
                } else {
                    records.addAll(result.getList());
                }
                // The adapter receives the same list object, so it, the click handler and the
                // header callback read identical rows.
                walletCoinAdapter.setRecords(records);
                footerAdapter.notifyDataSetChanged();
                if (walletCoinAdapter.getItemCount() == 0) {
                    showEmptyState(true, TribeEmptyView.NO_RECORD);
                }
                // The footer becomes visible only after a response that carried a list.
                footerText.setVisibility(View.VISIBLE);
            }
        }, loadingContext);
    }

    private void initViews() {
        //tag记录activity
        loadingContext = this;
        //指定adapter
        walletCoinAdapter = new WalletCoinAdapter(this, coinName);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //分组,头部
        StickyDecoration decorationBuilder = StickyDecoration.Builder.init(viewType -> {
            // The int argument is treated as an index into records, and the header text is that
            // record's time, multiplied by 1000L and formatted short; negative or out-of-range
            // indexes yield null.
            if (viewType < 0) {
                return null;
            } else {
                // The adapter count bounds the index before records.get, so an index past the
                // loaded rows returns null instead of throwing.
                if (walletCoinAdapter.getItemCount() > 0 && walletCoinAdapter.getItemCount() > viewType) {
                    return FormatUtil.covertTimeForShort(P2pTransferRecordListActivity.this, records.get(viewType).getTime() * 1000L);
                } else {
                    return null;
                }
            }
        })
                .setGroupBackground(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.decoration_default)))
                .setGroupHeight(UiUtils.dp2px(40f))
                .setDivideColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.divider_default)))
                .setDivideHeight(2)
                .setDivideMarginLeft(UiUtils.dp2px(15f))
                .setGroupTextColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.text_tertiary)))
                .setGroupTextSize(UiUtils.dp2px(14f))
                .setTextSideMargin(UiUtils.dp2px(15f))
                .build();

        mRecyclerView.addItemDecoration(decorationBuilder);

        //底部-加载更多
        footerAdapter = new FooterAdapter<>(walletCoinAdapter);
        // The footer is inflated against the list but not attached to it; FooterAdapter wraps the
        // coin adapter and shows it after the rows.
        View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        footerText = footerView.findViewById(R.id.loading_text);
        // Stays hidden until the first successful response sets its text.
        footerText.setVisibility(View.GONE);
        footerAdapter.addFooterView(footerView);
        //将adapter交给LoadRecyclerView
        mRecyclerView.setAdapter(footerAdapter);
        // The list view itself serves as the load-finish callback used in loadRecords.
        recyclerController = mRecyclerView;
        walletCoinAdapter.setOnItemClickListener(new WalletCoinAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes records directly, so the list and the adapter must hold the
                // same rows.
                CoinRecordDao coinRecordDao = records.get(position);
                // The detail screen opens only when both the record id and the coin code are
                // non-empty.
                if (!UiUtils.isEmpty(coinRecordDao.getId()) && !UiUtils.isEmpty(coinCode)) {
                    AssetsTransferDetailActivity.startActivity(P2pTransferRecordListActivity.this, coinRecordDao.getId(), coinCode, token, "");
                }
            }
        });
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Scroll-triggered loads are ignored unless the last page was full.
                if (hasMore) {
                    loadRecords();
                }
            }
        });
        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // This activity is passed as the listener, so the picked month comes back through
                // onDateSelected.
                DatePickerDialog.show(P2pTransferRecordListActivity.this, true, P2pTransferRecordListActivity.this);
            }
        });
        UiUtils.setLightStatusBar(this, false);
    }

    /**
     * 绑定选择币种监听器
     */
    private void bindCoinChooser() {
        // Both the chosen-coin row and the default prompt open the same picker with the same
        // request code.
        mChooseCoin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The request code must match the check in onActivityResult.
                SelectMyCoinActivity.startActivityForResult(P2pTransferRecordListActivity.this, "2", SelectMyCoinActivity.REQUEST_CODE_TRANSFER_RECORD);
            }
        });
        mChooseCoinDefault.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SelectMyCoinActivity.startActivityForResult(P2pTransferRecordListActivity.this, "2", SelectMyCoinActivity.REQUEST_CODE_TRANSFER_RECORD);
            }
        });
        // Applies the initial visibility for whatever coin name the intent carried.
        updateCoinSelection();
    }

    private void updateCoinSelection() {
        // Without a coin name only the picker prompt is shown, and the date controls stay hidden.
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
            // Glide will not load into a destroyed activity, so the icon load is skipped once this
            // activity is gone.
            if (!UiUtils.isContextAlive(this)) {
                return;
            }
            Glide.with(this)
                    .load(coinAvatar)
                    .into(mCoinIcon);
        }
    }

    /**
     * 展示空页面
     *
     * @param show 是否展示空页面
     * @param type 空页面类型
     */
    private void showEmptyState(boolean show, int type) {
        if (show) {
            mEmptyView.setType(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // The time label shows the picked month start when beginTime is set, otherwise the
            // current time.
            mChooseTime.setText(FormatUtil.covertTimeForShort(P2pTransferRecordListActivity.this, beginTime > 0 ? beginTime * 1000L : System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toolbar and status bar colours are read again from the theme attribute on every resume.
        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setColor(this, getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.background9)));
        }
        // While still on the first page, hasMore is cleared so the next load starts over at page
        // 1.
        if (page == 1) {
            hasMore = false;
        }
    }

    @Override
    public void doRefresh() {
        // Logged-out users see no list, and no request is sent.
        if (!Config.getInstance().getUserIsLogin()) {
            mRecyclerView.setVisibility(View.GONE);
            stopRefreshing();
            return;
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        hasMore = false;
        if (UiUtils.isEmpty(coinCode)) {
            showEmptyState(true, TribeEmptyView.NO_RECORD);
            stopRefreshing();
            return;
        }
        // A refresh drops any month filter, sending 0 for both bounds.
        beginTime = 0;
        endTime = 0;
        loadRecords();
    }

    /**
     * 启动该activity
     *
     * @param coin    币种
     * @param name    币种名称
     */
    public static void start(Context context, String coin, String name, String token, String coinAvatar, String toUserId, String toUserName) {
        // Writes every extra that onCreate reads; a null argument leaves that extra null.
        Intent intent = new Intent(context, P2pTransferRecordListActivity.class);
        intent.putExtra(EXTRA_COIN, coin);
        intent.putExtra(EXTRA_COIN_NAME, name);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_COIN_AVATAR, coinAvatar);
        intent.putExtra(EXTRA_TO_USER_ID, toUserId);
        intent.putExtra(EXTRA_TO_USER_NAME, toUserName);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the current coin and list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == SelectMyCoinActivity.REQUEST_CODE_TRANSFER_RECORD) {
            CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
            if (coin != null) {
                // A coin without a name is ignored, since updateCoinSelection keys off coinName.
                if (UiUtils.isEmpty(coin.getName())) {
                    return;
                }
                coinCode = coin.getCoin();
                coinName = coin.getName();
                token = coin.getToken();
                // The dark theme uses the coin's black icon; any other theme uses the regular
                // icon.
                coinAvatar = Config.getInstance().getThemePreference() == AppTheme.DARK ? coin.getBlackIcon() : coin.getIcon();
                // Switching coin clears the month filter, the shown rows and the paging state,
                // then refreshes the chooser views.
                beginTime = 0;
                endTime = 0;
                records.clear();
                walletCoinAdapter.setTitle(coinName);
                walletCoinAdapter.notifyDataSetChanged();
                footerAdapter.notifyDataSetChanged();
                hasMore = false;
                updateCoinSelection();
            }
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }
}
