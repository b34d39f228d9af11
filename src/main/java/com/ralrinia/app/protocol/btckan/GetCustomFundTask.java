/*
 * Fetches fund-flow lists from the server and exposes each entry with values adjusted to the
 * user's current settings. Each static execute method builds one API call on BtckanClient and
 * enqueues it with a converter that returns the parsed CustomFund unchanged, so the listener
 * receives the server object as it is. execute routes by a type string to the market or contract
 * query, while executeCustom takes an order field and a direction instead of a page. On the
 * result, getFund picks whichever of three lists the response filled. Each FundBean reads Config,
 * RateUtil and the market config database at call time, so its getters can return different values
 * after the user changes settings.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.RateUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;
import java.util.List;

public class GetCustomFundTask {

    public static class CustomFund extends ResultDao {
        private List<FundBean> fund;
        //兼容
        private List<FundBean> caps;
        private List<FundBean> list;

        /**
         * Falls back to caps and then to list when fund is null, and stores the chosen list in
         * fund, so later calls skip the checks; for example, a response carrying only caps returns
         * caps. Returns null when none of the three lists was filled.
         */
        public List<FundBean> getFund() {
            if (fund == null) {
               fund = caps;
            }
            if (fund == null) {
               fund = list;
            }
            return fund;
        }

        public void setFund(List<FundBean> fund) {
            this.fund = fund;
        }

        /**
         * One market's net inflows and ticker. The coin, market and currency getters ignore their
         * own fields and look up the market config by market_id, so they only work once that id is
         * set.
         */
        public static class FundBean implements Serializable, Comparator<FundBean> {

            private String market_id;
            private double day_net_inflows;
            private double week_net_inflows;
            private String coin;
            private String market;
            private String currency;
            private String vol;
            private Ticker ticker;

            public String getMarket_id() {
                return market_id;
            }

            public void setMarket_id(String market_id) {
                this.market_id = market_id;
            }

            /**
             * When the preferred currency is CNY, the stored value is scaled by this market's CNY
             * rate on every call; for example, 1000 with a rate of 7 gives 7000. Any other
             * currency returns the raw value, and the field itself is never changed.
             */
            public double getWeek_net_inflows() {
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    return week_net_inflows * RateUtil.getRate_CNY(getMarket_id());
                } else {
                    return week_net_inflows;
                }
            }

            public void setWeek_net_inflows(double week_net_inflows) {
                this.week_net_inflows = week_net_inflows;
            }

            /**
             * Same conversion as the weekly value: multiplied by the market's CNY rate only while
             * CNY is preferred.
             */
            public double getDay_net_inflows() {
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    return day_net_inflows * RateUtil.getRate_CNY(getMarket_id());
                } else {
                    return day_net_inflows;
                }
            }

            public void setDay_net_inflows(double day_net_inflows) {
                this.day_net_inflows = day_net_inflows;
            }

            public String getCoin() {
                return BKMarketConfigDBManager.getInstance().getMarketParamByMarketId(getMarket_id(), "coin");
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public String getMarket() {
                return BKMarketConfigDBManager.getInstance().getMarketPairConfig(getMarket_id()).getName();
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public String getCurrency() {
                return BKMarketConfigDBManager.getInstance().getMarketParamByMarketId(getMarket_id(), "currency");
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            /**
             * Picks the ticker volume by Config's change type: 0 uses vol_24, 1 uses vol, and 3 or
             * any other value uses vol_utc. With no ticker the volume stays 0. The result is a
             * display line, not a number: the market name, four spaces, the localized volume
             * label, a space and the formatted volume.
             */
            public String getVol() {
                double vol = 0;
                switch (Config.getInstance().getChgType()) {
                    case 0:
                        if (getTicker() != null) vol = getTicker().getVol_24();
                        break;
                    case 1:
                        if (getTicker() != null) vol = getTicker().getVol();
                        break;
                    case 3:
                    default:
                        if (getTicker() != null) vol = getTicker().getVol_utc();
                        break;
                }
                String volume = FormatUtils.formatVolume(vol);
                return getMarket() + "    " + BtckanApplication.getAppContext().getResources().getString(R.string.market_brief_vol) + " " + volume;
            }

            public void setVol(String vol) {
                this.vol = vol;
            }

            public Ticker getTicker() {
                return ticker;
            }

            public void setTicker(Ticker ticker) {
                this.ticker = ticker;
            }


            @Override
            public int compare(FundBean o1, FundBean o2) {
                return 0;
            }

            /**
             * Three volume figures for different windows; FundBean.getVol chooses one of them by
             * change type.
             */
            public static class Ticker implements Serializable {

                private double vol_24;
                private double vol;
                private double vol_utc;

                public double getVol_24() {
                    return vol_24;
                }

                public void setVol_24(double vol_24) {
                    this.vol_24 = vol_24;
                }

                public double getVol() {
                    return vol;
                }

                public void setVol(double vol) {
                    this.vol = vol;
                }

                public double getVol_utc() {
                    return vol_utc;
                }

                public void setVol_utc(double vol_utc) {
                    this.vol_utc = vol_utc;
                }
            }
        }
    }


    /**
     * Values for the direction argument of the execute methods; the Direction annotation only
     * marks such parameters in source and is dropped at compile time.
     */
    public interface DirectionType {
        String DESC = "desc";
        String ASC = "asc";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {}

    /**
     * Order-by values for the order argument of executeCustom; they match the two inflow field
     * names of FundBean.
     */
    public interface OrderByParam {
        String outputs_7d = "week_net_inflows";
        String incomes_24h = "day_net_inflows";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderBy {}

    /**
     * 定制查询
     * @param direction
     * @param order
     * @param listener
     */
    public static void executeCustom(@Direction String direction, @OrderBy String order,
            OnTaskFinishedListener<CustomFund> listener) {
        // No Context is passed, and the converter hands the parsed response through unchanged.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getFundCustom(order, direction), listener, null,
                new DaoConverter<CustomFund, CustomFund>() {
                    @Override
                    public CustomFund convert(CustomFund dao) throws Exception {
                        return dao;
                    }
                });
    }

    /**
     * 市场查询
     * @param marketId
     * @param direction
     * @param page
     * @param windowDays
     */
    public static void executeMarket(String marketId, @Direction String direction,
            int page, int windowDays, OnTaskFinishedListener<CustomFund> listener) {
        // Sends the constant "cap" as the first argument, followed by page, direction, market id
        // and window size.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getFundMarket("cap", page, direction, marketId, windowDays),
                listener, null, new DaoConverter<CustomFund, CustomFund>() {
                    @Override
                    public CustomFund convert(CustomFund dao) throws Exception {
                        return dao;
                    }
                });
    }

    /**
     * 资产合约查询
     * @param coinId
     * @param direction
     * @param page
     * @param windowDays
     */
    public static void executeContract(String coinId, @Direction String direction,
            int page, int windowDays, OnTaskFinishedListener<CustomFund> listener) {
        // Same request shape as the market query, but keyed by coin id on the contract endpoint.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getFundContract("cap", page, direction, coinId, windowDays),
                listener, null, new DaoConverter<CustomFund, CustomFund>() {
                    @Override
                    public CustomFund convert(CustomFund dao) throws Exception {
                        return dao;
                    }
                });
    }

    public static void execute(String type, String id, @Direction String direction, int page, int windowDays,
            OnTaskFinishedListener<CustomFund> listener) {
        // Only "market" and "contract" start a request; any other type returns without calling the
        // listener. type must not be null, since equals is called on it.
        if (type.equals("market")) {
            executeMarket(id, direction, page, windowDays, listener);
        } else if (type.equals("contract")) {
            executeContract(id, direction, page, windowDays, listener);
        }
    }

}
