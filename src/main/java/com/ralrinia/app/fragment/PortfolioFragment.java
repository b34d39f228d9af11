/*
 * Shows one user's portfolio page: a total PnL chart, a monthly histogram, an asset pie with two
 * list legends, and a tab area whose four child fragments a radio group switches between.
 * onCreateView binds the views, registers with EventBus, reads the uid argument, then runs
 * initView, initFragments and getUserInfo in that order. getUserInfo either loads data at once for
 * the signed-in user, or fetches the other user's info first and loads only when public_trade is
 * positive. The getData callback then drives checkEmpty and refreshViews. Reloads also come from
 * refresh() and PortfolioEvent, and child fragments report heights that can only grow the tab
 * container.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.HistogramView;
import com.ralrinia.app.Kchart.chart.TotalPnlChartView;
import com.ralrinia.app.Kchart.chart.base.HistogramAdapter;
import com.ralrinia.app.Kchart.chart.draw.HistogramDraw;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PieChartDataAdapter;
import com.ralrinia.app.adapter.PieChartDesAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.event.PortfolioEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPortfolioDataTask;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.DesBean;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IRefreshable so a host can trigger a reload, and the histogram refresh listener so
 * load-more callbacks from mHistogramView reach onLoadMoreBegin.
 */
public class PortfolioFragment extends BaseFragment implements IRefreshable, HistogramView.HistogramViewRefreshListener {
    private TotalPnlChartView mTotalPnlChartView;

    private HistogramView mHistogramView;

    private PieChart mPieChartView;

    private RadioGroup mRadioGroup;

    /**
     * Child fragment currently shown in R.id.content. It is null until replaceFragment first
     * succeeds, and initFragments resets it.
     */
    private Fragment currentFragment;

    /**
     * Filled by initFragments in the order the radio buttons appear. The checked-change listener
     * reads fixed positions 0 to 3 (future, spot, bot, fiance), so the layout order and those
     * indices must agree.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ViewGroup mContent;

    private TribeEmptyView mEmptyViewPie;
    private PieChartDesAdapter mPieChartDesAdapter;
    private RecyclerView mRvPieDes;
    private PieChartDataAdapter mPieChartDataAdapter;
    private RecyclerView mRvPieData;
    /**
     * Reused on every pie refresh: cleared, refilled with at most four rows, then handed to both
     * legend adapters.
     */
    private List<DesBean> mDescBeanList = new ArrayList<>();
    /**
     * Four theme colours. Their count also caps how many pie slices and legend rows setPieData
     * builds.
     */
    private ArrayList<Integer> mColorsList = new ArrayList<>();
    private ViewGroup mLayoutChartPie;
    private ViewGroup mLlPieTitle;
    private ViewGroup mNsContent;
    private UserInfoDao mUserInfoDao;
    private ViewGroup mLayoutEmpty;
    private TribeEmptyView mEmptyView;
    /**
     * Tallest child height reported so far. Starting at -1 lets the first non-negative report
     * apply.
     */
    private int mHeight = -1;
    private HistogramAdapter mAdapter;
    private HistogramDraw mHistogramDraw;

    private View rootView;

    private String uid;

