/*
 * Asks the server to compute the liquidation price for an order described by its parameters.
 * execute copies its eleven order parameters into a PostLiquidationPriceDao, serializes it with
 * Gson into a JSON body, and enqueues the API call through BtckanClient with a converter that
 * returns its input unchanged. LiquidationPriceDao returns the price as text plus an integer flag
 * telling whether the calculation succeeded.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetLiquidationPriceTask {
    /**
     * This is the request body, and its public field names are the JSON keys Gson writes. Int
     * fields are always sent, including 0, while any null String field is dropped from the body.
     */
    public static class PostLiquidationPriceDao {
        public String contract_id;  // 合约ID
        public int order_type;  // 订单类型，1限价单，2市价单
        public int order_side;  // 方向，1买，2卖
        public int position_side;  // 仓位方向，1多，2空
        /**
         * Sent as a string although its comment lists numeric modes, so the caller chooses the
         * exact text the server receives, such as "1" or "2".
         */
        public String margin_mode;  // 保证金模式，1逐仓，2全仓
        public int reduce_only;  // 是否只减仓，0否，1是
        /**
         * Quantities and prices are strings, so the caller's decimal text reaches the server digit
         * for digit with no floating-point rounding.
         */
        public String quantity;  // 委托数量
        public String price;  // 委托价格
        public String mark_price;  // 标记价格
        public String stop_price;  // 止损价格
        public String assuming_price;  // 假设价格

        public PostLiquidationPriceDao(String contract_id, int order_type, int order_side, int position_side,
                                       String margin_mode, int reduce_only, String quantity,
                                       String price, String mark_price, String stop_price, String assuming_price) {
            this.contract_id = contract_id;
            this.order_type = order_type;
            this.order_side = order_side;
            this.position_side = position_side;
            this.margin_mode = margin_mode;
            this.reduce_only = reduce_only;
            this.quantity = quantity;
            this.price = price;
            this.mark_price = mark_price;
            this.stop_price = stop_price;
            this.assuming_price = assuming_price;
        }
    }

    public static class LiquidationPriceDao extends ResultDao {
        /**
         *{
         *	"code":"0",
         *	"liquidation_price":"500000000000.00000000",
         *	"liquidation_price_display":"500000000000.00000000",
         *	"message":"Success",
         *	"success":"1"// 0未成功，1成功
         *	"notice":""// 提示文案
         * }
         */

        public String liquidation_price; //强平价格
        public String liquidation_price_display; //强平价格(弃用)
        /**
         * The sample sends this quoted as "1". Gson's int reading accepts a quoted integer, so it
         * becomes 1, and it stays 0 if the key is absent.
         */
        public int success;  // 是否成功的计算强平价格

        public String getLiquidationPriceDisplay()
        {
            return liquidation_price_display;
        }

        public String getLiquidation_price() {
            return liquidation_price;
        }

        public void setLiquidation_price(String liquidation_price) {
            this.liquidation_price = liquidation_price;
        }

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }
    }


    public static void execute(String contract_id, int order_type, int order_side, int position_side,
                               String margin_mode, int reduce_only, String quantity,
                               String price, String mark_price, String stop_price, String  assuming_price,
                               OnTaskFinishedListener<LiquidationPriceDao> ltr, Context context) {
        PostLiquidationPriceDao liquidationPriceDao = new PostLiquidationPriceDao(contract_id, order_type, order_side,
                position_side, margin_mode, reduce_only, quantity,
                price, mark_price, stop_price, assuming_price);

        Gson gson = new Gson();
        // Example: contract_id "1", order_type 1, order_side 1, position_side 1, reduce_only 0,
        // quantity "2" and price "100", with all other strings null. This yields JSON holding only
        // those seven keys, since the null margin_mode and prices are omitted.
        final String json = gson.toJson(liquidationPriceDao);

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The converter returns the parsed object unchanged, and this task never inspects success
        // before the price is handed on.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getLiquidationPrice(requestBody), ltr, context, new DaoConverter<LiquidationPriceDao, LiquidationPriceDao>() {
            @Override
            public LiquidationPriceDao convert(LiquidationPriceDao transferDao) throws Exception {
                return transferDao;
            }
        });
    }

}
