/*
 * Shows an index line chart for one market, drawing the list fetched by GetIndexChartTask and
 * keeping the last reply as JSON in an ACache entry keyed by the market id. On view creation the
 * chart is first drawn from that cache, and then a network request replaces it. A successful reply
 * either seeds the cache or redraws the chart and overwrites the cache. The parent can pass a
 * SmartRefreshLayout, whose pull-to-refresh is turned off while a chart value is selected, and
 * listeners that hear about finished refreshes and new data. initViews must run before
 * setChartDateFormat and before any redraw, because it creates the adapter they use.
 */
package com.ralrinia.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Kchart.bean.IndexLineBean;
import com.ralrinia.app.Kchart.chart.IndexChartView;
import com.ralrinia.app.Kchart.chart.KChartSubLineListener;
import com.ralrinia.app.Kchart.chart.ScrollAndScaleView;
import com.ralrinia.app.Kchart.chart.base.IndexChartAdapter;
import com.ralrinia.app.Kchart.chart.draw.IndexChartDraw;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.quotes.OnHistoryTrendDataUpdateListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.GetIndexChartTask;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ACache;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.IManualRefreshable;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class IndexChartFragment extends BaseFragment
        implements IManualRefreshable, IPriceCurrencyChangeListener, IndexChartView.IndexChartRefreshListener {


    public IndexChartView mIndexChartView;

    private IManualRefreshable.OnManualRefreshFinishedListener mOnManualRefreshFinishedListener;

    private IndexChartAdapter mAdapter;
    private String mMarketId;
    private boolean mDrawLine;

    /**
     * Holds the list of the last parsed reply, whether it came from the cache or the network;
     * addCache requires it to be set.
     */
    public List<IndexLineBean> mIndexChartList;
    /**
     * The whole last reply; this object, not only its list, is what gets written to the cache.
     */
    private GetIndexChartTask.IndexListDao mIndexListDao;
    private IndexChartDraw mIndexChartDraw;

    private KChartSubLineListener mKChartSubLineListener;

    /**
     * Legend under the main chart, shown only when drawLine is true.
     */
    public LinearLayout mLineTipLayout;//主菜单下的图例
    public View mActTipView;
    public TextView mActTipTx;
    public View mConsTipView;
    public TextView mConsTipTx;

    public SmartRefreshLayout mRefreshLayout;

    /**
     * Receives the new list after each successful network reply, but not after redraws from the
     * cache.
     */
    private OnHistoryTrendDataUpdateListener onHistoryTrendDataUpdateListener;

    /**
     * Fetched again in refreshKChart and refreshViews if it is still null.
     */
    private ACache aCache;


    /**
     * Both values travel as Serializable extras; onCreateView casts them back, and drawLine is
     * unboxed into a boolean.
     */
    public static IndexChartFragment newInstance(String marketId, boolean drawLine) {
        IndexChartFragment fragment = new IndexChartFragment();
        Bundle args = new Bundle();
        args.putSerializable("marketId", marketId);
        args.putSerializable("drawLine", drawLine);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_index_chart, container, false);
        mIndexChartView = (IndexChartView) view.findViewById(R.id.index_chart_view);
        mLineTipLayout = (LinearLayout) view.findViewById(R.id.line_tip_layout);
        mActTipView = (View) view.findViewById(R.id.act_tip_view);
        mActTipTx = (TextView) view.findViewById(R.id.act_tip_tx);
        mConsTipView = (View) view.findViewById(R.id.cons_tip_view);
        mConsTipTx = (TextView) view.findViewById(R.id.cons_tip_tx);

        // Without arguments mMarketId stays null, and refreshKChart then returns without making a
        // request.
        if (getArguments() != null) {
            mMarketId = (String) getArguments().getSerializable("marketId");
            mDrawLine = (Boolean) getArguments().getSerializable("drawLine");
        }

        aCache = ACache.get(getActivity());
        aCache.save();
        initViews();//初始化K线图
        // Must follow initViews, which creates the adapter this call configures.
        setChartDateFormat(DateFormatUtils.SDF_PATTERN_7);
        // Draws the cached data, if any, before the network reply arrives.
        refreshViews();
        onManualRefresh(false);//网络请求

        return view;
    }


    /**
     * K线图界面初始化
     */
    protected void initViews() {

        // drawLine true is the main line mode and shows the legend; false hides it.
        if (mDrawLine) {//主线分时
            mLineTipLayout.setVisibility(View.VISIBLE);
        } else {//副线分时
            mLineTipLayout.setVisibility(View.GONE);
        }

        mActTipView.setBackgroundColor(Color.parseColor("#3A3AE5"));
        mConsTipView.setBackgroundColor(Color.parseColor("#FCA044"));
        mActTipTx.setText(getResources().getString(R.string.market_act));
        mConsTipTx.setText(getResources().getString(R.string.market_cons));


        mAdapter = new IndexChartAdapter();
        mIndexChartDraw = new IndexChartDraw(mIndexChartView, "Main");
        mIndexChartView.setDrawLine(mDrawLine);
        mIndexChartView.setMainDraw(mIndexChartDraw);
        mIndexChartView.setRefreshListener(this);
        mIndexChartView.setAdapter(mAdapter);

        mIndexChartView.setGridRows(5);

        mIndexChartView.setGridColumns(7);
        // Lays out the chart areas for the full screen width.
        calculateRect();

        // While the user has a value selected, the enclosing refresh layout stops pull-to-refresh
        // so the drag goes to the chart; clearing the selection turns it back on. Both branches do
        // nothing when no layout was set.
        mIndexChartView.setOnChartValueSelectedListener(new ScrollAndScaleView.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(int index) {

                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableRefresh(false);//滑动界面 禁止下拉刷新
                }
            }

            @Override
            public void onNothingSelected() {

                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableRefresh(true);
                }
            }
        });

        mIndexChartView.setOnChartGestureListener(new IndexChartView.OnChartGestureListener() {
            @Override
            public void mainChartSingleTab() {

            }

            @Override
            public void mainChartDoubleTab() {

            }

            @Override
            public void childChartSingleTab() {

            }
        });
    }


    public void calculateRect() {
        mIndexChartView.calculateRect(Misc.getScreenSize().x);
    }


    /**
     * 网络请求 并对K线图进行刷新
     */
    private void refreshKChart(final String marketid) {

        if (marketid == null) {
            return;
        }

        if (aCache == null) {
            aCache = ACache.get(getActivity());
        }

        GetIndexChartTask.execute(marketid, new OnTaskFinishedListener<GetIndexChartTask.IndexListDao>() {
            @Override
            public void onTaskFinished(int code, String errMsg, GetIndexChartTask.IndexListDao indexListDao) {

                if (IndexChartFragment.this.isAdded()) {
                    // 91000 is the reply for a market with no data; its message becomes the chart
                    // hint, and nothing else changes, not even the refresh listener.
                    if (code == 91000) {//无数据的返回码 显示无数据
                        mIndexChartView.setHint(errMsg);
                        return;
                    }

                    // Other failures only show a toast, and the chart keeps whatever the cache
                    // drew.
                    if (Result.isFail(code)) {
                        Misc.showToast(IndexChartFragment.this.getActivity(), errMsg);
                        return;
                    }

                    if (indexListDao == null || indexListDao.getList() == null) {
                        return;
                    }

                    // The finished listener hears only about replies that carry a list, because
                    // errors and replies without a list return before this.
                    if (mOnManualRefreshFinishedListener != null) {
                        mOnManualRefreshFinishedListener.onManualRefreshFinished(this);
                    }


                    mIndexListDao = indexListDao;
                    mIndexChartList = mIndexListDao.getList();
                    // Sets the chart's X scale to 1.5 on every successful reply, replacing any
                    // scale set earlier.
                    mIndexChartView.setmScaleX(1.5f);
                    mIndexChartView.refreshComplete();


                    //取出缓存记录
                    String cache = aCache.getAsString(marketid);
                    // With no cache entry the reply is drawn and stored as it is. With an entry,
                    // refreshViews_AddData redraws if the list is not empty and then rewrites the
                    // cache through addCache.
                    if (Misc.isEmptyOrNull(cache)) {//无缓存 直接显示数据
                        refreshViews(mIndexChartList);
                        //加缓存
                        aCache.put(mMarketId, new Gson().toJson(mIndexListDao));
                    } else {//有缓存
                        refreshViews_AddData(mIndexChartList);
                    }

                    if (null != onHistoryTrendDataUpdateListener) {
                        onHistoryTrendDataUpdateListener.onDataChanged(mIndexChartList);
                    }
                }
            }
        }, null);
    }


    /**
     * K线图刷新（无缓存）
     */
    synchronized private void refreshViews(List<IndexLineBean> list) {

        // An empty list only turns on the chart hint and leaves the adapter's data unchanged.
        if (list.size() == 0) {
            mIndexChartView.setHint(true);
            return;
        }
        mAdapter.setList(list);
        mIndexChartView.invalidate();
    }

    /**
     * K线图刷新（有缓存）
     */
    synchronized private void refreshViews() {

        // Reads the JSON stored for mMarketId; a missing entry returns quietly, and a parse
        // failure is printed and leaves the chart as it was.
        if (aCache == null) {
            aCache = ACache.get(getActivity());
        }
        String cache = aCache.getAsString(mMarketId);//取出缓存记录
        if (Misc.isEmptyOrNull(cache)) {//无缓存
            return;
        } else {
            try {
                mIndexListDao = new Gson().fromJson(cache, GetIndexChartTask.IndexListDao.class);
                mIndexChartList = mIndexListDao.getList();
                refreshViews(mIndexChartList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * K线图刷新并更新缓存
     */
    synchronized private void refreshViews_AddData(List<IndexLineBean> list) {
        // An empty reply keeps the current drawing but still goes on to addCache, which skips
        // empty lists itself.
        if (list.size() != 0) {
            mAdapter.setList(list);
            mIndexChartView.invalidate();
        }

        addCache();
    }


    @Override
    protected String markTrackerValue() {
        return "IndexChartFragment";
    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        if (mIndexChartView != null) {
            mIndexChartView.setCanSingleTab(true);
        }
    }


    /**
     * Writes the cache out before the view is torn down.
     */
    public void onDestroyView() {
        aCache.save();
        super.onDestroyView();
    }

    @Override
    public void onManualRefresh(boolean showManual) {

        // Returns when the fragment is detached from its activity; showManual is not used.
        if (getActivity() == null) {
            return;
        }
        refreshKChart(mMarketId);
    }


    public void setOnHistoryTrendDataUpdateListener(OnHistoryTrendDataUpdateListener onHistoryTrendDataUpdateListener) {
        this.onHistoryTrendDataUpdateListener = onHistoryTrendDataUpdateListener;
    }

    @Override
    public void setOnManualRefreshFinishedListener(OnManualRefreshFinishedListener onManualRefreshFinishedListener) {
        mOnManualRefreshFinishedListener = onManualRefreshFinishedListener;
    }

    /**
     * Resets the chart and redraws it from the cache, with no network request.
     */
    @Override
    public void onPriceCurrencyChanged(Object tag) {

        mIndexChartView.reSet();
        refreshViews();
    }

    public void setmRefreshLayout(SmartRefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
    }

    /**
     * 添加缓存
     */
    public void addCache() {
        // Nothing is stored for an empty list. The builder allows NaN and infinite values, which
        // Gson otherwise refuses to serialize, so a reply containing them can still be cached.
        if (mIndexChartList.size() > 0) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeSpecialFloatingPointValues();
            //put ACache
            aCache.put(mMarketId, gsonBuilder.create().toJson(mIndexListDao));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    /**
     * Uses mAdapter, so it works only after initViews has run.
     */
    public void setChartDateFormat(String str) {
        mAdapter.setDateFormat(str);
    }

    public void setKChartSubLineListener(KChartSubLineListener listener) {
        this.mKChartSubLineListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载更多的回调
     */
    public void onLoadMoreBegin(IndexChartView instance) {
        // Puts the chart into its refreshing state; no data request is made here.
        mIndexChartView.setRefreshing(true);
    }
}
