/*
 * Turns parsed candlestick data into the series a KChartView draws: one main ChartDraw holding
 * price overlays, plus child ChartDraws holding sub-chart indicators. setMainChart_index and
 * setIndexChart_index walk an ordered list of indicator keys and dispatch each one to a setter
 * pair. The outer setter resolves settings: custom parameters from setCustomIndicator first, then
 * the saved Config, then IndexUtils defaults. The init method has DataParse compute the series and
 * nests them as title, then line name, then entries in LinkedHashMaps that keep insertion order.
 * Main overlays append to the shared mainLineList, which setMainChart_index recreates, so they
 * only work inside that call.
 */
package com.ralrinia.app.Kchart;

import android.content.Context;
import android.graphics.Color;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.Alligator;
import com.ralrinia.app.Kchart.bean.Boll;
import com.ralrinia.app.Kchart.bean.DC;
import com.ralrinia.app.Kchart.bean.DataParse;
import com.ralrinia.app.Kchart.bean.ENE;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.Kchart.bean.KDJ;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.bean.MA;
import com.ralrinia.app.Kchart.bean.MACD;
import com.ralrinia.app.Kchart.bean.RNIndexUtils;
import com.ralrinia.app.Kchart.bean.RSI;
import com.ralrinia.app.Kchart.bean.SAR;
import com.ralrinia.app.Kchart.bean.StochRSI;
import com.ralrinia.app.Kchart.bean.WR;
import com.ralrinia.app.Kchart.chart.KChartView;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.draw.ChartDraw;
import com.ralrinia.app.Kchart.chart.entity.BarData;
import com.ralrinia.app.Kchart.chart.entity.CombinedData;
import com.ralrinia.app.Kchart.chart.entity.LineData;
import com.ralrinia.app.Kchart.chart.entity.RnGridDao;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.KChartPNLDao;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.IndicatorDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.PriceCurrency;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one main draw for the whole life of the instance, while child draws are thrown away and
 * rebuilt on every setIndexChart_index call; all settings lookups go through the same three-step
 * resolution before any series is computed.
 */
public class ChartUtil {

    /**
     * Market whose precision values drive price formatting; it may stay null, in which case the
     * price formatter skips both market lookups and falls back to priceDecimal.
     */
    private MarketDao mMarketDao;
    /**
     * Chooses which market precision the price formatter reads. The formatter switches on this
     * value, so setCurrency has to be called before any price is formatted: a switch on a null
     * enum throws NullPointerException.
     */
    private PriceCurrency currency;
    /**
     * Last-resort decimal count, used only when neither the market for the current currency nor
     * the stored pair config yields a non-zero precision.
     */
    private int priceDecimal;

    private KChartView mKChartView;
    /**
     * Created once in inintChart and registered as the view's main draw; every overlay group built
     * by the setMainChart_* methods ends up in its CombinedData.
     */
    private ChartDraw mainDraw;

    private IValueFormatter iValueFormatter;
    private IValueFormatter indexValueFormatter;


