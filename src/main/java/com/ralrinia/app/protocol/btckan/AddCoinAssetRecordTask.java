/*
 * Adds a coin asset record. The caller builds the PostDao, and this task serializes it with Gson
 * and posts it through addCoinAssetRecord. The ResultDao reply passes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class AddCoinAssetRecordTask {


    /**
     * 添加记录
     */
    public static void execute(final PostDao postDao,
                               final OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
                               Context context) {

        final String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"), json);

        final Call<ResultDao> call = BtckanClient.getInstance()
                .getApi().addCoinAssetRecord(body);
        BtckanClient.enqueue(call, onTaskFinishedListener,

                context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(
                            ResultDao obj) throws Exception {
                        return obj;
                    }
                });

    }

    /**
     * Field names become the JSON keys, for example operate_price and group_id. Every value except
     * is_total_price is a string, so amounts, prices and dates are sent exactly as the caller
     * formatted them. Under Gson defaults, null strings are left out of the body.
     */
    public static class PostDao {

        public String coin;
        public String currency;
        public String amount;
        public String operate_price;
        public String operate_date;
        public String position;
        public String address;
        /**
         * The only numeric field, and it is always present in the body because an int cannot be
         * null.
         */
        public int is_total_price;
        public String note;
        public String type;
        public String group_id;

        public PostDao(String coin, String currency, String amount, String operate_price, String operate_date, String position, String address, int is_total_price, String note, String type, String group_id) {
            this.coin = coin;
            this.currency = currency;
            this.amount = amount;
            this.operate_price = operate_price;
            this.operate_date = operate_date;
            this.position = position;
            this.address = address;
            this.is_total_price = is_total_price;
            this.note = note;
            this.type = type;
            this.group_id = group_id;
        }
    }


}
