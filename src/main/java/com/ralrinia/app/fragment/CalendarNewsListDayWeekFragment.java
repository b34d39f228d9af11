/*
 * Shows a calendar above a paged news list for either a single day or a week, and loads the items
 * for the selected date through GetCalendarNewsTask. onCreateView binds the views, reads the type
 * argument and sets today as the selection; then refreshView sets the selection mode and painter
 * from the parent's calendar state, and initView wires pull-to-refresh, paging, the arrow toggle
 * and the date listeners. Each new selection calls getPage at page 1, whose callback replaces or
 * extends mList, updates the footer text and passes the red-dot dates to the active painter. Month
 * or week collapse state is copied to the parent CalendarMainFragment, so the parent must be of
 * that type for the casts to work.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.ralrinia.app.nCalendar.listener.OnCalendarMultipleChangedListener;
import com.ralrinia.app.nCalendar.listener.OnCalendarStateChangedListener;
import com.ralrinia.app.nCalendar.painter.InnerPainter;
import com.ralrinia.app.nCalendar.painter.LigaturePainter;
import com.ralrinia.app.nCalendar.utils.CalendarUtil;
import com.ralrinia.app.nCalendar.view.WeekBar;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCalendarNewsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.ConvertUtils;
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
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 日历列表：日和周
 */
