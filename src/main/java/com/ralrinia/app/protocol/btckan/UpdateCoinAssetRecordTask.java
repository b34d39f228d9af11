/*
 * Updates one coin asset record. The caller builds a PostDao holding every record field, and
 * execute serializes it with Gson. The JSON is posted to updateCoinAssetRecord together with the
 * record id, and the parsed ResultDao reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateCoinAssetRecordTask {

    /**
     * The caller owns PostDao and it is serialized as given. String fields left null are absent
     * from the JSON under Gson's defaults, while the primitive is_total_price is always written.
     */
    public static void execute(String id, PostDao postDao, OnTaskFinishedListener<ResultDao> listener, Context object) {
        Gson gson = new Gson();
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), gson.toJson(postDao));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().updateCoinAssetRecord(id, body)
                , listener, object, new DaoConverter<ResultDao, ResultDao>() {

                    @Override
                    public ResultDao convert(ResultDao resultDao) throws Exception {
                        return resultDao;
                    }
                });
    }

    /**
     * JSON keys are exactly the field names, including snake_case ones such as operate_price and
     * group_id, so renaming a field changes what the server receives.
     */
    public static class PostDao {
        public String coin;
        public String currency;
        public String amount;
        public String operate_price;
        public String operate_date;
        public String position;
        public String address;
        public int is_total_price;
        public String note;
        public String type;
        public String group_id;

        public PostDao(final String coin, final String currency, final String amount, final String operate_price, final String operate_date, final String position, final String address, final int is_total_price, final String note, final String type, final String group_id) {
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
