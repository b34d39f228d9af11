/*
 * Shows a paged list of reward records for one item, picked by the row id and type passed in the
 * launching intent, above an optional header with one user's reward and share totals. onCreate
 * reads the extras and picks the request currency, then initView wires the list, refresh header
 * and click handlers. The autoRefresh call leads to onRefresh, then loadData(false), then getData.
 * Its callback replaces or appends to mList, pushes it to the adapter, redraws the summary header
 * and sets the footer text. Scrolling to the end calls loadData(true), which asks for the next
 * page. mPage, mMaxPage and mRequestPage carry the paging state between these calls.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeRewardRecordAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeRewardRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TribeRewardRecordActivity extends BaseActivity implements OnRefreshListener {
    /**
     * Intent extra keys shared by startActivity and onCreate; they are not final, so changing them
     * at runtime would break the pairing.
     */
    public static String ROW_ID = "row_id";
    public static String TYPE = "type";

    private LoadRecyclerView mRvRewardRecord;
    private TextView mFooterTv;
    private TribeEmptyView mEmptyView;
    private TextView mTime;
    private IconTextView mIconText;
    private VipAvatarView mAvatar;
    private TextView mName;
    private TextView mRewardAmount;
    private TextView mRewardMoney;
    private TextView mShareAmount;
    private TextView mShareMoney;
    private ViewGroup mRewardSummary;
    private View mDivider;

    private LoadFinishCallBack mLoadFinisCallBack;
    private TribeRewardRecordAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    /**
     * mOffset is the page size sent as the request limit. mPage is the last page number the server
     * reported. mMaxPage stays 0 until a response arrives, and while it is 0 load-more is never
     * blocked.
     */
    private int mOffset = 20;
    private int mPage = 1;
    private int mMaxPage = 0;
    private int mRequestPage = 1;
    private String mRowId;
    private String mType;
    private List<TribeRewardRecordTask.TribeRewardDao.TribeRewardItemDao> mList = new ArrayList<>();
    private String currency;
    private TribeRewardRecordTask.TribeRewardDao.TribeRewardSummaryDao tribeRewardSummaryDao;

    /**
     * A null or empty rowId is not rejected here, but loadData then shows the NO_RESULT empty view
     * instead of sending a request.
     */
    public static void startActivity(Context context, String rowId, String type) {
        Intent intent = new Intent(context, TribeRewardRecordActivity.class);
        intent.putExtra(ROW_ID, rowId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_reward_record);

        mRvRewardRecord = (LoadRecyclerView) findViewById(R.id.rv_reward_record);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mIconText = (IconTextView) findViewById(R.id.icon_text);

        mAvatar = (VipAvatarView) findViewById(R.id.avatar);
        mName = (TextView) findViewById(R.id.name);
        mRewardAmount = (TextView) findViewById(R.id.reward_amount);
        mRewardMoney = (TextView) findViewById(R.id.reward_money);
        mShareAmount = (TextView) findViewById(R.id.share_amount);
        mShareMoney = (TextView) findViewById(R.id.share_money);
        mRewardSummary = (ViewGroup) findViewById(R.id.reward_summary);
        mDivider = (View) findViewById(R.id.divider);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mTime = (TextView) findViewById(R.id.time);

        Misc.initToolbar(this, R.string.ksite_reward_list, true, true);
        mRowId = getIntent().getStringExtra(ROW_ID);
        mType = getIntent().getStringExtra(TYPE);

        // Only a CNY preference gives CNY; any other preferred currency falls back to USD, and the
        // code is sent with every page request.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currency = Currency.getInstance("USD").getCurrencyCode();
        }

        initView();
        // Tapping the user header does nothing until a response has supplied a summary with user
        // info (see onViewClicked).
        findViewById(R.id.layout_user).setOnClickListener(v -> {
            onViewClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The first load goes through the refresh header: autoRefresh fires onRefresh, which needs
        // the listener set in initView, so this must run after initView.
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void initView() {

        mTime.setVisibility(View.GONE);
        // The layout's refresh header is treated as a ClassicsHeader so its last-refresh time line
        // can be turned off.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);

        // SmartRefreshLayout's own pull-up loading is off; paging comes only from
        // LoadRecyclerView's load-more listener below.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);

        ((SimpleItemAnimator) mRvRewardRecord.getItemAnimator()).setSupportsChangeAnimations(false);
        // The recycler view is also the load-finish callback; getData calls loadFinish after a
        // page has been applied.
        mLoadFinisCallBack = mRvRewardRecord;
        mRvRewardRecord.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TribeRewardRecordAdapter(this);
        // LoadMoreWrapper adds the inflated footer below the adapter's rows; getData switches the
        // footer text between "no more" and "refreshing".
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footer = LayoutInflater.from(this)
                .inflate(R.layout.default_recycler_loading_footer, mRvRewardRecord, false);
        mFooterTv = (TextView) footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mRvRewardRecord.setOnPauseListenerParams(Glide.get(this), false, true);
        mRvRewardRecord.setAdapter(mLoadMoreWrapper);
        mRvRewardRecord.addItemDecoration(new DividerItemDecoration(this, 1,
                2, Misc.getThemeResource(this, R.attr.divider_default)));

        mRvRewardRecord.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                loadData(true);
            }

        });

        mAdapter.setOnItemClickListener(new TribeRewardRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, which matches the adapter because both are
                // updated together in getData.
                if (mList == null || mList.isEmpty()) {
                    return;
                }
                goToHomeUser(mList.get(position).getUser_info());
            }
        });

        // The summary block and divider start hidden; refreshRewardSummaryView shows them once a
        // summary with user info arrives.
        mRewardSummary.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mName.setTextColor(getResources().getColor(R.color.text_primary_light));
    }

    /**
     * Chooses the page to request. Example: with mPage 2 and mMaxPage 3 a load-more asks for page
     * 3; with mPage 3 and mMaxPage 3 it returns without a request. A refresh always asks for page
     * 1.
     */
    private void loadData(boolean isLoadMore) {
        if (Misc.isEmptyOrNull(mRowId)) {
            stopRefreshing();
            showEmptyView(true, TribeEmptyView.NO_RESULT);
            return;
        }

        if (isLoadMore && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        }

        if (isLoadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }

        // Makes the list visible again before each request so an earlier error view does not keep
        // covering it.
        showEmptyView(false, 0);
        getData(isLoadMore, mRowId, mType, mRequestPage, mOffset, currency);
    }

    private void getData(final Boolean isLoadMore, String rowId, String type, int page, int limit, String currency) {

        TribeRewardRecordTask.execute(rowId, type, page, limit, currency,
                new OnTaskFinishedListener<TribeRewardRecordTask.TribeRewardDao>() {

            @Override
            public void onTaskFinished(final int code, String describe, final TribeRewardRecordTask.TribeRewardDao data) {
                // The refresh header is closed on every outcome, before any branching.
                stopRefreshing();

                if (Result.isFail(code)) {
                    Misc.showToast(TribeRewardRecordActivity.this, describe);
                    // On failure the empty view appears only if the adapter has no rows, so rows
                    // already shown stay visible and the toast carries the error.
                    showEmptyView(mAdapter.getItemCount() == 0, TribeEmptyView.NO_NET);
                    mEmptyView.setText(code, describe);
                    return;
                }

                // A success with no data or no items leaves the list, paging state and summary
                // unchanged.
                if (data == null || data.getItems() == null) {
                    showEmptyView(false, 0);
                    return;
                }

                // The server's page numbers replace the local ones, so the next load-more asks for
                // cur_page + 1 whatever was requested.
                mPage = data.cur_page;
                mMaxPage = data.total_pages;
                if (isLoadMore) {
                    mList.addAll(data.getItems());
                } else {
                    // A refresh adopts the response's own list object, and later load-more pages
                    // are appended into that same list.
                    mList = data.getItems();
                }
                mAdapter.updateList(mList);

                // The summary is taken from every response, including load-more pages, so the
                // header shows the latest one.
                tribeRewardSummaryDao = data.getSummary();
                refreshRewardSummaryView();

                // Example: cur_page 3 with total_pages 3 shows "no more"; cur_page 1 of 3 shows
                // the refreshing text.
                if (mPage >= mMaxPage) {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }

                mLoadMoreWrapper.notifyDataSetChanged();
                mLoadFinisCallBack.loadFinish(null);
            }
        }, null);

    }

    /**
     * Shows the header only when both the summary and its user info are present. The avatar is set
     * only for a valid Glide context and a non-empty URL, so otherwise the earlier avatar stays.
     */
    private void refreshRewardSummaryView() {
        if (tribeRewardSummaryDao != null && tribeRewardSummaryDao.getUser_info() != null) {
            mRewardSummary.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            if (Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(tribeRewardSummaryDao.getUser_info().getAvatar())) {
                mAvatar.setCircleAvatar(tribeRewardSummaryDao.getUser_info().getAvatar(), tribeRewardSummaryDao.getUser_info().getVicon(), 14, true);
            }
            mName.setText(tribeRewardSummaryDao.getUser_info().getNickname());

            mRewardAmount.setText(tribeRewardSummaryDao.getPay_amount());
            mRewardMoney.setText(tribeRewardSummaryDao.getPay_currency_amount());
            mShareAmount.setText(tribeRewardSummaryDao.getShare_amount());
            mShareMoney.setText(tribeRewardSummaryDao.getShare_currency_amount());
            // Shrinks the amount texts to fit an 80 dp width after the new values are set.
            Misc.adjustTvTextSize(mRewardAmount, Misc.dpToPx(80), mRewardAmount.getText().toString());
            Misc.adjustTvTextSize(mShareAmount, Misc.dpToPx(80), mShareAmount.getText().toString());
        } else {
            mRewardSummary.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false only makes the list visible; the empty view's own visibility is not changed
     * here.
     */
    private void showEmptyView(boolean isShow, int type) {

        if (mEmptyView != null && mRvRewardRecord != null) {
            if (isShow) {
                mEmptyView.setType(type, null);
                mRvRewardRecord.setVisibility(View.GONE);
            } else {
                mRvRewardRecord.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Copies the reply user's avatar, nickname, id and badge fields into a UserInfoDao for the
     * user home screen; intro and hot value are sent as empty strings.
     */
    private void goToHomeUser(ReplyDao.UserInfoBean userInfoBean) {
        UserInfoDao u = new UserInfoDao();
        u.setAvatarUrl(userInfoBean.getAvatar());
        u.setNickname(userInfoBean.getNickname());
        u.setUserid(userInfoBean.getUserid());
        u.setVicon(userInfoBean.getVicon());
        u.setVinfo(userInfoBean.getVinfo());
        u.setIntro("");
        u.setHotVal("");
        UserHomeActivity.startActivity(this, u);
    }

    /**
     * Opens the summary user's home page, and does nothing before a summary with user info has
     * loaded.
     */
    public void onViewClicked() {
        if (tribeRewardSummaryDao != null && tribeRewardSummaryDao.getUser_info() != null) {
            goToHomeUser(tribeRewardSummaryDao.getUser_info());
        }
    }

    /**
     * A pull-down or autoRefresh always reloads from page 1 and replaces the list.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }

    /**
     * Null-checked because it also runs from the request callback.
     */
    public void stopRefreshing() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }
}
