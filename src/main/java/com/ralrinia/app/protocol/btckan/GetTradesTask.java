/*
 * Loads recent trades for a market and provides two orderings of them by volume. TradeDao's
 * natural order sorts by ascending volume, and DownComparator sorts by descending volume. Both
 * parse the volume string as a float on every comparison. execute requests the trades with a fixed
 * second argument of 0 and passes TradesDao through unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.Comparator;
import java.util.List;

public class GetTradesTask {

    /**
     * Only volume is compared, so trades with equal volume but different price or time compare as
     * 0.
     */
    public static class TradeDao implements Comparable<TradeDao>{

        public long time;
        public String price;
        public String volume;
        public int type;
        public float percent;
        public double originalPrice;

        public double getOriginalPrice() {
            return originalPrice;
        }

        public TradeDao(long time, String price, String volume, int type, float percent, double originalPrice) {

            this.time = time;
            this.price = price;
            this.volume = volume;
            this.type = type;
            this.percent = percent;
            this.originalPrice = originalPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getVolume() {
            return volume;
        }

        public float getPercent() {
            return percent;
        }

        public long getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }

        @Override
        public int compareTo(TradeDao o) {
            // Both volumes are parsed with Float.valueOf, so a null volume throws
            // NullPointerException and a non-numeric one throws NumberFormatException. Example:
            // "2.5" against "10" gives 2.5 < 10, returns -1, and the first trade sorts earlier.
            if (Float.valueOf(getVolume()) > Float.valueOf(o.getVolume()))
                return 1;
            else if (Float.valueOf(getVolume()) < Float.valueOf(o.getVolume()))
                return -1;
            return 0;
        }
    }

    /**
     * Raw Comparator whose arguments are cast to TradeDao, so a list holding other element types
     * throws ClassCastException. Example: "10" against "2.5" returns -1, putting the larger volume
     * first.
     */
    public static class DownComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            TradeDao s1= (TradeDao)lhs;
            TradeDao s2= (TradeDao)rhs;
            if (Float.valueOf(s1.getVolume()) > Float.valueOf(s2.getVolume()))
                return -1;
            else if (Float.valueOf(s1.getVolume()) < Float.valueOf(s2.getVolume()))
                return 1;
            return 0;
        }
    }

    public static class TradesDao extends ResultDao {


        public List<TradeDao> trades;

        public List<TradeDao> getTrades() {
            return trades;
        }

        /**
         * Void method that replaces the trades list; it shares the TradeDao name but is not a
         * constructor.
         */
        public void TradeDao(List<TradeDao> trades) {
            this.trades = trades;
        }
    }

    public static void execute(String market, OnTaskFinishedListener<TradesDao> listener, Context context) {
        // The second argument to getTrades is always 0 in this task.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTrades(market, 0), listener, context, new DaoConverter<TradesDao, TradesDao>() {
            @Override
            public TradesDao convert(TradesDao server) throws Exception {
                return server;
            }
        });
    }

}
