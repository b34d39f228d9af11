/*
 * A compound view that inflates a share card holding a KTradingChartView, a title and two signed
 * value labels. It sets up the chart with a KChartAdapter, date formatting, a 3-by-4 grid and a
 * TradingChartDraw whose values use two-decimal locale formatting, one formatter adding a percent
 * sign. Callers first set a type, which configures the draw and schedules a rect calculation at
 * the chart's width, then pass a CardGraphDao. setData runs on the chart's message queue, stores
 * the DAO, feeds its profit items to the adapter, and fills the labels through refreshView using
 * the rise and fall colors from Config.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.ralrinia.app.protocol.btckan.common.dao.CardGraphDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;

public class LeaderPnlShareChartView extends LinearLayout {

    KTradingChartView mKChartView;
    TextView mCharTitle;
    TextView mTvPnl;
    TextView mTvProfit;
    private KChartAdapter mAdapter;
    private Context mContext;
    /**
     * Two decimals with grouping, in the locale from getBKDecimalLocal; where ',' groups and '.'
     * marks decimals, 1234.5 becomes 1,234.50.
     */
    private DecimalFormat localeFormatter = new DecimalFormat("#,##0.00", BtckanApplication.getBKDecimalLocal());
    private final String mTimeFormatMonthDay = DateFormatUtils.SDF_PATTERN_7;


    private TradingChartDraw mainDraw;

    private String mType;
    private CardGraphDao mPortfolioDao;
    public LeaderPnlShareChartView(@NonNull Context context) {
        this(context,null);
    }

    public LeaderPnlShareChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }


    public LeaderPnlShareChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(attrs,defStyleAttr);
        mContext=context;
    }
    private void init(@Nullable AttributeSet attrs, int defStyleAttr){
        // Inflates into this view, so the findViewById calls below find its children; initView has
        // to run after them because it uses mKChartView.
        LayoutInflater.from(getContext()).inflate(R.layout.share_pnl_chart_view,this,true);
        mKChartView = (KTradingChartView) findViewById(R.id.chart_view);
        mCharTitle = (TextView) findViewById(R.id.chart_title);
        mTvPnl = (TextView) findViewById(R.id.tv_pnl);
        mTvProfit = (TextView) findViewById(R.id.tv_profit);
        initView();
    }

    public void initView(){
        mAdapter = new KChartAdapter();
        mKChartView.setTrulyScaleEnable(false);
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setSimpleDateFormat(DateFormatUtils.simpleDateFormatDay);
        mKChartView.setGridRows(3);
        mKChartView.setGridColumns(4);
        mAdapter.setDateFormat(mTimeFormatMonthDay);
        mKChartView.setSelectedLineColor(mKChartView.getContext().getResources().getColor(Misc.getThemeResource(mKChartView.getContext(), R.attr.text_normal)));
        mainDraw = new TradingChartDraw(mKChartView);
        mKChartView.setMainDraw(mainDraw);
        // iFormatter appends a percent sign, e.g. 12.3 gives 12.30%, while iValueFormatter gives
        // the bare number.
        iFormatter=new IValueFormatter() {
            @Override
            public String format(float value) {
                return localeFormatter.format(value)+"%";
            }
        };
        iValueFormatter=new IValueFormatter() {
            @Override
            public String format(float value) {
                return localeFormatter.format(value);
            }
        };

        mainDraw.setFormatter(iFormatter);
        mainDraw.setValueFormatter(iValueFormatter);
    }
    private IValueFormatter iFormatter;
    private IValueFormatter iValueFormatter;


    /**
     * Order matters: initChartView pushes the type into mainDraw before calculateRect posts the
     * rect computation that also reads mType.
     */
    public void setType(String type){
        mType=type;
        initChartView();
        calculateRect();
    }

    public void setData(CardGraphDao dataDao){
        // The work is posted to the chart's queue, so the DAO is read later on the UI thread
        // rather than during this call.
        mKChartView.post(new Runnable() {
            @Override
            public void run() {
                // A null DAO, a null item list or an empty list is dropped without changing the
                // stored DAO or the labels.
                if(dataDao==null||dataDao.getProfitItems()==null||dataDao.getProfitItems().size()==0){
                    return;
                }
                mPortfolioDao=dataDao;
                // Clears isRefreshing on the chart, so later load requests and scale or scroll
                // changes are not blocked.
                mKChartView.refreshComplete();

                if(mPortfolioDao.getProfitItems().size()!=0){
                    mAdapter.setDatas(mPortfolioDao.getProfitItems());
                    mKChartView.invalidate();
                }else{
                    mKChartView.setHint(true);
                }
                refreshView();
            }
        });}

    public void refreshView(){
        // Does nothing until setData has stored a DAO.
        if(mPortfolioDao==null){
            return;
        }

        mCharTitle.setText(mPortfolioDao.getTitle());

        // The rate string is converted to a double, and a value of zero or more gets an explicit
        // '+'. For example '3.456' shows '+3.46%' in the rise color, while '-2' shows '-2.00%' in
        // the fall color, the minus coming from the formatter.
        double pnlValue=ConvertUtils.stringToDouble(mPortfolioDao.getRate(),0);
        String pnlSign=pnlValue>=0?"+":"";
        mTvPnl.setTextColor(pnlValue<0? Config.getInstance().getFallColor(): Config.getInstance().getRiseColor());
        mTvPnl.setText(pnlSign+localeFormatter.format(pnlValue)+"%");
        double profitValue=ConvertUtils.stringToDouble(mPortfolioDao.getProfit(),0);
        String profitSign =profitValue>=0?"+":"";
        mTvProfit.setTextColor(profitValue<0? Config.getInstance().getFallColor(): Config.getInstance().getRiseColor());
        // Profit is shown the same way, followed by a space and the DAO's unit instead of a
        // percent sign.
        mTvProfit.setText(profitSign+localeFormatter.format(profitValue)+" "+mPortfolioDao.getUnit());
    }

    public void initChartView() {
        // Returns early when Misc.isEmptyOrNull reports the type, leaving the draw unconfigured.
        if(Misc.isEmptyOrNull(mType)) return;
        mKChartView.setGridRows(3);
        mKChartView.setGridColumns(4);

        mainDraw.setType(mType);
        mainDraw.refreshWindowTitle(mType);

    }

    public void calculateRect() {
        // Posting defers the call to a later pass of the queue, so getWidth is read after this
        // call returns instead of possibly before the first layout.
        mKChartView.post(new Runnable() {
            @Override
            public void run() {
                mKChartView.calculateRect(mKChartView.getWidth(),mType);
            }
        });
    }
}
