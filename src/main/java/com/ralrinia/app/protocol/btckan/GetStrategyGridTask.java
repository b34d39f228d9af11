/*
 * Requests the grid for a strategy at a given price and defines the shape of the reply. execute
 * puts the id and price into a map, serialises it with Gson into a JSON body, and passes the call
 * to BtckanClient.enqueue with an identity converter, so the listener receives the parsed Grid
 * object itself. Grid holds a list of grid values, a price and a nested CoinInfoBean with the
 * coin's settings, all as plain fields with getters and setters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyGridTask {

    public static void execute(String id, float price, OnTaskFinishedListener<Grid> taskFinishedListener, Context context){
        Map<String, Object> params = new HashMap<>();
        // Default Gson omits map entries whose value is null, so a null id is left out of the body
        // rather than sent as null.
        params.put("id", id);
        // The float is boxed to Float in the map and written as a JSON number, so 1.5f becomes
        // 1.5. A NaN or infinite price makes default Gson throw IllegalArgumentException in
        // toJson, before any request is made.
        params.put("price", price);
        Gson gson = new Gson();
        // OkHttp encodes this string as UTF-8 because the media type it is paired with names no
        // charset.
        String json = gson.toJson(params);
        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyGrid(body), taskFinishedListener, context, new DaoConverter<Grid, Grid>() {
            @Override
            public Grid convert(Grid from) throws Exception {
                // Returns the reply object unchanged; no field is transformed.
                return from;
            }
        });
    }

    /**
     * Adds coin_info, grid and price to ResultDao. The fields carry no SerializedName annotations,
     * so their Java names, such as coin_info, are the names a reflective JSON mapping would use.
     */
    public static class Grid extends ResultDao{

        private CoinInfoBean coin_info;
        /**
         * Boxed Float values kept in list order. Nothing here sorts, counts or checks them.
         */
        private List<Float> grid;
        private float price;

        public CoinInfoBean getCoin_info() {
            return coin_info;
        }

        public void setCoin_info(CoinInfoBean coin_info) {
            this.coin_info = coin_info;
        }

        public List<Float> getGrid() {
            return grid;
        }

        public void setGrid(List<Float> grid) {
            this.grid = grid;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        /**
         * Coin settings nested in the grid reply. They are read and written only through the
         * getters and setters below.
         */
        public static class CoinInfoBean {

            private String id;
            private String symbol;
            private String currency;
            private String coin;
            private String token;
            private String std_coin;
            private String std_token;
            /**
             * decimal and custom are ints, while amount_decimal, the volume limits, trade_enable
             * and market_id stay strings as received. Any arithmetic on the string fields needs
             * parsing first.
             */
            private int decimal;
            private String amount_decimal;
            private String min_vol_limit;
            private String max_vol_limit;
            private String trade_enable;
            private String market_id;
            private int custom;
            /**
             * shift_type holds boxed Integers. Like every object field in this bean, it stays null
             * until it is set.
             */
            private List<Integer> shift_type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getStd_coin() {
                return std_coin;
            }

            public void setStd_coin(String std_coin) {
                this.std_coin = std_coin;
            }

            public String getStd_token() {
                return std_token;
            }

            public void setStd_token(String std_token) {
                this.std_token = std_token;
            }

            public int getDecimal() {
                return decimal;
            }

            public void setDecimal(int decimal) {
                this.decimal = decimal;
            }

            public String getAmount_decimal() {
                return amount_decimal;
            }

            public void setAmount_decimal(String amount_decimal) {
                this.amount_decimal = amount_decimal;
            }

            public String getMin_vol_limit() {
                return min_vol_limit;
            }

            public void setMin_vol_limit(String min_vol_limit) {
                this.min_vol_limit = min_vol_limit;
            }

            public String getMax_vol_limit() {
                return max_vol_limit;
            }

            public void setMax_vol_limit(String max_vol_limit) {
                this.max_vol_limit = max_vol_limit;
            }

            public String getTrade_enable() {
                return trade_enable;
            }

            public void setTrade_enable(String trade_enable) {
                this.trade_enable = trade_enable;
            }

            public String getMarket_id() {
                return market_id;
            }

            public void setMarket_id(String market_id) {
                this.market_id = market_id;
            }

            public int getCustom() {
                return custom;
            }

            public void setCustom(int custom) {
                this.custom = custom;
            }

            public List<Integer> getShift_type() {
                return shift_type;
            }

            public void setShift_type(List<Integer> shift_type) {
                this.shift_type = shift_type;
            }
        }
    }
}