    /**
     * The uid is stored under "paramId" and read back in onCreateView. Without it, getUserInfo and
     * getData return without loading anything.
     */
    public static PortfolioFragment newInstance(String uid) {
        PortfolioFragment portfolioFragment = new PortfolioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramId", uid);
        portfolioFragment.setArguments(bundle);
        return portfolioFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_portfolio, container, false);
        mTotalPnlChartView = rootView.findViewById(R.id.total_pnl_chart_view);
        mHistogramView = rootView.findViewById(R.id.histogram_chart_view);
        mPieChartView = rootView.findViewById(R.id.pie);
        mRadioGroup = rootView.findViewById(R.id.radio_group);
        mRvPieDes = rootView.findViewById(R.id.rv_pie_des);
        mRvPieData = rootView.findViewById(R.id.rv_pie_data);
        mLayoutChartPie = rootView.findViewById(R.id.layout_chart_pie);
        mEmptyViewPie = rootView.findViewById(R.id.empty_view_pie);
        mContent = rootView.findViewById(R.id.content);
        mNsContent = rootView.findViewById(R.id.ns_content);
        mLayoutEmpty = rootView.findViewById(R.id.empty_layout);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mLlPieTitle = rootView.findViewById(R.id.ll_pie_title);
        rootView.findViewById(R.id.chart_histogram_question).setOnClickListener(this::onViewClicked);
        rootView.findViewById(R.id.pie_question).setOnClickListener(this::onViewClicked);
        // EventBus rejects registering the same subscriber twice, so the check keeps a recreated
        // view from failing. onDestroyView removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            uid = getArguments().getString("paramId");
        }

        // Children post their content height under "height". The container only ever grows:
        // reports of 800 then 600 keep 800, and a later 900 replaces it. This stops the tab area
        // from shrinking when switching to a shorter tab.
        getChildFragmentManager().setFragmentResultListener("height", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if (result != null && "height".equals(requestKey)) {
                    int height = result.getInt("height");
                    if (mHeight < height) {
                        mHeight = height;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.height = height;
                        mContent.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        // initView must come before initFragments, because the radio listener and the fragment
        // list both depend on it. getUserInfo runs last so the callbacks find every view ready.
        initView();
        initFragments();
        getUserInfo();
        return rootView;
    }

    private void initView() {
        mTotalPnlChartView.setType("total_portfolio");
        initHistogramChart();
        initPieChart();

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = mRadioGroup.findViewById(checkedId);
                // Positions 0 to 3 are read below, so the list needs at least four entries. The
                // tracking call runs in both branches, so every check change is recorded even when
                // no tab switches.
                if (radioButton != null && radioButton.isChecked() && !mFragmentList.isEmpty() && mFragmentList.size() >= 4) {
                    if (checkedId == R.id.btn_future) {
                        replaceFragment(mFragmentList.get(0));
                    } else if (checkedId == R.id.btn_spot) {
                        replaceFragment(mFragmentList.get(1));
                    } else if (checkedId == R.id.btn_bot) {
                        replaceFragment(mFragmentList.get(2));
                    } else if (checkedId == R.id.btn_fiance) {
                        replaceFragment(mFragmentList.get(3));
                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                } else {
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            }
        });
    }

    /**
     * Sets up the grid (4 rows, 11 columns) and a 155dp main area, and computes the drawing rect
     * from the screen width before any data arrives. setHistogramChartData later feeds mAdapter.
     */
    private void initHistogramChart() {
        mAdapter = new HistogramAdapter();
        mHistogramDraw = new HistogramDraw(mHistogramView, "Main");
        mHistogramView.setMainDraw(mHistogramDraw);
        mHistogramView.setRefreshListener(this);
        mHistogramView.setAdapter(mAdapter);
        mHistogramView.setGridRows(4);
        mHistogramView.setGridColumns(11);
        mHistogramView.setmMainHeight(Misc.dpToPx(155));
        mHistogramView.calculateRect(Misc.getScreenSize().x);
    }

    /**
     * 饼状图定义
     */
    private void initPieChart() {
        mPieChartView.getPaint(7).setTextSize(35f);
        mPieChartView.setUsePercentValues(true);
        mPieChartView.getDescription().setEnabled(true);
        // The theme background attribute is turned into a colour string and parsed, so the pie
        // matches the page background in either theme.
        mPieChartView.setBackgroundColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.background1))));
        mPieChartView.setDrawHoleEnabled(false);
        mPieChartView.setTouchEnabled(false);
        mPieChartView.setDrawCenterText(false);
        mPieChartView.setEntryLabelColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
        mPieChartView.setRotationAngle(270);
        mPieChartView.setRotationEnabled(true);
        mPieChartView.setHighlightPerTapEnabled(false);
        mPieChartView.setDrawEntryLabels(true);

        // The built-in legend is off. The two RecyclerViews below act as the legend, with rows in
        // the same order and colours as the slices.
        Legend l = mPieChartView.getLegend();
        l.setEnabled(false);
        l.setWordWrapEnabled(true);
        mPieChartDesAdapter = new PieChartDesAdapter(getActivity());
        mRvPieDes.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPieDes.setAdapter(mPieChartDesAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1,
                Misc.dpToPx(4), Misc.getThemeResource(getActivity(), R.attr.background1), 1);
        mRvPieDes.addItemDecoration(divider);

        mPieChartDataAdapter = new PieChartDataAdapter(getActivity());
        mRvPieData.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPieData.setAdapter(mPieChartDataAdapter);
        DividerItemDecoration listDecoration = new DividerItemDecoration(getActivity(), 1,
                Misc.dpToPx(4), Misc.getThemeResource(getActivity(), R.attr.background1), 1);
        mRvPieData.addItemDecoration(listDecoration);

        // Cleared first so a second call does not grow the list past four colours, which would
        // also raise the slice cap.
        mColorsList.clear();
        mColorsList.add(getResources().getColor(R.color.blue7));
        mColorsList.add(getResources().getColor(R.color.green1));
        mColorsList.add(getResources().getColor(R.color.orange9));
        mColorsList.add(getResources().getColor(R.color.blue8));

    }

    /**
     * 为各分类标签创建子页面，遇到未知标签时直接结束
     */
    @SuppressLint("NonConstantResourceId")
    private void initFragments() {
        // Removes any children left in R.id.content from an earlier state, so new instances are
        // not stacked on top of them. The removal is committed with state loss allowed and runs
        // asynchronously.
        mFragmentList.clear();
        currentFragment = null;
        FragmentTransaction removeTrans = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == R.id.content) {
                removeTrans.remove(fragment);
            }
        }
        removeTrans.commitAllowingStateLoss();
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View childAt = mRadioGroup.getChildAt(i);

            // Views that are not RadioButtons are skipped. A RadioButton with any other id returns
            // at once, so no tab is shown and the radio listener's size check then blocks
            // switching.
            if (childAt instanceof RadioButton) {
                int id = childAt.getId();
                if (id == R.id.btn_future) {
                    mFragmentList.add(PortfolioFuturesFragment.getInstance(uid));
                } else if (id == R.id.btn_spot) {
                    mFragmentList.add(PortfolioSpotFragment.newInstance(uid));
                } else if (id == R.id.btn_bot) {
                    mFragmentList.add(PortfolioBotsFragment.getInstance(uid));
                } else if (id == R.id.btn_fiance) {
                    mFragmentList.add(PortfolioInvestmentFragment.newInstance(uid));
                } else {
                    return;
                }
            }
        }
        // Shows the first tab. The radio group's checked state is not changed here, so it relies
        // on the layout's default check.
        if (!mFragmentList.isEmpty()) {
            replaceFragment(mFragmentList.get(0));
        }
    }


    /**
     * Hides and shows child fragments instead of replacing them, so each tab keeps its state after
     * first being added.
     */
    public synchronized void replaceFragment(Fragment targetFragment) {
        // Selecting the tab already shown is a no-op, which avoids a redundant transaction and
        // refresh.
        if (targetFragment == currentFragment && currentFragment != null) {
            return;
        }
        if (targetFragment == null) {
            return;
        }
        // A fragment that is not attached cannot use its child fragment manager, so switching is
        // ignored.
        if (!this.isAdded()) {
            return;
        }
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // A tab is added the first time it is selected. Later selections only show it, and in both
        // cases the previous tab is hidden.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) trans.hide(currentFragment);
            trans.add(R.id.content, targetFragment);
        } else {
            if (currentFragment != null) trans.hide(currentFragment);
            trans.show(targetFragment);
        }

        trans.commitAllowingStateLoss();

        currentFragment = targetFragment;
        // Runs the commit synchronously, so a newly added tab reports isAdded on the next line.
        // Without this, its first refresh would be skipped.
        getChildFragmentManager().executePendingTransactions();
        if (targetFragment.isAdded() && targetFragment instanceof IRefreshable) {
            ((IRefreshable) targetFragment).refresh();
        }
    }

    @Override
    public void refresh() {
        getUserInfo();
    }

    /**
     * Does nothing without a uid. For the signed-in user's own uid, portfolio data and user info
     * load in parallel with no visibility check. For any other uid, the user info decides whether
     * data is fetched.
     */
    private void getUserInfo() {
        if (Misc.isEmptyOrNull(uid)) {
            return;
        }
        if (Config.getInstance().getUserId().equals(uid)) {
            getData();
            getUserInfoData();
        } else {
            GetUserInfoTask.execute(uid, new OnTaskFinishedListener<UserInfoDao>() {
                @Override
                public void onTaskFinished(int errorCode, String statusMessage, UserInfoDao result) {
                    // The callback can arrive after the fragment has left the screen. Touching
                    // views or the activity then must be avoided.
                    if (isFragmentNotAddAndDetached()) {
                        return;
                    }
                    // A failure or a null result shows the generic empty state and clears
                    // mUserInfoDao, so analytics fall back to reporting without portfolio_stat.
                    if (Result.isFail(errorCode)) {
                        Misc.showToast(getActivity(), statusMessage);
                        checkEmpty(true, false);
                        mUserInfoDao = null;
                        return;
                    }
                    if(result==null){
                        checkEmpty(true, false);
                        mUserInfoDao = null;
                        return;
                    }
                    mUserInfoDao = result;
                    // A non-positive public_trade means the portfolio is hidden. For example, 0
                    // shows the hidden-portfolio tip, while 1 goes on to load the data.
                    if (result.getPublic_trade() <= 0) {
                        checkEmpty(false, true);
                    } else {
                        getData();
                    }
                }
            }, null);
        }
    }

    public void getData() {
        if (Misc.isEmptyOrNull(uid)) {
            return;
        }
        GetPortfolioDataTask.execute(uid, 0, new OnTaskFinishedListener<GetPortfolioDataTask.PortfolioDataDao>() {
            @Override
            public void onTaskFinished(int errorCode, String statusMessage, GetPortfolioDataTask.PortfolioDataDao result) {
                // A late callback after detach is dropped before it touches any view.
                if (!isAdded()) {
                    return;
                }
                // Either a null payload or an error code turns the whole page into the empty
                // state. Otherwise content is revealed first and then filled.
                if (result == null || Result.isFail(errorCode)) {
                    checkEmpty(true, false);
                    return;
                }
                checkEmpty(false, false);
                refreshViews(result);
            }
        }, null);
    }

    /**
     * Only stores mUserInfoDao for the page-view analytics in onVisibleToUserChanged. Its outcome
     * never changes what is displayed.
     */
    public void getUserInfoData() {

        GetUserInfoTask.execute(uid, new OnTaskFinishedListener<UserInfoDao>() {
            @Override
            public void onTaskFinished(int errorCode, String statusMessage, UserInfoDao result) {
                if (Result.isFail(errorCode)) {
                    Misc.showToast(getActivity(), statusMessage);
                    mUserInfoDao = null;
                    return;
                }
                if(result==null){
                    mUserInfoDao = null;
                    return;
                }
                mUserInfoDao = result;
            }
        }, null);
    }

    /**
     * Each chart takes the same payload independently. The histogram and pie decide on their own
     * how to handle empty months or assets.
     */
    private void refreshViews(GetPortfolioDataTask.PortfolioDataDao portfolioDataDao) {
        mTotalPnlChartView.setData(portfolioDataDao);
        setHistogramChartData(portfolioDataDao);
        setPieData(portfolioDataDao);
    }

    private void setHistogramChartData(GetPortfolioDataTask.PortfolioDataDao portfolioDataDao) {
        // Empty months leave the histogram's previous data in place. Non-empty months reset the
        // zoom to 1 and end any load-more spinner before the new list is set.
        if (portfolioDataDao != null && !portfolioDataDao.getMonths().isEmpty()) {
            mHistogramView.setmScaleX(1f);
            mHistogramView.refreshComplete();
            mAdapter.setList(portfolioDataDao.getMonths());
        }
    }

    private void setPieData(GetPortfolioDataTask.PortfolioDataDao portfolioDataDao) {
        // No assets hides the pie block and shows the no-data view, even when the rest of the page
        // has content.
        if (portfolioDataDao == null || portfolioDataDao.getAssets().isEmpty()) {
            mLayoutChartPie.setVisibility(View.GONE);
            mEmptyViewPie.setVisibility(View.VISIBLE);
            mEmptyViewPie.setType(TribeEmptyView.NO_DATA, "");
            mPieChartView.invalidate();
        } else {

            // The pie and its title are visible only on the signed-in user's own profile. For
            // other users the lists below are still filled.
            if (Misc.isEmptyOrNull(uid) || !Config.getInstance().getUserId().equals(uid)) {
                mLlPieTitle.setVisibility(View.GONE);
                mLayoutChartPie.setVisibility(View.GONE);
            } else {
                mLlPieTitle.setVisibility(View.VISIBLE);
                mLayoutChartPie.setVisibility(View.VISIBLE);
            }
            mEmptyViewPie.setVisibility(View.GONE);
            mDescBeanList.clear();
            ArrayList<PieEntry> entries = new ArrayList<>();
            List<KLineBean> assets = portfolioDataDao.getAssets();
            // Sorts the payload's list in place, largest percent first. Unparseable percents count
            // as 0.0, and a null element compares equal to anything. For example, "12.5", "40" and
            // "abc" end up ordered 40, 12.5, abc.
            Collections.sort(assets, new Comparator<KLineBean>() {
                @Override
                public int compare(KLineBean kLineBean, KLineBean t1) {
                    if (kLineBean != null && t1 != null) {
                        double val1 = ConvertUtils.stringToDouble(kLineBean.getPercent(), 0.0);
                        double val2 = ConvertUtils.stringToDouble(t1.getPercent(), 0.0);
                        return Double.compare(val2, val1);
                    }
                    return 0;
                }
            });
            // At most as many slices as colours: with six assets, only the four largest after
            // sorting are drawn. Slice i and legend row i share colour i.
            for (int i = 0; i < assets.size() && i < mColorsList.size(); i++) {
                // Percent use is enabled on the chart, so slices are drawn relative to the sum of
                // the kept values, not to 100.
                entries.add(new PieEntry(ConvertUtils.stringToDouble(assets.get(i).getPercent(), 0.0).floatValue()));

                mDescBeanList.add(new DesBean(mColorsList.get(i), assets.get(i).getName(), assets.get(i).getPercent()));
            }
            mPieChartDesAdapter.updateList(mDescBeanList);
            mPieChartDataAdapter.updateList(mDescBeanList);

            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(0f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);
            dataSet.setColors(mColorsList);
            dataSet.setValueLinePart1OffsetPercentage(100f);
            dataSet.setValueLinePart1Length(0.0f);
            dataSet.setValueLinePart2Length(0.0f);
            // Values and labels are not drawn on the slices. The numbers appear only in the two
            // list adapters, and the value-line lengths of 0 keep the outside-slice lines
            // invisible.
            dataSet.setDrawValues(false);
            dataSet.setValueLineColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_up)));
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
            PieData data = new PieData(dataSet);
            mPieChartView.setData(data);
            // undo all highlights;
            mPieChartView.highlightValues(null);
            mPieChartView.invalidate();
        }

    }

    /**
     * Both question icons open a single-button dialog that only dismisses. The button text colour
     * follows the dark or light theme preference.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.chart_histogram_question) {
            BKDialogManager.showBKDialog(getActivity(),
                    getResources().getString(R.string.public_profile_portfolio_monthly_Performance),
                    getResources().getString(R.string.public_profile_portfolio_monthly_profit_rate),
                    new String[]{getActivity().getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
        } else if (id == R.id.pie_question) {
            BKDialogManager.showBKDialog(getActivity(),
                    "资产分布",
                    "资产分布-todo",
                    new String[]{getActivity().getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                        }
                    }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
        }
        // Runs for every click, including views that match neither id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    /**
     * Delivered on the main thread because the reload's callbacks update views. Each event repeats
     * the full getUserInfo path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PortfolioEvent portfolioEvent) {
        getUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a destroyed view no longer receives
        // PortfolioEvent reloads.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreBegin(HistogramView chart) {
        // Histogram load-more only turns on the spinner. setHistogramChartData turns it off on the
        // next data arrival.
        mHistogramView.setRefreshing(true);
    }

    /**
     * isHide takes priority over isEmpty. (false, true) shows the hidden tip, (true, false) shows
     * a plain no-result view, and (false, false) shows the scrollable content. Each state hides or
     * shows mNsContent as its opposite.
     */
    public void checkEmpty(boolean isEmpty, boolean isHide) {
        if (isFragmentNotAddAndDetached()) {
            return;
        }
        if (isHide) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_RESULT, getResources().getString(R.string.public_profile_portfolio_hidden_tips));
            mNsContent.setVisibility(View.GONE);
        } else {
            if (isEmpty) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mEmptyView.setType(TribeEmptyView.NO_RESULT, "");
                mNsContent.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mNsContent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeAndPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeAndPause);
        // Sends a page view each time the page becomes visible. The portfolio_stat marker is added
        // only after user info has loaded, and is "hide" when public_trade is zero or less, "open"
        // otherwise.
        if (isVisibleToUser) {
            if (mUserInfoDao == null) {
                BKSensorsManager.sendEvent("KStationHomePageview",
                        BKSensorsManager.getMarkerString("secondary_pageview", "lead"),
                        BKSensorsManager.getMarkerString("home_id", uid));
            } else {
                BKSensorsManager.sendEvent("KStationHomePageview",
                        BKSensorsManager.getMarkerString("secondary_pageview", "lead"),
                        BKSensorsManager.getMarkerString("portfolio_stat", mUserInfoDao.getPublic_trade() <= 0 ? "hide" : "open"),
                        BKSensorsManager.getMarkerString("home_id", uid));
            }
        }
    }
}