    /**
     * One-decimal pattern with the app's decimal locale, widened in inintChart to allow up to ten
     * fraction digits.
     */
    private DecimalFormat df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());
    /**
     * Two-decimal format using the app's locale separators; the volume axis formatter applies it
     * after scaling, so 2500000 is shown as 2.50M.
     */
    private DecimalFormat localeFormater = new DecimalFormat("0.00", BtckanApplication.getBKDecimalLocal());

    /**
     * Main chart containers, reused across setMainChart_index calls while the main draw still has
     * data, and replaced with new ones once clearData has nulled it.
     */
    private CombinedData mainData;
    private LineData mainLineData;
    /**
     * Overlay groups for the main chart, one map per indicator in the order they were added, each
     * mapping a title to its named line series. Null until setMainChart_index first runs, and
     * replaced by a fresh list on each call so earlier overlays are dropped.
     */
    private List<Map<String, Map<String, List<LineData.LineEntry>>>> mainLineList;


    /**
     * Stored as given to setLineChart; the value 1 is what switches the main draw to line mode.
     */
    private int isLineChart;
    private String indexName;
    /**
     * Fallback volume label; the constructor replaces it with the localized resource string before
     * any chart data is built, so the titles always use the resource text.
     */
    private String vol = "量";
    private Context mContext = BtckanApplication.getAppContext();
    private boolean isBKIndex;
    /**
     * Read from resources when the object is created; this works because mContext is declared
     * above it and field initializers run in textual order.
     */
    private int grid_line = mContext.getResources().getColor(R.color.kchart_text_normal);

    /**
     * The view must be non-null, since inintChart immediately builds and registers a main draw on
     * it. isBKIndex is kept because it later decides whether overlays and volume moving averages
     * are built at all.
     */
    public ChartUtil(KChartView mKChartView, boolean isBKIndex, boolean isLineChart, boolean isFullScreen) {
        vol = mContext.getResources().getString(R.string.market_brief_vol);
        this.mKChartView = mKChartView;
        this.isBKIndex = isBKIndex;
        inintChart(isBKIndex, isLineChart, isFullScreen);
    }

    /**
     * 初始化 图表控件
     */
    public void inintChart(boolean isBKIndex, boolean isLineChart, boolean isFullScreen) {
        df.setMaximumFractionDigits(10);
        // Crosshair colour follows the saved theme: a darker grey on the dark theme and a lighter
        // grey on any other theme.
        mKChartView.setSelectedLineColor(Color.parseColor(Config.getInstance().getThemePreference() == AppTheme.DARK ? "#525252" : "#CCCCCC"));
        // The main draw gets its BK-index, line and full-screen flags before it is handed to the
        // view, so the view never holds an unconfigured main draw.
        mainDraw = new ChartDraw(mKChartView, "Main");
        mainDraw.setBKIndex(isBKIndex);
        mainDraw.setLineChart(isLineChart);
        mainDraw.setFullScreen(isFullScreen);
        mKChartView.setMainDraw(mainDraw);

        // Price formatter with three precision sources. It first reads the market precision for
        // the current currency, then the pair config stored in the local database, then
        // priceDecimal; a precision of 0 always counts as unset. Example: currency USD with USD
        // precision 0 and a stored precision of 6 gives six decimals; if no config is stored and
        // priceDecimal is 2, it gives two.
        iValueFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                int originalPrecision = 0;
                switch (currency) {
                    case CNY:
                        if (mMarketDao != null) {
                            originalPrecision = mMarketDao.getCNYPrecision();
                        }
                        break;
                    case USD:
                        if (mMarketDao != null) {
                            originalPrecision = mMarketDao.getUSDPrecision();
                        }
                        break;
                    // Any currency other than CNY or USD uses the market's original precision.
                    default:
                        if (mMarketDao != null) {
                            originalPrecision = mMarketDao.getOriginalPrecision();
                        }
                        break;
                }
                // A zero from the currency lookup triggers a database lookup by market id; this
                // step only runs when a market has been set.
                if (originalPrecision == 0 && mMarketDao != null) {
                    MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketDao.getMarketId());
                    if (marketPairConfig != null) {
                        originalPrecision = marketPairConfig.getOriginalPrecision();
                    }
                }
                originalPrecision = originalPrecision == 0 ? priceDecimal : originalPrecision;
                return FormatUtils.formatPrice(value, originalPrecision);
            }
        };

        //key指标值
        indexValueFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                return FormatUtils.formatPrice(value, 0);
            }
        };

        // The main draw uses the price formatter for both its axis and its values, and the index
        // formatter for indicator readouts.
        mainDraw.setFormatter(iValueFormatter);
        mainDraw.setValueformatter(iValueFormatter);
        mainDraw.setIndexValueformatter(indexValueFormatter);
    }

    /**
     * Builds a sub-chart draw named after its indicator key. Axis labels go through
     * indexValueFormatter while values use the price formatter, and charType 1 together with
     * setMainDraw(false) marks it as a child. The caller is responsible for adding it to the view.
     */
    public ChartDraw createChildDraw(String ChildDrawName) {
        ChartDraw indexChart = new ChartDraw(mKChartView, ChildDrawName);
        indexChart.setCharType(1);
        indexChart.setFormatter(indexValueFormatter);
        indexChart.setValueformatter(iValueFormatter);
        indexChart.setIndexValueformatter(indexValueFormatter);
        indexChart.setMainDraw(false);
        return indexChart;
    }

    /**
     * Folds a live price into the newest candle, then forwards both prices to the view. The candle
     * is changed in place in the adapter's list, and only while the current time is at most its
     * start plus its interval. Example: start 60000 ms and interval 60000 ms; a call at 110000 ms
     * updates the close, a call at 130000 ms leaves the candle untouched.
     */
    public void setLatestPrice(float latestPrice, float latestPriceCNY) {
        // 修复k线图源数据
        if (mainDraw != null && mainDraw.getCombinedData() != null) {
            List<KLineBean> kLineDatas = mKChartView.getAdapter().getData();
            if (kLineDatas != null && kLineDatas.size() != 0) {
                KLineBean k = kLineDatas.get(kLineDatas.size() - 1);
                if (System.currentTimeMillis() <= k.getDate() + k.getTickInterval()) {
                    k.setClose(latestPrice);
                    // High and low only ever widen; a price inside the existing range changes the
                    // close alone.
                    if (latestPrice > k.getHigh()) {
                        k.setHigh(latestPrice);
                    }
                    if (latestPrice < k.getLow()) {
                        k.setLow(latestPrice);
                    }
                }
            }
        }

        // The view receives the new prices even when no candle was updated, for example when the
        // newest candle's interval has already passed.
        if (mKChartView != null) {
            mKChartView.setPrice(latestPrice, latestPriceCNY);
        }
    }
    /**
     * Hands profit-and-loss records straight to the view; nothing is computed here.
     */
    public void setPNLData(List<KChartPNLDao> list) {
        if (mKChartView != null) {
            mKChartView.setPNLData(list);
        }
    }

    /**
     * Rebuilds every main-chart overlay from scratch. Period tag 15 shows only an average-close
     * line. Other periods add each listed overlay in list order, except on a BK index, which ends
     * up with an empty overlay list. Unmatched keys are skipped, and a null argument leaves the
     * chart unchanged.
     */
    public void setMainChart_index(CandleStickPeriod type, DataParse mainLine, List<String> indexChart) {
        if (mainLine == null || indexChart == null) return;
        // The draw type is taken from the period tag, which overrides any value set earlier
        // through setMainDrawType.
        mainDraw.setType(type.getTag());
        // New containers are created only when the main draw holds no data, that is on the first
        // call or after clearData; otherwise the existing containers are refilled.
        if (mainDraw.getCombinedData() == null) {
            mainData = new CombinedData();
            mainLineData = new LineData();
            mainData.setmLineData(mainLineData);
        }
        // A fresh list stops overlays from accumulating across calls; every setMainChart_* method
        // called below appends one group to this field.
        mainLineList = new ArrayList<>();

        if (type.getTag() != 15 && !isBKIndex) {
            // Groups are appended to mainLineList in the same order as the keys, so the key list
            // decides their order.
            for (String key : indexChart) {
                if (key.equals("MA")) {
                    setMainChart_MA(mainLine);
                } else if (key.equals("EMA")) {
                    setMainChart_EMA(mainLine);
                } else if (key.equals("TD")) {
                    setMainChart_TD(mainLine);
                } else if (key.equals("BOLL")) {
                    setMainChart_BOLL(mainLine);
                } else if (key.equals("ENE")) {
                    setMainChart_ENE(mainLine);
                } else if (key.equals("DC")) {
                    setMainChart_DC(mainLine);
                } else if (key.equals("Alligator")) {
                    setMainChart_Alligator(mainLine);
                } else if (key.equals("SAR")) {
                    setMainChart_SAR(mainLine);
                }

            }
        } else if (type.getTag() == 15) {
            // Tag 15 ignores the selected overlays and shows a single group titled avg, whose line
            // is computed by initK_AvgClose before it is read.
            Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
            Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
            crossFigure.put("avg", chartMap);
            mainLine.initK_AvgClose();
            chartMap.put("avgClose", mainLine.getAvgCloseLine());
            mainLineList.add(crossFigure);
        }
        // The list and the data are assigned again even when the containers were reused, because
        // mainLineList is a new object on every call.
        mainLineData.setLineList(mainLineList);
        mainData.setmLineData(mainLineData);
        mainDraw.setCombinedData(mainData);

        // Records in the saved config that the current indicator settings have been applied.
        Config.getInstance().saveIndexSettingChange(false);
    }

    /**
     * Replaces all sub-charts. Existing child draws are cleared first, then one draw is created,
     * filled and added per key in list order. A key with no matching branch still adds a child
     * draw, only without data.
     */
    public void setIndexChart_index(DataParse mainLine, List<String> indexChart) {
        if (mainLine == null || indexChart == null) return;

        mKChartView.clearChildDraw();
        for (String key : indexChart) {
            ChartDraw rsi = createChildDraw(key);
            // Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not the most negative
            // one, so this passes a value just above zero; the volume branch later replaces it
            // with 0.
            rsi.setMinValue(Float.MIN_VALUE);
            // This formatter is only the default; initVolChartData swaps in its own volume
            // formatter for the VOL draw.
            rsi.setFormatter(indexValueFormatter);
            if (key.equals("VOL")) {
                setVolChartData(mainLine, rsi);
            } else if (key.equals("MACD")) {
                setIndexChartData_MACD(mainLine, rsi);
            } else if (key.equals("KDJ")) {
                setIndexChartData_KDJ(mainLine, rsi);
            } else if (key.equals("SKDJ")) {
                setIndexChartData_SKDJ(mainLine, rsi);
            } else if (key.equals("Stoch RSI")) {
                setIndexChartData_StochRSI(mainLine, rsi);
            } else if (key.equals("OBV")) {
                setIndexChartData_OBV(mainLine, rsi);
            } else if (key.equals("RSI")) {
                setIndexChartData_RSI(mainLine, rsi);
            } else if (key.equals("TRIX")) {
                setIndexChartData_TRIX(mainLine, rsi);
            } else if (key.equals("WR")) {
                setIndexChartData_WR(mainLine, rsi);
            } else if (key.equals("CCI")) {
                setIndexChartData_CCI(mainLine, rsi);
            } else if (key.equals("ROC")) {
                setIndexChartData_ROC(mainLine, rsi);
            } else if (key.equals("ATR")) {
                setIndexChartData_ATR(mainLine, rsi);
            } else if (key.equals("DMI")) {
                setIndexChartData_DMI(mainLine, rsi);
            } else if (key.equals("PSY")) {
                setIndexChartData_PSY(mainLine, rsi);
            } else if (key.equals("SMI")) {
                setIndexChartData_SMI(mainLine, rsi);
            } else if (key.equals("BIAS")) {
                setIndexChartData_BIAS(mainLine, rsi);
            } else if (key.equals("VR")) {
                setIndexChartData_VR(mainLine, rsi);
            } else if (key.equals("MFI")) {
                setIndexChartData_MFI(mainLine, rsi);
            }
            // Added after filling, so the view receives each child draw with its data already set.
            mKChartView.addChildDraw(rsi);
        }
    }

    /**
     * Looks up custom parameters under the key MA; the map is created with the object, so the
     * lookup just returns null when nothing was registered for that key.
     */
    public void setMainChart_MA(DataParse mainLine) {
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("MA");
        setMainChart_MA(mainLine, params);
    }

    /**
     * Settings are resolved in order: non-empty custom parameters, then the MA list saved in
     * Config, then built-in defaults. Once any custom indicator is registered, mUseDefault skips
     * the saved list, so keys without custom parameters show defaults rather than saved choices.
     */
    public void setMainChart_MA(DataParse mainLine, List<String> params) {
        List<MA> listMA;
        if (params != null && !params.isEmpty()) {
            listMA = RNIndexUtils.getDefaultMAS(mContext, params);
        } else {
            listMA = Config.getInstance().getMA();
            if (listMA == null || listMA.isEmpty() || mUseDefault) {
                listMA = IndexUtils.getDefaultMAS(mContext);
            }
        }
        initMAList(mainLine, listMA);
    }

    /**
     * Puts all shown moving averages under one empty title, one series per MA keyed MA plus its
     * period; periods 5 and 30 give MA5 then MA30. Two MAs with the same period share a key, so
     * the later series replaces the earlier one in its original position. Needs mainLineList to
     * exist, so it only works after setMainChart_index has run.
     */
    public void initMAList(DataParse mainLine, List<MA> listMA) {
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("", chartMap);
        for (int i = 0; i < listMA.size(); i++) {
            if (listMA.get(i).isShow()) {
                chartMap.put("MA" + listMA.get(i).getParameter(), mainLine.initKLineMA(mainLine.getKLineDatas(), listMA.get(i).getParameter(), listMA.get(i).getColor()));
            }
        }
        mainLineList.add(crossFigure);
    }

    /**
     * 设置主端图 EMA数据
     *
     * @param mainLine
     */
    public void setMainChart_EMA(DataParse mainLine) {
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("EMA");
        setMainChart_EMA(mainLine, params);
    }

    /**
     * Same three-step resolution as MA, applied to the EMA settings saved in Config and to the EMA
     * defaults.
     */
    public void setMainChart_EMA(DataParse mainLine, List<String> params) {
        List<MA> listEMA;
        if (params != null && !params.isEmpty()) {
            listEMA = RNIndexUtils.getDefaultEMA(mContext, params);
        } else {
            listEMA = Config.getInstance().getEMA();
            if (listEMA == null || listEMA.isEmpty() || mUseDefault) {
                listEMA = IndexUtils.getDefaultEMA(mContext);
            }
        }
        initEMAList(mainLine, listEMA);
    }

    /**
     * Counterpart of initMAList for exponential averages; series are keyed EMA plus their period,
     * and a repeated period overwrites the earlier entry.
     */
    public void initEMAList(DataParse mainLine, List<MA> listEMA) {
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("", chartMap);
        for (int i = 0; i < listEMA.size(); i++) {
            if (listEMA.get(i).isShow()) {
                chartMap.put("EMA" + listEMA.get(i).getParameter(), mainLine.initEMA(mainLine.getKLineDatas(), listEMA.get(i).getParameter(), listEMA.get(i).getColor()));
            }
        }
        mainLineList.add(crossFigure);
    }

    public void setMainChart_BOLL(DataParse mainLine) {
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("BOLL");
        setMainChart_BOLL(mainLine, params);
    }

    /**
     * The saved BOLL falls back to defaults only when it is null; unlike the list-based
     * indicators, there is no emptiness check.
     */
    public void setMainChart_BOLL(DataParse mainLine, List<String> params) {
        Boll boll;
        if (params != null && !params.isEmpty()) {
            boll = RNIndexUtils.getDefaultBOLL(mContext, params);
        } else {
            boll = Config.getInstance().getBOLL();
            if (boll == null || mUseDefault) {
                boll = IndexUtils.getDefaultBOLL(mContext);
            }
        }
        initBOLL(mainLine, boll);
    }

    public void initBOLL(DataParse mainLine, Boll boll) {
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("BOLL(" + boll.getParameters().get(0) + "," + boll.getParameters().get(1) + ")", chartMap);

        mainLine.initBOLL(mainLine.getKLineDatas(), (int) boll.getParameters().get(0), (int) boll.getParameters().get(1),
                boll.getLines().get(0).getColor(), boll.getLines().get(1).getColor(), boll.getLines().get(2).getColor());
        if (boll.getLines().get(0).isShow()) {
            chartMap.put("MID", mainLine.getBollDataMB());
        }
        if (boll.getLines().get(1).isShow()) {
            chartMap.put("UP", mainLine.getBollDataUP());
        }
        if (boll.getLines().get(2).isShow()) {
            chartMap.put("LOW", mainLine.getBollDataDN());
        }
        mainLineList.add(crossFigure);
    }

    /**
     * Returns early on null data, because the SAR computation reads the candle list straight away.
     */
    public void setMainChart_SAR(DataParse mainLine) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("SAR");
        setMainChart_SAR(mainLine, params);
    }

    public void setMainChart_SAR(DataParse mainLine, List<String> params) {
        if (mainLine == null) return;
        SAR sar;
        if (params != null && !params.isEmpty()) {
            sar = RNIndexUtils.getDefaultSAR(mContext, params);
        } else {
            sar = Config.getInstance().getSAR();
            if (sar == null || mUseDefault) {
                sar = IndexUtils.getDefaultSAR(mContext);
            }
        }
        initSAR(mainLine, sar);
    }

    /**
     * Two parameters appear in the title and feed the computation; the whole indicator is a single
     * line, which is added only if the SAR settings mark it as shown.
     */
    public void initSAR(DataParse mainLine, SAR sar) {
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("SAR(" + sar.getParameters().get(0) + "," + sar.getParameters().get(1) + ")", chartMap);

        mainLine.initSAR(mainLine.getKLineDatas(), (int) sar.getParameters().get(0), (int) sar.getParameters().get(1), sar.getColor());
        if (sar.isShow()) {
            chartMap.put("SAR", mainLine.getSAREntrys());
        }
        mainLineList.add(crossFigure);
    }

    /**
     * TD 时间序列
     *
     * @param mainLine
     */
    public void setMainChart_TD(DataParse mainLine) {
        if (mainLine == null) return;
        List<KLineBean> kLineDatas = mainLine.getKLineDatas();
        //计算买入信号和卖出信号时间序列的累积次数
        for (int i = 0; i < kLineDatas.size(); i++) {
            KLineBean item = kLineDatas.get(i);
            // The first four bars have no bar four places back, so both counts are set to zero.
            if (i < 4) {//前4位显示不满足
                item.setTdBuyTagValue(0);
                item.setTdSellTagValue(0);
            } else {
                //买入信号
                item.setTdBuyTagValue(calculateTdIndex(i, true, item, kLineDatas.get(i - 4).close, kLineDatas.get(i - 1).getTdBuyTagValue()));
                //卖出信号
                item.setTdSellTagValue(calculateTdIndex(i, false, item, kLineDatas.get(i - 4).close, kLineDatas.get(i - 1).getTdSellTagValue()));
            }
        }
    }

    /**
     * Count for one side: the previous count plus one when the condition holds (buy means close
     * below the reference, sell means above), otherwise 0. Counts run from 1 to 13, and a 14th
     * consecutive hit returns 0. Example: a buy condition true on bars 4 to 18 gives 1 to 13 on
     * bars 4 to 16, 0 on bar 17 and 1 on bar 18.
     */
    private int calculateTdIndex(int index, boolean isBuyTag, KLineBean currentData, float desClosePrice, int cacheTagValue) {
        if (index < 4) {
            return 0;
        }
        int tagValue = 0;
        // An equal close fails both conditions, so it resets both the buy and the sell count to
        // zero.
        if (isBuyTag ? currentData.close < desClosePrice : currentData.close > desClosePrice) {
            tagValue = cacheTagValue + 1;
        }
        if (tagValue > 0 && tagValue <= 13) {
            return tagValue;
        }
        return 0;
    }

    /**
     * ENE 包络线
     *
     * @param mainLine
     */
    public void setMainChart_ENE(DataParse mainLine) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("ENE");
        setMainChart_ENE(mainLine, params);
    }

    /**
     * Settings are resolved the same way as the other overlays; the saved ENE is replaced by
     * defaults when it is null or when any custom indicator is registered.
     */
    public void setMainChart_ENE(DataParse mainLine, List<String> params) {
        if (mainLine == null) return;
        ENE ene;
        if (params != null && !params.isEmpty()) {
            ene = RNIndexUtils.getDefaultENE(mContext, params);
        } else {
            ene = Config.getInstance().getENE();
            if (ene == null || mUseDefault) {
                ene = IndexUtils.getDefaultENE(mContext);
            }
        }
        initENE(mainLine, ene);
    }

    /**
     * Needs three parameters and three lines read by index: MID, UP and LOW, with colours passed
     * in the same order. Parameters go to the computation cast to int and appear in the title as
     * stored.
     */
    public void initENE(DataParse mainLine, ENE ene) {
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("ENE(" + ene.getParameters().get(0) + "," + ene.getParameters().get(1) + "," + ene.getParameters().get(2) + ")", chartMap);
        mainLine.initKLineENE(mainLine.getKLineDatas(), (int) ene.getParameters().get(0), (int) ene.getParameters().get(1),
                (int) ene.getParameters().get(2), ene.getLines().get(0).getColor(), ene.getLines().get(1).getColor(), ene.getLines().get(2).getColor());
        if (ene.getLines().get(0).isShow()) {
            chartMap.put("MID", mainLine.getMid());
        }
        if (ene.getLines().get(1).isShow()) {
            chartMap.put("UP", mainLine.getUp());
        }
        if (ene.getLines().get(2).isShow()) {
            chartMap.put("LOW", mainLine.getLow());
        }
        mainLineList.add(crossFigure);
    }

    /**
     * DC 唐奇安通道
     *
     * @param mainLine
     */
    public void setMainChart_DC(DataParse mainLine) {
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("DC");
        setMainChart_DC(mainLine, params);
    }

    /**
     * DC settings are replaced by defaults when they are null or when mUseDefault is set, just
     * like the other single-object indicators.
     */
    public void setMainChart_DC(DataParse mainLine, List<String> params) {
        DC poss;
        if (params != null && !params.isEmpty()) {
            poss = RNIndexUtils.getDefaultDC(mContext, params);
        } else {
            poss = Config.getInstance().getDC();
            if (poss == null || mUseDefault) {
                poss = IndexUtils.getDefaultDC(mContext);
            }
        }
        initDC(mainLine, poss);
    }

    /**
     * DC carries one parameter value rather than a list; it goes straight to the computation and
     * into the title. The three lines follow the order MID, UP, LOW.
     */
    public void initDC(DataParse mainLine, DC dc) {
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("DC(" + dc.getParameters() + ")", chartMap);

        mainLine.initKLineDC(mainLine.getKLineDatas(), dc.getParameters(), dc.getLines().get(0).getColor(), dc.getLines().get(1).getColor(), dc.getLines().get(2).getColor());
        if (dc.getLines().get(0).isShow()) {
            chartMap.put("MID", mainLine.getDc_mid());
        }
        if (dc.getLines().get(1).isShow()) {
            chartMap.put("UP", mainLine.getDc_up());
        }
        if (dc.getLines().get(2).isShow()) {
            chartMap.put("LOW", mainLine.getDc_low());
        }
        mainLineList.add(crossFigure);
    }

    /**
     * Alligator 鳄鱼指标
     *
     * @param mainLine
     */
    public void setMainChart_Alligator(DataParse mainLine) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("Alligator");
        setMainChart_Alligator(mainLine, params);
    }

    /**
     * Resolves the Alligator settings in the usual order before building, and returns early on
     * null data.
     */
    public void setMainChart_Alligator(DataParse mainLine, List<String> params) {
        if (mainLine == null) return;
        Alligator alligator;
        if (params != null && !params.isEmpty()) {
            alligator = RNIndexUtils.getDefaultAlligator(mContext, params);
        } else {
            alligator = Config.getInstance().getAlligator();
            if (alligator == null || mUseDefault) {
                alligator = IndexUtils.getDefaultAlligator(mContext);
            }
        }
        initAlligator(mainLine, alligator);
    }

    public void initAlligator(DataParse mainLine, Alligator ene) {
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("Alligator(" + ene.getParameters().get(0) + "," + ene.getParameters().get(1) + ","
                + ene.getParameters().get(2) + "," + ene.getParameters().get(3) + "," + ene.getParameters().get(4) + "," + ene.getParameters().get(5) + ")", chartMap);

        mainLine.initAlligator(mainLine.getKLineDatas(), (int) ene.getParameters().get(0), (int) ene.getParameters().get(1),
                (int) ene.getParameters().get(2), (int) ene.getParameters().get(3), (int) ene.getParameters().get(4), (int) ene.getParameters().get(5),
                ene.getLines().get(0).getColor(), ene.getLines().get(1).getColor(), ene.getLines().get(2).getColor());
        if (ene.getLines().get(0).isShow()) {
            chartMap.put("JAW", mainLine.getJAW());
        }
        if (ene.getLines().get(1).isShow()) {
            chartMap.put("TEETH", mainLine.getTEETH());
        }
        if (ene.getLines().get(2).isShow()) {
            chartMap.put("LIPS", mainLine.getLIPS());
        }
        mainLineList.add(crossFigure);
    }

    /**
     * 添加VOL数据
     *
     * @param mainLine
     */
    public void setVolChartData(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("VOL");
        setVolChartData(mainLine, indexChart, params);
    }

    /**
     * Resolves the volume moving-average list the way MA does, including the fallback when the
     * saved list is empty.
     */
    public void setVolChartData(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        List<MA> listMAVOL;
        if (params != null && !params.isEmpty()) {
            listMAVOL = RNIndexUtils.getDefaultMAVOL(mContext, params);
        } else {
            listMAVOL = Config.getInstance().getMAVOL();
            if (listMAVOL == null || listMAVOL.isEmpty() || mUseDefault) {
                listMAVOL = IndexUtils.getDefaultMAVOL(mContext);
            }
        }
        initVolChartData(mainLine, indexChart, listMAVOL);
    }

    /**
     * Turns the child draw into a volume chart: it sets a volume formatter and a floor of 0,
     * builds the bars through initK_Vol and, outside BK indexes, adds a moving average of volume
     * for each shown MA setting.
     */
    public void initVolChartData(DataParse mainLine, ChartDraw indexChart, List<MA> listMAVOL) {
        // Scales by the largest unit the absolute value exceeds, so negative values scale the same
        // way. The comparisons are strict: 2500000 gives 2.50M, but exactly 1000000 is not above
        // 1e6 and gives 1000.00K, and 999 gives 999.00.
        indexChart.setFormatter(new IValueFormatter() {
            @Override
            public String format(float value) {
                if (Math.abs(value) > 1e9f) {
                    return localeFormater.format(value / 1e9f) + "B";
                } else if (Math.abs(value) > 1e6f) {
                    return localeFormater.format(value / 1e6f) + "M";
                } else if (Math.abs(value) > 1e3f) {
                    return localeFormater.format(value / 1e3f) + "K";
                }
                return localeFormater.format(value);
            }
        });

        indexChart.setMinValue(0);
        // Volume bars have to be computed here, before getBarLineEntries is read below.
        mainLine.initK_Vol();
        CombinedData indexData = new CombinedData();
        LineData indexLineData = new LineData();
        indexData.setmLineData(indexLineData);
        indexData.setmBarData(new BarData());

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("", chartMap);
        // Only shown MAs are kept, so the title and the line series list exactly the same periods.
        List<MA> listmavol = new ArrayList<>();
        for (int i = 0; i < listMAVOL.size(); i++) {
            if (listMAVOL.get(i).isShow()) {
                listmavol.add(listMAVOL.get(i));
            }
        }
        // Builds the comma list for the title: shown periods 5 and 10 give 5,10, so the title
        // becomes the volume label followed by (5,10). With no MA shown, the parentheses are
        // empty.
        String listMA = "";
        for (int i = 0; i < listmavol.size(); i++) {
            if (i == listmavol.size() - 1) {
                listMA = listMA + listmavol.get(i).getParameter();
            } else {
                listMA = listMA + listmavol.get(i).getParameter() + ",";
            }
        }

        // A BK index shows only the volume series, under the plain label, with no moving averages.
        if (isBKIndex) {
            chartMap.put(vol, mainLine.getBarLineEntries());
        } else {
            chartMap.put(vol + "(" + listMA + ")", mainLine.getBarLineEntries());
            for (int i = 0; i < listmavol.size(); i++) {
                chartMap.put("MA" + listmavol.get(i).getParameter(), mainLine.initVlumeMA(mainLine.getKLineDatas(), listmavol.get(i).getParameter(), listmavol.get(i).getColor()));
            }
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> indexlineList = new ArrayList<>();
        indexlineList.add(crossFigure);

        indexLineData.setLineList(indexlineList);
        indexChart.setCombinedData(indexData);
    }

    /**
     * 添加MACD数据
     *
     * @param mainLine
     */
    public void setIndexChartData_MACD(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("MACD");
        setIndexChartData_MACD(mainLine, indexChart, params);
    }

    public void setIndexChartData_MACD(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        MACD macd;
        if (params != null && !params.isEmpty()) {
            macd = RNIndexUtils.getDefaultMACD(mContext, params);
        } else {
            macd = Config.getInstance().getMACD();
            if (macd == null || mUseDefault) {
                macd = IndexUtils.getDefaultMACD(mContext);
            }
        }
        initMACD(mainLine, indexChart, macd);
    }

    /**
     * Uses three parameters and two configured line colours; the histogram colour comes from the
     * chart_ma3 resource, not from the settings. Histogram bars go into BarData typed MACD. The
     * MACD line is always added, while DIF and DEA follow their show flags.
     */
    public void initMACD(DataParse mainLine, ChartDraw indexChart, MACD macd) {
        CombinedData data = new CombinedData();
        LineData macdLineData = new LineData();
        data.setmLineData(macdLineData);
        BarData macdBarData = new BarData();
        data.setmBarData(macdBarData);
        mainLine.initMACD(mainLine.getKLineDatas(), (int) macd.getParameters().get(0), (int) macd.getParameters().get(1), (int) macd.getParameters().get(2),
                macd.getLines().get(0).getColor(), macd.getLines().get(1).getColor(), mContext.getResources().getColor(R.color.chart_ma3));
        macdBarData.setBarEntries(mainLine.getMacdData());
        macdBarData.setType("MACD");
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("MACD(" + macd.getParameters().get(0) + "," + macd.getParameters().get(1) + "," + macd.getParameters().get(2) + ")", chartMap);
        if (macd.getLines().get(0).isShow()) {
            chartMap.put("DIF", mainLine.getDifData());
        }
        if (macd.getLines().get(1).isShow()) {
            chartMap.put("DEA", mainLine.getDeaData());
        }
        chartMap.put("MACD", mainLine.getMacdlineData());
        List<Map<String, Map<String, List<LineData.LineEntry>>>> macdlineList = new ArrayList<>();
        macdlineList.add(crossFigure);
        macdLineData.setLineList(macdlineList);
        indexChart.setCombinedData(data);
    }

    /**
     * 添加KDJ数据
     *
     * @param mainLine
     */
    public void setIndexChartData_KDJ(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("KDJ");
        setIndexChartData_KDJ(mainLine, indexChart, params);
    }

    public void setIndexChartData_KDJ(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ kdj;
        if (params != null && !params.isEmpty()) {
            kdj = RNIndexUtils.getDefaultKDJ(mContext, params);
        } else {
            kdj = Config.getInstance().getKDJ();
            if (kdj == null || mUseDefault) {
                kdj = IndexUtils.getDefaultKDJ(mContext);
            }
        }
        initKDJ(mainLine, indexChart, kdj);
    }

    /**
     * Three parameters and three lines, K, D and J in that order. The series are computed before
     * the show flags are checked, so hiding a line does not skip its computation.
     */
    public void initKDJ(DataParse mainLine, ChartDraw indexChart, KDJ kdj) {

        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);
        mainLine.initKDJ(mainLine.getKLineDatas(), (int) kdj.getParameters().get(0), (int) kdj.getParameters().get(1), (int) kdj.getParameters().get(2),
                kdj.getLines().get(0).getColor(), kdj.getLines().get(1).getColor(), kdj.getLines().get(2).getColor());
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("KDJ(" + kdj.getParameters().get(0) + "," + kdj.getParameters().get(1) + "," + kdj.getParameters().get(2) + ")", chartMap);
        if (kdj.getLines().get(0).isShow()) {
            chartMap.put("K", mainLine.getkData());
        }
        if (kdj.getLines().get(1).isShow()) {
            chartMap.put("D", mainLine.getdData());
        }
        if (kdj.getLines().get(2).isShow()) {
            chartMap.put("J", mainLine.getjData());
        }
        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加SKDJ数据
     *
     * @param mainLine
     */
    public void setIndexChartData_SKDJ(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("SKDJ");
        setIndexChartData_SKDJ(mainLine, indexChart, params);
    }

    public void setIndexChartData_SKDJ(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ kdj;
        if (params != null && !params.isEmpty()) {
            kdj = RNIndexUtils.getDefaultSKDJ(mContext, params);
        } else {
            kdj = Config.getInstance().getSKDJ();
            if (kdj == null || mUseDefault) {
                kdj = IndexUtils.getDefaultSKDJ(mContext);
            }
        }
        initSKDJ(mainLine, indexChart, kdj);
    }

    /**
     * Uses the KDJ settings type with two parameters and two lines, keyed K and D.
     */
    public void initSKDJ(DataParse mainLine, ChartDraw indexChart, KDJ kdj) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);
        mainLine.initSKDJ(mainLine.getKLineDatas(), (int) kdj.getParameters().get(0), (int) kdj.getParameters().get(1), kdj.getLines().get(0).getColor(), kdj.getLines().get(1).getColor());
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("SKDJ(" + kdj.getParameters().get(0) + "," + kdj.getParameters().get(1) + ")", chartMap);
        if (kdj.getLines().get(0).isShow()) {
            chartMap.put("K", mainLine.getK());
        }
        if (kdj.getLines().get(1).isShow()) {
            chartMap.put("D", mainLine.getD());
        }
        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 OBV 能量潮指标数据
     *
     * @param mainLine
     */
    public void setIndexChartData_OBV(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("OBV");
        setIndexChartData_OBV(mainLine, indexChart, params);
    }

    public void setIndexChartData_OBV(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ kdj;
        if (params != null && !params.isEmpty()) {
            kdj = RNIndexUtils.getDefaultOBV(mContext, params);
        } else {
            kdj = Config.getInstance().getOBV();
            if (kdj == null || mUseDefault) {
                kdj = IndexUtils.getDefaultOBV(mContext);
            }
        }
        initOBV(mainLine, indexChart, kdj);
    }

    public void initOBV(DataParse mainLine, ChartDraw indexChart, KDJ kdj) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);
        mainLine.initOBV(mainLine.getKLineDatas(), (int) kdj.getParameters().get(0), kdj.getLines().get(0).getColor(), kdj.getLines().get(1).getColor());
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("OBV(" + kdj.getParameters().get(0) + ")", chartMap);
        if (kdj.getLines().get(0).isShow()) {
            chartMap.put("OBV", mainLine.getOBV());
        }
        if (kdj.getLines().get(1).isShow()) {
            chartMap.put("MAOBV", mainLine.getMAOBV());
        }
        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 rsi 数据
     */
    public void setIndexChartData_RSI(DataParse mainLine, ChartDraw indexChart) {
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("RSI");
        setIndexChartData_RSI(mainLine, indexChart, params);
    }

    public void setIndexChartData_RSI(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        RSI rsi;
        if (params != null && !params.isEmpty()) {
            rsi = RNIndexUtils.getDefaultRSI(mContext, params);
        } else {
            rsi = Config.getInstance().getRSI();
            if (rsi == null || mUseDefault) {
                rsi = IndexUtils.getDefaultRSI(mContext);
            }
        }
        initRSI(mainLine, indexChart, rsi);
    }

    /**
     * Each RSI line carries its own period and colour, and each shown line is computed separately,
     * keyed RSI plus its period. The title reads the periods of the first three lines, so the
     * settings need at least three lines, although the loop covers every line.
     */
    public void initRSI(DataParse mainLine, ChartDraw indexChart, RSI rsi) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("RSI(" + rsi.getLines().get(0).getParameters() + "," + rsi.getLines().get(1).getParameters() + "," + rsi.getLines().get(2).getParameters() + ")", chartMap);
        for (int i = 0; i < rsi.getLines().size(); i++) {
            if (rsi.getLines().get(i).isShow()) {
                int parameters = rsi.getLines().get(i).getParameters();
                int color = rsi.getLines().get(i).getColor();
                chartMap.put("RSI" + parameters, mainLine.initRSI(mainLine.getKLineDatas(), parameters, color));
            }
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 StochRSI 数据
     */
    public void setIndexChartData_StochRSI(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("Stoch RSI");
        setIndexChartData_StochRSI(mainLine, indexChart, params);
    }

    public void setIndexChartData_StochRSI(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        StochRSI rsi;
        if (params != null && !params.isEmpty()) {
            rsi = RNIndexUtils.getDefaultStochRSI(mContext, params);
        } else {
            rsi = Config.getInstance().getStochRSI();
            if (rsi == null || mUseDefault) {
                rsi = IndexUtils.getDefaultStochRSI(mContext);
            }
        }
        initStochRSI(mainLine, indexChart, rsi);
    }

    public void initStochRSI(DataParse mainLine, ChartDraw indexChart, StochRSI rsi) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("Stoch RSI(" + rsi.getPeriods().get(0).getVale() + "," + rsi.getPeriods().get(1).getVale() + "," + rsi.getPeriods().get(2).getVale() + "," + rsi.getPeriods().get(3).getVale() + ")", chartMap);

        mainLine.initSTOCHRSI(mainLine.getKLineDatas(), rsi.getPeriods().get(0).getVale(), rsi.getPeriods().get(1).getVale(), rsi.getPeriods().get(2).getVale(), rsi.getPeriods().get(3).getVale(), rsi.getLines().get(0).getColor(), rsi.getLines().get(1).getColor());
        if (rsi.getLines().get(0).isShow()) {
            chartMap.put("STOCHRSI", mainLine.getSTOCHRSI());
        }
        if (rsi.getLines().get(1).isShow()) {
            chartMap.put("MASTOCHRSI", mainLine.getMASTOCHRSI());
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 bias 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_BIAS(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("BIAS");
        setIndexChartData_BIAS(mainLine, indexChart, params);
    }

    public void setIndexChartData_BIAS(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        RSI bias;
        if (params != null && !params.isEmpty()) {
            bias = RNIndexUtils.getDefaultBIAS(mContext, params);
        } else {
            bias = Config.getInstance().getBIAS();
            if (bias == null || mUseDefault) {
                bias = IndexUtils.getDefaultBIAS(mContext);
            }
        }
        initBIAS(mainLine, indexChart, bias);
    }

    /**
     * Built like RSI: one series per shown line, keyed BIAS plus its period, and a title that
     * reads the periods of the first three lines.
     */
    private void initBIAS(DataParse mainLine, ChartDraw indexChart, RSI bias) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("BIAS(" + bias.getLines().get(0).getParameters() + "," + bias.getLines().get(1).getParameters() + "," + bias.getLines().get(2).getParameters() + ")", chartMap);
        for (int i = 0; i < bias.getLines().size(); i++) {
            if (bias.getLines().get(i).isShow()) {
                int parameters = bias.getLines().get(i).getParameters();
                int color = bias.getLines().get(i).getColor();
                chartMap.put("BIAS" + parameters, mainLine.initBIAS(mainLine.getKLineDatas(), parameters, color));
            }
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加TRIX数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_TRIX(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("TRIX");
        setIndexChartData_TRIX(mainLine, indexChart, params);
    }

    public void setIndexChartData_TRIX(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ trix;
        if (params != null && !params.isEmpty()) {
            trix = RNIndexUtils.getDefaultTRIX(mContext, params);
        } else {
            trix = Config.getInstance().getTRIX();
            if (trix == null || mUseDefault) {
                trix = IndexUtils.getDefaultTRIX(mContext);
            }
        }
        initTRIX(mainLine, indexChart, trix);
    }

    /**
     * Two parameters and two lines: the TRIX line and its moving average, MATRIX.
     */
    public void initTRIX(DataParse mainLine, ChartDraw indexChart, KDJ trix) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);
        mainLine.initTRIX(mainLine.getKLineDatas(), (int) trix.getParameters().get(0), (int) trix.getParameters().get(1),
                trix.getLines().get(0).getColor(), trix.getLines().get(1).getColor());
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("TRIX(" + trix.getParameters().get(0) + "," + trix.getParameters().get(1) + ")", chartMap);
        if (trix.getLines().get(0).isShow()) {
            chartMap.put("TRIX", mainLine.getTRIX());
        }
        if (trix.getLines().get(1).isShow()) {
            chartMap.put("MATRIX", mainLine.getMATRIX());
        }
        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加VR数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_VR(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("VR");
        setIndexChartData_VR(mainLine, indexChart, params);
    }

    public void setIndexChartData_VR(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ vr;
        if (params != null && !params.isEmpty()) {
            vr = RNIndexUtils.getDefaultVR(mContext, params);
        } else {
            vr = Config.getInstance().getVR();
            if (vr == null || mUseDefault) {
                vr = IndexUtils.getDefaultVR(mContext);
            }
        }
        initVR(mainLine, indexChart, vr);
    }

    /**
     * Two parameters and two lines, VR and its moving average MAVR, with both series computed
     * before the show flags are checked.
     */
    private void initVR(DataParse mainLine, ChartDraw indexChart, KDJ vr) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("VR(" + vr.getParameters().get(0) + "," + vr.getParameters().get(1) + ")", chartMap);
        mainLine.initVR(mainLine.getKLineDatas(), (int) vr.getParameters().get(0), (int) vr.getParameters().get(1), vr.getLines().get(0).getColor(), vr.getLines().get(1).getColor());
        if (vr.getLines().get(0).isShow()) {
            chartMap.put("VR", mainLine.getVR());
        }
        if (vr.getLines().get(1).isShow()) {
            chartMap.put("MAVR", mainLine.getMAVR());
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 WR威廉指标 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_WR(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("WR");
        setIndexChartData_WR(mainLine, indexChart, params);
    }

    public void setIndexChartData_WR(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        WR wr;
        if (params != null && !params.isEmpty()) {
            wr = RNIndexUtils.getDefaultWR(mContext, params);
        } else {
            wr = Config.getInstance().getWR();
            if (wr == null || mUseDefault) {
                wr = IndexUtils.getDefaultWR(mContext);
            }
        }
        initWR(mainLine, indexChart, wr);
    }

    /**
     * The title lists the periods of the first two lines, and each shown line is computed
     * separately, keyed WR plus its period.
     */
    public void initWR(DataParse mainLine, ChartDraw indexChart, WR wr) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);
        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("WR(" + wr.getLines().get(0).getParameters() + "," + wr.getLines().get(1).getParameters() + ")", chartMap);
        for (int i = 0; i < wr.getLines().size(); i++) {
            if (wr.getLines().get(i).isShow()) {
                int parameters = wr.getLines().get(i).getParameters();
                int color = wr.getLines().get(i).getColor();
                chartMap.put("WR" + parameters, mainLine.initWR(mainLine.getKLineDatas(), parameters, color));
            }
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 CCI 顺势指标 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_CCI(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("CCI");
        setIndexChartData_CCI(mainLine, indexChart, params);
    }

    public void setIndexChartData_CCI(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ cci;
        if (params != null && !params.isEmpty()) {
            cci = RNIndexUtils.getDefaultCCI(mContext, params);
        } else {
            cci = Config.getInstance().getCCI();
            if (cci == null || mUseDefault) {
                cci = IndexUtils.getDefaultCCI(mContext);
            }
        }
        initCCI(mainLine, indexChart, cci);
    }

    /**
     * CCI is computed only when its line is shown, unlike the indicators that compute first and
     * filter afterwards; a hidden CCI leaves an empty group under its title.
     */
    public void initCCI(DataParse mainLine, ChartDraw indexChart, KDJ cci) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("CCI(" + cci.getParameters().get(0) + ")", chartMap);
        if (cci.getLines().get(0).isShow()) {
            chartMap.put("CCI", mainLine.initCCI(mainLine.getKLineDatas(), (int) cci.getParameters().get(0), cci.getLines().get(0).getColor()));
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 ROC 变动率指标 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_ROC(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("ROC");
        setIndexChartData_ROC(mainLine, indexChart, params);
    }

    public void setIndexChartData_ROC(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ roc;
        if (params != null && !params.isEmpty()) {
            roc = RNIndexUtils.getDefaultROC(mContext, params);
        } else {
            roc = Config.getInstance().getROC();
            if (roc == null || mUseDefault) {
                roc = IndexUtils.getDefaultROC(mContext);
            }
        }
        initROC(mainLine, indexChart, roc);
    }

    /**
     * Two parameters and two lines, ROC and its moving average MAROC, both computed before they
     * are filtered.
     */
    private void initROC(DataParse mainLine, ChartDraw indexChart, KDJ roc) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("ROC(" + roc.getParameters().get(0) + "," + roc.getParameters().get(1) + ")", chartMap);
        mainLine.initROC(mainLine.getKLineDatas(), (int) roc.getParameters().get(0), (int) roc.getParameters().get(1), roc.getLines().get(0).getColor(), roc.getLines().get(1).getColor());

        if (roc.getLines().get(0).isShow()) {
            chartMap.put("ROC", mainLine.getROC());
        }
        if (roc.getLines().get(1).isShow()) {
            chartMap.put("MAROC", mainLine.getMAROC());
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 ATR 波动特征指标 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_ATR(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("ATR");
        setIndexChartData_ATR(mainLine, indexChart, params);
    }

    public void setIndexChartData_ATR(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ atr;
        if (params != null && !params.isEmpty()) {
            atr = RNIndexUtils.getDefaultATR(mContext, params);
        } else {
            atr = Config.getInstance().getATR();
            if (atr == null || mUseDefault) {
                atr = IndexUtils.getDefaultATR(mContext);
            }
        }
        initATR(mainLine, indexChart, atr);
    }

    /**
     * One parameter and one line; the ATR series is computed even when it ends up hidden.
     */
    private void initATR(DataParse mainLine, ChartDraw indexChart, KDJ atr) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("ATR(" + atr.getParameters().get(0) + ")", chartMap);
        mainLine.initATR(mainLine.getKLineDatas(), (int) atr.getParameters().get(0), atr.getLines().get(0).getColor());
        if (atr.getLines().get(0).isShow()) {
            chartMap.put("ATR", mainLine.getATR());
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 DMI 动向指标 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_DMI(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("DMI");
        setIndexChartData_DMI(mainLine, indexChart, params);
    }

    public void setIndexChartData_DMI(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ dmi;
        if (params != null && !params.isEmpty()) {
            dmi = RNIndexUtils.getDefaultDMI(mContext, params);
        } else {
            dmi = Config.getInstance().getDMI();
            if (dmi == null || mUseDefault) {
                dmi = IndexUtils.getDefaultDMI(mContext);
            }
        }
        initDMI(mainLine, indexChart, dmi);
    }

    /**
     * Two parameters and four lines, PDI, MDI, ADX and ADXR in that order, with colours passed in
     * the same order.
     */
    private void initDMI(DataParse mainLine, ChartDraw indexChart, KDJ dmi) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("DMI(" + dmi.getParameters().get(0) + "," + dmi.getParameters().get(1) + ")", chartMap);
        mainLine.initDMI(mainLine.getKLineDatas(), (int) dmi.getParameters().get(0), (int) dmi.getParameters().get(1),
                dmi.getLines().get(0).getColor(), dmi.getLines().get(1).getColor(), dmi.getLines().get(2).getColor(), dmi.getLines().get(3).getColor());
        if (dmi.getLines().get(0).isShow()) {
            chartMap.put("PDI", mainLine.getPDI());
        }
        if (dmi.getLines().get(1).isShow()) {
            chartMap.put("MDI", mainLine.getMDI());
        }
        if (dmi.getLines().get(2).isShow()) {
            chartMap.put("ADX", mainLine.getADX());
        }
        if (dmi.getLines().get(3).isShow()) {
            chartMap.put("ADXR", mainLine.getADXR());
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 PSY 心理线 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_PSY(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("PSY");
        setIndexChartData_PSY(mainLine, indexChart, params);
    }

    public void setIndexChartData_PSY(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ psy;
        if (params != null && !params.isEmpty()) {
            psy = RNIndexUtils.getDefaultPSY(mContext, params);
        } else {
            psy = Config.getInstance().getPSY();
            if (psy == null || mUseDefault) {
                psy = IndexUtils.getDefaultPSY(mContext);
            }
        }
        initPSY(mainLine, indexChart, psy);
    }

    /**
     * Two parameters and two lines, PSY and its moving average MAPSY.
     */
    private void initPSY(DataParse mainLine, ChartDraw indexChart, KDJ psy) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("PSY(" + psy.getParameters().get(0) + "," + psy.getParameters().get(1) + ")", chartMap);
        mainLine.initPSY(mainLine.getKLineDatas(), (int) psy.getParameters().get(0), (int) psy.getParameters().get(1), psy.getLines().get(0).getColor(), psy.getLines().get(1).getColor());
        if (psy.getLines().get(0).isShow()) {
            chartMap.put("PSY", mainLine.getPSY());
        }
        if (psy.getLines().get(1).isShow()) {
            chartMap.put("MAPSY", mainLine.getMAPSY());
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 SMI 随机动力指数 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_SMI(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("SMI");
        setIndexChartData_SMI(mainLine, indexChart, params);
    }

    public void setIndexChartData_SMI(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ smi;
        if (params != null && !params.isEmpty()) {
            smi = RNIndexUtils.getDefaultSMI(mContext, params);
        } else {
            smi = Config.getInstance().getSMI();
            if (smi == null || mUseDefault) {
                smi = IndexUtils.getDefaultSMI(mContext);
            }
        }
        initSMI(mainLine, indexChart, smi);
    }

    /**
     * Like CCI, the SMI series is computed only when its line is shown.
     */
    private void initSMI(DataParse mainLine, ChartDraw indexChart, KDJ smi) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("SMI(" + smi.getParameters().get(0) + ")", chartMap);
        if (smi.getLines().get(0).isShow()) {
            chartMap.put("SMI", mainLine.initSMI(mainLine.getKLineDatas(), (int) smi.getParameters().get(0), smi.getLines().get(0).getColor()));
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }


    /**
     * 添加 MFI 资金流量指标 数据
     *
     * @param mainLine
     * @param indexChart
     */
    public void setIndexChartData_MFI(DataParse mainLine, ChartDraw indexChart) {
        if (mainLine == null) return;
        List<String> params = mIndicatorMap == null ? null : mIndicatorMap.get("MFI");
        setIndexChartData_MFI(mainLine, indexChart, params);
    }

    public void setIndexChartData_MFI(DataParse mainLine, ChartDraw indexChart, List<String> params) {
        if (mainLine == null) return;
        KDJ mfi;
        if (params != null && !params.isEmpty()) {
            mfi = RNIndexUtils.getDefaultMFI(mContext, params);
        } else {
            mfi = Config.getInstance().getMFI();
            if (mfi == null || mUseDefault) {
                mfi = IndexUtils.getDefaultMFI(mContext);
            }
        }
        initMFI(mainLine, indexChart, mfi);
    }

    /**
     * The group title is empty and the period moves into the line name instead; a period of 14
     * gives the line MFI(14).
     */
    private void initMFI(DataParse mainLine, ChartDraw indexChart, KDJ mfi) {
        CombinedData data = new CombinedData();
        LineData kdjlineData = new LineData();
        data.setmLineData(kdjlineData);

        Map<String, Map<String, List<LineData.LineEntry>>> crossFigure = new LinkedHashMap<>();
        Map<String, List<LineData.LineEntry>> chartMap = new LinkedHashMap<>();
        crossFigure.put("", chartMap);
        if (mfi.getLines().get(0).isShow()) {
            chartMap.put("MFI(" + mfi.getParameters().get(0) + ")", mainLine.initMFI(mainLine.getKLineDatas(), (int) mfi.getParameters().get(0), mfi.getLines().get(0).getColor()));
        }

        List<Map<String, Map<String, List<LineData.LineEntry>>>> kdjlineList = new ArrayList<>();
        kdjlineList.add(crossFigure);
        kdjlineData.setLineList(kdjlineList);
        indexChart.setCombinedData(data);
    }

    /**
     * Drops the data of the main draw and of every child draw but keeps the draws themselves. The
     * next setMainChart_index then finds no data and creates new containers. Child keys are copied
     * to a list before the loop.
     */
    public void clearData() {
        mainDraw.setCombinedData(null);
        Map<String, ChartDraw> mChildDrawList = mKChartView.getmChildDrawList();
        List<String> stringList = new ArrayList<>(mChildDrawList.keySet());
        for (String s : stringList) {
            mChildDrawList.get(s).setCombinedData(null);
        }
    }

    /**
     * Read each time a price is formatted, so a new market changes the labels on the next redraw
     * without rebuilding any data.
     */
    public void setmMarketConfig(MarketDao marketConfig) {
        this.mMarketDao = marketConfig;
    }

    public void setCurrency(PriceCurrency currency) {
        this.currency = currency;
    }

    public void setPriceDecimal(int priceDecimal) {
        this.priceDecimal = priceDecimal;
    }

    /**
     * Only the value 1 turns on line mode in the main draw; every other value turns it off.
     */
    public void setLineChart(int isLineChart) {
        this.isLineChart = isLineChart;
        mainDraw.setLineChart(isLineChart == 1);
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
        mainDraw.setIndexName(indexName);
    }

    public void setMainRGrids(List<RnGridDao> nativeGrids) {
        if (mainDraw != null) {
            mainDraw.setRnGridList(nativeGrids);
        }
    }

    public void setForRN(boolean forRN) {
        if (mainDraw != null) {
            mainDraw.setForRN(forRN);
        }
    }

    public void setNeedDrawText(boolean needDrawText) {
        if (mainDraw != null) {
            mainDraw.setNeedDrawText(needDrawText);
        }
    }

    /**
     * Overwritten by the period tag on the next setMainChart_index call.
     */
    public void setMainDrawType(int type) {
        if (mainDraw != null) {
            mainDraw.setType(type);
        }
    }

    /**
     * Custom parameters per indicator key, filled by setCustomIndicator and read by every settings
     * resolver above. Keys must match the lookup strings exactly, including the space in Stoch
     * RSI.
     */
    private Map<String, List<String>> mIndicatorMap = new HashMap<>();
    /**
     * When true, saved Config settings are skipped, and indicators without custom parameters use
     * IndexUtils defaults.
     */
    private boolean mUseDefault = false;

    /**
     * Merges entries into the map without clearing it, so keys from earlier calls remain and a
     * repeated key takes the later parameters. Null entries and null keys are skipped, and a null
     * list changes nothing. New parameters take effect on the next setMainChart_index or
     * setIndexChart_index call.
     */
    public void setCustomIndicator(List<IndicatorDao> params) {
        if (params == null) return;
        for (IndicatorDao indicatorDao : params) {
            if (indicatorDao == null || indicatorDao.getKey() == null) continue;
            mIndicatorMap.put(indicatorDao.getKey(), indicatorDao.getParams());
        }
        // Any stored entry, even one with empty parameters, turns on mUseDefault; an indicator
        // whose parameters are empty then shows the built-in defaults.
        mUseDefault = !mIndicatorMap.isEmpty();
    }

}
