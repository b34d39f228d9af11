/*
 * Fetches open values for one currency over several periods. The currency code is passed to
 * getAllChg, and the Chg response, a ResultDao holding day, week, month, year and all-time open
 * values, goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetAllChgTask {
    public static void execute(String currencyCode, OnTaskFinishedListener<Chg> listener, Context context) {
        Call<Chg> call = BtckanClient.getInstance().getApi().getAllChg(currencyCode);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<Chg, Chg>() {
            @Override
            public Chg convert(Chg src) throws Exception {
                return src;
            }
        });
    }

    /**
     * The private double fields are reached through public getters and setters; a field never set
     * keeps Java's default of 0.0, so a reading of 0.0 cannot be told apart from one that was
     * never filled in.
     */
    public static class Chg extends ResultDao {
        private double day_open;
        private double week_open;
        private double month_open;
        private double year_open;
        private double all_open;

        public double getDay_open() {
            return day_open;
        }

        public void setDay_open(double day_open) {
            this.day_open = day_open;
        }

        public double getWeek_open() {
            return week_open;
        }

        public void setWeek_open(double week_open) {
            this.week_open = week_open;
        }

        public double getMonth_open() {
            return month_open;
        }

        public void setMonth_open(double month_open) {
            this.month_open = month_open;
        }

        public double getYear_open() {
            return year_open;
        }

        public void setYear_open(double year_open) {
            this.year_open = year_open;
        }

        public double getAll_open() {
            return all_open;
        }

        public void setAll_open(double all_open) {
            this.all_open = all_open;
        }
    }
}
