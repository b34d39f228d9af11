/*
 * Shows a world-index quote page for the currency passed in the intent: a donut chart of index
 * proportions, a title, two prices and a list of index rows. loadIndexData fetches the data
 * through GetWorldIndexDetailTask, and its callback fills the chart, texts and adapter, keeping
 * the last prices for the next load's animation. doRefresh loads at once and restarts a 15-second
 * handler loop of silent reloads, which onDestroy stops. Tapping a row opens QuotesDetailActivity
 * for that row's market id.
 */
package com.ralrinia.app.main.quotes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WorldIndexAdapter;
import com.ralrinia.app.customview.ItemClickListener;
import com.ralrinia.app.customview.ListViewInScrollView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.btckan.GetWorldIndexDetailTask;
import com.ralrinia.app.protocol.btckan.GetWorldIndexDetailTask.WorldIndex;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class WorldIndexActivity extends BaseRefreshActivity
        implements OnChartValueSelectedListener {

    /**
     * Color resource ids for the pie slices, resolved through the activity by setColors; with more
     * than six slices the chart reuses them in order, so the seventh slice takes the first color
     * again.
     */
    public final static int[] INDEX_COLORS = {
            R.color.index_first,
            R.color.index_second,
            R.color.index_third,
            R.color.index_fourth,
            R.color.index_fifth,
            R.color.index_sixth
    };


    @Bind(R.id.chart)
    PieChart mChart;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.main_price)
    TextView mMainPrice;
    @Bind(R.id.second_price)
    TextView mSecondPrice;
    @Bind(R.id.index_list)
    ListViewInScrollView mIndexList;
    @Bind(R.id.toolbar)
    View mToolbar;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.sc)
    ScrollView mSc;

    private static String CURRENCY_CODE_EXTRA = "currencyCode";
    private String currencyCode;
    private WorldIndexAdapter adapter;
    /**
     * Latest list from a successful load; the chart and adapter are built from it, and the row
     * click handler treats row position n as element n.
     */
    private List<WorldIndex.IndexDao> indexDaos;

    public static void start(Context context, String currency) {
        Intent starter = new Intent(context, WorldIndexActivity.class);
        starter.putExtra(CURRENCY_CODE_EXTRA, currency);
        context.startActivity(starter);
    }

    /**
     * Prices from the previous successful load; 0 means none yet, which is how the first load
     * skips the price animation.
     */
    private float lastMainPrice = 0;
    private float lastOtherPrice = 0;

    /**
     * This does nothing if the refresh layout is not bound or no currency code is set.
     */
    public void loadIndexData(final boolean silent) {
        if (mRefreshLayout == null) return;
        if (UiUtils.isEmptyString(currencyCode)) return;
        GetWorldIndexDetailTask.execute(currencyCode, new OnTaskFinishedListener<WorldIndex>() {
            @Override
            public void onTaskFinished(int code, String msg, WorldIndex data) {
                stopRefreshing();
                // stopRefreshing runs before any check so the spinner ends on failure and on null
                // data too; a failure shows the message and leaves the previous figures on screen.
                if (Result.isFail(code)) {
                    UiUtils.showToast(WorldIndexActivity.this, msg);
                    return;
                }
                if (data == null) return;
                // mToolbar is the view swapped in by onCreate, so it must contain
                // R.id.wallet_title.
                if (mToolbar != null) {
                    TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.wallet_title);
                    toolbarTitle.setText(data.getTitle());
                }
                indexDaos = data.getList();
                renderPieChart(indexDaos);
                mTitle.setText(data.getTitle());
                // Example: a first load with main price 100 finds lastMainPrice 0 and just sets
                // the text, then stores 100, so a later load with 105 animates from 100 to 105.
                if (lastMainPrice != 0)
                    UiUtils.setAnimatedPrice(WorldIndexActivity.this, data.getMainPrice(), lastMainPrice, mMainPrice);
                if (lastOtherPrice != 0)
                    UiUtils.setAnimatedPrice(WorldIndexActivity.this, data.getOtherPrice(), lastOtherPrice, mSecondPrice);
                mMainPrice.setText(
                        AmountFormatter.format(data.getMainPrice()));
                // The other currency code is upper-cased for Currency.getInstance, which throws
                // for a code it does not know; usd becomes USD and the text is its symbol, a
                // space, then the formatted amount.
                mSecondPrice.setText(
                        Currency.getInstance(data.getOtherCurrencyCode().toUpperCase()).getSymbol()
                                + " "
                                + AmountFormatter.format(data.getOtherPrice()));
                adapter.updateList(indexDaos, data.currentCurrencyCode);
                // Stored only after rendering, so the animation above compares against the
                // previous load, not this one.
                lastMainPrice = data.getMainPrice();
                lastOtherPrice = data.getOtherPrice();
                mTip.setText(data.getTips());
            }
        }, this);
    }

    private void renderPieChart(List<WorldIndex.IndexDao> indexDaos) {
        // One slice per entry, using its proportion as the value and its title as the label.
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < indexDaos.size(); i++) {
            entries.add(new PieEntry(indexDaos.get(i).proportion, indexDaos.get(i).title));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        // Values, value text and entry labels are all hidden and the legend is off, so the chart
        // shows only colored slices and the data set's label never appears.
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(8f);

        dataSet.setColors(INDEX_COLORS, this);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0f);
        mChart.setData(data);
        // Clears any tapped slice so a highlight from the old data is not carried onto the new
        // entries.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout from getChildLayout must already be in place here, since every bound id is
        // required.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.title_activity_world_index, true);

        mIndexList.setFocusable(false);
        // Replaces the bound toolbar with the inflated toolbar_content_wallet view, which
        // loadIndexData later uses to set the title.
        mToolbar = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        // Null when the activity is launched without start, in which case loadIndexData returns
        // early.
        currencyCode = getIntent().getStringExtra(CURRENCY_CODE_EXTRA);

        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5f, 10f, 5f, 5f);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterText("");

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(UiUtils.getThemeColor(this, R.attr.background));

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // A 60 percent hole with no transparent ring draws the chart as a donut filled with the
        // theme background color.
        mChart.setHoleRadius(60f);
        mChart.setTransparentCircleRadius(0f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);

        mChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuad);

        mChart.getLegend().setEnabled(false);

        // entry label styling
        mChart.setEntryLabelTextSize(0);


        adapter = new WorldIndexAdapter(this);
        mIndexList.setAdapter(adapter);
        mIndexList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                QuotesDetailActivity.startActivity(WorldIndexActivity.this, indexDaos.get(position).marketId);
            }
        });
        // pull-to-refresh is only allowed while the page is scrolled to the top
        if (mSc != null)
            mSc.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mRefreshLayout != null)
                        mRefreshLayout.setEnabled(mSc.getScrollY() == 0);
                }
            });
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_world_index;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_wallet;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.index_list};
    }

    @Override
    public void onNothingSelected() {
    }

    public void e() {
    }

    /**
     * Created with the activity on the main thread, so the runnable, and loadIndexData with it,
     * run on the UI thread.
     */
    private Handler refreshHandler = new Handler();
    // reloads the index silently every 15 seconds
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadIndexData(true);
            refreshHandler.postDelayed(this, 15000);
        }
    };

    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // refreshHandler is nulled below, so a second call returns here. doRefresh also stops
        // scheduling once it is null.
        if (refreshHandler == null) return;
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler = null;
    }

    @Override
    public void doRefresh() {
        // Both checks make this a no-op after onDestroy. Each manual refresh loads at once and
        // pushes the next silent reload back a full 15 seconds: a pull at 0 s gives reloads at 15
        // s, 30 s and onward.
        if (refreshRunnable != null && refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.postDelayed(refreshRunnable, 15000);
            loadIndexData(false);
        }
    }
}
