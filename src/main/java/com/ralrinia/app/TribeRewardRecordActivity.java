/*
 * Shows a paged list of reward records for one row, with a summary header for a user,
 * pull-to-refresh and load-more. A refresh calls loadData(false) and reaching the end calls
 * loadData(true). loadData picks the page, and requestRecords asks TribeRewardRecordTask for it
 * along with the page size and a currency symbol. The callback updates curPage and totalPages,
 * replaces or extends items, rebinds the summary and sets the footer text. The item click and the
 * summary row both open a user home page built by openUserHome.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.TribeRewardRecordAdapter;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeRewardRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏记录页面
 */
public class TribeRewardRecordActivity extends BaseActivity implements OnRefreshListener {
    public static String EXTRA_ROW_ID = "row_id";
    public static String EXTRA_TYPE = "type";
    @Bind(R.id.icon_text)
    IconTextView mIconText;
    @Bind(R.id.rv_reward_record)
    LoadRecyclerView mRvRewardRecord;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.avatar)
    VipAvatarView mAvatar;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.reward_amount)
    TextView mRewardAmount;
    @Bind(R.id.reward_money)
    TextView mRewardMoney;
    @Bind(R.id.share_amount)
    TextView mShareAmount;
    @Bind(R.id.share_money)
    TextView mShareMoney;
    @Bind(R.id.reward_summary)
    ViewGroup mRewardSummary;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader refreshHeader;
    /**
     * rowId and recordType come from the launching intent and go unchanged into every page
     * request.
     */
    private String rowId;
    private String recordType;
    private ListLoadingController recordList;
    /**
     * Paging state: curPage and totalPages come from the last successful response, and nextPage is
     * the page the next request asks for. totalPages stays 0 until a response with items arrives.
     */
    private int pageSize = 20;
    private int curPage = 1;
    private int totalPages = 0;
    private int nextPage = 1;
    private TribeRewardRecordTask.TribeRewardDao.TribeRewardSummaryDao summary;
    /**
     * The same list object is given to the adapter and read by the item click, so positions in
     * both agree.
     */
    private List<TribeRewardRecordTask.TribeRewardDao.TribeRewardItemDao> items = new ArrayList<>();
    private HeaderFooterAdapter loadMoreAdapter;
    private TribeRewardRecordAdapter adapter;
    private TextView loadingText;
    private String currency;

    public static void start(Context context, String rowId, String type) {
        Intent intent = new Intent(context, TribeRewardRecordActivity.class);
        intent.putExtra(EXTRA_ROW_ID, rowId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_reward_record);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.tribe_reward_list, true, true);

        rowId = getIntent().getStringExtra(EXTRA_ROW_ID);
        recordType = getIntent().getStringExtra(EXTRA_TYPE);
        // Any session currency other than CNY falls back to the USD symbol, which every request
        // sends as its currency argument.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currency = Currency.fromCode("CNY").getSymbol();
        } else {
            currency = Currency.fromCode("USD").getSymbol();
        }

        initViews();
        // initViews runs before this call, so the refresh listener, adapters and footer are
        // already in place.
        if (mRefreshLayout != null)
            mRefreshLayout.j();
    }

    private void initViews() {
        mTime.setVisibility(View.GONE);

        refreshHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        refreshHeader.a(false);
        mRefreshLayout.f(false);
        mRefreshLayout.b(false);
        mRefreshLayout.d(50f);
        // This activity's onRefresh reloads from page 1. Change animations are then turned off so
        // rebound rows are not animated.
        mRefreshLayout.setOnRefreshListener(this);
        ((SimpleItemAnimator) mRvRewardRecord.getItemAnimator()).setSupportsChangeAnimations(false);
        // The same view is kept under its ListLoadingController type so the callback can report
        // onLoadFinished through it.
        recordList = mRvRewardRecord;

        mRvRewardRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TribeRewardRecordAdapter(this);
        // Wraps the record adapter so a footer can follow the rows. The footer's loadingText later
        // switches between the refreshing and no-more messages.
        loadMoreAdapter = new HeaderFooterAdapter<>(adapter);
        final View loadingView =
                LayoutInflater.from(this)
                        .inflate(R.layout.default_recycler_loading_footer, mRvRewardRecord, false);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        loadMoreAdapter.addFooterView(loadingView);
        mRvRewardRecord.setPauseOnScroll(com.bumptech.glide.l.b(this), false, true);
        mRvRewardRecord.setAdapter(loadMoreAdapter);

        mRvRewardRecord.addItemDecoration(
                new DividerItemDecoration(
                        this,
                        1,
                        2,
                        UiUtils.getAttrColor(this, R.attr.divider_default)
                )
        );
        mRvRewardRecord.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });

        adapter.setOnItemClickListener(new TribeRewardRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                openUserHome(items.get(position).getUser_info());
            }
        });

        // The summary header and its divider stay hidden until bindSummary finds a summary with
        // user info.
        mRewardSummary.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mName.setTextColor(getResources().getColor(R.color.text_primary_light));
    }

    private void loadData(final boolean isMore) {
        // Without a row id no request is made. The refresh indicator is stopped and the empty view
        // takes the list's place.
        if (UiUtils.isEmpty(rowId)) {
            finishRefresh();
            setEmptyState(true, 8);
            return;
        }
        // A load-more is dropped once the last page is reached, e.g. curPage 3 and totalPages 3.
        // While totalPages is still 0 it goes ahead and asks for curPage + 1. A refresh always
        // restarts at page 1.
        if (!(isMore && curPage >= totalPages && totalPages > 0)) {
            if (isMore) {
                nextPage = curPage + 1;
            } else {
                nextPage = 1;
            }
            setEmptyState(false, 0);
            requestRecords(isMore, rowId, recordType, nextPage, pageSize, currency);
        }
    }

    private void requestRecords(final Boolean isMore, String rowId, String type, int nextPage, int pagesize, String currency) {
        TribeRewardRecordTask.execute(rowId, type, nextPage, pagesize, currency, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String errorMessage, Object dao) {
                handleResult(result, errorMessage, (TribeRewardRecordTask.TribeRewardDao) dao);
            }

            public void handleResult(int result, String errorMessage, TribeRewardRecordTask.TribeRewardDao resultDao) {
                finishRefresh();
                if (Result.isFail(result)) {
                    UiUtils.showToast((Context) TribeRewardRecordActivity.this, errorMessage);
                    // The empty view covers the list only when the inner adapter has no rows.
                    // showState with the result code and message is then called either way.
                    setEmptyState(adapter.getItemCount() == 0, 3);
                    mEmptyView.showState(result, errorMessage);
                } else {
                    if (resultDao != null && resultDao.getItems() != null) {
                        curPage = resultDao.cur_page;
                        totalPages = resultDao.total_pages;
                        if (isMore) {
                            items.addAll(resultDao.getItems());
                        } else {
                            // A refresh replaces items with the response's own list, so later
                            // load-mores append to that object.
                            items = resultDao.getItems();
                        }
                        adapter.setData(items);
                        summary = resultDao.getSummary();
                        bindSummary();

                        // For example, page 2 of 2 shows the no-more text, while page 1 of 2 shows
                        // the refreshing text.
                        if (curPage >= totalPages) {
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            loadingText.setText(getResources().getString(R.string.refreshing_text));
                        }
                        loadMoreAdapter.notifyDataSetChanged();
                        recordList.onLoadFinished(null);
                    } else {
                        // A success with no body or no items only makes the list visible. Paging
                        // state and items are left unchanged.
                        setEmptyState(false, 0);
                    }
                }
            }
        }, null);
    }

    private void bindSummary() {
        // The header shows only when the summary carries user info. Without it, both header and
        // divider are hidden and nothing is bound.
        if (summary != null && summary.getUser_info() != null) {
            mRewardSummary.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mRewardSummary.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            return;
        }

        // The avatar is set only while the activity is a valid context and the avatar URL is
        // non-empty. Otherwise the previous avatar stays.
        if (UiUtils.isValidContext(this)) {
            if (!UiUtils.isEmpty(summary.getUser_info().getAvatar())) {
                mAvatar.setAvatar(summary.getUser_info().getAvatar(), summary.getUser_info().getVicon(), 14, true);
            }
        }
        mName.setText(summary.getUser_info().getNickname());
        mRewardAmount.setText(summary.getPay_amount());
        mRewardMoney.setText(summary.getPay_currency_amount());
        mShareAmount.setText(summary.getShare_amount());
        mShareMoney.setText(summary.getShare_currency_amount());
        UiUtils.fitTextSize(mRewardAmount, UiUtils.dp2px(80.0F), mRewardAmount.getText().toString());
        UiUtils.fitTextSize(mShareAmount, UiUtils.dp2px(80.0F), mShareAmount.getText().toString());
    }

    /**
     * When the first argument is true, the empty view shows the given state and the list is
     * hidden. When it is false, the list is only made visible, without hiding the empty view. Does
     * nothing if either view is unbound.
     */
    private void setEmptyState(boolean hasData, int stateEmpty) {
        if (mEmptyView == null || mRvRewardRecord == null) return;
        if (hasData) {
            mEmptyView.showState(stateEmpty, (CharSequence) null);
            mRvRewardRecord.setVisibility(View.GONE);
        } else {
            mRvRewardRecord.setVisibility(View.VISIBLE);
        }
    }

    private void openUserHome(ReplyDao.UserInfoBean userInfo) {
        // Copies the user's avatar, nickname, id, vicon and vinfo into a new UserInfoDao, and
        // fills intro and hot value with blank strings.
        UserInfoDao userInfoDao = new UserInfoDao();
        userInfoDao.setAvatarUrl(userInfo.getAvatar());
        userInfoDao.setNickname(userInfo.getNickname());
        userInfoDao.setUserid(userInfo.getUserid());
        userInfoDao.setVicon(userInfo.getVicon());
        userInfoDao.setVinfo(userInfo.getVinfo());
        userInfoDao.setIntro("");
        userInfoDao.setHotVal("");
        UserHomeActivity.startWithUserInfo(this, userInfoDao);
    }

    @OnClick(R.id.layout_user)
    public void onViewClicked() {
        if (summary != null && summary.getUser_info() != null) {
            openUserHome(summary.getUser_info());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }

    /**
     * Called at the start of every request callback and when loadData stops on a missing row id.
     * The null check covers calls made while no layout is bound.
     */
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.g();
        }
    }
}
