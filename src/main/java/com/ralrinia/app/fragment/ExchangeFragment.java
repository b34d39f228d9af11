/*
 * Shows a paged list of exchanges, with a bar chart in the list header of each site's net fund
 * flow (incomes minus outputs). onCreateContentView builds the list with its chart header and
 * loading footer, then wires click and scroll listeners. onRefresh resets paging and calls
 * getData, which asks GetExchangeTask for one page: page 1 replaces the list and later pages
 * append to it. The scroll listener requests the next page as the end nears. volume_page,
 * isPageLoading and needNextPage are shared between the scroll listener and the request callback.
 * onResume and onPause go through onFragmentHiddenChanged, which refreshes only when the fragment
 * is actually shown.
 */
package com.ralrinia.app.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ExchangeAdapter;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.trade.AllSearchActivity;
import com.ralrinia.app.main.trade.ExchangeActivity;
import com.ralrinia.app.protocol.btckan.GetExchangeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.RateUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.joanzapata.iconify.IconDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends AutoRefreshableFragment {

    ListView exchangeList;
    private BarChart bar;
    /**
     * Rows backing the adapter; null until the first page arrives. Page 1 replaces this reference
     * with the response's own list, and later pages are appended to that same list.
     */
    private List<GetExchangeTask.Exchange.ExchangeVolumesBean> data;
    private ExchangeAdapter exchangeAdapter;
    private int kchart_text_normal;
    private String kBackground;
    /**
     * X-axis labels, one per bar, where index i labels the bar at x = i; rebuilt by setBarData and
     * read by the axis and value formatters.
     */
    private List<String> labes = new ArrayList<>();
    /**
     * Page of the most recent request: the scroll listener raises it before calling getData,
     * onRefresh resets it to 1, and a failed later page rolls it back.
     */
    private  int volume_page = 1;
    /**
     * Last first-visible position seen, so scroll callbacks that did not move the first row can be
     * ignored.
     */
    private int firstVisibleItemId = 0;
    /**
     * Set when a next-page request starts and cleared when its response is handled, so scrolling
     * cannot fire duplicate requests.
     */
    private boolean isPageLoading = false;
    /**
     * Turns false once a later page comes back empty, which ends paging until the next refresh.
     */
    private boolean needNextPage = true;
    private boolean needNetWorkCheck = false;
    /**
     * Rows per request; half of it is also how close to the end the list must get before the next
     * page is requested.
     */
    private int mPageSize = 20;
    private View mFooter;
    /**
     * Last successful response, kept so a recreated view can redraw the chart at once.
     */
    private GetExchangeTask.Exchange exchange;


    @Override
    protected String markTrackerValue() {
        return "ExchangeFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.content_sc};
    }

    @Override
    protected View onCreateContentView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        exchangeList = (ListView) view.findViewById(R.id.exchange_list);
        View headView = inflater.inflate(R.layout.exchange_head, null, false);
        // Both colors must be read before initBarChart, which uses them for the no-data text, the
        // axis labels and the background.
        kchart_text_normal = getActivity().getResources().getColor(R.color.kchart_text_normal);
        kBackground = Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.background1));
        bar = (BarChart) headView.findViewById(R.id.bar);
        initBarChart();
        // The header takes list position 0, so a data row at position p maps to data index p - 1.
        exchangeList.addHeaderView(headView);
        // data may still be null when the view is first created; updata is called once pages
        // arrive.
        exchangeAdapter = new ExchangeAdapter(data, getActivity());
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_loading_footer, null);
        mFooter = footerView.findViewById(R.id.text_footer);
        mFooter.setVisibility(View.GONE);
        // Footer added as not selectable; it is shown only while a next page is loading.
        exchangeList.addFooterView(footerView, null, false);
        exchangeList.setAdapter(exchangeAdapter);
        exchangeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the chart header, so it is skipped, and the clicked row's site
                // opens the exchange detail.
                if (data!=null&&data.size()!=0&&position > 0) {
                    ExchangeActivity.startActivity(getActivity(), data.get(position - 1).getSite());
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        exchangeList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem != firstVisibleItemId) {
                    firstVisibleItemId = firstVisibleItem;
                } else { // 第一个可见元素没有变化，说明当前列表的滑动没有引起第一个可见列表的变化，跳过
                    return;
                }
                if (needNetWorkCheck) {
                    // 网络不可用，不加载数据，等待用户点击后刷新页面
                    if (!Net.isConnected(BtckanApplication.getAppContext())) {
                        return;
                    } else { // 重新连接网络后加载数据，解除网络判断锁
                        needNetWorkCheck = false;
                    }
                }
                // Example with mPageSize 20: 20 rows plus header and footer give 22 items, so
                // loading starts once first + visible reaches 12. The totalItemCount > 2 check
                // keeps a list holding only header and footer from paging.
                if (needNextPage&&!isPageLoading && firstVisibleItemId + visibleItemCount >= totalItemCount - mPageSize / 2
                    &&totalItemCount > 2) {
                    // Page is raised before getData, which captures it, so the callback can tell
                    // which page it answers.
                    volume_page = volume_page+1;
                    // 到达了列表的末尾，请求下一页数据并锁定，防止多次重复请求，请求结束解锁
                    isPageLoading = true;
                    mFooter.setVisibility(View.VISIBLE);
                    getData();
                }

            }
        });
        TextView bar_lable = (TextView) view.findViewById(R.id.bar_lable);
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            if (Misc.isChineseEnvironment()){
                bar_lable.setText(getString(R.string.market_the_last_1_days) + "(亿," + CurrencyType.CNY.getSymbol()+")");
            }else {
                bar_lable.setText(getString(R.string.market_the_last_1_days) + "(M," + CurrencyType.CNY.getSymbol()+")");
            }
        } else {
            if (Misc.isChineseEnvironment()){
                bar_lable.setText(getString(R.string.market_the_last_1_days) + "(亿," + CurrencyType.USD.getSymbol()+")");
            }else {
                bar_lable.setText(getString(R.string.market_the_last_1_days) + "(M," + CurrencyType.USD.getSymbol()+")");
            }
        }
        // On view recreation the cached response and rows are shown at once instead of waiting for
        // a new request.
        if (exchange!=null){
            setBarData(exchange.getFunds());
        }
        if (data!=null){
            exchangeAdapter.updata(data);
        }
        TextView turnover = (TextView) view.findViewById(R.id.turnover);
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            turnover.setText(getResources().getString(R.string.market_twenty_four_turnover) + "(" + CurrencyType.CNY.getSymbol() + ")");

        } else {
            turnover.setText(getResources().getString(R.string.market_twenty_four_turnover) + "(" + CurrencyType.USD.getSymbol() + ")");
        }
        stopAutoRefresh();
        return view;
    }

    @Override
    protected void onRefresh() {
        // The refresh animation shows only when nothing has loaded yet; later refreshes update
        // quietly.
        setRefreshAnimationEnabled(data == null || data.isEmpty());
        volume_page = 1;
        needNextPage = true;
        isPageLoading = false;
        // Paging state is reset either way, but the fetch runs only when the list is scrolled to
        // its top.
        if (exchangeList.getFirstVisiblePosition() == 0) {
            getData();
        }
    }

    public void getData(){
        final int page = volume_page;
        GetExchangeTask.execute(page, mPageSize, new OnTaskFinishedListener<GetExchangeTask.Exchange>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetExchangeTask.Exchange exchange) {
                // Refresh indicator stops for every response, even a stale one ignored below.
                stopRefreshing();
                // A response for a page other than the current one is from before a reset.
                if (page != volume_page) {
                    return;
                }
                // isAdded stops a response that lands after the fragment is detached from touching
                // views and resources.
                if (isAdded()&&exchange!=null){
                    ExchangeFragment.this.exchange = exchange;
                    setBarData(exchange.getFunds());
                    // Page 1 swaps the whole list reference, so rows from before the refresh are
                    // dropped.
                    if (page==1){
                        data = exchange.getExchange_volumes();
                    }else {
                        // An empty later page means no more rows; further scrolling will not
                        // request again.
                        if (exchange.getExchange_volumes().size()==0){
                            needNextPage = false;
                        }
                        data.addAll(exchange.getExchange_volumes());
                    }
                    exchangeAdapter.updata(data);
                } else if (page > 1) {
                    volume_page = page - 1;
                }
                // Footer hidden and lock released for every current-page response, success or
                // failure.
                mFooter.setVisibility(View.GONE);
                isPageLoading = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFragmentHiddenChanged(final boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Refresh and screen tracking happen only when shown, resumed and visible to the user.
        if (!hidden && isResumed()) {
            if (getActivity() == null || !isVisibleToUser()) {
                return;
            }
            onRefresh();
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.QUOTES_MARKETS_EXCHANGES, getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null) { // 该页面在容纳在嵌套Fragment 中，需要判断其父级容器是否是可见的
            if (getParentFragment().isHidden()) return;
            // Refresh goes ahead only when the grandparent is a PriceFragment and is not hidden.
            if (!(getParentFragment().getParentFragment() instanceof PriceFragment)
                    || getParentFragment().getParentFragment().isHidden()) {
                return;
            }
            if (isHidden()) return; // 当前Fragment 是容器内正在显示的子Fragment
        }
        // Resume is treated as becoming visible, which runs onRefresh through the checks in
        // onFragmentHiddenChanged.
        onFragmentHiddenChanged(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // hidden = true does nothing in this class beyond the superclass handling.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ticker_list, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_new);
        // Search icon drawn as an icon-font glyph, tinted with the theme's secondary text color at
        // 22dp.
        searchMenuItem.setIcon(new IconDrawable(getActivity(),
            BtckanIcons.bk_new_search).colorRes(Misc.getThemeResource(getContext(), R.attr.text_secondary)).sizeDp(22));
        super.onCreateOptionsMenu(menu, inflater);
    }


    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            AllSearchActivity.startActivity(getActivity(), 0);
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        // Returns true for every item, including ones other than action_new.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initBarChart() {
        bar.setExtraBottomOffset(Misc.dpToPx(2.0F));
        if (exchange == null){
            // Before any response the empty chart shows a loading message.
            bar.setNoDataText(getActivity().getString(R.string.dataloading));
        }else {
            bar.setNoDataText("");
        }
        bar.setNoDataTextColor(kchart_text_normal);
        Paint p = bar.getPaint(Chart.PAINT_INFO);
        // The info paint draws the no-data text, so this sets that text's size.
        p.setTextSize(20f);
        // Chart is display-only; highlighting is also switched off on the data set.
        bar.setTouchEnabled(false);
        bar.setBackgroundColor(Color.parseColor(kBackground));
        bar.setDrawBorders(false);
        bar.setAutoScaleMinMaxEnabled(true);
        bar.getLegend().setEnabled(false);
        bar.getLegend().setEnabled(false);
        //隐藏左边坐标轴
        AxisBase yl = bar.getAxisLeft();
        yl.setDrawLabels(false);
        yl.setDrawGridLines(false);
        // Both y axes are hidden; the data set is bound to the right axis in setBarData.
        AxisBase yr = bar.getAxisRight();
        yr.setDrawLabels(false);
        yr.setDrawGridLines(false);
        XAxis xl = bar.getXAxis();
        //将X轴坐标显示在底部，默认在顶部
        xl.setDrawGridLines(false);
        xl.setDrawLabels(true);
        xl.setTextColor(kchart_text_normal);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextSize(8f);

        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Out-of-range x values get an empty label instead of an index error.
                if (value >= labes.size()||value<0){
                    return "";
                }else {
                    return labes.get((int) value);
                }
            }
        });
    }

    private void setBarData(final List<GetExchangeTask.Exchange.FundsBean> beans){
        // Null or empty funds only change the no-data text, which appears only if the chart holds
        // no data yet.
        if (beans==null||beans.size()==0){
            bar.setNoDataText(getActivity().getString(R.string.market_no_market_data));
            bar.invalidate();
        }else {
            labes.clear();
            // Pads to five bars with one shared blank entry so real bars sit in the middle.
            // Traced: 1 bar becomes blank, blank, real, blank, blank; 2 bars get one blank before
            // and two after; 3 get one on each side; 4 get one after. This adds to the caller's
            // list, so the cached exchange's funds grow too, and a later call on it skips padding
            // because the size is then at least 5.
            if (beans.size()<5){
                GetExchangeTask.Exchange.FundsBean fundsBean = new GetExchangeTask.Exchange.FundsBean();
                fundsBean.setIncomes(0.0);
                fundsBean.setNet_flow_type(0);
                fundsBean.setOutputs(0.0);
                fundsBean.setSite("");
                fundsBean.setType("");
                if (beans.size()==1){
                    beans.add(0,fundsBean);
                    beans.add(0,fundsBean);
                    beans.add(fundsBean);
                    beans.add(fundsBean);
                }else if (beans.size() == 2){
                    beans.add(0,fundsBean);
                    beans.add(fundsBean);
                    beans.add(fundsBean);
                }else if (beans.size() == 3){
                    beans.add(0,fundsBean);
                    beans.add(fundsBean);
                }else if (beans.size() == 4){
                    beans.add(fundsBean);
                }
            }
            List<BarEntry> entries = new ArrayList<>();
            final List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                // Bar height is the size of the net flow; its sign picks the color.
                double minus = (beans.get(i).getIncomes() - beans.get(i).getOutputs());
                if (minus>=0){
                    entries.add(new BarEntry(i, (float)Math.abs(minus), 0f, 1f));
                    // Value text color per bar: rise color for net inflow, fall color for net
                    // outflow.
                    colors.add(Config.getInstance().getRiseColor());
                }else {
                    entries.add(new BarEntry(i, (float)Math.abs(minus), 1f,0f));
                    colors.add(Config.getInstance().getFallColor());
                }
                String site;
                // Padding entries have an empty site and so get an empty label.
                if (Misc.isEmptyOrNull(beans.get(i).getSite())){
                    site = "";
                }else {
                    // Label is the site title from the market config database, falling back to the
                    // raw site code when the title is empty.
                    site = BKMarketConfigDBManager.getInstance().getSite(beans.get(i).getSite()).getTitle();
                }
                if (!Misc.isEmptyOrNull(site)){
                    labes.add(site);
                }else {
                    labes.add(beans.get(i).getSite());
                }
            }
            //设置显示的label数量
            bar.getXAxis().setLabelCount(labes.size());
            //导入数据
            BarDataSet localDataSet = new BarDataSet(entries, "");
            localDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            localDataSet.setDecreasingColor(Config.getInstance().mFallColor);
            localDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
            localDataSet.setIncreasingColor(Config.getInstance().getRiseColor());
            localDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
            localDataSet.setValueTextSize(12f);

            localDataSet.setHighlightEnabled(false);//选中的时候，是否突出显示
            localDataSet.setDrawValues(true);//显示柱值
            localDataSet.setValueTextColors(colors);
            localDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    String param = "";
                    try {
                        // Padding bars, whose label is empty, show no value text.
                        if (entry.getX()<0||entry.getX()>=beans.size()||"".equals(labes.get((int)entry.getX()))){
                            return param;
                        }
                        // Shows the signed net flow. With a CNY preference it is multiplied by the
                        // site's CNY rate, then divided for the unit. Example with no rate
                        // applied: a net flow of 250000000 shows 2.50 in a Chinese environment and
                        // 250.00 otherwise.
                        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
                            if (Misc.isChineseEnvironment()){
                                param = String.format("%.2f", (beans.get((int)entry.getX()).getIncomes()-beans.get((int)entry.getX()).getOutputs())
                                        *RateUtil.getRate_CNY_MarketKey(beans.get((int)entry.getX()).getSite())/100000000);
                            }else {
                                param = String.format("%.2f", (beans.get((int)entry.getX()).getIncomes()-beans.get((int)entry.getX()).getOutputs())
                                        *RateUtil.getRate_CNY_MarketKey(beans.get((int)entry.getX()).getSite())/1000000);
                            }
                        }else{
                            if (Misc.isChineseEnvironment()){
                                param = String.format("%.2f", (beans.get((int)entry.getX()).getIncomes()-beans.get((int)entry.getX()).getOutputs())/100000000);
                            }else {
                                param = String.format("%.2f", (beans.get((int)entry.getX()).getIncomes()-beans.get((int)entry.getX()).getOutputs())/1000000);
                            }
                        }
                    }catch (Exception e){
                        // Any exception while formatting leaves the value text empty.
                        ;
                    }
                    return param;
                }
            });
            BarData barData = new BarData(localDataSet);
            //柱的粗细
            barData.setBarWidth(0.5F);
            bar.setData(barData);
            // Chart recomputes its bounds from the new data before the redraw.
            bar.notifyDataSetChanged();
            //刷新
            bar.invalidate();
        }
    }

    @Override
    public boolean hasChildNodes() {
        // Always reports no child nodes.
        return false;
    }
}
