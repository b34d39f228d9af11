/*
 * Loads capital-flow statistics for a symbol, market and period and turns the loose JSON reply
 * into a typed CapitalData. Unlike the other tasks, it enqueues the Retrofit call directly with
 * its own Callback, takes no Context and parses by hand with org.json. The Gson JsonObject in
 * Capital.data is written out as text and reparsed, then the fund chart, large orders, table
 * records, last-hour minute records, day records and trend records are each read into their bean
 * types. Several time strings are reformatted through DateFormatUtils patterns, and trend records
 * are sorted by their parsed time. Each handled failure reports code 0, an empty message and null
 * data.
 */
package com.ralrinia.app.protocol.btckan;

import androidx.annotation.NonNull;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DateFormatUtils;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCapitalTask {
    /**
     * The three arguments go into the request unchecked; on each handled path below, the listener
     * is called once.
     */
    public static void execute(final OnTaskFinishedListener<CapitalData> onTaskFinishedListener, String symbol, String market, String period) {
        BtckanClient.getInstance().getApi().getCapital(symbol, market, period).enqueue(new Callback<Capital>() {
                    @Override
                    public void onResponse(Call<Capital> call, Response<Capital> response) {
                        // A missing body, which Retrofit gives for a non-2xx reply, or a missing
                        // data object is reported like a network failure: code 0 with null data.
                        if (response.body() == null || response.body().data == null) {
                            onTaskFinishedListener.onTaskFinished(0, "", null);
                            return;
                        }
                        try {
                            // The Gson tree is turned into text and reparsed so that the sections
                            // can be walked with org.json getters that throw on missing keys.
                            JSONObject jsonObject = new JSONObject(response.body().data.toString());
                            CapitalData capitalData = new CapitalData();
                            CapitalData.FundChartBean chartBean = new CapitalData.FundChartBean();
                            // getJSONObject throws if fund_chart is absent, which aborts the whole
                            // parse; inside it, optDouble returns NaN instead of throwing, so a
                            // chart with only "incomes" still parses with outputs NaN.
                            JSONObject fund_chart = jsonObject.getJSONObject("fund_chart");
                            chartBean.setIncomes(fund_chart.optDouble("incomes"));
                            chartBean.setOutputs(fund_chart.optDouble("outputs"));
                            capitalData.setFund_chart(chartBean);

                            List<CapitalData.LargeOrdersBean> ordersBeans = new ArrayList<>();
                            // Every large order needs type, amount, usd_price and time; one
                            // missing or mistyped value throws and discards all sections parsed so
                            // far.
                            JSONArray large_orders = jsonObject.getJSONArray("large_orders");
                            for (int i = 0; i < large_orders.length(); i++) {
                                JSONObject jsonObject2 = large_orders.getJSONObject(i);
                                CapitalData.LargeOrdersBean ordersBean = new CapitalData.LargeOrdersBean();
                                ordersBean.setType(jsonObject2.getInt("type"));
                                ordersBean.setAmount(jsonObject2.getDouble("amount"));
                                ordersBean.setUsd_price(jsonObject2.getDouble("usd_price"));
                                // The stored time is display text converted from SDF_PATTERN_4 to
                                // SDF_PATTERN_6, not the raw server value.
                                ordersBean.setTime(DateFormatUtils.DateFormatChange(DateFormatUtils.SDF_PATTERN_4, DateFormatUtils.SDF_PATTERN_6, jsonObject2.getString("time")));
                                ordersBeans.add(ordersBean);
                            }
                            capitalData.setLarge_orders(ordersBeans);

                            List<CapitalData.TableRecordsBean> recordsBeans = new ArrayList<>();
                            JSONObject table_records = jsonObject.getJSONObject("table_records");
                            // Each key of table_records becomes one record's time, kept as the raw
                            // key string; the list follows the order keys() yields and is not
                            // sorted here.
                            Iterator<String> table_records_keys = table_records.keys();
                            while (table_records_keys.hasNext()) {
                                String key = table_records_keys.next();
                                JSONObject value = table_records.getJSONObject(key);
                                CapitalData.TableRecordsBean recordsBean = new CapitalData.TableRecordsBean();
                                recordsBean.setTime(key);
                                recordsBean.setIncomes(value.getDouble("incomes"));
                                recordsBean.setOutputs(value.getDouble("outputs"));
                                recordsBeans.add(recordsBean);
                            }

                            capitalData.setTable_records(recordsBeans);

                            // Minute records keep their time string exactly as received, with no
                            // pattern conversion, unlike large orders, day records and trend
                            // records.
                            List<CapitalData.Recent1hourMinutesRecordsBean> minutesRecordsBeans = new ArrayList<>();
                            JSONArray recent_1hour_minutes_records = jsonObject.getJSONArray("recent_1hour_minutes_records");
                            for (int i = 0; i < recent_1hour_minutes_records.length(); i++) {
                                JSONObject jsonObject2 = recent_1hour_minutes_records.getJSONObject(i);
                                CapitalData.Recent1hourMinutesRecordsBean minutesRecordsBean = new CapitalData.Recent1hourMinutesRecordsBean();
                                minutesRecordsBean.setIncomes(jsonObject2.getDouble("incomes"));
                                minutesRecordsBean.setOutputs(jsonObject2.getDouble("outputs"));
                                minutesRecordsBean.setTotal_fund(jsonObject2.getDouble("total_fund"));
                                minutesRecordsBean.setTime(jsonObject2.getString("time"));
                                minutesRecordsBeans.add(minutesRecordsBean);
                            }
                            capitalData.setRecent_1hour_minutes_records(minutesRecordsBeans);

                            List<CapitalData.DayRecordsBean> dayRecordsBeans = new ArrayList<>();
                            // day_records maps a date key straight to a number, so a key k with
                            // value 3.5 yields one bean whose time is k reformatted from
                            // SDF_PATTERN_5 to SDF_PATTERN_7 and whose number is 3.5.
                            JSONObject day_records = jsonObject.getJSONObject("day_records");
                            Iterator<String> day_records_key = day_records.keys();
                            while (day_records_key.hasNext()) {
                                String s = day_records_key.next();
                                CapitalData.DayRecordsBean recordsBean = new CapitalData.DayRecordsBean();
                                recordsBean.setTime(DateFormatUtils.DateFormatChange(DateFormatUtils.SDF_PATTERN_5, DateFormatUtils.SDF_PATTERN_7, s));
                                recordsBean.setNumber(day_records.getDouble(s));
                                dayRecordsBeans.add(recordsBean);
                            }
                            capitalData.setDay_records(dayRecordsBeans);
                            List<CapitalData.TrendRecordsBean> trendRecordsBeans = new ArrayList<>();
                            JSONArray trend_records = jsonObject.getJSONArray("trend_records");
                            for (int i = 0; i < trend_records.length(); i++) {
                                JSONObject jsonObject2 = trend_records.getJSONObject(i);
                                CapitalData.TrendRecordsBean trendRecordsBean = new CapitalData.TrendRecordsBean();
                                // Each trend time is kept twice: as text converted from
                                // SDF_PATTERN_3 to SDF_PATTERN_2 for display, and as epoch
                                // milliseconds parsed with diffYearSdf for ordering.
                                trendRecordsBean.setTime(DateFormatUtils.DateFormatChange(DateFormatUtils.SDF_PATTERN_3, DateFormatUtils.SDF_PATTERN_2, jsonObject2.getString("time")));
                                // A ParseException is caught here so that one odd time string does
                                // not drop the whole response; that record keeps timestam 0 and
                                // sorts ahead of any record with a positive timestamp.
                                try {
                                    trendRecordsBean.setTimestam(DateFormatUtils.diffYearSdf.parse(jsonObject2.getString("time")).getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                trendRecordsBean.setIncomes(jsonObject2.getDouble("incomes"));
                                trendRecordsBean.setOutputs(jsonObject2.getDouble("outputs"));
                                trendRecordsBean.setTotal_fund(jsonObject2.getDouble("total_fund"));
                                trendRecordsBeans.add(trendRecordsBean);
                            }
                            // sort by timestamp, oldest first
                            Collections.sort(trendRecordsBeans);
                            // Only trend_records is put in order; the other lists keep the order
                            // in which they were built.
                            capitalData.setTrend_records(trendRecordsBeans);
                            // On success the listener gets the code from the reply body rather
                            // than a fixed value, together with an empty message.
                            onTaskFinishedListener.onTaskFinished(response.body().code, "", capitalData);
                        } catch (JSONException e) {
                            // Any JSONException, whether from a missing section, a wrong type or a
                            // non-numeric value, discards all partial results, so nothing
                            // half-parsed reaches the listener.
                            e.printStackTrace();
                            onTaskFinishedListener.onTaskFinished(0, "", null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Capital> call, Throwable t) {
                        // Network and Retrofit conversion failures produce the same arguments as
                        // parse failures, so the listener cannot tell them apart.
                        onTaskFinishedListener.onTaskFinished(0, "", null);
                    }
                });
    }


    /**
     * Raw envelope from Retrofit; data stays a generic JsonObject because its key-indexed sections
     * are walked by hand in onResponse.
     */
    public static class Capital {
        int code;
        JsonObject data;
    }

    /**
     * Filled once per response in onResponse; every list is built fresh there, and trend_records
     * is the only one sorted.
     */
    public static class CapitalData {

        private FundChartBean fund_chart;
        private List<DayRecordsBean> day_records;
        private List<LargeOrdersBean> large_orders;
        private List<TableRecordsBean> table_records;
        private List<Recent1hourMinutesRecordsBean> recent_1hour_minutes_records;
        private List<TrendRecordsBean> trend_records;

        public FundChartBean getFund_chart() {
            return fund_chart;
        }

        public void setFund_chart(FundChartBean fund_chart) {
            this.fund_chart = fund_chart;
        }

        public List<TableRecordsBean> getTable_records() {
            return table_records;
        }

        public void setTable_records(List<TableRecordsBean> table_records) {
            this.table_records = table_records;
        }

        public List<DayRecordsBean> getDay_records() {
            return day_records;
        }

        public void setDay_records(List<DayRecordsBean> day_records) {
            this.day_records = day_records;
        }

        public List<LargeOrdersBean> getLarge_orders() {
            return large_orders;
        }

        public void setLarge_orders(List<LargeOrdersBean> large_orders) {
            this.large_orders = large_orders;
        }

        public List<Recent1hourMinutesRecordsBean> getRecent_1hour_minutes_records() {
            return recent_1hour_minutes_records;
        }

        public void setRecent_1hour_minutes_records(List<Recent1hourMinutesRecordsBean> recent_1hour_minutes_records) {
            this.recent_1hour_minutes_records = recent_1hour_minutes_records;
        }

        public List<TrendRecordsBean> getTrend_records() {
            return trend_records;
        }

        public void setTrend_records(List<TrendRecordsBean> trend_records) {
            this.trend_records = trend_records;
        }

        /**
         * Totals for the chart; either value can be NaN when its key is missing, because the
         * parser uses optDouble for both.
         */
        public static class FundChartBean {

            private double incomes;
            private double outputs;

            public double getIncomes() {
                return incomes;
            }

            public void setIncomes(double incomes) {
                this.incomes = incomes;
            }

            public double getOutputs() {
                return outputs;
            }

            public void setOutputs(double outputs) {
                this.outputs = outputs;
            }
        }

        /**
         * time holds the reformatted display text, and type is the raw int from the reply.
         */
        public static class LargeOrdersBean {

            private double amount;
            private int type;
            private double usd_price;
            private String time;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public double getUsd_price() {
                return usd_price;
            }

            public void setUsd_price(double usd_price) {
                this.usd_price = usd_price;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * time is the reformatted day_records key and number is the value stored under that key.
         */
        public static class DayRecordsBean {

            String time;
            double number;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public double getNumber() {
                return number;
            }

            public void setNumber(double number) {
                this.number = number;
            }
        }

        /**
         * time is the unconverted key from table_records, not a value inside the record.
         */
        public static class TableRecordsBean {

            private double incomes;
            private double outputs;
            private String time;

            public double getIncomes() {
                return incomes;
            }

            public void setIncomes(double incomes) {
                this.incomes = incomes;
            }

            public double getOutputs() {
                return outputs;
            }

            public void setOutputs(double outputs) {
                this.outputs = outputs;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        public static class Recent1hourMinutesRecordsBean {

            private double incomes;
            private double outputs;
            private double total_fund;
            private String time;

            public double getTotal_fund() {
                return total_fund;
            }

            public void setTotal_fund(double total_fund) {
                this.total_fund = total_fund;
            }

            public double getIncomes() {
                return incomes;
            }

            public void setIncomes(double incomes) {
                this.incomes = incomes;
            }

            public double getOutputs() {
                return outputs;
            }

            public void setOutputs(double outputs) {
                this.outputs = outputs;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Ordering by timestam gives Collections.sort its oldest-first result; equal timestamps,
         * such as two unparsed records at 0, compare as 0 and keep their list order because
         * Collections.sort is stable.
         */
        public static class TrendRecordsBean implements Comparable<TrendRecordsBean> {
            private long timestam;
            private String time;
            private double incomes;
            private double outputs;
            private double total_fund;

            public long getTimestam() {
                return timestam;
            }

            public void setTimestam(long timestam) {
                this.timestam = timestam;
            }

            public double getTotal_fund() {
                return total_fund;
            }

            public void setTotal_fund(double total_fund) {
                this.total_fund = total_fund;
            }

            public double getIncomes() {
                return incomes;
            }

            public void setIncomes(double incomes) {
                this.incomes = incomes;
            }

            public double getOutputs() {
                return outputs;
            }

            public void setOutputs(double outputs) {
                this.outputs = outputs;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            @Override
            public int compareTo(@NonNull TrendRecordsBean o) {
                // Explicit branches avoid subtracting the longs, whose difference could exceed int
                // range; for example, 5000 against 3000 returns 1.
                if (getTimestam() > o.getTimestam()) {
                    return 1;
                } else if (getTimestam() < o.getTimestam()) {
                    return -1;
                }
                return 0;
            }
        }
    }
}
