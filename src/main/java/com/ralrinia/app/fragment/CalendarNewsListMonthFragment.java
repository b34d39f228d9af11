/*
 * Shows a calendar widget above a paged list of news for the selected date. Picking a date reloads
 * page one, scrolling to the end appends the next page, and pull-to-refresh reloads page one. The
 * month/week fold state is kept in step with the parent CalendarMainFragment both ways: the arrow
 * and the calendar's state listener push the state up, and onResume pulls it back down after a
 * short delay. getPage and its callback share mCurrentPage, mList and isPageLoading, and
 * mSelectedData supplies the timestamp for every request.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CalendarNewsAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.nCalendar.calendar.BaseCalendar;
import com.ralrinia.app.nCalendar.calendar.Miui10Calendar;
import com.ralrinia.app.nCalendar.enumeration.CalendarState;
import com.ralrinia.app.nCalendar.enumeration.SelectedModel;
import com.ralrinia.app.nCalendar.listener.OnCalendarChangedListener;
import com.ralrinia.app.nCalendar.listener.OnCalendarStateChangedListener;
import com.ralrinia.app.nCalendar.painter.InnerPainter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCalendarNewsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class CalendarNewsListMonthFragment extends BaseFragment implements OnRefreshListener, IRefreshable,
        CalendarMainFragment.JumpToday {
    /**
     * Argument key under which newInstance stores the category string.
     */
    public static final String NEWS_CATEGORY = "news_category";
    /**
     * The three allowed CalendarType values; this fragment always uses MONTH, which goes both to
     * the adapter and to each news request.
     */
    public static final String DAY = "day";
    public static final String WEEK = "week";
    public static final String MONTH = "month";

    private View rootView;
    private Miui10Calendar mMiui10Calendar;
    private SmartRefreshLayout mRefreshLayout;
    private LoadRecyclerView mRvNews;
    private CalendarMainFragment.OnChooseDateListener onChooseDateListener;


    private IconTextView mArrow;
    private TextView mTagTime;
    /**
     * Holds the recycler itself, assigned in initView; it is told loading finished after every
     * response so it can fire load-more again.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    @CalendarType
    private String mCalendarType;
    /**
     * Date whose timestamp keys each request; starts as today and then follows the calendar
     * selection.
     */
    private LocalDate mSelectedData;

    private ClassicsHeader mClassicsHeader;
    private CalendarNewsAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Items asked for per page; a response with fewer items switches the footer to the no-more
     * text.
     */
    private int mPageSize = 20;
    /**
     * True from the moment a request is issued until its callback runs; onRefresh skips fetching
     * while it is set.
     */
    private boolean isPageLoading = false;
    private TextView mFooterTv;
    /**
     * Backing list shared with the adapter and the item click handler; the first page replaces it
     * and later pages append to it.
     */
    private List<GetCalendarNewsTask.CalendarNewsItem> mList = new ArrayList<>();
    /**
     * 1-based page index; load-more advances it before the request and a failed load-more rolls it
     * back.
     */
    private int mCurrentPage = 1;

    /**
     * Stores the category in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static CalendarNewsListMonthFragment newInstance(String category) {
        CalendarNewsListMonthFragment fragment = new CalendarNewsListMonthFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NEWS_CATEGORY, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_list_month, container, false);
        rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        mMiui10Calendar = rootView.findViewById(R.id.miui10Calendar);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRvNews = rootView.findViewById(R.id.rv_news);
        mArrow = rootView.findViewById(R.id.arrow);
        mTagTime = rootView.findViewById(R.id.tag_time);
        // Set before initView because the adapter is constructed with this type.
        mCalendarType = MONTH;
        mSelectedData = new LocalDate();
        initView();
        return rootView;
    }

    private void initView() {
        // The layout's refresh header must be a ClassicsHeader, or this cast throws.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        // The layout's own pull-up loading is off; paging is driven by the LoadRecyclerView
        // listener set below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);

        mAdapter = new CalendarNewsAdapter(getActivity(), mCalendarType);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRvNews, false);
        mFooterTv = footer.findViewById(R.id.loading_text);
        // The footer text stays hidden until the first successful response makes it visible.
        mFooterTv.setVisibility(View.GONE);

        mLoadMoreWrapper.setLoadMoreView(footer);

        mRvNews.setAdapter(mLoadMoreWrapper);
        mLoadFinisCallBack = mRvNews;

        mAdapter.setOnItemClickListener(new CalendarNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList, the same list handed to the adapter; items without a
                // target URL ignore the click.
                if (!Misc.isEmptyOrNull(mList.get(position).getTargetUrl()))
                    NewWebViewActivity.startActivity(getActivity(), "", mList.get(position).getTargetUrl(), "", "", true, false);
            }
        });
        mRvNews.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getPage(true);
            }
        });


        mArrow.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The state is mirrored into a CalendarMainFragment, so without a parent the arrow
                // does nothing at all.
                if (getParentFragment() == null)
                    return;
                // Folds a month view to a week view or expands anything else to a month, and tells
                // the parent the new state.
                if (mMiui10Calendar.getCalendarState() == CalendarState.MONTH) {
                    mMiui10Calendar.toWeek();
                    ((CalendarMainFragment) (getParentFragment())).setMainCalendarState(CalendarState.WEEK);
                } else {
                    mMiui10Calendar.toMonth();
                    ((CalendarMainFragment) (getParentFragment())).setMainCalendarState(CalendarState.MONTH);
                }
            }
        });

        mMiui10Calendar.setOnCalendarStateChangedListener(new OnCalendarStateChangedListener() {
            @Override
            public void onCalendarStateChange(CalendarState state) {
                if (getParentFragment() == null)
                    return;
                // Reads the calendar's current state rather than the passed state; the arrow spins
                // 180 to 360 degrees for month and 0 to 180 for week, over 300 ms.
                if (mMiui10Calendar.getCalendarState() == CalendarState.MONTH) {
                    ((CalendarMainFragment) (getParentFragment())).setMainCalendarState(CalendarState.MONTH);
                    AnimationUtils.openRotate(mArrow, 180f, 360f, 300);
                } else {
                    ((CalendarMainFragment) (getParentFragment())).setMainCalendarState(CalendarState.WEEK);
                    AnimationUtils.openRotate(mArrow, 0f, 180f, 300);
                }
            }
        });

        mMiui10Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate date) {
                // Each selection refetches page 1 for the new date, reports it as both start and
                // end of the chosen range, and relabels the month.
                mSelectedData = date;
                getPage(false);
                // Relies on setOnChangeDateListener having been called before the calendar reports
                // a change.
                onChooseDateListener.chooseDate(mSelectedData, mSelectedData);
                mTagTime.setText(DateFormatUtils.formatMonth(getActivity(), mSelectedData.getMonthOfYear()));
            }
        });
        mMiui10Calendar.setSelectedMode(SelectedModel.SINGLE_SELECTED);
        mMiui10Calendar.setWeekHoldEnable(true);
        mMiui10Calendar.setCalendarPainter(new InnerPainter(mMiui10Calendar));
        mMiui10Calendar.setIsYearCalendar(true);
        // Initial label for today's month, before any selection event.
        mTagTime.setText(DateFormatUtils.formatMonth(getActivity(), mSelectedData.getMonthOfYear()));
    }

    @Override
    protected String markTrackerValue() {
        return "CalendarNewsListMonthFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMiui10Calendar != null) {
            // After 100 ms the calendar takes the fold state held by the parent, if the fragment
            // still has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParentFragment() == null)
                        return;
                    if (((CalendarMainFragment) (getParentFragment())).getMainCalendarState() == CalendarState.WEEK) {
                        mMiui10Calendar.toWeek();
                    } else {
                        mMiui10Calendar.toMonth();
                    }
                }
            }, 100);
        }
    }

    public void setOnChangeDateListener(CalendarMainFragment.OnChooseDateListener onChooseDateListener) {
        this.onChooseDateListener = onChooseDateListener;
    }

    @Override
    public void refresh() {
        // autoRefresh animates the header and then reaches onRefresh through the listener set in
        // initView.
        if (mRefreshLayout != null)
            mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Skipped while a request is in flight or when the fragment is not visible to the user.
        if (!isPageLoading && isVisibleToUser()) {
            getPage(false);
        }
    }

    /**
     * Load-more from page 3 requests page 4, and a failure puts it back to 3; a non-load-more call
     * always requests page 1. The timestamp is the selected day's local midnight in epoch seconds,
     * e.g. 1700000000000 ms becomes 1700000000.
     */
    private void getPage(boolean isLoadMore) {
        if (isLoadMore) {
            mCurrentPage += 1;
        } else {
            mCurrentPage = 1;
        }
        GetCalendarNewsTask.execute(mSelectedData.toDate().getTime() / 1000, mCalendarType,
                mCurrentPage, mPageSize,
                new OnTaskFinishedListener<GetCalendarNewsTask.CalendarNewsDao>() {
                    @Override
                    public void onTaskFinished(int success, String msg, GetCalendarNewsTask.CalendarNewsDao dao) {
                        // These resets run even for failures or a detached fragment, so the
                        // spinners stop and a new request can start.
                        stopRefreshing();
                        mLoadFinisCallBack.loadFinish(null);
                        isPageLoading = false;
                        // Once detached, getResources would throw, so nothing below may run.
                        if (!isAdded()) {
                            return;
                        }
                        // A failed response leaves the list untouched, and a load-more page is
                        // rolled back so the next scroll retries the same page.
                        if (dao == null || dao.getItems() == null || Result.isFail(dao.getCode())) {
                            if (isLoadMore)
                                mCurrentPage -= 1;
                            return;
                        }
                        // With 20 requested, 13 returned shows the no-more text; exactly 20 keeps
                        // the loading text even if nothing more exists.
                        if (dao.getItems().size() < mPageSize) {
                            mFooterTv.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }
                        if (isLoadMore) {
                            mList.addAll(dao.getItems());
                        } else {
                            mList.clear();
                            mList.addAll(dao.getItems());
                        }

                        // The RecyclerView is attached to the wrapper, so the wrapper is the one
                        // notified after the inner adapter gets the list.
                        mAdapter.updateList(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        mFooterTv.setVisibility(View.VISIBLE);
                    }
                }, null);
        // Set after execute is called; the callback clears it again.
        isPageLoading = true;
    }


    public void stopRefreshing() {
        if (mRefreshLayout == null) return;
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void jumpToday() {
        // The calendar is null before onCreateView runs, so the call is ignored then.
        if (mMiui10Calendar != null)
            mMiui10Calendar.toToday();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Limits CalendarType strings to the three constants for lint checks; the annotation is kept
     * in source only.
     */
    @StringDef({DAY, WEEK, MONTH})
    @Retention(RetentionPolicy.SOURCE)
    @interface CalendarType {
    }
}
