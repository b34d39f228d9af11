/*
 * Shows the user's "earn" positions as a pie chart of their percentage shares, with two legend
 * lists, and reports the measured height of its content to the parent fragment manager.
 * onCreateContentView sets up the chart and lists once, then getData requests the positions. The
 * callback stores the response in mModel; setPieData sorts the items by share and feeds the top
 * ones to the chart and both adapters, and checkEmpty toggles the empty view and publishes the
 * height after layout. The published height is cached and sent again whenever the fragment becomes
 * visible.
 */
package com.ralrinia.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PieChartDataAdapter;
import com.ralrinia.app.adapter.PieChartDesAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.ksite.PortfolioHistoryActivity;
import com.ralrinia.app.protocol.btckan.GetPortfolioPositionsTask;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioPositionModel;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.DesBean;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.github.mikephil.charting.charts.Chart;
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

public class PortfolioInvestmentFragment extends ManualRefreshableFragment {
    private ViewGroup mLayoutPie;
    /**
     * Last response received. Null or no items means the empty state in both setPieData and
     * checkEmpty.
     */
    private GetPortfolioPositionsTask.PortfolioPositionsDao mModel;
    private PieChart mPieChartView;
    private RecyclerView mRvPieDes;
    private RecyclerView mRvPieData;
    /**
     * Legend rows shared by both adapters, cleared and refilled on each setPieData.
     */
    private List<DesBean> mDescBeanList = new ArrayList<>();
    private PieChartDesAdapter mPieChartDesAdapter;
    private PieChartDataAdapter mPieChartDataAdapter;
    private TribeEmptyView mEmptyView;
    /**
     * Slice colours in order. The list's size also caps how many positions are drawn, four as
     * filled in initPieChart.
     */
    private ArrayList<Integer> mColorsList = new ArrayList<>();
    private ViewGroup mRoot;
    private String uid;
    /**
     * Height in pixels last measured from mRoot; -1 until the first measurement.
     */
    private int height = -1;

