/*
 * Builds a portfolio return panel made of a chart and three header figures: total return, 30-day
 * return and maximum drawdown. A help icon opens an explanation dialog. Construction inflates the
 * layout and sets up the chart with its adapter, draw, default grid and percent formatters.
 * Callers then pass a chart type through setType, which reconfigures the draw and schedules a rect
 * calculation. They pass portfolio data through setData, which fills the adapter and then the
 * header texts through refreshView. The last accepted PortfolioDataDao is kept, so refreshView can
 * run again without new data.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.base.KChartAdapter;
import com.ralrinia.app.Kchart.chart.draw.TradingChartDraw;
import com.ralrinia.app.Kchart.chart.formatter.DateFormatter;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.protocol.btckan.GetPortfolioDataTask;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

public class TotalPnlChartView extends LinearLayout {

    KTradingChartView mKChartView;
    TextView mTvTotalPnl;
    TextView mQuestion;
    TextView mTvPnl30;
    TextView mTvMaxDD;
    /**
     * These views are bound once in init from the inflated layout. The two title groups are public
     * so an owning screen can reach them directly.
     */
    public ViewGroup mLayoutChartTitle;
    public ViewGroup mLayoutChartSubTitle;

    private TradingChartDraw mainDraw;
    private KChartAdapter mAdapter;
    private Context mContext;
    /**
     * Holds the chart type handed to the draw. It stays null until setType, and initChartView does
     * nothing while it is empty or null.
     */
    private String mType;
    private IValueFormatter iFormatter;
    private IValueFormatter iValueFormatter;

    /**
     * Holds the last PortfolioDataDao that setData accepted. It is null until then, which makes
     * refreshView return without doing anything.
     */
    private GetPortfolioDataTask.PortfolioDataDao mPortfolioDao;

    /**
     * Formats with two decimals and thousands grouping, using the app's chosen locale for
     * separators. For example, 1234.5 becomes 1,234.50 where comma and period are the separators.
     * The chart labels and the header figures both use it.
     */
    private DecimalFormat localeFormatter = new DecimalFormat("#,##0.00", BtckanApplication.getBKDecimalLocal());
    private final String mTimeFormatMonthDay = DateFormatUtils.SDF_PATTERN_7;


    public TotalPnlChartView(@NonNull Context context) {
        this(context, null);
    }

    public TotalPnlChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalPnlChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs, defStyleAttr);

        // mContext is set only after init returns, so init and initView read getContext() instead.
        // The click handler runs later and reads this field.
        mContext = context;
    }

    private void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        // attachToRoot is true, so the returned view is this layout, and the lookups below search
        // its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.total_pnl_chart_view, this, true);
        mKChartView = view.findViewById(R.id.chart_view);
        mTvTotalPnl = view.findViewById(R.id.tv_total_pnl);
        mQuestion = view.findViewById(R.id.question);
        mTvPnl30 = view.findViewById(R.id.tv_pnl_30);
        mTvMaxDD = view.findViewById(R.id.tv_max_dd);
        mLayoutChartTitle = view.findViewById(R.id.layout_chart_title);
        mLayoutChartSubTitle = view.findViewById(R.id.layout_chart_sub_title);

        // Only the help icon gets this listener, and onViewClicked still checks the id.
        mQuestion.setOnClickListener(this::onViewClicked);

        initView();
    }

    public void initView() {
        mAdapter = new KChartAdapter();
        mKChartView.setTrulyScaleEnable(false);
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setSimpleDateFormat(DateFormatUtils.simpleDateFormatDay);
        // Starts with a grid of 3 rows by 5 columns. initChartView switches it to 4 rows once a
        // type is set.
        mKChartView.setGridRows(3);
        mKChartView.setGridColumns(5);
        mAdapter.setDateFormat(mTimeFormatMonthDay);
        mKChartView.setSelectedLineColor(mKChartView.getContext().getResources()
                .getColor(Misc.getThemeResource(mKChartView.getContext(), R.attr.text_normal)));

        mainDraw = new TradingChartDraw(mKChartView);
        mKChartView.setMainDraw(mainDraw);

        // Both formatters append a percent sign to the value as given, with no scaling, so 12.5
        // becomes 12.50%. The header figures in refreshView multiply their ratios by 100 first.
        iFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                return localeFormatter.format(value) + "%";
            }
        };

        iValueFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                return localeFormatter.format(value) + "%";
            }
        };

        mainDraw.setFormatter(iFormatter);
        mainDraw.setValueFormatter(iValueFormatter);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // The dialog appears only for the help icon, but the tracking call below runs for any view
        // routed here.
        if (view.getId() == R.id.question) {
            // The last argument gives the button white text in the dark theme and the other color
            // otherwise.
            BKDialogManager.showBKDialog(mContext, "总收益率-todo", "该帐号的综合收益。-todo", new String[]{mContext.getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setType(String type) {
        mType = type;
        // mType is stored before both calls because each one reads it. initChartView reconfigures
        // the grid and draw, then calculateRect schedules the layout math.
        initChartView();
        calculateRect();
    }

    public void setData(GetPortfolioDataTask.PortfolioDataDao portfolioDataDao) {
        // A null or empty item list is ignored, and the previous data and header values stay on
        // screen. A null dao would throw here.
        if (portfolioDataDao.getItems() == null || portfolioDataDao.getItems().size() == 0) {
            return;
        }
        mPortfolioDao = portfolioDataDao;

        // Ends the chart's refresh state before the new items go to the adapter and a redraw is
        // requested.
        mKChartView.refreshComplete();
        if (portfolioDataDao.getItems().size() != 0) {
            mAdapter.setDatas(portfolioDataDao.getItems());
            mKChartView.invalidate();
        } else {
            mKChartView.setHint(true);
        }

        // Updates the header figures from the same dao once the chart has its data.
        refreshView();
    }

    public void refreshView() {
        if (mPortfolioDao == null) {
            return;
        }

        // 总收益
        double doubleValue = ConvertUtils.stringToDouble(mPortfolioDao.getProfit_rate(), 0.0);
        String profitStr = "";
        // Zero counts as a gain, so a ratio of 0 shows +0.00% in the rise color. Negative values
        // get their minus sign from the formatter.
        if (doubleValue >= 0) {
            profitStr = "+";
        }
        int textColor = doubleValue < 0 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor();
        mTvTotalPnl.setTextColor(textColor);
        // The ratio is scaled to percent, so a profit_rate of "0.1234" shows as +12.34%.
        mTvTotalPnl.setText(profitStr + localeFormatter.format(doubleValue * 100) + "%");

        // 30天收益
        double pnl30DoubleValue = ConvertUtils.stringToDouble(mPortfolioDao.getProfitRate30Days(), 0.0);
        String pnl130Str = "";
        if (pnl30DoubleValue >= 0) {
            pnl130Str = "+";
        }
        textColor = pnl30DoubleValue < 0 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor();
        mTvPnl30.setTextColor(textColor);
        // Applies the same sign and color rules to the 30-day ratio, so -0.05 shows as -5.00% in
        // the fall color.
        mTvPnl30.setText(pnl130Str + localeFormatter.format(pnl30DoubleValue * 100) + "%");

        // 最大回撤
        final Double maxDrawdown = ConvertUtils.stringToDouble(mPortfolioDao.getMaxDrawdown(), 0.0);
        // Drawdown is scaled to percent but gets no plus sign and no color change, so 0.2 shows as
        // 20.00%.
        mTvMaxDD.setText(localeFormatter.format(maxDrawdown * 100) + "%");
    }

    public void initChartView() {
        if (Misc.isEmptyOrNull(mType)) return;

        mKChartView.setGridRows(4);
        mKChartView.setGridColumns(5);
        // Passes the type to the draw for its drawing setup and for its window title.
        mainDraw.setType(mType);
        mainDraw.refreshWindowTitle(mType);
    }

    public void calculateRect() {
        // Posted so the width is read on a later pass of the UI message queue, after layout has
        // had a chance to run. Read during setup, getWidth can still return 0.
        mKChartView.post(new Runnable() {
            @Override
            public void run() {
                mKChartView.calculateRect(mKChartView.getWidth(), mType);
            }
        });
    }
}
