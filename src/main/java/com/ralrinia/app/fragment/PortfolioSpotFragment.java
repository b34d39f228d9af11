/*
 * Shows one user's spot holdings as a ring chart with two lists that pair each colour with a name
 * and percent, plus a link to the spot position history. onCreateContentView reads the uid, sets
 * up the chart and lists in initPieChart and loads through getData, which onRefresh also calls.
 * The task callback stores the result in mModel, which both setPieData and checkEmpty read.
 * setPieData sorts the items by percent and draws at most one slice per configured colour, and
 * checkEmpty switches between the chart and the empty view. After each load the root height is
 * measured and sent to the parent FragmentManager, and it is sent again whenever the page becomes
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

/**
 * 现货
 */
public class PortfolioSpotFragment extends ManualRefreshableFragment {
    private PieChart mPieChartView;
    private RecyclerView mRvPieDes;
    private RecyclerView mRvPieData;
    private PieChartDesAdapter mPieChartDesAdapter;
    /**
     * Both adapters are given this one list, and it is rebuilt on every setPieData call.
     */
    private List<DesBean> mDescBeanList = new ArrayList<>();
    /**
     * This list sets both the slice colours and the most slices shown, because setPieData stops
     * after as many items as there are colours.
     */
    private ArrayList<Integer> mColorsList = new ArrayList<>();
    private GetPortfolioPositionsTask.PortfolioPositionsDao mModel;
    private PieChartDataAdapter mPieChartDataAdapter;
    private TribeEmptyView mEmptyView;
    private ViewGroup mLayoutPie;

    private ViewGroup mRoot;
    /**
     * A value of -1 means not measured yet; onVisibleToUserChanged only resends a height above 0.
     */
    private int height = -1;

    private String uid;

    public static PortfolioSpotFragment newInstance(String uid) {
        PortfolioSpotFragment fragment = new PortfolioSpotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramId", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_copy_trading_spot, null, false);
        mRoot = contentView.findViewById(R.id.root);
        mPieChartView = contentView.findViewById(R.id.pie);
        mRvPieDes = contentView.findViewById(R.id.rv_pie_des);
        mRvPieData = contentView.findViewById(R.id.rv_pie_data);
        mEmptyView = contentView.findViewById(R.id.empty_view);
        mLayoutPie = contentView.findViewById(R.id.layout_pie);
        //历史仓位查看全部
        contentView.findViewById(R.id.history_more).setOnClickListener(this::onClickView);

        if (getArguments() != null) {
            uid = getArguments().getString("paramId");
        }

        // Refresh is switched off for this page, so the first load is started directly by getData
        // below.
        setRefreshEnabled(false);
        initPieChart();
        getData();
        return contentView;
    }

