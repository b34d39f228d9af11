/*
 * Shows the signed-in user's red packet records for one selected year in a paged list, with a
 * summary header of avatar, nickname, record count and total amount. onCreate builds the list and
 * header, picks the display currency, then asks loadData for page 1; scrolling to the end asks for
 * the next page, and picking a new year in the header reloads from page 1. Each response passes
 * through getData's callback, which updates the shared page counters, the record list and the
 * header fields, and then tells the list that loading has finished.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.RedPacketRecordAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.dialog.DialogHelper;
import com.ralrinia.app.main.ksite.RedPacketWinnerDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMyRedPacketRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.WinnerUserInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyRedPacketRecordActivity extends BaseActivity implements DialogHelper.DatePickerCallback {

    /**
     * Page size sent with every request; it is passed to the task as its offset argument.
     */
    private int mOffset = 20;
    /**
     * Last page the server reported back; it is only changed from the response's cur_page, never
     * by the request itself.
     */
    private int mPage = 1;
    /**
     * Total page count from the last response; 0 means no response has arrived yet, so load-more
     * is not blocked.
     */
    private int mMaxPage = 0;
    private int mRequestPage = 1;
    private RedPacketRecordAdapter mAdapter;
    private LoadRecyclerView mRecyclerView;
    private ViewGroup mToolbar;
    private LoadMoreWrapper mLoadMoreWrapper;
    private List<WinnerUserInfo> mList = new ArrayList<>();
    private RedPacketUserInfo mRedPacketUserInfo;
    private LoadFinishCallBack mLoadFinisCallBack;
    /**
     * Year whose records are requested; it is also shown in the header's time selector.
     */
    private int mYear;
    View head;
    TextView mName;
    VipAvatarView mAvatar;
    TextView mAmount;
    TextView mMoney;
    TextView mMoneyCurrency;
    LinearLayout mTimeSelector;
    TextView mTime;
    private TextView mTitle;

    private String mCurrency;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyRedPacketRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packet_record);
        mRecyclerView = findViewById(R.id.recycler_view);
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);
        initToolbar();
        // mYear must be set before initView, because initHead writes it into the header's time
        // label.
        mYear = FormatUtil.getCurrentYear();
        initView();
        // The header's money symbol is CNY only when the preferred currency is CNY, and USD for
        // every other setting; the code is read later in refreshHeadView.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        }else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        findViewById(R.id.back).setOnClickListener(this::onViewClicked);
        loadData(false);
    }

    private void initToolbar() {
        mTitle.setText(getResources().getText(R.string.redpacket_redpacket));
    }
    @Override
    protected void onResume() {
        super.onResume();
        mToolbar.setBackgroundColor(getResources().getColor(R.color.red_packet));
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.REDPACKET_DETAIL_RECORDS, getClass().getSimpleName());
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.red_packet));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.red_packet));
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // 回调初始化
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new RedPacketRecordAdapter(true);
        // The wrapper owns the header view and load-more handling and is what gets set on the
        // recycler view, while record rows go to mAdapter.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        // 添加HeadView
        head = LayoutInflater.from(MyRedPacketRecordActivity.this).inflate(R.layout.red_packet_my_record_recycler_head, mRecyclerView, false);
        initHead();
        mLoadMoreWrapper.setHeaderView(head);
        // Hands Glide to the list so image loading can be paused and resumed as it scrolls.
        mRecyclerView.setOnPauseListenerParams(Glide.get(this), false, true);
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        final DividerItemDecoration divider = new DividerItemDecoration(this, 1,
                2, Misc.getThemeResource(this, R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15.0f));
        divider.setNoDividerPosition(0);
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mTimeSelector.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                DialogHelper.showDateDialogYear(v.getContext(), 2019, true, MyRedPacketRecordActivity.this);
            }
        });

        mAdapter.setOnItemClickListener(new RedPacketRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Guards against a click arriving before any records have loaded; position is used
                // directly as an index into mList.
                if (mList.isEmpty()) {
                    return;
                }
                RedPacketWinnerDetailActivity.startActivity(MyRedPacketRecordActivity.this, mList.get(position).getRedId());

            }
        });
    }

    private void initHead() {
        mName = head.findViewById(R.id.name);
        mAvatar = head.findViewById(R.id.avatar);
        mAmount = head.findViewById(R.id.amount);
        mMoney = head.findViewById(R.id.money);
        mMoneyCurrency = head.findViewById(R.id.money_currency);
        mTimeSelector = head.findViewById(R.id.time_selector);
        mTime = head.findViewById(R.id.time);
        mTime.setText(String.format(getResources().getString(R.string.year_format), String.valueOf(mYear)));

    }

    /**
     * Picks the page to request: the next page for load-more, otherwise page 1. For example, mPage
     * 2 and mMaxPage 3 requests page 3, while mPage 3 and mMaxPage 3 returns without a request.
     */
    private void loadData(boolean isLoadMore) {
        if (isLoadMore) {
            if (mPage >= mMaxPage && mMaxPage > 0) {
                return;
            }
        }
        if (isLoadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        getData(isLoadMore, mRequestPage, mOffset);
    }

    /**
     * On success, the server's page numbers replace the local ones, and the items are appended for
     * load-more or replace the list for a fresh load. On failure a toast is shown and nothing else
     * changes; a null body or null item list is dropped silently.
     */
    private void getData(Boolean loadMore, int requestPage, int offset) {
        GetMyRedPacketRecordTask.execute(
                mYear, requestPage, offset,
                new OnTaskFinishedListener<GetMyRedPacketRecordTask.RedPacketMyRecordDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, GetMyRedPacketRecordTask.RedPacketMyRecordDao dao) {
                        if (Result.isFail(result)) {
                            Misc.showToast(MyRedPacketRecordActivity.this, msg);
                            return;
                        }
                        if (dao == null || dao.getItems() == null) {
                            return;
                        }
                        mPage = dao.getCur_page();
                        mMaxPage = dao.getTotal_pages();
                        mRedPacketUserInfo = dao.getRedPacketUserInfo();
                        if (loadMore) {
                            mList.addAll(dao.getItems());
                        } else {
                            mList = dao.getItems();
                        }
                        // The adapter receives the list, and the wrapper is notified because it is
                        // the adapter attached to the view.
                        mAdapter.updateList(mList);
                        refreshHeadView();
                        mLoadMoreWrapper.notifyDataSetChanged();
                        mLoadFinisCallBack.loadFinish(null);
                    }
                }, null);
    }

    /**
     * Fills the header from the last response's user info; it does nothing until a response with
     * user info has arrived.
     */
    private void refreshHeadView() {
        if (mRedPacketUserInfo == null){
            return;
        }

        mAvatar.setCircleAvatar(mRedPacketUserInfo.getUser_info().getAvatar(),
                mRedPacketUserInfo.getUser_info().getVicon(), 20, true);
        mName.setText(String.format(
                getResources().getString(R.string.red_packet_my_winner_total), mRedPacketUserInfo.getUser_info().getNickname()));
        mAmount.setText(String.valueOf(mRedPacketUserInfo.getTotal()));
        mMoney.setText(mRedPacketUserInfo.getAmount());
        // Formats the money label with the symbol of the currency chosen in onCreate.
        mMoneyCurrency.setText(String.format(getResources().getString(R.string.red_packet_my_winner_money)
                , Currency.getInstance(mCurrency).getSymbol()));
    }
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back){
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDatePick(int year, int month) {
        mYear = year;
        mTime.setText(String.format(getResources().getString(R.string.year_format), String.valueOf(mYear)));
        loadData(false);
    }
}
