/*
 * Shows a world price index for one currency code: a pie chart of each market's share, a list of
 * those markets, the main and secondary prices and a tip. start passes the code in the intent, and
 * onCreate binds the views and configures the chart and the list. loadData fetches the index
 * through GetWorldIndexDetailTask, and its result callback fills every view. refresh and a
 * self-reposting Runnable on a Handler repeat loadData every 15 seconds; onResume calls
 * autoRefresh and onDestroy stops the cycle. The last prices are kept so each new result can flash
 * its change.
 */
package com.ralrinia.app;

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

import com.ralrinia.app.adapter.WorldIndexAdapter;
import com.ralrinia.app.customview.ItemClickListener;
import com.ralrinia.app.customview.ListViewInScrollView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWorldIndexDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.UiUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class WorldIndexActivity extends BaseActivity2 implements com.github.mikephil.charting.i.d_2 {
    /**
     * Intent key written by start and read back in onCreate.
     */
    private static String CURRENCY_CODE_EXTRA = "currencyCode";
    /**
     * Six colour resource ids, not resolved colours, handed with this activity as context to the
     * chart data set in populatePieChart.
     */
    public final static int[] INDEX_COLORS = {
            R.color.index_first, R.color.index_second, R.color.index_third, R.color.index_fourth, R.color.index_fifth,
            R.color.index_sixth
    };
    @Bind(R.id.toolbar)
    View mToolbar;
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
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.sc)
    ScrollView mSc;
    private WorldIndexAdapter adapter;
    private String currencyCode;
    /**
     * Prices from the last successful load; 0 means none yet, which suppresses the flash on the
     * first result.
     */
    private float mainPrice = 0, otherPrice = 0;
    /**
     * The same list is given to the adapter, so an item click position indexes straight into it.
     */
    private List<GetWorldIndexDetailTask.WorldIndex.IndexDao> indexList;

    public static void start(Context context, String currencyCode) {
        Intent it = new Intent(context, WorldIndexActivity.class);
        it.putExtra(CURRENCY_CODE_EXTRA, currencyCode);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any bound field is used, or mIndexList below would still be
        // null.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.title_activity_world_index, true);
        mIndexList.setFocusable(false);

        // Replaces the bound toolbar view with the inflated toolbar content, which is where
        // handleResult later looks up wallet_title.
        mToolbar = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        currencyCode = getIntent().getStringExtra(CURRENCY_CODE_EXTRA);

        mChart.setUsePercentValues(true);
        mChart.getDescription().g(false);
        mChart.c(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText("");
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(UiUtils.getAttrColor(this, R.attr.background));
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(60f);
        mChart.setTransparentCircleRadius(0f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);
        mChart.b(1400, com.github.mikephil.charting.a.b_2.b_3.EaseInOutQuad);
        mChart.getLegend().g(false);
        mChart.setEntryLabelTextSize(0);

        adapter = new WorldIndexAdapter(this);
        mIndexList.setAdapter(adapter);
        mIndexList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                PriceDetailActivity.launchForResult(WorldIndexActivity.this, indexList.get(position).marketId);
            }
        });

        //noinspection ConstantConditions
        if (mSc != null) {
            // only allow pull-to-refresh while the content is scrolled to the top
            //noinspection ConstantConditions
            mSc.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (refreshLayout != null) {
                        // For example, scrollY 0 enables refreshing and scrollY 120 disables it.
                        // refreshLayout is inherited rather than declared here, so it is
                        // null-checked on every scroll event.
                        refreshLayout.setEnabled(mSc.getScrollY() == 0);
                    }
                }
            });
        }
    }

    @Override
    public void a(Entry e, com.github.mikephil.charting.f.d_2 h) {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    /**
     * Builds one slice per index, with the proportion as its value and the title as its label.
     * Because percent values are enabled on the chart, slices of 3 and 1 show as 75% and 25%.
     */
    private void populatePieChart(List<GetWorldIndexDetailTask.WorldIndex.IndexDao> indexList) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < indexList.size(); i++) {
            entries.add(new PieEntry(indexList.get(i).proportion, indexList.get(i).title));
        }

        com.github.mikephil.charting.data.s dataSet = new com.github.mikephil.charting.data.s(entries, "Election Results");

        dataSet.c(false);
        dataSet.a(0f);
        dataSet.b(8);
        dataSet.a(INDEX_COLORS, this);

        com.github.mikephil.charting.data.r data = new com.github.mikephil.charting.data.r(dataSet);
        data.a(new com.github.mikephil.charting.e.j());
        data.b(0f);

        // New data replaces the previous slices, so each refresh rebuilds the chart, and
        // invalidate forces the repaint.
        mChart.setData(data);

        // undo all highlights
        mChart.a((com.github.mikephil.charting.f.d_2[]) null);
        mChart.invalidate();
    }

    /**
     * silentMode is true for the periodic refresh. The fetch runs only when refreshLayout exists
     * and a currency code was passed; otherwise nothing happens, not even refreshComplete.
     */
    public void loadData(final boolean silentMode) {
        if (refreshLayout != null && !UiUtils.isEmpty(currencyCode)) {
            if (!silentMode)
                contentView.setVisibility(View.VISIBLE);
            else
                contentView.setVisibility(View.VISIBLE);
            GetWorldIndexDetailTask.execute(currencyCode, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultCode, String message, Object result) {
                    handleResult(resultCode, message, (GetWorldIndexDetailTask.WorldIndex) result);
                }

                public void handleResult(int resultCode, String message, GetWorldIndexDetailTask.WorldIndex worldIndex) {
                    // Called first so the refresh indicator stops whether the request failed or
                    // succeeded.
                    refreshLayout.refreshComplete();
                    if (!silentMode)
                        contentView.setVisibility(View.VISIBLE);
                    // On failure the returned message is shown and every view keeps its previous
                    // content.
                    if (Result.isFail(resultCode))
                        UiUtils.showToast(WorldIndexActivity.this, message);
                    else {
                        if (worldIndex != null) {
                            if (mToolbar != null) {
                                TextView titleView = (TextView) mToolbar.findViewById(R.id.wallet_title);
                                titleView.setText(worldIndex.getTitle());
                            }
                            indexList = worldIndex.getList();
                            populatePieChart(indexList);
                            mTitle.setText(worldIndex.getTitle());
                            // Compared before mainPrice and otherPrice are overwritten below. A
                            // stored 100 against a new 102 flashes a change, while the first load,
                            // with 0 stored, shows no flash.
                            if (mainPrice != 0)
                                UiUtils.flashPriceChange(WorldIndexActivity.this, worldIndex.getMainPrice(), mainPrice, mMainPrice);
                            if (otherPrice != 0)
                                UiUtils.flashPriceChange(WorldIndexActivity.this, worldIndex.getOtherPrice(), otherPrice, mSecondPrice);
                            mMainPrice.setText(AmountFormatter.formatPrice(worldIndex.getMainPrice()));
                            // The other currency code is upper-cased because Currency.getInstance
                            // takes ISO 4217 codes and throws IllegalArgumentException for an
                            // unknown one. For example, "usd" becomes the USD symbol, a space and
                            // the formatted price.
                            mSecondPrice.setText(Currency.getInstance(worldIndex.getOtherCurrencyCode().toUpperCase()).getSymbol() + " " +
                                    AmountFormatter.formatPrice(worldIndex.getOtherPrice()));
                            adapter.setData(indexList, worldIndex.currentCurrencyCode);
                            mainPrice = worldIndex.getMainPrice();
                            otherPrice = worldIndex.getOtherPrice();
                            mTip.setText(worldIndex.getTips());
                        }
                    }
                }
            }, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoRefresh(refreshLayout);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_world_index;
    }

    @Override
    public int getToolbarLayoutResId() {
        return R.layout.toolbar_wallet;
    }

    @Override
    public void refresh() {
        if (refreshTask != null && handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 15000);
            loadData(false);
        }
    }

    private Handler handler = new Handler();
    /**
     * Loads silently and then reposts itself, giving a load every 15000 ms until its callbacks are
     * removed.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadData(true);
            handler.postDelayed(this, 15000);
        }
    };

    @Override
    protected int[] getUnscrollableViewIds() {
        return new int[]{
                R.id.index_list
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks ends the reposting loop, so no further periodic load is started;
        // refresh checks handler for null afterwards.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler = null;
        }
    }
}
