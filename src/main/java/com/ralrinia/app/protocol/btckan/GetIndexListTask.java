package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.FormatUtils;

import java.util.List;

/**
 * Loads the markets an index is made of, each with its weight in the index.
 */
public class GetIndexListTask {

    public static void execute(String marketId, OnTaskFinishedListener<IndexListDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIndexList(marketId), listener, context, new DaoConverter<IndexListDao, IndexListDao>() {
            @Override
            public IndexListDao convert(IndexListDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class IndexListDao extends ResultDao {
        public List<IndexBean> list;

        /**
         * A market of the index: its ticker, symbol and weight, and for the row the price in the
         * precision of the index's config ("- -" while there is none), the change over the chosen
         * period and its badge.
         */
        public static class IndexBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
            private String symbol;
            private double weight;
            private transient MarketPairConfig config;

            public String getSymbol() {
                return symbol;
            }

            public double getWeight() {
                return weight;
            }

            public MarketPairConfig getConfig() {
                return config;
            }

            public void setIndexConfig(MarketPairConfig config) {
                this.config = config;
            }

            public String getPrice() {
                return config == null ? "- -" : FormatUtils.formatOriginalPrice(getLast(), config.getOriginalPrecision());
            }

            /**
             * The change against the open of the chosen period; 0 while that open is 0.
             */
            public double getDiff() {
                int chgType = Config.getInstance().getChgType();
                double open = chgType == 0 ? getOpen_24() : chgType == 1 ? getOpen() : getOpen_utc();
                return open == 0 ? 0 : (getLast() - open) / open;
            }

            /**
             * A rise takes the rise colour and a fall the fall colour, as the colour mode of the
             * settings says; no change shows the fall badge.
             */
            public Drawable getDiff_background() {
                double diff = getDiff();
                boolean greenRise = Config.getInstance().isGreenRiseColor();
                int res;
                if (diff > 0) {
                    res = greenRise ? R.drawable.layout_up : R.drawable.layout_down;
                } else if (diff < 0) {
                    res = greenRise ? R.drawable.layout_down : R.drawable.layout_up;
                } else {
                    res = R.drawable.layout_down;
                }
                return ContextCompat.getDrawable(BtckanApplication.getAppContext(), res);
            }
        }
    }
}