    public static PortfolioInvestmentFragment newInstance(String uid) {
        PortfolioInvestmentFragment fragment = new PortfolioInvestmentFragment();
        Bundle args = new Bundle();
        args.putString("paramId", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_trading_investment, null, false);
        mRoot = rootView.findViewById(R.id.root);
        mPieChartView = rootView.findViewById(R.id.pie);
        mRvPieDes = rootView.findViewById(R.id.rv_pie_des);
        mRvPieData = rootView.findViewById(R.id.rv_pie_data);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mLayoutPie = rootView.findViewById(R.id.layout_pie);
        rootView.findViewById(R.id.history_more).setOnClickListener(this::onClickView);
        if (getArguments() != null) {
            uid = getArguments().getString("paramId");
        }
        setRefreshEnabled(false);

        // The chart, both adapters and the colour list must be ready before getData, because its
        // callback uses all of them.
        initPieChart();

        getData();

        return rootView;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    private void initPieChart() {

        // Shown until data arrives; setPieData swaps in a no-market-data text when the response is
        // empty.
        mPieChartView.setNoDataText(getActivity().getString(R.string.dataloading));
        mPieChartView.setNoDataTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
        // Pixel text size for that no-data message.
        mPieChartView.getPaint(Chart.PAINT_INFO).setTextSize(35);
        // The chart converts each slice to its percent of the sum of the drawn slices, so only the
        // shown top positions make up the 100%.
        mPieChartView.setUsePercentValues(true);
        mPieChartView.getDescription().setEnabled(true);

        mPieChartView.setDrawHoleEnabled(true);
        mPieChartView.setHoleColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.background1)));

        mPieChartView.setHoleRadius(Misc.dpToPx(17.0F));
        mPieChartView.setTransparentCircleRadius(0f);

        mPieChartView.setBackgroundColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.background1))));
        // With touch and per-tap highlighting off, the chart cannot be interacted with.
        mPieChartView.setTouchEnabled(false);

        mPieChartView.setDrawCenterText(false);
        // A starting angle of 270 degrees puts the first, largest slice at the top of the circle.
        mPieChartView.setRotationAngle(270.f);
        mPieChartView.setRotationEnabled(false);
        mPieChartView.setHighlightPerTapEnabled(false);
        mPieChartView.setDrawEntryLabels(true);

        Legend l = mPieChartView.getLegend();
        // The chart's own legend is off; the two lists serve as the legend.
        l.setEnabled(false);
        l.setWordWrapEnabled(true);

        mPieChartDesAdapter = new PieChartDesAdapter(getActivity());
        mRvPieDes.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPieDes.setAdapter(mPieChartDesAdapter);
        DividerItemDecoration linesDecoration = new DividerItemDecoration(getActivity(),
                1,
                Misc.dpToPx(4.0F),
                Misc.getThemeResource(getActivity(), R.attr.background1), 1);

        mRvPieDes.addItemDecoration(linesDecoration);

        mPieChartDataAdapter = new PieChartDataAdapter(getActivity());
        mRvPieData.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPieData.setAdapter(mPieChartDataAdapter);
        DividerItemDecoration linesDataDecoration = new DividerItemDecoration(getActivity(),
                1,
                Misc.dpToPx(4.0F),
                Misc.getThemeResource(getActivity(), R.attr.background1), 1);

        mRvPieData.addItemDecoration(linesDataDecoration);

        // Cleared first so repeated setup does not duplicate colours. Index i in this list colours
        // both slice i and legend row i.
        mColorsList.clear();
        mColorsList.add(getResources().getColor(R.color.blue7));

        mColorsList.add(getResources().getColor(R.color.green1));

        mColorsList.add(getResources().getColor(R.color.orange9));

        mColorsList.add(getResources().getColor(R.color.blue8));

        mRvPieDes.setNestedScrollingEnabled(false);
        mRvPieData.setNestedScrollingEnabled(false);
    }

    @SensorsDataInstrumented
    public void onClickView(View view) {

        // Only history_more is wired to this handler.
        switch (view.getId()) {

            case R.id.history_more:
                PortfolioHistoryActivity.startActivity(getContext(), "earn", uid, true);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void getData() {

        GetPortfolioPositionsTask.execute(uid,
                0,
                "earn",
                new OnTaskFinishedListener<GetPortfolioPositionsTask.PortfolioPositionsDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, GetPortfolioPositionsTask.PortfolioPositionsDao result) {
                // Cleared before the isAdded check, so the refresh state ends even when the
                // fragment is gone and the rest is skipped.
                stopRefreshing();

                if (!isAdded()) {
                    return;
                }

                // No status check is made: whatever result arrives is stored, and a null result is
                // shown as empty.
                mModel = result;
                setPieData();
                checkEmpty();
            }
        }, null);
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void setPieData() {
        if (mModel == null || mModel.getItems().isEmpty()) {
            mPieChartView.setNoDataText(getResources().getString(R.string.market_no_market_data));
            mPieChartView.invalidate();
            return;
        }
        mDescBeanList.clear();
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        List<PortfolioPositionModel> positionModels = mModel.getItems();

        // largest share first
        Collections.sort(positionModels, new Comparator<PortfolioPositionModel>() {
            @Override
            public int compare(PortfolioPositionModel lhs, PortfolioPositionModel rhs) {
                if (lhs != null && rhs != null) {
                    // Percent strings that fail to parse count as 0 and sort last; a null element
                    // compares equal to everything.
                    double lhsV = ConvertUtils.stringToDouble(lhs.getPercent(), 0d);
                    double rhsV = ConvertUtils.stringToDouble(rhs.getPercent(), 0d);
                    return Double.compare(rhsV, lhsV);
                }
                return 0;
            }
        });
        // Takes at most as many items as there are colours. For example, shares "10", "50" and
        // "40" sort to 50, 40, 10 and become three slices coloured blue7, green1 and orange9,
        // while any fifth or later item is dropped.
        for (int i = 0; (i < mModel.getItems().size() && i < mColorsList.size()); i++) {
            yVals1.add(new PieEntry(ConvertUtils.stringToDouble(positionModels.get(i).getPercent(), 0d).floatValue()));
            mDescBeanList.add(new DesBean(mColorsList.get(i),  positionModels.get(i).getName(), positionModels.get(i).getPercent()));
        }

        // Both lists receive the same rows, one per drawn slice.
        mPieChartDesAdapter.updateList(mDescBeanList);
        mPieChartDataAdapter.updateList(mDescBeanList);

        PieDataSet dataSet = new PieDataSet(yVals1, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // Colours are applied in list order, matching the legend rows built above.
        dataSet.setColors(mColorsList);

        dataSet.setValueLinePart1OffsetPercentage(100.f);
        dataSet.setValueLinePart1Length(0f);
        dataSet.setValueLinePart2Length(0f);
        // No values are drawn on the slices; the legend lists carry the names and percentages.
        dataSet.setDrawValues(false);
        dataSet.setValueLineColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_up)));

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setValueTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));

        PieData data = new PieData(dataSet);
        mPieChartView.setData(data);

        // undo all highlights
        mPieChartView.highlightValues(null);

        mPieChartView.invalidate();

    }

    public void checkEmpty() {
        // Uses the same emptiness test as setPieData, so the chart area and the empty view stay
        // consistent.
        if (mModel == null || mModel.getItems().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_DATA, "");
            mLayoutPie.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mLayoutPie.setVisibility(View.VISIBLE);
        }
        // The height is read after the layout pass that shows the visibility changes just made.
        mRoot.post(() -> {
            // The posted runnable may run after the fragment is detached, when
            // getParentFragmentManager would throw.
            if (!isAdded()) {
                return;
            }
            // Measured rather than computed from a row count, so it covers whatever the chart and
            // both lists actually occupy.
            height = mRoot.getHeight();

            Bundle result = new Bundle();
            result.putInt("height", height);

            getParentFragmentManager().setFragmentResult("height",result);
        });
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean forced) {
        super.onVisibleToUserChanged(isVisibleToUser, forced);
        // Republishes the cached height so the shared "height" key carries this fragment's value
        // again when it is shown. Nothing is sent before the first measurement.
        if (isVisibleToUser && height > 0) {
            Bundle result = new Bundle();
            result.putInt("height", height);
            getParentFragmentManager().setFragmentResult("height", result);
        }
    }
}
