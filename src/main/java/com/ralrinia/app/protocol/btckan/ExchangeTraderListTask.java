/*
 * Fetches the exchange's trader list and turns the server's split response into ExchangeTrader
 * objects ready for display. execute or executeWithFilter serializes an
 * ExchangeTraderListRequestDao with Gson and posts it through BtckanClient. A DaoConverter then
 * builds an ExchangeTraderList from the ExchangeTraderListDao. The response pairs a config of
 * trader identity, payment methods, ad text and strategy id with a volatile list of price, rate,
 * amounts and limits, matched by index. The config is cached per role in the static sConfigBuy and
 * sConfigSell: its hash goes out with each request, and a response without a config reuses the
 * cached one, so request and conversion must pick the same cache.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ExchangeTraderListTask {

    /**
     * Filter type codes: FILTER_NONE sends no filter at all, while 1 and 2 are sent to the server
     * as the t value of a FilterDao.
     */
    public static int FILTER_NONE = -1;
    public static int FILTER_AMOUNT = 1;
    public static int FILTER_TOTAL = 2;

    /**
     * One trader row, merged from a ConfigDao.TradersDao entry and the VolatileDao at the same
     * index; numeric values are kept as the server's strings and formatted by the getters.
     */
    public static class ExchangeTrader {
        private String userId;
        private String userName;

        private int type;

        private String currencyCode;

        private int role;

        private String price;

        private String rate;

        private String orderAmount;

        private String orderAmountWithMe;

        private String minLimit;
        private String maxLimit;

        private List<String> paymentMethods;

        private String ad;

        private String strategyId;
        public ExchangeTrader(String userId, String userName, int type, String currencyCode,
                              int role, String price, String rate, String orderAmount,
                              String orderAmountWithMe, String minLimit, String maxLimit,
                              List<String> paymentMethods, String ad, String strategyId)
        {
            this.userId = userId;
            this.userName = userName;
            this.type = type;
            this.currencyCode = currencyCode;
            this.role = role;
            this.price = price;
            this.rate = rate;
            this.orderAmount = orderAmount;
            this.orderAmountWithMe = orderAmountWithMe;
            this.minLimit = minLimit;
            this.maxLimit = maxLimit;
            this.paymentMethods = paymentMethods;
            this.ad = ad;
            this.strategyId = strategyId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getType() {
            return type;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public int getRole() {
            return role;
        }

        /**
         * Formats the raw price for display through ConvertUtils, with an empty string passed as
         * the fallback.
         */
        public String getPrice() {
            return ConvertUtils.apiDoubleStringToLocalString(price, "");
        }

        public String getRate() {
            // "-1" is treated as no rate and shown as "--"; rate must be non-null here because
            // equals is called on the field itself.
            if (rate.equals("-1")) return "--";
            return ConvertUtils.apiDoubleStringToLocalString(rate, "");
        }

        public float getRateFloat() {
            // The same "-1" marker maps to 0.0f; otherwise the string is converted to a Double
            // with 0.0 as fallback and narrowed to float, e.g. "3.25" gives 3.25f.
            if (rate.equals("-1")) return 0.0f;
            return (float)ConvertUtils.apiDoubleStringToDouble(rate, 0.0).doubleValue();
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public int getOrderAmountWithMe() {
            // Parses the raw string as a decimal int; text such as "2.0" or a null value makes
            // Integer.parseInt throw NumberFormatException.
            return Integer.parseInt(orderAmountWithMe);
        }

        public String getMinLimit() {
            return ConvertUtils.apiDoubleStringToLocalString(minLimit, "");
        }

        public String getMaxLimit() {
            return ConvertUtils.apiDoubleStringToLocalString(maxLimit, "");
        }

        public String getPaymentMethods() {
            // A null or empty list gives an empty string.
            if (paymentMethods == null || paymentMethods.size() <= 0)
                return "";
            // Joins names with '/', e.g. ["Bank", "Card", "Cash"] becomes "Bank/Card/Cash"; a
            // single element is returned as is.
            String total = paymentMethods.get(0);
            for (int i = 1, size = paymentMethods.size(); i < size; i++) {
                total += "/" + paymentMethods.get(i);
            }
            return total;
        }

        /**
         * Compares the formatted current price with a caller-supplied earlier price string and
         * reports the direction of change.
         */
        public UpDown getPriceUpDown(String originalPrice) {

            if (Misc.isEmptyOrNull(originalPrice))
                return UpDown.NORMAL;

            // Differences of 1e-15 or less count as unchanged, so nearly equal values give NORMAL.
            final double EPS = 1e-15;
            // Double.MAX_VALUE is the fallback for text that cannot be converted and is then
            // checked as a marker; if either price fails to convert the result is NORMAL.
            final double orgPrice = ConvertUtils.stringToDouble(originalPrice, Double.MAX_VALUE);
            if (orgPrice == Double.MAX_VALUE)
                return UpDown.NORMAL;
            else {
                final double currPrice = ConvertUtils.stringToDouble(getPrice(), Double.MAX_VALUE);
                if (currPrice == Double.MAX_VALUE)
                    return UpDown.NORMAL;
                else {
                    // Example: original "10" and current 10.5 gives 0.5 > EPS, so UP; original
                    // 10.5 and current 10 gives DOWN.
                    if (currPrice - orgPrice > EPS)
                        return UpDown.UP;
                    else if (orgPrice - currPrice > EPS)
                        return UpDown.DOWN;
                    else
                        return UpDown.NORMAL;
                }
            }

        }

        public boolean getIsReferencePriceValid() {

            return getPrice().equals("-1");
        }

        public String getAd() {

            // A null or empty ad yields an empty string instead of a bare label.
            if (Misc.isEmptyOrNull(ad))
                return "";

            // Puts the localized R.string.ad label and a colon in front of the ad text.
            return Misc.getStringAnyWhere(R.string.ad) + ":" + Misc.optString(this.ad);

        }


        public String getStrategyId() {
            return strategyId;
        }
    }

    /**
     * Wraps a converted response: the constructor builds the ExchangeTrader list once, and the dao
     * is kept for referenceDesc.
     */
    public static class ExchangeTraderList {
        List<ExchangeTrader> mTraderList = new ArrayList<>();
        final ExchangeTraderListDao mDao;
        public ExchangeTraderList(ExchangeTraderListDao dao) {
            mDao = dao;
            // With no config, because none was returned and none was cached, the list stays empty.
            if (mDao.config != null && mDao.config.traders != null) {
                // The loop runs over volatileList's indexes and reads traders at the same index,
                // so the two lists must line up entry for entry.
                for (int i = 0, size = mDao.volatileList.size(); i < size; i++) {
                    ExchangeTraderListDao.ConfigDao.TradersDao zhibo = mDao.config.traders.get(i);
                    // A null traders entry skips that index, so the matching volatile entry is not
                    // used.
                    if (zhibo != null) {
                        ExchangeTraderListDao.VolatileDao vol = mDao.volatileList.get(i);
                        // Identity and descriptive fields come from zhibo and market fields from
                        // vol; vol.c.a.mt and vol.c.a.lt become minLimit and maxLimit in that
                        // order.
                        ExchangeTrader trader = new ExchangeTrader(
                            zhibo.user.id, zhibo.user.name, zhibo.type,
                            zhibo.currencyCode, zhibo.role, vol.p, vol.r,
                            vol.oa, vol.oawm,
                            vol.c.a.mt, vol.c.a.lt, zhibo.paymentMethods, zhibo.ad, zhibo.strategyId
                        );
                        mTraderList.add(trader);
                    }
                }
            }
        }

        public final List<ExchangeTrader> getTraderList() {
            return mTraderList;
        }

        public String getReferenceDesc() {
            // Passes the server's referenceDesc through Misc.optString before returning it.
            return Misc.optString(mDao.referenceDesc);
        }
    }


    /**
     * Last config received for role 0; it is written only in the response converter and read when
     * building the next request's tradersHash.
     */
    private static ExchangeTraderListDao.ConfigDao sConfigBuy;
    /**
     * The same cache, used for every role other than 0.
     */
    private static ExchangeTraderListDao.ConfigDao sConfigSell;

    /**
     * Request body serialized by Gson; its field names become the JSON keys.
     */
    public static class ExchangeTraderListRequestDao {
        public static class FilterDao {

            public FilterDao(int type, String value) {
                t = type;
                v = value;
            }

            // field names are the JSON keys sent to the server
            public int t;
            public String v;
        }
        public int traderRole;
        public String currencyCode;
        /**
         * Hash of the cached config for the requested role, or "0" when none is cached.
         */
        public String tradersHash;
        public int sort;
        /**
         * Null when no filter is wanted; Gson omits null fields by default, so the key is then
         * absent from the body.
         */
        public ArrayList<FilterDao> filter;
    };

    /**
     * Builds and posts the trader list request, then returns the enqueued Call to the caller.
     */
    public static Call<ExchangeTraderListDao> execute(int traderRole,
                                                      String currencyCode,
                                                      int sort,
                                                      ArrayList<ExchangeTraderListRequestDao.FilterDao> filter,
                                                      String seek,
                                                      OnTaskFinishedListener<ExchangeTraderList> listener,
                                                      Context context) {
        ExchangeTraderListRequestDao requestDao = new ExchangeTraderListRequestDao();
        requestDao.traderRole = traderRole;
        requestDao.currencyCode = currencyCode;
        // traderRole 0 selects the buy cache and any other value selects the sell cache, which
        // matches the choice made in convert below.
        if (traderRole == 0) {
            // "0" is sent when there is no cached config or the cached config has no hash.
            requestDao.tradersHash = (sConfigBuy == null || sConfigBuy.hash == null) ? "0" : sConfigBuy.hash;
        }
        else {
            requestDao.tradersHash = (sConfigSell == null || sConfigSell.hash == null) ? "0" : sConfigSell.hash;
        }
        requestDao.sort = sort;
        requestDao.filter = filter;
        String postBody = new Gson().toJson(requestDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postBody);

        Call<ExchangeTraderListDao> call = BtckanClient.getInstance().getApi().exchangeTraderList(seek, body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ExchangeTraderListDao, ExchangeTraderList>() {
            @Override
            public ExchangeTraderList convert(ExchangeTraderListDao src) throws Exception {
                // Stores a fresh config for later hash checks, or fills a missing one from the
                // cache so ExchangeTraderList can still pair traders with the volatile data.
                if (traderRole == 0) {
                    if (src.config != null) sConfigBuy = src.config;
                    else src.config = sConfigBuy;
                }
                else {
                    if (src.config != null) sConfigSell = src.config;
                    else src.config = sConfigSell;
                }
                return new ExchangeTraderList(src);
            }
        });
        return call;
    }

    /**
     * Unfiltered variant; it discards the Call that the main overload returns.
     */
    public static void execute(int traderRole,
                               String currencyCode,
                               int sort,
                               String seek,
                               OnTaskFinishedListener<ExchangeTraderList> listener,
                               Context context)
    {
        execute(traderRole, currencyCode, sort, null, seek, listener, context);
    }

    public static Call<ExchangeTraderListDao> executeWithFilter(int traderRole,
                                                      String currencyCode,
                                                      int sort,
                                                      int filterType,
                                                      String filterValue,
                                                      String seek,
                                                      OnTaskFinishedListener<ExchangeTraderList> listener,
                                                      Context context)
    {
        // FILTER_NONE sends no filter; any other code, e.g. FILTER_AMOUNT with value "500",
        // becomes a one-element list serialized as filter:[{"t":1,"v":"500"}].
        if (filterType == FILTER_NONE) {
            return execute(traderRole, currencyCode, sort, null, seek, listener, context);
        }
        else {
            ArrayList<ExchangeTraderListRequestDao.FilterDao> list = new ArrayList<>();
            list.add(new ExchangeTraderListRequestDao.FilterDao(filterType, filterValue));
            return execute(traderRole, currencyCode, sort, list, seek, listener, context);
        }
    }


    /**
     * Response shape: referenceDesc, a volatile array and a config that may be absent.
     */
    public static class ExchangeTraderListDao extends ResultDao {
        public String referenceDesc;
        /**
         * volatile is a Java keyword, so the JSON key is mapped onto volatileList.
         */
        @SerializedName("volatile")
        public List<VolatileDao> volatileList;
        public ConfigDao config;

        // field names are the JSON keys returned by the server
        public static class VolatileDao {
            public String p;
            public String r;
            public String oa;
            public String oawm;
            public CDao c;

            public static class CDao {
                public ADao a;

                public static class ADao {
                    public String mt;
                    public String lt;
                }
            }
        }

        public static class ConfigDao {
            /**
             * Sent back as tradersHash on the next request for the same role.
             */
            public String hash;
            public List<TradersDao> traders;

            public static class TradersDao {
                public UserDao user;
                public int type;
                public String currencyCode;
                public int role;
                public List<String> paymentMethods;
                public String ad;
                public String strategyId;

                public static class UserDao {
                    public String id;
                    public String name;
                }
            }
        }
    }
}