public class CalendarNewsListDayWeekFragment extends BaseFragment implements OnRefreshListener, IRefreshable,
        CalendarMainFragment.JumpToday {
    /**
     * Values of the CALENDAR_TYPE argument; refreshView and initView branch on them.
     */
    public final static String DAY = "day";
    public final static String WEEK = "week";
    public final static String MONTH = "month";
    public static final String CALENDAR_TYPE = "calendar_type";
    /**
     * Read from the arguments in onCreateView; only DAY and WEEK get a painter and selection mode
     * in refreshView.
     */
    private String mCalendarType;
    /**
     * The date-change callbacks call this listener without a null check, so
     * setOnChangeDateListener must run before the calendar reports a selection.
     */
    private CalendarMainFragment.OnChooseDateListener onChooseDateListener;
    private Miui10Calendar mMiui10Calendar;
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private CalendarNewsAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadRecyclerView mRvNews;
    private TextView mFooterTv;
    private IconTextView mArrow;
    private TextView mTagTime;
    private View rootView;
    /**
     * A response with fewer items than this marks the end of the list in the footer.
     */
    private int mPageSize = 20;
    /**
     * Set to true right after a request is sent and back to false in its callback; onRefresh skips
     * a pull while a request is in flight.
     */
    private boolean isPageLoading = false;
    private WeekBar mWeekBar;
    private List<GetCalendarNewsTask.CalendarNewsItem> mList = new ArrayList<>();
    //我是有红点的日期
    private List<Long> mRedDotsList = new ArrayList<>();
    /**
     * Points at the RecyclerView itself, which is told to end its load-more state after each
     * response.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    //当前选择的时间
    private LocalDate mSelectedData;
    /**
     * Only one of these two painters is created, depending on the calendar type; setRedDotData
     * checks both for null.
     */
    private InnerPainter mDayInnerPainter;
    private LigaturePainter mWeekLigaturePainter;

    /**
     * Factory that stores the type in the arguments, so it can be read back in onCreateView.
     */
    public static CalendarNewsListDayWeekFragment newInstance(String calendarType) {
        CalendarNewsListDayWeekFragment fragment = new CalendarNewsListDayWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CALENDAR_TYPE, calendarType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        // Returns the class's simple name.
        return CalendarNewsListDayWeekFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_list, container, false);
        // Tags the root view with the current theme.
        rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        mMiui10Calendar = (Miui10Calendar) rootView.findViewById(R.id.miui10Calendar);
        mWeekBar = (WeekBar) rootView.findViewById(R.id.weekBar);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRvNews = rootView.findViewById(R.id.rv_news);
        mArrow = (IconTextView) rootView.findViewById(R.id.arrow);
        mTagTime = (TextView) rootView.findViewById(R.id.tag_time);
        mCalendarType = getArguments().getString(CALENDAR_TYPE);
        // Starts with today selected, so a refresh before any tap asks for today's news.
        mSelectedData = new LocalDate();
        // Gives the arrow an Integer tag even when refreshView returns early, because the state
        // listener casts this tag to Integer.
        mArrow.setTag(0);
        refreshView();
        initView();


        return rootView;
    }

    private void initView() {
        // The cast assumes the layout's refresh header is a ClassicsHeader.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        // Built-in load-more is off; paging goes through the RecyclerView's own load-more
        // listener.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter = new CalendarNewsAdapter(getActivity(), mCalendarType);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer,
                mRvNews, false);
        mFooterTv = loadMoreView.findViewById(R.id.loading_text);
        // Hidden until the first successful response, so no "loading" text shows over an empty
        // list.
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        mRvNews.setAdapter(mLoadMoreWrapper);
        mLoadFinisCallBack = mRvNews;
        mAdapter.setOnItemClickListener(new CalendarNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index mList, the same list handed to the adapter; items with an empty
                // or null URL do nothing on tap.
                if (!Misc.isEmptyOrNull(mList.get(position).getTargetUrl())) {
                    NewWebViewActivity.startActivity(getActivity(), "", mList.get(position).getTargetUrl(), "", "",
                            true, false);
                }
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
                // Flips between month and week view and records the new state in the parent, so
                // the next refreshView sets the calendar to the same state.
                if (isAdded() && getParentFragment() != null) {
                    if (mMiui10Calendar.getCalendarState() == CalendarState.MONTH) {
                        mMiui10Calendar.toWeek();
                        ((CalendarMainFragment) getParentFragment()).setMainCalendarState(CalendarState.WEEK);
                    } else {
                        mMiui10Calendar.toMonth();
                        ((CalendarMainFragment) getParentFragment()).setMainCalendarState(CalendarState.MONTH);
                    }

                }
            }
        });

        mMiui10Calendar.setOnCalendarStateChangedListener(new OnCalendarStateChangedListener() {
            @Override
            public void onCalendarStateChange(CalendarState state) {
                // Tag -1 means the arrow started pointing down (week), and 1 or 0 means up
                // (month). Example: a fragment opened in week view has tag -1; switching to month
                // rotates 0 to 180 degrees, and switching back rotates 180 to 360.
                if (isAdded() && getParentFragment() != null) {
                    if (mMiui10Calendar.getCalendarState() == CalendarState.MONTH) {
                        ((CalendarMainFragment) getParentFragment()).setMainCalendarState(CalendarState.MONTH);
                        if ((Integer) mArrow.getTag() == -1) {
                            AnimationUtils.openRotate(mArrow, 0, 180, 300);
                        } else {
                            AnimationUtils.openRotate(mArrow, 180, 360, 300);
                        }
                    } else {
                        ((CalendarMainFragment) getParentFragment()).setMainCalendarState(CalendarState.WEEK);
                        if ((Integer) mArrow.getTag() == -1) {
                            AnimationUtils.openRotate(mArrow, 180, 360, 300);
                        } else {
                            AnimationUtils.openRotate(mArrow, 0, 180, 300);
                        }
                    }
                }
            }
        });
        // Day mode takes one selected date; week mode takes the list of dates in the chosen week.
        if (DAY.equals(mCalendarType)) {
            mMiui10Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
                @Override
                public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate mSelectedData) {
                    // The parameter shadows the field, so the field is written through the
                    // outer-class reference.
                    CalendarNewsListDayWeekFragment.this.mSelectedData = mSelectedData;
                    getPage(false);
                    onChooseDateListener.chooseDate(CalendarNewsListDayWeekFragment.this.mSelectedData,
                            CalendarNewsListDayWeekFragment.this.mSelectedData);
                    if (getActivity() != null) {
                        // Puts the "today" label in front of the formatted date only when the
                        // selection equals the current date.
                        mTagTime.setText((new LocalDate().equals(CalendarNewsListDayWeekFragment.this.mSelectedData) ?
                                getActivity().getResources().getString(R.string.public_today) + " " : "") +
                                DateFormatUtils.formatMonthAndWeek1(getActivity(),
                                        CalendarNewsListDayWeekFragment.this.mSelectedData.toDate().getTime()));
                    }
                }
            });
        } else {
            mMiui10Calendar.setOnCalendarMultipleChangedListener(new OnCalendarMultipleChangedListener() {
                @Override
                public void onCalendarChange(BaseCalendar baseCalendar, int year, int month,
                                             List<LocalDate> localDates,
                                             List<LocalDate> currectDateList) {
                    // An empty selection is ignored, which keeps the previous date and list.
                    if (localDates == null || localDates.isEmpty()) {
                        return;
                    }
                    // The week's first date becomes the date sent to the server.
                    mSelectedData = localDates.get(0);
                    getPage(false);
                    if (mMiui10Calendar.getCurrectDateList() != null && !mMiui10Calendar.getCurrectDateList().isEmpty()) {
                        // Passes the middle entry of the calendar's current date list; with 7
                        // entries that is index 7 / 2 = 3.
                        onChooseDateListener.chooseDate(mMiui10Calendar.getCurrectDateList().get(mMiui10Calendar.getCurrectDateList().size() / 2),
                                CalendarNewsListDayWeekFragment.this.mSelectedData);
                    }
                    // Checks whether today falls in the week around the selected date, which
                    // decides whether to prefix the range with "this week".
                    List<LocalDate> weekDays = CalendarUtil.getWeekCalendar(mSelectedData, 300);
                    if (getActivity() != null) {
                        if (weekDays.contains(new LocalDate())) {
                            // Shows the first and last selected dates as a range.
                            mTagTime.setText(getActivity().getResources().getString(R.string.public_this_week) + " (" +
                                    DateFormatUtils.formatMonthAndDay(getActivity(), localDates.get(0).toDate().getTime()) + "~" +
                                    DateFormatUtils.formatMonthAndDay(getActivity(), localDates.get(localDates.size() - 1).toDate().getTime()) + ")");
                        } else {
                            mTagTime.setText(DateFormatUtils.formatMonthAndDay(getActivity(), localDates.get(0).toDate().getTime()) + "~" +
                                    DateFormatUtils.formatMonthAndDay(getActivity(), localDates.get(localDates.size() - 1).toDate().getTime()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Set by the owner so that each date change can be reported upward.
     */
    public void setOnChangeDateListener(CalendarMainFragment.OnChooseDateListener listener) {
        this.onChooseDateListener = listener;
    }

    @Override
    public boolean hasChildNodes() {

        // Always reports no child nodes.
        return false;
    }

    public void refreshView() {

        // Needs the parent fragment for its calendar state; without it the calendar keeps its
        // defaults.
        if (!isAdded() || getParentFragment() == null) {
            return;
        }
        switch (mCalendarType) {
            case DAY:
                mMiui10Calendar.setSelectedMode(SelectedModel.SINGLE_SELECTED);
                // Same setup as WEEK apart from single selection and the inner painter.
                mMiui10Calendar.setWeekHoldEnable(true);
                mDayInnerPainter = new InnerPainter(mMiui10Calendar);
                mMiui10Calendar.setCalendarPainter(mDayInnerPainter);
                // Copies the parent's month or week state, so day and week pages open in the same
                // state.
                mMiui10Calendar.setCalendarState(((CalendarMainFragment) getParentFragment()).getMainCalendarState());
                if (((CalendarMainFragment) getParentFragment()).getMainCalendarState() == CalendarState.WEEK) {
                    mArrow.setText("{otc-create-ad-down}");
                    // The tag records the starting state for the rotation angles in the state
                    // listener.
                    mArrow.setTag(-1);
                } else {
                    mArrow.setText("{otc-create-ad-up}");
                    mArrow.setTag(1);
                }
                break;
            case WEEK:
                // Multiple selection lets a whole week be highlighted; the ligature painter draws
                // it.
                mMiui10Calendar.setSelectedMode(SelectedModel.MULTIPLE);
                mMiui10Calendar.setWeekHoldEnable(true);
                mWeekLigaturePainter = new LigaturePainter(mMiui10Calendar, getActivity());
                mMiui10Calendar.setCalendarPainter(mWeekLigaturePainter);
                mMiui10Calendar.setCalendarState(((CalendarMainFragment) getParentFragment()).getMainCalendarState());
                if (((CalendarMainFragment) getParentFragment()).getMainCalendarState() == CalendarState.WEEK) {
                    mArrow.setText("{otc-create-ad-down}");
                    mArrow.setTag(-1);
                } else {
                    mArrow.setText("{otc-create-ad-up}");
                    mArrow.setTag(1);
                }
                break;
            case MONTH:

                break;
        }

    }


    @Override
    public void refresh() {
        // Null before onCreateView; autoRefresh then leads to onRefresh.
        if (mRefreshLayout != null)
            mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Skips the pull when a request is pending or the fragment is hidden; the refresh header
        // is then left as it is.
        if (!isPageLoading && isVisibleToUser()) {
            mCurrentPage = 1;
            getPage(false);
        }
    }

    private int mCurrentPage = 1;

    /**
     * A load-more request advances to the next page, and any other request restarts at page 1. A
     * failed load-more steps the page back, so the next one asks for the same page again.
     */
    private void getPage(boolean isLoadMore) {
        if (isLoadMore) {
            mCurrentPage++;
        } else {
            mCurrentPage = 1;
        }
        // The selected date is sent in seconds, since toDate().getTime() gives milliseconds.
        GetCalendarNewsTask.execute(mSelectedData.toDate().getTime() / 1000, mCalendarType, mCurrentPage, mPageSize
                , new OnTaskFinishedListener<GetCalendarNewsTask.CalendarNewsDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String msg, GetCalendarNewsTask.CalendarNewsDao data) {
                        // The refresh and load-more indicators stop before the isAdded check, so
                        // they end even when the result is dropped.
                        stopRefreshing();
                        mLoadFinisCallBack.loadFinish(null);
                        isPageLoading = false;
                        if (!isAdded()) {
                            return;
                        }
                        // A null body, null items or a failing code leaves the list as it was.
                        if (data == null || data.getItems() == null || Result.isFail(data.getCode())) {
                            if (isLoadMore)
                                mCurrentPage -= 1;
                            return;
                        }
                        // Example: 12 items with a page size of 20 shows the "no more" text;
                        // exactly 20 shows "loading".
                        if (data.getItems().size() < mPageSize) {
                            mFooterTv.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }
                        // Red dots are replaced with each response's set, load-more pages
                        // included.
                        mRedDotsList.clear();
                        mRedDotsList.addAll(data.getRedDots());
                        setRedDotData();
                        if (isLoadMore) {
                            mList.addAll(data.getItems());
                        } else {
                            // A first page replaces the list, so switching dates never mixes items
                            // from two dates.
                            mList.clear();
                            mList.addAll(data.getItems());
                        }
                        mAdapter.updateList(mList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        mFooterTv.setVisibility(View.VISIBLE);
                    }
                }, null);
        // Set after execute returns, so it is true while the request runs.
        isPageLoading = true;
    }

    /**
     * 添加红点的日期数据
     */
    private void setRedDotData() {
        // The server sends seconds; multiplying by 1000 gives milliseconds for Date before
        // formatting as month and day.
        List<String> data = new ArrayList<>();
        for (Long l : mRedDotsList) {
            data.add(ConvertUtils.dateToLocalStringMonthDay3(new Date(l * 1000l)));
        }
        // Only the painter that refreshView created for this type receives the points.
        if (mDayInnerPainter != null) {
            mDayInnerPainter.addPointList(data);
        }
        if (mWeekLigaturePainter != null) {
            mWeekLigaturePainter.addPointList(data);
        }
    }

    public void stopRefreshing() {
        // Can be called before the views exist, so it checks for null first.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void jumpToday() {
        // Null before onCreateView, when there is no calendar to move.
        if (mMiui10Calendar != null) {
            mMiui10Calendar.toToday();
        }
    }

    /**
     * Source-only annotation that limits String parameters to the three type constants at compile
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({DAY, WEEK, MONTH})
    @interface CalendarType {
    }
}
