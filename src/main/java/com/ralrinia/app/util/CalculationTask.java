/*
 * Parses a candlestick response off the main thread: execute(response, symbol) calls
 * DataParse.parseKLine in doInBackground, and onPostExecute hands the result and the period to
 * CalculationFinish on the main thread. setDuration must be called before execute, because
 * doInBackground reads duration.getTag() and throws on null. If no callback is set, the result is
 * dropped.
 */
package com.ralrinia.app.util;

import android.os.AsyncTask;

import com.ralrinia.app.Kchart.bean.DataParse;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;

public class CalculationTask extends AsyncTask<String, Integer, DataParse> {
    private PriceCurrency currency;
    private CandleStickPeriod duration;
    private CalculationFinish calculationFinish;

    @Override
    protected DataParse doInBackground(String... params) {
        // Needs at least two arguments; execute with a single string throws
        // ArrayIndexOutOfBoundsException on the background thread.
        String response = params[0];
        String symbol = params[1];

        DataParse dataParse = new DataParse(duration.getTag());
        dataParse.parseKLine(response, currency, symbol, duration);
        return dataParse;
    }

    @Override
    protected void onPostExecute(DataParse dataParse) {
        if (calculationFinish != null) {
            calculationFinish.finish(dataParse, duration);
        }
    }

    public void setCurrency(PriceCurrency currency) {
        this.currency = currency;
    }

    public void setDuration(CandleStickPeriod duration) {
        this.duration = duration;
    }

    public void setCalculationFinish(CalculationFinish calculationFinish) {
        this.calculationFinish = calculationFinish;
    }

    public interface CalculationFinish {
        void finish(DataParse dataParse, CandleStickPeriod duration);
    }
}