    private void initPieChart() {
        mPieChartView.setNoDataText(getActivity().getString(R.string.dataloading));
        mPieChartView.setNoDataTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
        mPieChartView.getPaint(Chart.PAINT_INFO).setTextSize(35);
        mPieChartView.setUsePercentValues(true);
        mPieChartView.getDescription().setEnabled(true);

        mPieChartView.setDrawHoleEnabled(true);//饼状图是否是空心

        mPieChartView.setHoleColor(getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.background1)));//设置圆洞的颜色

        //setHoleRadius越大 圆洞越大
        mPieChartView.setHoleRadius(Misc.dpToPx(20 - 3));//半径
        mPieChartView.setTransparentCircleRadius(0f);//半透明圈设置0 就完全不可见

        mPieChartView.setBackgroundColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.background1))));//设置背景颜色

        // Touch, rotation and per-tap highlighting are off, so the chart only displays data.
        mPieChartView.setTouchEnabled(false);
        mPieChartView.setDrawCenterText(false);
        // In MPAndroidChart an angle of 270 degrees starts the first slice at the top, so after
        // sorting the largest holding begins at twelve o'clock.
        mPieChartView.setRotationAngle(270);
        mPieChartView.setRotationEnabled(false);

        mPieChartView.setHighlightPerTapEnabled(false);

        //是否实现两个label同时展示 注: UsePercentValues == true 的时候才有(显示在饼状图中间的数据标签)
        mPieChartView.setDrawEntryLabels(true);

        Legend l = mPieChartView.getLegend();
        l.setEnabled(false);
        l.setWordWrapEnabled(true);

        //设置饼状图 数据库Lable
        mPieChartDesAdapter = new PieChartDesAdapter(getActivity());
        mRvPieDes.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPieDes.setAdapter(mPieChartDesAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                1, (int) Misc.dpToPx(4), Misc.getThemeResource(getActivity(), R.attr.background1), 1);
        mRvPieDes.addItemDecoration(itemDecoration);

        //设置饼状图 数据库data
        mPieChartDataAdapter = new PieChartDataAdapter(getActivity());
        mRvPieData.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPieData.setAdapter(mPieChartDataAdapter);
        DividerItemDecoration itemDecoration2 = new DividerItemDecoration(getActivity(),
                1, (int) Misc.dpToPx(4), Misc.getThemeResource(getActivity(), R.attr.background1), 1);
        mRvPieData.addItemDecoration(itemDecoration2);

        // The list is cleared first so the colours are not appended twice if initPieChart runs
        // again for a new view. Four colours means at most four slices.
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
        // history_more is the only id handled, but every click passed in is reported to the
        // analytics helper.
        int id = view.getId();
        if (id == R.id.history_more) {
            //历史仓位
            PortfolioHistoryActivity.startActivity(getContext(), "spot", uid, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void getData() {
        // The second argument is 0 and the type is fixed to "spot". The callback parameter hides
        // the field, hence the explicit PortfolioSpotFragment.this when storing it.
        GetPortfolioPositionsTask.execute(uid, 0, "spot", new OnTaskFinishedListener<GetPortfolioPositionsTask.PortfolioPositionsDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetPortfolioPositionsTask.PortfolioPositionsDao mModel) {
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }
                PortfolioSpotFragment.this.mModel = mModel;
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
        // With no items the chart and lists keep their earlier content, and checkEmpty hides that
        // area in the same case.
        if (mModel == null || mModel.getItems().isEmpty()) {
            return;
        }
        mDescBeanList.clear();
        ArrayList<PieEntry> dataList = new ArrayList<>();
        List<PortfolioPositionModel> portfolioPositionModelList = mModel.getItems();
        // Sorting runs in descending order of percent so the largest holdings get the first
        // colours and survive the cut below. A percent that cannot be parsed counts as the 0.0
        // fallback, and a null item compares equal to anything.
        Collections.sort(portfolioPositionModelList, new Comparator<PortfolioPositionModel>() {
            @Override
            public int compare(PortfolioPositionModel o1, PortfolioPositionModel o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                double percent1 = ConvertUtils.stringToDouble(o1.getPercent(), 0.0d);
                double percent2 = ConvertUtils.stringToDouble(o2.getPercent(), 0.0d);
                return Double.compare(percent2, percent1);
            }
        });
        // Example: percents 40, 25, 20, 10, 5 give slices for the first four only, since
        // mColorsList holds four colours, so the 5 is not drawn. Index i picks the same colour for
        // the slice and for its list row.
        for (int i = 0; i < portfolioPositionModelList.size() && i < mColorsList.size(); i++) {
            // The slice value is the parsed percent, while the DesBean keeps the original string
            // for display.
            Float percent = ConvertUtils.stringToDouble(portfolioPositionModelList.get(i).getPercent(), 0d).floatValue();//比重
            dataList.add(new PieEntry(percent));
            mDescBeanList.add(new DesBean(mColorsList.get(i), portfolioPositionModelList.get(i).getName(),
                    portfolioPositionModelList.get(i).getPercent()));
        }

        //设置饼状图 数据库Lable
        mPieChartDesAdapter.updateList(mDescBeanList);
        //设置饼状图 数据库data
        mPieChartDataAdapter.updateList(mDescBeanList);

        PieDataSet pieDataSet = new PieDataSet(dataList, "");
        pieDataSet.setDrawIcons(false);

        pieDataSet.setSliceSpace(0f);
        pieDataSet.setIconsOffset(new MPPointF(0, 40));
        //点击突起
        pieDataSet.setSelectionShift(5f);
        // MPAndroidChart assigns colours by entry index, so the entry at i gets
        // mColorsList.get(i), the same colour as its DesBean.
        pieDataSet.setColors(mColorsList);
        pieDataSet.setValueLinePart1OffsetPercentage(100.f);
        pieDataSet.setValueLinePart1Length(0.f);//0.f 首段直接延伸到item 点
        pieDataSet.setValueLinePart2Length(0.f);
        // Values are not drawn on the slices, so names and percents appear only in the two lists.
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueLineColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_up)));  //直线坐标的线色
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//名字在item外面
        pieDataSet.setValueTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));

        PieData pieData = new PieData(pieDataSet);
        mPieChartView.setData(pieData);
        // undo all highlights
        mPieChartView.highlightValues(null);
        mPieChartView.invalidate();
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }


    public void checkEmpty() {
        // This uses the same empty test as setPieData, so the chart area is visible only when
        // setPieData has drawn data.
        if (mModel == null || mModel.getItems().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_DATA, "");
            mLayoutPie.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mLayoutPie.setVisibility(View.VISIBLE);
        }

        // The root height is taken after the layout that follows the visibility switch and cached for
        // onVisibleToUserChanged. It is sent through the parent FragmentManager under key
        // "height".
        mRoot.post(() -> {
            // The fragment may be removed before the posted runnable runs, and
            // getParentFragmentManager needs it to still be attached.
            if (!isAdded()) {
                return;
            }
            height = mRoot.getHeight();
            Bundle bundle = new Bundle();
            bundle.putInt("height", height);
            getParentFragmentManager().setFragmentResult("height", bundle);
        });
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isHappenedInResume) {
        super.onVisibleToUserChanged(isVisibleToUser, isHappenedInResume);
        // Nothing is sent until checkEmpty has stored a positive height. After that, each return
        // to visibility sends the cached value again under the same key.
        if (isVisibleToUser && height > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("height", height);
            getParentFragmentManager().setFragmentResult("height", bundle);
        }
    }

}
