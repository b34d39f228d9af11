/*
 * Shows a cursor-paged list of lead traders under a header that summarises the current user's
 * copy-trading figures and offers entry buttons. onRefresh loads the header and the first page
 * together. Scrolling to the end appends the next page using the cursor returned by the previous
 * reply. Choosing a sort option in the bottom dialog changes mSortType and reloads from the first
 * page. mRequestGen tags every first-page load so that replies from an older load are dropped, and
 * the inflated view is reused unless the theme has changed.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTradingAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.main.my.MyCopyTradeActivity;
import com.ralrinia.app.main.my.MyLeadTradeActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTradingTraderListTask;
import com.ralrinia.app.protocol.btckan.GetCopyTradingTraderListTask.CopyTradingTraderListDao;
import com.ralrinia.app.protocol.btckan.GetCopyTradingUserInfoTask;
import com.ralrinia.app.protocol.btckan.GetCopyTradingUserInfoTask.CopyTradingUserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingFilterDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CopyTradingFragment extends BaseLazyLoadFragment {
    private View rootView;
    private LoadRecyclerView mRv;
    private ViewGroup mHeaderView;
    private AutoScaleTextView mBtnMyLead;
    private AutoScaleTextView mBtnToLead;
    private TextView mFooterTv;
    private LoadMoreWrapper mLoadMoreWrapper;
    private CopyTradingAdapter mAdapter;
    /**
     * Holds every page loaded so far. It is cleared only when a reply arrives for a request that
     * was sent with the default cursor, and it is then handed whole to the adapter.
     */
    private List<CopyTradingTraderListDao.CopyTradingTraderEntity> mList = new ArrayList<>();
    /**
     * Stays null until the user-info task succeeds; while it is null the my-lead button only
     * records the click.
     */
    private CopyTradingUserInfoDao mUserInfo;

    /**
     * Cursor value that marks a first-page request; getData(false) resets mBeforeId to it.
     */
    private final String DEFAULT_BEFORE = "";
    /**
     * Cursor for the next page, replaced by data.getBefore() after each successful reply that has
     * items.
     */
    private String mBeforeId = DEFAULT_BEFORE;
    /**
     * Incremented on each first-page request and captured by its callback. Example: two sort
     * changes in quick succession move it 1→2→3, so a late reply tagged 2 is ignored.
     */
    private int mRequestGen = 0;
    /**
     * Sent as the page size; a reply with fewer items than this is treated as the last page.
     */
    private int mPageSize = 10;


    //筛选框
    private List<CopyTradingFilterDao> mFilterList = new ArrayList<>();
    /**
     * Index into mFilterList of the current sort, handed back to the dialog each time it opens so
     * the current choice stays marked.
     */
    private int mFilterSelectedPos = 0;//排序选中的filter
    /**
     * Sort key sent with every list request; it is always one of the type strings registered in
     * initView.
     */
    private String mSortType = "default";//leader 排序
    private CommonBottomOperateDialog<CopyTradingFilterDao> mFilterDialog; //底部弹出框
    /**
     * Filter label in the adapter's row that last opened the dialog, relabelled when an option is
     * picked.
     */
    private TextView mTvFilter;

    public static CopyTradingFragment newInstance() {
        CopyTradingFragment fragment = new CopyTradingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag records the theme id used at inflation. A cached view is reused only if it is
        // untagged or the theme still matches; reuse skips initView, so the adapter, listeners and
        // dialog from the first inflation are kept.
        if (null != rootView && (rootView.getTag() == null || Config.getInstance().getThemePreference().getTheme() == (Integer) rootView.getTag())) {
            // rootView存在，并且theme色值也没变，那么无需重新创建View
            mRv = rootView.findViewById(R.id.rv);
        } else {
            rootView = inflater.inflate(R.layout.fragment_copy_trading, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mRv = rootView.findViewById(R.id.rv);
            initView();
        }
        return rootView;
    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CopyTradingAdapter(getActivity());
        // The wrapper adds the header and loading footer around the adapter's rows, so change
        // notifications go to the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRv.setAdapter(mLoadMoreWrapper);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                1,
                Misc.dpToPx(8.0f),
                Misc.getThemeResource(getActivity(), R.attr.background4));
        mRv.addItemDecoration(itemDecoration);

        mHeaderView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.copy_trading_user_header, mRv, false);
        mBtnMyLead = mHeaderView.findViewById(R.id.btn_my_lead);
        mBtnToLead = mHeaderView.findViewById(R.id.btn_to_lead);
        // View.findViewById returns the view itself when its own id matches, so the listener lands
        // on mBtnMyLead.
        mBtnMyLead.findViewById(R.id.btn_my_lead).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without header info the user's role is unknown, so the click is only tracked.
                if (mUserInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Non-leaders go to their copy-trade page and lead traders go to their lead-trade
                // page.
                if (!mUserInfo.isLeadTrader()) {
                    MyCopyTradeActivity.startActivity(getActivity());
                } else {
                    MyLeadTradeActivity.startActivity(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mBtnToLead.findViewById(R.id.btn_to_lead).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Misc.doActionByTypeId(getActivity(), "contract_trade", null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mHeaderView.findViewById(R.id.Ll_user).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UserHomeActivity.startActivity(getContext(), Config.getInstance().getUserId());
            }
        });

        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = (TextView) footView.findViewById(R.id.loading_text);
        // Stays hidden until the first successful page arrives, then shows either the no-more text
        // or the loading text.
        mFooterTv.setVisibility(View.GONE);

        mLoadMoreWrapper.setHeaderView(mHeaderView);
        mLoadMoreWrapper.setLoadMoreView(footView);
        mAdapter.setOnItemClickListener(new CopyTradingAdapter.OnItemClickListener() {
            @Override
            public void OnFilterClick(TextView textView) {
                if (mFilterDialog != null) {
                    mTvFilter = textView;
                    mFilterDialog.setSelectedPos(mFilterSelectedPos);
                    mFilterDialog.show();
                }
            }

            @Override
            public void OnItemClick(int pos) {

            }
        });

        // Fires when the list reaches its end; loadFinish in getData's callback ends that loading
        // state.
        mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(true);
            }
        });

        //filter dialog
        mFilterList.clear();
        // The order here fixes the positions stored in mFilterSelectedPos; position 0, "default",
        // matches the initial mSortType.
        mFilterList.add(new CopyTradingFilterDao(getActivity().getResources().getString(R.string.futures_title_default), "default"));
        mFilterList.add(new CopyTradingFilterDao(getActivity().getResources().getString(R.string.ksite_copy_pnl_rate), "profitRate"));
        mFilterList.add(new CopyTradingFilterDao(getActivity().getResources().getString(R.string.ksite_copy_pnl), "profit"));
        mFilterList.add(new CopyTradingFilterDao(getActivity().getResources().getString(R.string.ksite_copy_win_rate), "winRate"));
        mFilterList.add(new CopyTradingFilterDao(getActivity().getResources().getString(R.string.ksite_copy_copy_traders), "followerNum"));
        mFilterDialog = new CommonBottomOperateDialog(getActivity(), mFilterList);
        mFilterDialog.setSelectedPos(0);
        mFilterDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<CopyTradingFilterDao>() {
            @Override
            public void selectedType(CopyTradingFilterDao bean, int pos) {
                if (mTvFilter != null) {
                    mTvFilter.setText(bean.getContent());
                }
                // A new sort restarts from the first page under a new request generation.
                mFilterSelectedPos = pos;
                mSortType = bean.getType();
                getData(false);
            }
        });

    }


    /**
     * Loads the header's user info and hides the whole header on failure or null data.
     * stopRefreshing runs before the isAdded check, so it is called even after the fragment has
     * been detached.
     */
    private void getHeaderData() {
        GetCopyTradingUserInfoTask.execute(new OnTaskFinishedListener<CopyTradingUserInfoDao>() {
            @Override
            public void onTaskFinished(int status, String message, CopyTradingUserInfoDao data) {
                stopRefreshing();
                if (!isAdded()) return;
                if (data == null || Result.isFail(status)) {
                    mHeaderView.setVisibility(View.GONE);
                    return;
                }
                mUserInfo = data;
                refreshHeaderView();
            }
        }, null);
    }

    /**
     * Fills the header from mUserInfo and switches the buttons and tip block by the user's role.
     */
    private void refreshHeaderView() {
        if (mUserInfo == null) return;
        mHeaderView.setVisibility(View.VISIBLE);
        BKGlideHelper.loadCircleImage(getContext(), mUserInfo.getAvatar(), ((ImageView) mHeaderView.findViewById(R.id.avatar)));
        ((AutoScaleTextView) mHeaderView.findViewById(R.id.name)).setText(mUserInfo.getNickname());
        ((AutoScaleTextView) mHeaderView.findViewById(R.id.tv_total_profit_title)).setText(String.format(getResources().getString(R.string.ksite_copy_total_pnL) + " (%s)", mUserInfo.getCoin()));
        ((AutoScaleTextView) mHeaderView.findViewById(R.id.tv_total_profit)).setText(mUserInfo.getTotalProfit());
        ((AutoScaleTextView) mHeaderView.findViewById(R.id.tv_today_profit_title)).setText(String.format(getResources().getString(R.string.ksite_copy_today_pnL), mUserInfo.getCoin()));
        ((AutoScaleTextView) mHeaderView.findViewById(R.id.tv_today_profit)).setText(mUserInfo.getTodayProfit());


        // For non-leaders the button reads "my copy", the second button is hidden and the tip
        // shows only when ad data exists; for leaders the button reads "my lead trade" and the
        // second button is shown.
        if (!mUserInfo.isLeadTrader()) {
            mBtnMyLead.setText(getResources().getString(R.string.ksite_copy_my_copy));
            mBtnToLead.setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
            if (mUserInfo.getAd() != null) {
                ((TextView) mHeaderView.findViewById(R.id.tip_title)).setText(mUserInfo.getAd().getTitle());
                ((TextView) mHeaderView.findViewById(R.id.tip_desc)).setText(mUserInfo.getAd().getDesc());
                mHeaderView.findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
            } else {
                mHeaderView.findViewById(R.id.layout_tip).setVisibility(View.GONE);
            }
        } else {
            mBtnMyLead.setText(getResources().getString(R.string.ksite_copy_my_lead_trade));
            mBtnToLead.setVisibility(View.VISIBLE);
            mHeaderView.findViewById(R.id.layout_tip).setVisibility(View.GONE);
        }


    }

    /**
     * With loadMore false, the cursor is reset and the generation incremented first. Both values
     * are captured at send time for the callback. Example: a first page sent with the default
     * cursor returns 10 items and cursor "x", so the list is cleared, filled with 10 and mBeforeId
     * becomes "x". A load-more sent with "x" that returns 4 items appends them, giving 14, and
     * shows the no-more text.
     */
    private void getData(Boolean loadMore) {
        if (!loadMore) {
            mBeforeId = DEFAULT_BEFORE;
            mRequestGen++;
        }
        final int requestGen = mRequestGen;
        final String requestBefore = mBeforeId;
        GetCopyTradingTraderListTask.execute(mSortType, mBeforeId, mPageSize, new OnTaskFinishedListener<CopyTradingTraderListDao>() {
            @Override
            public void onTaskFinished(int status, String message, CopyTradingTraderListDao data) {
                // Refresh and load-more states end for every reply, including stale ones, before
                // the stale check returns.
                stopRefreshing();
                mRv.loadFinish(null);
                // Load-more requests keep the current generation, so one is dropped only if a
                // first-page load started after it.
                if (!isAdded() || requestGen != mRequestGen) return;
                if (Result.isFail(status)) {
                    Misc.showToast(getActivity(), message);
                    checkEmpty();
                    return;

                }
                // An empty page leaves the list, the cursor and the footer unchanged.
                if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
                    checkEmpty();
                    return;
                }
                // Example: 7 items against a page size of 10 shows the no-more text. A last page
                // with exactly 10 items still shows the loading text, and the next load-more then
                // returns empty.
                if (data.getItems().size() < mPageSize) {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                // Checked against the cursor this request was sent with, which is
                // DEFAULT_BEFORE only if this was a first-page request.
                if (DEFAULT_BEFORE.equals(requestBefore)) mList.clear();
                mList.addAll(data.getItems());
                mAdapter.setData(mList);
                mLoadMoreWrapper.notifyDataSetChanged();
                mBeforeId = data.getBefore();
                mFooterTv.setVisibility(View.VISIBLE);
                setLoaded(true);

            }
        }, null);
    }

    private void checkEmpty() {
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.rv};
    }

    @Override
    protected void onRefresh() {
        // A refresh reloads the header and restarts the list from the first page.
        getHeaderData();
        getData(false);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // The header is reloaded each time the fragment turns visible; the list is not.
        if (isVisibleToUser) {
            getHeaderData();
        }
    }
}
