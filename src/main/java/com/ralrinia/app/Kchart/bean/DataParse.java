/*
 * Turns K-line JSON into KLineBean candles priced in a chosen display currency. Alongside them it
 * keeps a cache of each row's raw values as strings, and it builds chart line and bar entries for
 * many indicators from a candle list. parseKLine replaces the candles, addBeforeKLine prepends
 * older ones, add_ParseKLine merges fresh rows at the tail, and onPriceCurrencyChanged reprices
 * stored candles from their original values. Each init method runs an indicator entity over the
 * list it is given and either returns entries or stores them in fields read back by getters; those
 * fields hold empty lists until their init method runs.
 */
package com.ralrinia.app.Kchart.bean;

import android.graphics.Color;

import com.ralrinia.app.Kchart.chart.KChartView;
import com.ralrinia.app.Kchart.chart.entity.BarData;
import com.ralrinia.app.Kchart.chart.entity.LineData;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataParse {
    /**
     * Converted candles. The merge methods treat this list as oldest first: addBeforeKLine
     * compares incoming rows with the first element and add_ParseKLine with the last three.
     */
    private List<KLineBean> kDatas = new ArrayList<>();
    /**
     * One row of strings per candle, in the order date, open, high, low, close, volume, holding
     * the unconverted values. parseKLine and add_ParseKLine keep it index-aligned with kDatas, and
     * the refreshCache methods rewrite rows by position.
     */
    private List<List<String>> kDatas_json = new ArrayList<>();
    /**
     * Largest converted close seen by the last parseKLine or onPriceCurrencyChanged pass; it
     * tracks closing prices, not the high field.
     */
    private float indexHight;
    /**
     * Largest volume from the same passes; volume is never currency-converted, so this is the raw
     * figure.
     */
    private float indexVol;
    /**
     * Smallest converted close from the same passes, started at Float.MAX_VALUE so the first
     * candle always replaces it.
     */
    private float indexLow;
    /**
     * Hidden volume entries built by initK_Vol, one per candle. It is refilled in place with
     * clear(), so a list handed out earlier by its getter changes too.
     */
    private List<LineData.LineEntry> barLineEntries = new ArrayList<>();
    /**
     * Running average of closes built by initK_Avg_Close; like barLineEntries it is cleared in
     * place rather than replaced with a new list.
     */
    private List<LineData.LineEntry> avgCloseLine = new ArrayList<>();
    /**
     * Rate strings set from outside. They are used only when all three are non-empty; otherwise
     * RateUtil supplies the rates for the market on each call.
     */
    private String mRate, mRateCny, mRateUsd;

    /**
     * MACD histogram bars, whose third constructor argument is 1 for a positive value and -1 for
     * zero or negative.
     */
    private List<BarData.BarEntry> macdData = new ArrayList<>();
    private List<LineData.LineEntry> deaData = new ArrayList<>();
    private List<LineData.LineEntry> difData = new ArrayList<>();
    /**
     * The same MACD values as line entries, each marked hidden.
     */
    private List<LineData.LineEntry> macdlineData = new ArrayList<>();

    private List<LineData.LineEntry> kData = new ArrayList<>();
    private List<LineData.LineEntry> dData = new ArrayList<>();
    private List<LineData.LineEntry> jData = new ArrayList<>();

    private List<LineData.LineEntry> bollDataUP = new ArrayList<>();
    private List<LineData.LineEntry> bollDataMB = new ArrayList<>();
    private List<LineData.LineEntry> bollDataDN = new ArrayList<>();

    private List<LineData.LineEntry> expmaData5 = new ArrayList<>();
    private List<LineData.LineEntry> expmaData10 = new ArrayList<>();
    private List<LineData.LineEntry> expmaData20 = new ArrayList<>();
    private List<LineData.LineEntry> expmaData60 = new ArrayList<>();

    private List<LineData.LineEntry> SAREntrys = new ArrayList<>();

    /**
     * Read from the optional "index_kline_count" field of the last parseKLine input; optInt gives
     * 0 when the key is absent.
     */
    private int index_kline_count;//数据总数

    private ArrayList<LineData.LineEntry> mid = new ArrayList<>();
    private ArrayList<LineData.LineEntry> up = new ArrayList<>();
    private ArrayList<LineData.LineEntry> low = new ArrayList<>();
    private ArrayList<LineData.LineEntry> dc_up = new ArrayList<>();
    private ArrayList<LineData.LineEntry> dc_mid = new ArrayList<>();
    private ArrayList<LineData.LineEntry> dc_low = new ArrayList<>();

    /**
     * Raw BIAS series, with one list appended for each initBIAS call.
     */
    private List<List<Float>> bias_list = new ArrayList<>();

    private ArrayList<LineData.LineEntry> JAW = new ArrayList<>();
    private ArrayList<LineData.LineEntry> TEETH = new ArrayList<>();
    private ArrayList<LineData.LineEntry> LIPS = new ArrayList<>();
    private ArrayList<LineData.LineEntry> K = new ArrayList<>();
    private ArrayList<LineData.LineEntry> D = new ArrayList<>();
    private ArrayList<LineData.LineEntry> OBV = new ArrayList<>();
    private ArrayList<LineData.LineEntry> MAOBV = new ArrayList<>();

    private ArrayList<LineData.LineEntry> TRIX = new ArrayList<>();
    private ArrayList<LineData.LineEntry> MATRIX = new ArrayList<>();

    private ArrayList<LineData.LineEntry> ROC = new ArrayList<>();
    private ArrayList<LineData.LineEntry> MAROC = new ArrayList<>();

    private ArrayList<LineData.LineEntry> ATR = new ArrayList<>();

    private List<LineData.LineEntry> PDI = new ArrayList<>();
    private List<LineData.LineEntry> MDI = new ArrayList<>();
    private List<LineData.LineEntry> ADX = new ArrayList<>();
    private List<LineData.LineEntry> ADXR = new ArrayList<>();

    private List<LineData.LineEntry> PSY = new ArrayList<>();
    private List<LineData.LineEntry> MAPSY = new ArrayList<>();

    private ArrayList<LineData.LineEntry> VR = new ArrayList<>();
    private ArrayList<LineData.LineEntry> MAVR = new ArrayList<>();

    private ArrayList<LineData.LineEntry> STOCHRSI = new ArrayList<>();
    private ArrayList<LineData.LineEntry> MASTOCHRSI = new ArrayList<>();

    /**
     * Fixed at construction and only returned by getTag; the parse methods read the period's own
     * tag instead.
     */
    private int tag;

    /**
     * Read from "fixed_timezone" by parseKLine; 0 when the key is absent.
     */
    private int fixed_timezone;

    /**
     * Stores only the tag; every list starts empty and the rate strings start null, so the first
     * parse takes its rates from RateUtil.
     */
    public DataParse(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public int getIndex_kline_count() {
        return index_kline_count;
    }

    public int getFixedTimezone() {
        return fixed_timezone;
    }

    public float getIndexHight() {
        return indexHight;
    }

    public float getIndexLow() {
        return indexLow;
    }

    public float getIndexVol() {
        return indexVol;
    }

    /**
     * Delegates with include24H false, so for a period whose tag is 15 only rows accepted by
     * Misc.isIn_24H are kept.
     */
    public void parseKLine(String data,
                           PriceCurrency priceCurrency, String market_name, CandleStickPeriod time) {
        parseKLine(data, priceCurrency, market_name, time, false);
    }

    /**
     * @param data
     * @param priceCurrency
     * @param market_name
     * @param time
     * @param include24H    周期tag为15时，默认只保留24小时内的数据;传true表示也包含24小时之外的数据
     */
    public void parseKLine(String data,
                           PriceCurrency priceCurrency, String market_name, CandleStickPeriod time, boolean include24H) {
        // Both lists and the extremes are reset before parsing, so even a failed parse leaves no
        // candles from an earlier call.
        kDatas.clear();
        kDatas_json.clear();
        // Float.MIN_VALUE is the smallest positive float, so any positive close or volume replaces
        // these starting values.
        indexHight = Float.MIN_VALUE;
        indexVol = Float.MIN_VALUE;
        indexLow = Float.MAX_VALUE;
        // Kept rows collect here first and are added to kDatas in one step after the loop.
        List<KLineBean> klist = new ArrayList<>();

        // Price precision comes from the market configuration through getHidePrice; when there is
        // no configuration, "1" is passed to conversionRate instead.
        MarketCoinDao marketCoinDao = BKMarketConfigDBManager.getInstance()
                .getMarketCoinDao(market_name);
        String precision = marketCoinDao == null ? "1" : marketCoinDao.getHidePrice();

        double rate;
        double rate_cny;
        double rate_usd;
        // The cached rate strings are used only when all three are set; if any one is null or
        // empty, all three rates come from RateUtil for this market.
        if (Misc.isEmptyOrNull(mRate) || Misc.isEmptyOrNull(mRateCny)
                || Misc.isEmptyOrNull(mRateUsd)) {
            rate = RateUtil.getRate(market_name);
            rate_cny = RateUtil.getRate_CNY(market_name);
            rate_usd = RateUtil.getRate_USD(market_name);
        } else {
            // Each string is converted by ConvertUtils.stringToDouble, given 1, 7 and 1 as its
            // second argument.
            rate = ConvertUtils.stringToDouble(mRate, 1d);
            rate_cny = ConvertUtils.stringToDouble(mRateCny, 7d);
            rate_usd = ConvertUtils.stringToDouble(mRateUsd, 1d);
        }
        try {
            // The input is a JSON object whose "data" array holds one array per candle: [time,
            // open, high, low, close, volume]. A missing "data" key or a short row throws, and the
            // catch below prints the stack trace and stops. That leaves kDatas empty while
            // kDatas_json keeps the rows already read.
            JSONObject chartsObj = new JSONObject(data);
            JSONArray KLineArys = chartsObj.getJSONArray("data");
            index_kline_count = chartsObj.optInt("index_kline_count");
            fixed_timezone = chartsObj.optInt("fixed_timezone");
            if (KLineArys != null && KLineArys.length() != 0) {
                for (int i = 0; i < KLineArys.length(); i++) {
                    // Columns are read by position; getLong and getDouble throw on a missing or
                    // non-numeric column.
                    JSONArray item = KLineArys.getJSONArray(i);
                    KLineBean bean = new KLineBean(time.getTickInterval());
                    List<String> mlist = new ArrayList<String>();
                    // The cache row is built from the raw JSON values, before any currency
                    // conversion.
                    bean.setDate(item.getLong(0));
                    mlist.add("" + bean.getDate());
                    double tempOpen = item.getDouble(1);
                    mlist.add("" + tempOpen);
                    double tempHigh = item.getDouble(2);
                    mlist.add("" + tempHigh);
                    double tempLow = item.getDouble(3);
                    mlist.add("" + tempLow);
                    double tempClose = item.getDouble(4);
                    mlist.add("" + tempClose);
                    double tempVol = item.getDouble(5);
                    mlist.add("" + tempVol);
                    // Each price is converted to the display currency with the market precision
                    // and the three rates; volume is only narrowed to float.
                    bean.setOpen((float) ConvertUtils.conversionRate(priceCurrency, precision, tempOpen, rate,
                            rate_cny, rate_usd));
                    bean.setHigh((float) ConvertUtils.conversionRate(priceCurrency, precision, tempHigh, rate,
                            rate_cny, rate_usd));
                    bean.setLow((float) ConvertUtils.conversionRate(priceCurrency, precision, tempLow, rate,
                            rate_cny, rate_usd));
                    bean.setClose((float) ConvertUtils.conversionRate(priceCurrency, precision, tempClose, rate,
                            rate_cny, rate_usd));
                    bean.setVol((float) tempVol);
                    // The raw prices are kept so onPriceCurrencyChanged can reprice from them
                    // later, instead of converting values that were already converted.
                    bean.setOriginalopen((float) tempOpen);
                    bean.setOriginalclose((float) tempClose);
                    bean.setOriginalhigh((float) tempHigh);
                    bean.setOriginallow((float) tempLow);
                    // Extremes are updated before the 24-hour filter, so rows dropped below still
                    // count. Example: closes 3, 5 and 4 give indexHight 5 and indexLow 3.
                    indexHight = Math.max(indexHight, bean.getClose());
                    indexVol = Math.max(indexVol, bean.getVol());
                    indexLow = Math.min(indexLow, bean.getClose());
                    // For a period whose tag is 15, a row is kept only when Misc.isIn_24H accepts
                    // its date or include24H is true. The bean and its cache row are added or
                    // skipped together, so the two lists stay aligned.
                    if (time.getTag() == 15) {
                        if (Misc.isIn_24H(bean.date) || include24H) {
                            klist.add(bean);
                            kDatas_json.add(mlist);
                        }
                    } else {
                        klist.add(bean);
                        kDatas_json.add(mlist);
                    }

                }
                // kDatas is filled only after the whole array has been parsed, so an exception
                // part-way through adds no candles.
                kDatas.addAll(klist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prepends older candles from a paging response in the same JSON shape as parseKLine, with
     * rates and precision chosen the same way. Only rows dated before the current first candle are
     * kept, so any overlap with loaded data is dropped. kDatas must be non-empty; otherwise get(0)
     * throws, and the catch leaves kDatas unchanged. No cache rows are written here; only kDatas
     * receives the new candles.
     */
    public void addBeforeKLine(String addData,
                               PriceCurrency priceCurrency, String market_name, CandleStickPeriod period, KChartView mKChartView) {
        // Accepted rows gather here and are inserted in one step at the end, so a failure part-way
        // through prepends nothing.
        List<KLineBean> klist = new ArrayList<>();
        MarketCoinDao marketCoinDao = BKMarketConfigDBManager.getInstance()
                .getMarketCoinDao(market_name);
        String precision = marketCoinDao == null ? "1" : marketCoinDao.getHidePrice();
        double rate;
        double rate_cny;
        double rate_usd;
        if (Misc.isEmptyOrNull(mRate) || Misc.isEmptyOrNull(mRateCny)
                || Misc.isEmptyOrNull(mRateUsd)) {
            rate = RateUtil.getRate(market_name);
            rate_cny = RateUtil.getRate_CNY(market_name);
            rate_usd = RateUtil.getRate_USD(market_name);
        } else {
            rate = ConvertUtils.stringToDouble(mRate, 1d);
            rate_cny = ConvertUtils.stringToDouble(mRateCny, 7d);
            rate_usd = ConvertUtils.stringToDouble(mRateUsd, 1d);
        }
        try {
            JSONObject chartsObj = new JSONObject(addData);
            JSONArray klineArys = chartsObj.getJSONArray("data");
            // An empty page returns at once; a missing "data" key throws instead and is caught
            // below.
            if (klineArys == null || klineArys.length() == 0) {
                return;
            }
            for (int i = 0; i < klineArys.length(); i++) {
                JSONArray klineAry = klineArys.getJSONArray(i);
                // Same per-row conversion as parseKLine, keeping the original prices for later
                // repricing.
                KLineBean klineBean = new KLineBean(period.getTickInterval());
                klineBean.setDate(klineAry.getLong(0));
                double tempOpen = klineAry.getDouble(1);
                double tempHigh = klineAry.getDouble(2);
                double tempLow = klineAry.getDouble(3);
                double tempClose = klineAry.getDouble(4);
                double tempVol = klineAry.getDouble(5);
                klineBean.setOpen((float) ConvertUtils.conversionRate(priceCurrency,
                        precision, tempOpen, rate, rate_cny, rate_usd));
                klineBean.setHigh((float) ConvertUtils.conversionRate(priceCurrency,
                        precision, tempHigh, rate, rate_cny, rate_usd));
                klineBean.setLow((float) ConvertUtils.conversionRate(priceCurrency,
                        precision, tempLow, rate, rate_cny, rate_usd));
                klineBean.setClose((float) ConvertUtils.conversionRate(priceCurrency,
                        precision, tempClose, rate, rate_cny, rate_usd));
                klineBean.setVol((float) tempVol);
                klineBean.setOriginalopen((float) tempOpen);
                klineBean.setOriginalclose((float) tempClose);
                klineBean.setOriginalhigh((float) tempHigh);
                klineBean.setOriginallow((float) tempLow);

                // For tag 15, each row outside the 24-hour window calls refreshEnd on the chart
                // view and is skipped. That call can happen once per such row within one page.
                if (period.getTag() == 15) {
                    if (!Misc.isIn_24H(klineBean.date)) {
                        mKChartView.refreshEnd();
                    } else {
                        // Example: with the first loaded candle at 1000 and incoming rows 800, 900
                        // and 1000, klist becomes [800, 900].
                        if (klineBean.date < kDatas.get(0).date) {
                            klist.add(klineBean);
                        }
                    }
                } else {
                    if (klineBean.date < kDatas.get(0).date) {
                        klist.add(klineBean);
                    }
                }
            }
            // Rows are inserted at the front in the order received, so the page itself must be
            // oldest first for kDatas to stay in date order.
            kDatas.addAll(0, klist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges a live or refresh response into kDatas and kDatas_json. A response of 100 rows or
     * more replaces both lists outright, with no 24-hour filter; a shorter one is merged against
     * the last three candles. Neither path updates indexHight, indexVol or indexLow.
     */
    public void add_ParseKLine(String data,
                               PriceCurrency priceCurrency, String market_name, CandleStickPeriod time) {
        try {
            // Everything, including the configuration and rate lookups, sits inside the try, so
            // any failure prints the stack trace and returns with whatever was already changed.
            MarketCoinDao marketCoinDao = BKMarketConfigDBManager.getInstance()
                    .getMarketCoinDao(market_name);
            String precision = marketCoinDao == null ? "1" : marketCoinDao.getHidePrice();

            double rate;
            double rate_cny;
            double rate_usd;
            if (Misc.isEmptyOrNull(mRate) || Misc.isEmptyOrNull(mRateCny)
                    || Misc.isEmptyOrNull(mRateUsd)) {
                rate = RateUtil.getRate(market_name);
                rate_cny = RateUtil.getRate_CNY(market_name);
                rate_usd = RateUtil.getRate_USD(market_name);
            } else {
                rate = ConvertUtils.stringToDouble(mRate, 1d);
                rate_cny = ConvertUtils.stringToDouble(mRateCny, 7d);
                rate_usd = ConvertUtils.stringToDouble(mRateUsd, 1d);
            }

            JSONObject chartsObj = new JSONObject(data);
            JSONArray KLineArys = chartsObj.getJSONArray("data");
            if (KLineArys == null || KLineArys.length() == 0) {
                return;
            }
            // Full reload path: both lists are cleared and rebuilt row by row, cache row first. A
            // failure part-way through leaves them partly rebuilt but still the same length up to
            // the failing row.
            if (KLineArys.length() >= 100) {
                kDatas.clear();
                kDatas_json.clear();
                for (int i = 0; i < KLineArys.length(); i++) {
                    JSONArray item = KLineArys.getJSONArray(i);
                    KLineBean bean = new KLineBean(time.getTickInterval());
                    List<String> mlist = new ArrayList<String>();
                    bean.setDate(item.getLong(0));
                    mlist.add("" + bean.getDate());
                    double tempOpen = item.getDouble(1);
                    mlist.add("" + tempOpen);
                    double tempHigh = item.getDouble(2);
                    mlist.add("" + tempHigh);
                    double tempLow = item.getDouble(3);
                    mlist.add("" + tempLow);
                    double tempClose = item.getDouble(4);
                    mlist.add("" + tempClose);
                    double tempVol = item.getDouble(5);
                    mlist.add("" + tempVol);
                    kDatas_json.add(mlist);
                    bean.setOpen((float) ConvertUtils.conversionRate(priceCurrency,
                            precision, tempOpen, rate, rate_cny, rate_usd));
                    bean.setHigh((float) ConvertUtils.conversionRate(priceCurrency,
                            precision, tempHigh, rate, rate_cny, rate_usd));
                    bean.setLow((float) ConvertUtils.conversionRate(priceCurrency,
                            precision, tempLow, rate, rate_cny, rate_usd));
                    bean.setClose((float) ConvertUtils.conversionRate(priceCurrency,
                            precision, tempClose, rate, rate_cny, rate_usd));
                    bean.setVol((float) tempVol);
                    bean.setOriginalopen((float) tempOpen);
                    bean.setOriginalclose((float) tempClose);
                    bean.setOriginalhigh((float) tempHigh);
                    bean.setOriginallow((float) tempLow);
                    kDatas.add(bean);
                }
            } else {
                // Short path: each row is converted as in parseKLine and then placed by its date
                // against the current tail.
                for (int i = 0; i < KLineArys.length(); i++) {
                    JSONArray item = KLineArys.getJSONArray(i);
                    KLineBean bean = new KLineBean(time.getTickInterval());
                    List<String> mlist = new ArrayList<String>();
                    bean.setDate(item.getLong(0));
                    mlist.add("" + bean.getDate());
                    double tempOpen = item.getDouble(1);
                    mlist.add("" + tempOpen);
                    double tempHigh = item.getDouble(2);
                    mlist.add("" + tempHigh);
                    double tempLow = item.getDouble(3);
                    mlist.add("" + tempLow);
                    double tempClose = item.getDouble(4);
                    mlist.add("" + tempClose);
                    double tempVol = item.getDouble(5);
                    mlist.add("" + tempVol);
                    bean.setOpen((float) ConvertUtils.conversionRate(priceCurrency,
                            precision, tempOpen, rate, rate_cny, rate_usd));
                    bean.setHigh((float) ConvertUtils.conversionRate(priceCurrency,
                            precision, tempHigh, rate, rate_cny, rate_usd));
                    bean.setLow((float) ConvertUtils.conversionRate(priceCurrency,
                            precision, tempLow, rate, rate_cny, rate_usd));
                    bean.setClose((float) ConvertUtils.conversionRate(priceCurrency,
                            precision, tempClose, rate, rate_cny, rate_usd));
                    bean.setVol((float) tempVol);
                    bean.setOriginalopen((float) tempOpen);
                    bean.setOriginalclose((float) tempClose);
                    bean.setOriginalhigh((float) tempHigh);
                    bean.setOriginallow((float) tempLow);

                    // The date checks run in order, each against the list as it stands after the
                    // previous step. Replacing the last element keeps the size the same, so the
                    // final check then compares the bean with itself and it is not appended a
                    // second time. These steps rely on kDatas_json being index-aligned with
                    // kDatas.
                    if (kDatas.size() != 0 && bean.date == kDatas.get(kDatas.size() - 1).date) {//时间相等，更新最后一个
                        kDatas.remove(kDatas.size() - 1);
                        kDatas.add(bean);
                        kDatas_json.remove(kDatas_json.size() - 1);//cache数据一同移除
                        kDatas_json.add(mlist);//cache数据一同添加
                    }
                    // Example: with tail dates 100, 200, 300, an incoming 200 replaces position
                    // size-2. An incoming 50 matches none of the three and is not newer than the
                    // last, so it is dropped.
                    if (kDatas.size() >= 2 && bean.date == kDatas.get(kDatas.size() - 2).date) {//时间相等，更新倒数第二个
                        kDatas.set(kDatas.size() - 2, bean);
                        kDatas_json.set(kDatas_json.size() - 2, mlist);//cache数据一同更新
                    }
                    if (kDatas.size() >= 3 && bean.date == kDatas.get(kDatas.size() - 3).date) {//时间相等，更新倒数第三个
                        kDatas.set(kDatas.size() - 3, bean);
                        kDatas_json.set(kDatas_json.size() - 3, mlist);//cache数据一同更新
                    }
                    // An empty list, or a date after the last candle, appends. Example: with tail
                    // 100, 200, 300, an incoming 400 grows both lists by one.
                    if (kDatas.size() == 0 || bean.date > kDatas.get(kDatas.size() - 1).date) {//时间大
                        kDatas.add(bean);
                        kDatas_json.add(mlist);//cache数据一同添加
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加缓存数据
     */
    public void addCache(KLineBean bean) {
        // Appends a row built from the bean's original prices and its volume, in the same column
        // order as parseKLine. The cache therefore keeps unconverted values even though the bean's
        // displayed prices are converted.
        List<String> list = new ArrayList<>();
        list.add("" + bean.getDate());
        list.add("" + bean.originalopen);
        list.add("" + bean.originalhigh);
        list.add("" + bean.originallow);
        list.add("" + bean.originalclose);
        list.add("" + bean.vol);
        kDatas_json.add(list);
    }

    /**
     * 刷新缓存数据
     */
    public void refreshCache(KLineBean bean) {
        // An empty cache is left alone rather than calling remove(-1), which would throw.
        if (kDatas_json.size() == 0) {
            return;
        }
        // Replaces the last row: removing it and then appending through addCache keeps the length
        // unchanged.
        kDatas_json.remove(kDatas_json.size() - 1);
        addCache(bean);
    }

    /**
     * index 索引
     * 刷新缓存数据
     */
    public void refreshCache(KLineBean bean, int index) {
        if (kDatas_json.size() == 0) {
            return;
        }
        // An index outside the cache is ignored without error.
        if (index < 0 || index >= kDatas_json.size()) {
            return;
        }
        // Same row layout as addCache, written in place at index, so the positions of the other
        // rows do not move.
        List<String> list = new ArrayList<>();
        list.add("" + bean.getDate());
        list.add("" + bean.originalopen);
        list.add("" + bean.originalhigh);
        list.add("" + bean.originallow);
        list.add("" + bean.originalclose);
        list.add("" + bean.vol);
        kDatas_json.set(index, list);
    }

    /**
     * Reprices every stored candle for a new display currency from its original prices, so
     * switching back and forth does not compound conversions; volume is not converted. The
     * extremes are recomputed in the same pass. Unlike the parse methods, it returns without any
     * change when the market has no configuration, rather than falling back to precision "1".
     */
    public void onPriceCurrencyChanged(PriceCurrency priceCurrency, String market_name,
                                       CandleStickPeriod time) {
        MarketCoinDao marketCoinDao = BKMarketConfigDBManager.getInstance()
                .getMarketCoinDao(market_name);
        if (marketCoinDao == null) {
            return;
        }
        double rate;
        double rate_cny;
        double rate_usd;
        if (Misc.isEmptyOrNull(mRate) || Misc.isEmptyOrNull(mRateCny)
                || Misc.isEmptyOrNull(mRateUsd)) {
            rate = RateUtil.getRate(market_name);
            rate_cny = RateUtil.getRate_CNY(market_name);
            rate_usd = RateUtil.getRate_USD(market_name);
        } else {
            rate = ConvertUtils.stringToDouble(mRate, 1d);
            rate_cny = ConvertUtils.stringToDouble(mRateCny, 7d);
            rate_usd = ConvertUtils.stringToDouble(mRateUsd, 1d);
        }
        // Extremes restart here and, as in parseKLine, follow closes. With no candles they keep
        // these starting values.
        indexHight = Float.MIN_VALUE;
        indexVol = Float.MIN_VALUE;
        indexLow = Float.MAX_VALUE;

        for (int i = 0; i < kDatas.size(); i++) {
            KLineBean bean = kDatas.get(i);
            bean.setOpen((float) ConvertUtils.conversionRate(priceCurrency,
                    marketCoinDao.getHidePrice(), bean.getOriginalopen(), rate, rate_cny, rate_usd));

            bean.setHigh((float) ConvertUtils.conversionRate(priceCurrency,
                    marketCoinDao.getHidePrice(), bean.getOriginalhigh(), rate, rate_cny, rate_usd));

            bean.setLow((float) ConvertUtils.conversionRate(priceCurrency,
                    marketCoinDao.getHidePrice(), bean.getOriginallow(), rate, rate_cny, rate_usd));

            bean.setClose((float) ConvertUtils.conversionRate(priceCurrency,
                    marketCoinDao.getHidePrice(), bean.getOriginalclose(), rate, rate_cny, rate_usd));
            indexHight = Math.max(indexHight, bean.getClose());
            indexVol = Math.max(indexVol, bean.getVol());
            indexLow = Math.min(indexLow, bean.getClose());
        }
    }

    /**
     * Builds a running mean of closes: point i is the sum of closes 0 through i divided by i+1,
     * cut down to 10 decimals. Example: closes 2, 4 and 6 give sums 2, 6 and 12 and averages 2, 3
     * and 4.
     */
    public void initK_AvgClose() {
        avgCloseLine.clear();
        // Null or empty data leaves the line empty after the clear.
        if (getKLineDatas() == null || getKLineDatas().size() == 0) return;
        float temp = 0f;
        for (int i = 0; i < getKLineDatas().size(); i++) {
            KLineBean bean = getKLineDatas().get(i);
            // The running total is carried as a float between steps, so it is rounded to float
            // precision after every addition.
            temp = add("" + temp, "" + bean.close);
            LineData.LineEntry lineEntry = new LineData.LineEntry(i, divideWithRoundingModeAndScale("" + temp, "" + (i + 1), RoundingMode.DOWN, 10),
                    Color.parseColor("#DD812E"));
            avgCloseLine.add(lineEntry);
        }
    }

    /**
     * Creates one entry per candle at its index, holding the raw volume, each hidden with
     * setShow(false).
     */
    public void initK_Vol() {
        barLineEntries.clear();
        if (getKLineDatas() == null || getKLineDatas().size() == 0) return;
        for (int i = 0; i < getKLineDatas().size(); i++) {
            LineData.LineEntry barEntry = new LineData.LineEntry(i, getKLineDatas().get(i).vol,
                    Color.parseColor("#B1B2B6"));
            barEntry.setShow(false);
            barLineEntries.add(barEntry);
        }
    }

    /**
     * Adds two decimal strings exactly and narrows the result to float. Strings that BigDecimal
     * cannot parse, such as "NaN" or "Infinity" from a float, throw NumberFormatException.
     */
    public float add(String d1, String d2) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        return b1.add(b2).floatValue();
    }


    /**
     * Divides d1 by d2 at SCALE decimal places with the given rounding; a zero divisor throws
     * ArithmeticException. Example: "10" divided by "3" at scale 10 with DOWN gives 3.3333333333
     * before the float cast.
     */
    public float divideWithRoundingModeAndScale(String d1, String d2, RoundingMode roundingMode, final int SCALE) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        return b1.divide(b2, SCALE, roundingMode).floatValue();
    }

    /**
     * Returns one entry per KMAEntity value. The first CJ-1 points, which have fewer than CJ
     * candles up to and including them, get x -1 instead of their index. Example: CJ 5 marks
     * indices 0 to 3 with -1 and uses real indices from 4 on. Null or empty input gives an empty
     * list.
     */
    public ArrayList<LineData.LineEntry> initKLineMA(List<KLineBean> datas, int CJ, int color) {
        ArrayList<LineData.LineEntry> kLineEntries = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return kLineEntries;
        }
        KMAEntity kmaEntity = new KMAEntity(datas, CJ);
        for (int i = 0; i < kmaEntity.getMAs().size(); i++) {
            if (i >= CJ - 1) {
                LineData.LineEntry KLineEntry = new LineData.LineEntry(i, kmaEntity.getMAs().get(i), color);
                kLineEntries.add(KLineEntry);
            } else {
                LineData.LineEntry KLineEntry = new LineData.LineEntry(-1, kmaEntity.getMAs().get(i), color);
                kLineEntries.add(KLineEntry);
            }
        }
        return kLineEntries;
    }

    /**
     * Uses the same -1 marking of the first CJ-1 points, but loops over datas, so getBIAS must
     * hold at least one value per candle. Each call also appends the whole BIAS series to
     * bias_list.
     */
    public ArrayList<LineData.LineEntry> initBIAS(List<KLineBean> datas, int CJ, int color) {
        ArrayList<LineData.LineEntry> kLineEntries = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return kLineEntries;
        }
        BIASEntity biasEntity = new BIASEntity(datas, CJ);
        for (int i = 0; i < datas.size(); i++) {
            if (i >= CJ - 1) {
                LineData.LineEntry KLineEntry = new LineData.LineEntry(i, biasEntity.getBIAS().get(i), color);
                kLineEntries.add(KLineEntry);
            } else {
                LineData.LineEntry KLineEntry = new LineData.LineEntry(-1, biasEntity.getBIAS().get(i), color);
                kLineEntries.add(KLineEntry);
            }
        }
        bias_list.add(biasEntity.getBIAS());
        return kLineEntries;
    }

    /**
     * Builds the middle, upper and lower ENE lines, with x -1 for the first CJ-1 points; cj_ and
     * cj__ go only to ENEEntity. The three fields get new lists before the empty check, so empty
     * input leaves them empty, and lists returned earlier are not touched.
     */
    public void initKLineENE(List<KLineBean> datas, int CJ, int cj_, int cj__, int mc, int uc, int dc) {
        mid = new ArrayList<>();
        up = new ArrayList<>();
        low = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return;
        }
        ENEEntity eneEntity = new ENEEntity(datas, CJ, cj_, cj__);
        for (int i = 0; i < eneEntity.getENE().size(); i++) {
            if (i >= CJ - 1) {
                LineData.LineEntry lineEntry = new LineData.LineEntry(i, eneEntity.getENE().get(i), mc);
                mid.add(lineEntry);
            } else {
                LineData.LineEntry lineEntry = new LineData.LineEntry(-1, eneEntity.getENE().get(i), mc);
                mid.add(lineEntry);
            }
            if (i >= CJ - 1) {
                LineData.LineEntry lineEntry = new LineData.LineEntry(i, eneEntity.getUPPER().get(i), uc);
                up.add(lineEntry);
            } else {
                LineData.LineEntry lineEntry = new LineData.LineEntry(-1, eneEntity.getUPPER().get(i), uc);
                up.add(lineEntry);
            }
            if (i >= CJ - 1) {
                LineData.LineEntry lineEntry = new LineData.LineEntry(i, eneEntity.getLOWER().get(i), dc);
                low.add(lineEntry);
            } else {
                LineData.LineEntry lineEntry = new LineData.LineEntry(-1, eneEntity.getLOWER().get(i), dc);
                low.add(lineEntry);
            }
        }
    }

    /**
     * Fills the upper, lower and middle channel lists from DCEntity over period CJ. For the first
     * CJ-1 points every entry has x -1; from index CJ-1 on, up uses getMax with uc, low uses
     * getMin with dc and mid uses getMid with mc.
     */
    public void initKLineDC(List<KLineBean> datas, int CJ, int uc, int dc, int mc) {
        dc_mid = new ArrayList<>();
        dc_up = new ArrayList<>();
        dc_low = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return;
        }
        DCEntity dcEntity = new DCEntity(datas, CJ);
        for (int i = 0; i < datas.size(); i++) {
            if (i >= CJ - 1) {
                LineData.LineEntry dcup = new LineData.LineEntry(i, dcEntity.getMax().get(i), uc);
                dc_up.add(dcup);
            } else {
                LineData.LineEntry dcup = new LineData.LineEntry(-1, dcEntity.getMax().get(i), uc);
                dc_up.add(dcup);
            }
            if (i >= CJ - 1) {
                LineData.LineEntry dclow = new LineData.LineEntry(i, dcEntity.getMin().get(i), dc);
                dc_low.add(dclow);
            } else {
                LineData.LineEntry dclow = new LineData.LineEntry(-1, dcEntity.getMax().get(i), uc);
                dc_low.add(dclow);
            }
            if (i >= CJ - 1) {
                LineData.LineEntry dcmid = new LineData.LineEntry(i, dcEntity.getMid().get(i), mc);
                dc_mid.add(dcmid);
            } else {
                LineData.LineEntry dcmid = new LineData.LineEntry(-1, dcEntity.getMax().get(i), uc);
                dc_mid.add(dcmid);
            }
        }
    }

    /**
     * Volume moving average through VMAEntity, with the same -1 marking of the first CJ-1 points
     * as initKLineMA.
     */
    public ArrayList<LineData.LineEntry> initVlumeMA(List<KLineBean> datas, int CJ, int color) {
        ArrayList<LineData.LineEntry> kLineEntries = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return kLineEntries;
        }
        VMAEntity vmaEntity = new VMAEntity(datas, CJ);
        for (int i = 0; i < vmaEntity.getMAs().size(); i++) {
            if (i >= CJ - 1) {
                LineData.LineEntry KLineEntry = new LineData.LineEntry(i, vmaEntity.getMAs().get(i), color);
                kLineEntries.add(KLineEntry);
            } else {
                LineData.LineEntry KLineEntry = new LineData.LineEntry(-1, vmaEntity.getMAs().get(i), color);
                kLineEntries.add(KLineEntry);
            }
        }
        return kLineEntries;
    }

    /**
     * Builds histogram bars plus DIF and DEA lines from MACDEntity using SHORT, LONG and M; dif,
     * dea and macd are the colors for the line entries. datas must not be null, because only its
     * size is checked. All four lists follow the length of getMACD.
     */
    public void initMACD(List<KLineBean> datas, int SHORT, int LONG, int M, int dif, int dea, int macd) {
        macdData = new ArrayList<>();
        deaData = new ArrayList<>();
        difData = new ArrayList<>();
        macdlineData = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        MACDEntity macdEntity = new MACDEntity(datas, SHORT, LONG, M);
        for (int i = 0; i < macdEntity.getMACD().size(); i++) {
            float value = macdEntity.getMACD().get(i);
            // A MACD value of exactly 0 takes the -1 flag, the same as negative values.
            if (value > 0) {
                BarData.BarEntry macdEntry = new BarData.BarEntry(i, value, 1);
                macdData.add(macdEntry);
            } else {
                BarData.BarEntry macdEntry = new BarData.BarEntry(i, value, -1);
                macdData.add(macdEntry);
            }
            LineData.LineEntry deaEntry = new LineData.LineEntry(i, macdEntity.getDEA().get(i), dea);
            deaData.add(deaEntry);
            LineData.LineEntry difEntry = new LineData.LineEntry(i, macdEntity.getDIF().get(i), dif);
            difData.add(difEntry);
            LineData.LineEntry macdlineEntry = new LineData.LineEntry(i, value, macd);
            macdlineEntry.setShow(false);
            macdlineData.add(macdlineEntry);
        }
    }

    /**
     * Three lines from KDJEntity, all at real indices with no warm-up marking. The loop length
     * comes from getD, so getK and getJ must be at least as long.
     */
    public void initKDJ(List<KLineBean> datas, int N, int M1, int M2, int k, int d, int j) {
        kData = new ArrayList<>();
        dData = new ArrayList<>();
        jData = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        KDJEntity kdjEntity = new KDJEntity(datas, N, M1, M2);
        for (int i = 0; i < kdjEntity.getD().size(); i++) {
            LineData.LineEntry kEntry = new LineData.LineEntry(i, kdjEntity.getK().get(i), k);
            kData.add(kEntry);
            LineData.LineEntry dEntry = new LineData.LineEntry(i, kdjEntity.getD().get(i), d);
            dData.add(dEntry);
            LineData.LineEntry jEntry = new LineData.LineEntry(i, kdjEntity.getJ().get(i), j);
            jData.add(jEntry);
        }
    }

    /**
     * Builds jaw, teeth and lips lines from AlligatorEntity, each with its own period and shift;
     * jaws, teeths and lipss are colors. Here warm-up is detected by value rather than by index:
     * any value of exactly 0f gets x -1.
     */
    public void initAlligator(List<KLineBean> datas, int jaw, int jaw_shift, int teeth, int teeth_shift, int lips, int lips_shift, int jaws, int teeths, int lipss) {
        JAW = new ArrayList<>();
        TEETH = new ArrayList<>();
        LIPS = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        AlligatorEntity alligatorEntity = new AlligatorEntity(datas, jaw, jaw_shift, teeth, teeth_shift, lips, lips_shift);
        for (int i = 0; i < datas.size(); i++) {
            float jawValue = alligatorEntity.getJAW().get(i);
            if (jawValue != 0) {
                LineData.LineEntry jawEntry = new LineData.LineEntry(i, jawValue, jaws);
                JAW.add(jawEntry);
            } else {
                LineData.LineEntry jawEntry = new LineData.LineEntry(-1, jawValue, jaws);
                JAW.add(jawEntry);
            }
            float teethValue = alligatorEntity.getTEETH().get(i);
            if (teethValue != 0) {
                LineData.LineEntry teethEntry = new LineData.LineEntry(i, teethValue, teeths);
                TEETH.add(teethEntry);
            } else {
                LineData.LineEntry teethEntry = new LineData.LineEntry(-1, teethValue, teeths);
                TEETH.add(teethEntry);
            }
            float lipsValue = alligatorEntity.getLIPS().get(i);
            if (lipsValue != 0) {
                LineData.LineEntry lipsEntry = new LineData.LineEntry(i, lipsValue, lipss);
                LIPS.add(lipsEntry);
            } else {
                LineData.LineEntry lipsEntry = new LineData.LineEntry(-1, lipsValue, lipss);
                LIPS.add(lipsEntry);
            }
        }
    }

    /**
     * OBV is plotted at every index, while its moving average gets x -1 for the first M-1 points.
     * Example: M 30 leaves indices 0 to 28 at -1.
     */
    public void initOBV(List<KLineBean> datas, int M, int obv, int maobv) {
        OBV = new ArrayList<>();
        MAOBV = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        OBVEntity obvEntity = new OBVEntity(datas, M);
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry obvEntry = new LineData.LineEntry(i, obvEntity.getOBV().get(i), obv);
            OBV.add(obvEntry);
            if (i >= M - 1) {
                LineData.LineEntry maobvEntry = new LineData.LineEntry(i, obvEntity.getMAOBV().get(i), maobv);
                MAOBV.add(maobvEntry);
            } else {
                LineData.LineEntry maobvEntry = new LineData.LineEntry(-1, obvEntity.getMAOBV().get(i), maobv);
                MAOBV.add(maobvEntry);
            }
        }
    }

    /**
     * TRIX is plotted at every index, and MATRIX is marked -1 before index M2-1; both periods go
     * to TRIXEntity.
     */
    public void initTRIX(List<KLineBean> datas, int M1, int M2, int tr, int matr) {
        TRIX = new ArrayList<>();
        MATRIX = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        TRIXEntity trixEntity = new TRIXEntity(datas, M1, M2);
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry trixEntry = new LineData.LineEntry(i, trixEntity.getTRIX().get(i), tr);
            TRIX.add(trixEntry);
            if (i >= M2 - 1) {
                LineData.LineEntry matrixEntry = new LineData.LineEntry(i, trixEntity.getMATRIX().get(i), matr);
                MATRIX.add(matrixEntry);
            } else {
                LineData.LineEntry matrixEntry = new LineData.LineEntry(-1, trixEntity.getMATRIX().get(i), matr);
                MATRIX.add(matrixEntry);
            }
        }
    }

    /**
     * VR is plotted at every index, and MAVR is marked -1 before index M2-1, so the averaged line
     * starts only once M2 candles exist.
     */
    public void initVR(List<KLineBean> datas, int M1, int M2, int vr, int mavr) {
        VR = new ArrayList<>();
        MAVR = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        VREntity vrEntity = new VREntity(datas, M1, M2);
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry vrEntry = new LineData.LineEntry(i, vrEntity.getVR().get(i), vr);
            VR.add(vrEntry);
            if (i >= M2 - 1) {
                LineData.LineEntry mavrEntry = new LineData.LineEntry(i, vrEntity.getMAVR().get(i), mavr);
                MAVR.add(mavrEntry);
            } else {
                LineData.LineEntry mavrEntry = new LineData.LineEntry(-1, vrEntity.getMAVR().get(i), mavr);
                MAVR.add(mavrEntry);
            }
        }
    }

    /**
     * ROC is plotted at every index, and MAROC is marked -1 before index M2-1; the loop reads both
     * series at every candle index.
     */
    public void initROC(List<KLineBean> datas, int M1, int M2, int roc, int maroc) {
        ROC = new ArrayList<>();
        MAROC = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        ROCEntity rocEntity = new ROCEntity(datas, M1, M2);
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry rocEntry = new LineData.LineEntry(i, rocEntity.getROC().get(i), roc);
            ROC.add(rocEntry);
            if (i >= M2 - 1) {
                LineData.LineEntry marocEntry = new LineData.LineEntry(i, rocEntity.getMAROC().get(i), maroc);
                MAROC.add(marocEntry);
            } else {
                LineData.LineEntry marocEntry = new LineData.LineEntry(-1, rocEntity.getMAROC().get(i), maroc);
                MAROC.add(marocEntry);
            }
        }
    }

    /**
     * 计算
     *
     * @param datas 数据集合
     * @param WR_N  周期
     * @param color 颜色
     * @return 集合
     */
    public List<LineData.LineEntry> initWR(List<KLineBean> datas, int WR_N, int color) {
        List<LineData.LineEntry> list = new ArrayList<>();
        if (datas.size() == 0) {
            return list;
        }
        WREntity wrEntity = new WREntity(datas, WR_N);
        for (int i = 0; i < wrEntity.getWRs().size(); i++) {
            LineData.LineEntry skdjEntry = new LineData.LineEntry(i, wrEntity.getWRs().get(i), color);
            list.add(skdjEntry);
        }
        return list;
    }


    /**
     * 计算
     *
     * @param datas 数据集合
     * @param WR_N  周期
     * @param color 颜色
     * @return 集合
     */
    public List<LineData.LineEntry> initCCI(List<KLineBean> datas, int WR_N, int color) {
        List<LineData.LineEntry> list = new ArrayList<>();
        if (datas.size() == 0) {
            return list;
        }
        CCIEntity cciEntity = new CCIEntity(datas, WR_N);
        for (int i = 0; i < cciEntity.getCCI().size(); i++) {
            if (i < WR_N - 1) {
                LineData.LineEntry skdjEntry = new LineData.LineEntry(-1, cciEntity.getCCI().get(i), color);
                list.add(skdjEntry);
            } else {
                LineData.LineEntry skdjEntry = new LineData.LineEntry(i, cciEntity.getCCI().get(i), color);
                list.add(skdjEntry);
            }
        }
        return list;
    }

    /**
     * 计算
     *
     * @param datas 数据集合
     * @param WR_N  周期
     * @param color 颜色
     * @return 集合
     */
    public List<LineData.LineEntry> initSMI(List<KLineBean> datas, int WR_N, int color) {
        List<LineData.LineEntry> list = new ArrayList<>();
        if (datas.size() == 0) {
            return list;
        }
        SMIEntity smiEntity = new SMIEntity(datas, WR_N);
        for (int i = 0; i < smiEntity.getSmi().size(); i++) {
            LineData.LineEntry skdjEntry = new LineData.LineEntry(i, smiEntity.getSmi().get(i), color);
            list.add(skdjEntry);
        }
        return list;
    }

    /**
     * 附图  计算
     *
     * @param datas 数据集合
     * @param WR_N  周期
     * @param color 颜色
     * @return 集合
     */
    public List<LineData.LineEntry> initMFI(List<KLineBean> datas, int WR_N, int color) {
        List<LineData.LineEntry> list = new ArrayList<>();
        if (datas.size() == 0) {
            return list;
        }
        MFIEntity smiEntity = new MFIEntity(datas, WR_N);
        for (int i = 0; i < smiEntity.getMFI().size(); i++) {
            LineData.LineEntry skdjEntry = new LineData.LineEntry(i, smiEntity.getMFI().get(i), color);
            list.add(skdjEntry);
        }
        return list;
    }

    /**
     * ATR entries, with x -1 before index TR-1; the loop reads getATR at every candle index.
     */
    public void initATR(List<KLineBean> datas, int TR, int color) {
        ATR = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        ATREntity atrEntity = new ATREntity(datas, TR);
        for (int i = 0; i < datas.size(); i++) {
            if (i >= TR - 1) {
                LineData.LineEntry atrEntry = new LineData.LineEntry(i, atrEntity.getATR().get(i), color);
                ATR.add(atrEntry);
            } else {
                LineData.LineEntry atrEntry = new LineData.LineEntry(-1, atrEntity.getATR().get(i), color);
                ATR.add(atrEntry);
            }
        }
    }

    /**
     * Returns an empty list when RSIEntity yields null or fewer values than there are candles, so
     * the loop never reads past the series.
     */
    public List<LineData.LineEntry> initRSI(List<KLineBean> datas, int N, int color) {
        List<LineData.LineEntry> list = new ArrayList<>();
        if (datas.size() == 0) {
            return list;
        }
        RSIEntity rsiEntity = new RSIEntity(datas, N);
        if (rsiEntity.getRSIs() == null || rsiEntity.getRSIs().size() < datas.size()) {
            return list;
        }
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry rsiEntry = new LineData.LineEntry(i, rsiEntity.getRSIs().get(i), color);
            list.add(rsiEntry);
        }
        return list;
    }

    /**
     * Both series must cover every candle. If either is null or too short, both fields stay as the
     * empty lists made above; otherwise both are plotted at every index with no warm-up marking.
     */
    public void initSTOCHRSI(List<KLineBean> datas, int N, int M1, int M2, int M3, int stochrsi, int mastochrsi) {
        STOCHRSI = new ArrayList<>();
        MASTOCHRSI = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        StochRSIEntity stochRSIEntity = new StochRSIEntity(datas, N, M1, M2, M3);
        if (stochRSIEntity.getStochRSI() == null || stochRSIEntity.getStochRSI().size() < datas.size()
                || stochRSIEntity.getMAStochRSI() == null || stochRSIEntity.getMAStochRSI().size() < datas.size()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry entry = new LineData.LineEntry(i, stochRSIEntity.getStochRSI().get(i), stochrsi);
            STOCHRSI.add(entry);

            LineData.LineEntry entry1 = new LineData.LineEntry(i, stochRSIEntity.getMAStochRSI().get(i), mastochrsi);
            MASTOCHRSI.add(entry1);
        }
    }

    /**
     * Builds upper, middle and lower bands from BOLLEntity with period CJ and width K. Inside this
     * method K and up are the parameters, which shadow the fields of the same names, and up, MB
     * and down are colors. The first CJ-1 points of all three bands get x -1.
     */
    public void initBOLL(List<KLineBean> datas, int CJ, float K, int up, int MB, int down) {
        bollDataUP = new ArrayList<>();
        bollDataMB = new ArrayList<>();
        bollDataDN = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        BOLLEntity bollEntity = new BOLLEntity(datas, CJ, K);
        for (int i = 0; i < datas.size(); i++) {
            if (i >= CJ - 1) {
                LineData.LineEntry bollupEntry = new LineData.LineEntry(i, bollEntity.getUPs().get(i), up);
                bollDataUP.add(bollupEntry);
                LineData.LineEntry bollmbEntry = new LineData.LineEntry(i, bollEntity.getMBs().get(i), MB);
                bollDataMB.add(bollmbEntry);
                LineData.LineEntry bolldnEntry = new LineData.LineEntry(i, bollEntity.getDNs().get(i), down);
                bollDataDN.add(bolldnEntry);
            } else {
                LineData.LineEntry bollupEntry = new LineData.LineEntry(-1, bollEntity.getUPs().get(i), up);
                bollDataUP.add(bollupEntry);
                LineData.LineEntry bollmbEntry = new LineData.LineEntry(-1, bollEntity.getMBs().get(i), MB);
                bollDataMB.add(bollmbEntry);
                LineData.LineEntry bolldnEntry = new LineData.LineEntry(-1, bollEntity.getDNs().get(i), down);
                bollDataDN.add(bolldnEntry);
            }
        }
    }

    /**
     * K and D from SKDJEntity at every index. Lower-case k and d are colors, while upper-case K
     * and D are the fields being filled.
     */
    public void initSKDJ(List<KLineBean> datas, int N, int M1, int k, int d) {
        K = new ArrayList<>();
        D = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        SKDJEntity skdjEntity = new SKDJEntity(datas, N, M1);
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry skdjEntry;
            skdjEntry = new LineData.LineEntry(i, skdjEntity.getK().get(i), k);
            K.add(skdjEntry);
            skdjEntry = new LineData.LineEntry(i, skdjEntity.getD().get(i), d);
            D.add(skdjEntry);
        }
    }

    /**
     * Uses fixed periods 5, 10, 20 and 60 and the LineEntry constructor that takes no color. The
     * loop length comes from the period-5 series, so the other three must be at least as long.
     */
    public void initEXPMA(ArrayList<KLineBean> datas) {
        expmaData5 = new ArrayList<>();
        expmaData10 = new ArrayList<>();
        expmaData20 = new ArrayList<>();
        expmaData60 = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        EXPMAEntity expmaEntity5 = new EXPMAEntity(datas, 5);
        EXPMAEntity expmaEntity10 = new EXPMAEntity(datas, 10);
        EXPMAEntity expmaEntity20 = new EXPMAEntity(datas, 20);
        EXPMAEntity expmaEntity60 = new EXPMAEntity(datas, 60);
        for (int i = 0; i < expmaEntity5.getEXPMAs().size(); i++) {
            LineData.LineEntry expmaEntry5 = new LineData.LineEntry(i, expmaEntity5.getEXPMAs().get(i));
            expmaData5.add(expmaEntry5);
            LineData.LineEntry expmaEntry10 = new LineData.LineEntry(i, expmaEntity10.getEXPMAs().get(i));
            expmaData10.add(expmaEntry10);
            LineData.LineEntry expmaEntry20 = new LineData.LineEntry(i, expmaEntity20.getEXPMAs().get(i));
            expmaData20.add(expmaEntry20);
            LineData.LineEntry expmaEntry60 = new LineData.LineEntry(i, expmaEntity60.getEXPMAs().get(i));
            expmaData60.add(expmaEntry60);
        }
    }

    /**
     * PDI and MDI are plotted at every index; ADX is marked -1 before index M-1 and ADXR before
     * 2M-1. Example: M 6 starts ADX at index 5 and ADXR at index 11.
     */
    public void initDMI(List<KLineBean> datas, int N, int M, int pdi, int mdi, int adx, int adxr) {
        PDI = new ArrayList<>();
        MDI = new ArrayList<>();
        ADX = new ArrayList<>();
        ADXR = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        DMIEntity dmiEntity = new DMIEntity(datas, N, M);
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry pdiEntry;
            LineData.LineEntry mdiEntry;
            LineData.LineEntry adxEntry;
            LineData.LineEntry adxrEntry;
            pdiEntry = new LineData.LineEntry(i, dmiEntity.getPDI().get(i), pdi);
            PDI.add(pdiEntry);
            mdiEntry = new LineData.LineEntry(i, dmiEntity.getMDI().get(i), mdi);
            MDI.add(mdiEntry);
            if (i >= M - 1) {
                adxEntry = new LineData.LineEntry(i, dmiEntity.getADX().get(i), adx);
                ADX.add(adxEntry);
            } else {
                adxEntry = new LineData.LineEntry(-1, dmiEntity.getADX().get(i), adx);
                ADX.add(adxEntry);
            }
            if (i >= M * 2 - 1) {
                adxrEntry = new LineData.LineEntry(i, dmiEntity.getADXR().get(i), adxr);
                ADXR.add(adxrEntry);
            } else {
                adxrEntry = new LineData.LineEntry(-1, dmiEntity.getADXR().get(i), adxr);
                ADXR.add(adxrEntry);
            }
        }
    }

    /**
     * PSY is plotted at every index, and its average is marked -1 before index M2-1.
     */
    public void initPSY(List<KLineBean> datas, int M1, int M2, int psy, int mapsy) {
        PSY = new ArrayList<>();
        MAPSY = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        PSYEntity psyEntity = new PSYEntity(datas, M1, M2);
        for (int i = 0; i < datas.size(); i++) {
            LineData.LineEntry psyEntry = new LineData.LineEntry(i, psyEntity.getPSY().get(i), psy);
            PSY.add(psyEntry);
            if (i >= M2 - 1) {
                LineData.LineEntry mapsyEntry = new LineData.LineEntry(i, psyEntity.getPSYMA().get(i), mapsy);
                MAPSY.add(mapsyEntry);
            } else {
                LineData.LineEntry mapsyEntry = new LineData.LineEntry(-1, psyEntity.getPSYMA().get(i), mapsy);
                MAPSY.add(mapsyEntry);
            }
        }
    }

    /**
     * SAR values with circle drawing turned on for every entry. step and MAXStep go to SAREntity,
     * and the loop is sized by getSarValue.
     */
    public void initSAR(List<KLineBean> datas, float step, float MAXStep, int sar) {
        SAREntrys = new ArrayList<>();
        if (datas.size() == 0) {
            return;
        }
        SAREntity sarEntity = new SAREntity(datas, step, MAXStep);
        for (int i = 0; i < sarEntity.getSarValue().size(); i++) {
            LineData.LineEntry sarEntry = new LineData.LineEntry(i, sarEntity.getSarValue().get(i), sar);
            sarEntry.setDrawCircle(true);
            SAREntrys.add(sarEntry);
        }
    }


    /**
     * EMAEntity values, with the same -1 marking of the first CJ-1 points as initKLineMA; null or
     * empty input gives an empty list.
     */
    public ArrayList<LineData.LineEntry> initEMA(List<KLineBean> datas, int CJ, int color) {
        ArrayList<LineData.LineEntry> kLineEntries = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return kLineEntries;
        }
        EMAEntity kmaEntity = new EMAEntity(datas, CJ);
        for (int i = 0; i < kmaEntity.getEmaEntity().size(); i++) {
            if (i >= CJ - 1) {
                LineData.LineEntry KLineEntry = new LineData.LineEntry(i, kmaEntity.getEmaEntity().get(i), color);
                kLineEntries.add(KLineEntry);
            } else {
                LineData.LineEntry KLineEntry = new LineData.LineEntry(-1, kmaEntity.getEmaEntity().get(i), color);
                kLineEntries.add(KLineEntry);
            }
        }
        return kLineEntries;
    }


    /**
     * Returns the live list, so changes a caller makes are seen by the merge and repricing
     * methods.
     */
    public List<KLineBean> getKLineDatas() {
        return kDatas;
    }

    /**
     * Swaps in the caller's list without touching kDatas_json or the extremes; later merges and
     * repricing then work on that list.
     */
    public void setkDatas(ArrayList<KLineBean> datas) {
        kDatas = datas;
    }

    /**
     * Empties only the candles; the cache rows, extremes and indicator lists stay as they are.
     */
    public void clearAll() {
        kDatas.clear();
    }

    public List<BarData.BarEntry> getMacdData() {
        return macdData;
    }

    public List<LineData.LineEntry> getDeaData() {
        return deaData;
    }

    public List<LineData.LineEntry> getDifData() {
        return difData;
    }

    public List<LineData.LineEntry> getkData() {
        return kData;
    }

    public List<LineData.LineEntry> getdData() {
        return dData;
    }

    public List<LineData.LineEntry> getjData() {
        return jData;
    }

    public List<LineData.LineEntry> getBollDataUP() {
        return bollDataUP;
    }

    public List<LineData.LineEntry> getBollDataMB() {
        return bollDataMB;
    }

    public List<LineData.LineEntry> getBollDataDN() {
        return bollDataDN;
    }

    public ArrayList<LineData.LineEntry> getMid() {
        return mid;
    }

    public ArrayList<LineData.LineEntry> getUp() {
        return up;
    }

    public ArrayList<LineData.LineEntry> getLow() {
        return low;
    }

    public ArrayList<LineData.LineEntry> getDc_up() {
        return dc_up;
    }

    public ArrayList<LineData.LineEntry> getDc_mid() {
        return dc_mid;
    }

    public ArrayList<LineData.LineEntry> getDc_low() {
        return dc_low;
    }

    public ArrayList<LineData.LineEntry> getJAW() {
        return JAW;
    }

    public ArrayList<LineData.LineEntry> getTEETH() {
        return TEETH;
    }

    public ArrayList<LineData.LineEntry> getLIPS() {
        return LIPS;
    }

    public ArrayList<LineData.LineEntry> getK() {
        return K;
    }

    public ArrayList<LineData.LineEntry> getD() {
        return D;
    }

    public ArrayList<LineData.LineEntry> getOBV() {
        return OBV;
    }

    public ArrayList<LineData.LineEntry> getMAOBV() {
        return MAOBV;
    }

    public ArrayList<LineData.LineEntry> getTRIX() {
        return TRIX;
    }

    public ArrayList<LineData.LineEntry> getMATRIX() {
        return MATRIX;
    }

    public ArrayList<LineData.LineEntry> getROC() {
        return ROC;
    }

    public ArrayList<LineData.LineEntry> getMAROC() {
        return MAROC;
    }

    public ArrayList<LineData.LineEntry> getATR() {
        return ATR;
    }

    public List<LineData.LineEntry> getPDI() {
        return PDI;
    }

    public List<LineData.LineEntry> getMDI() {
        return MDI;
    }

    public List<LineData.LineEntry> getADX() {
        return ADX;
    }

    public List<LineData.LineEntry> getADXR() {
        return ADXR;
    }

    public List<LineData.LineEntry> getPSY() {
        return PSY;
    }

    public List<LineData.LineEntry> getMAPSY() {
        return MAPSY;
    }

    public ArrayList<LineData.LineEntry> getVR() {
        return VR;
    }

    public ArrayList<LineData.LineEntry> getMAVR() {
        return MAVR;
    }

    public List<LineData.LineEntry> getBarLineEntries() {
        return barLineEntries;
    }

    public List<LineData.LineEntry> getMacdlineData() {
        return macdlineData;
    }

    public List<LineData.LineEntry> getSAREntrys() {
        return SAREntrys;
    }

    /**
     * Live cache rows of unconverted strings, in the column order date, open, high, low, close,
     * volume.
     */
    public List<List<String>> getkDatas_json() {
        return kDatas_json;
    }

    public List<LineData.LineEntry> getAvgCloseLine() {
        return avgCloseLine;
    }

    public ArrayList<LineData.LineEntry> getSTOCHRSI() {
        return STOCHRSI;
    }

    public ArrayList<LineData.LineEntry> getMASTOCHRSI() {
        return MASTOCHRSI;
    }

    /**
     * Takes effect on the next parse or reprice, and only once all three rate strings are
     * non-empty.
     */
    public void setRateCny(String rateCny) {
        this.mRateCny = rateCny;
    }

    public void setRateUsd(String rateUsd) {
        this.mRateUsd = rateUsd;
    }

    /**
     * Same rule as the other two setters: used only when the CNY and USD strings are also set.
     */
    public void setRate(String rate) {
        mRate = rate;
    }

}
