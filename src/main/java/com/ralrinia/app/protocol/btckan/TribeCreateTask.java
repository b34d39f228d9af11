/*
 * Sends a new tribe's settings to the create endpoint. execute packs its ten arguments into
 * PostDao, Gson turns that into a JSON body, and BtckanClient gets the call along with the
 * listener, the context and a converter that passes the answer on unchanged. TribeCreateDao adds
 * no fields, so the listener learns only what ResultDao carries. The argument order of execute
 * must match the PostDao constructor: neighbouring parameters share types (name and intro,
 * joinType and needPay, payTime and payType), so a swap would still compile but send the wrong
 * values.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Creates a tribe: its name, intro, avatar and colour, how it is joined and what joining it costs.
 */
public class TribeCreateTask {

    public static void execute(String name, String intro, String avatarUrl, int joinType, int needPay, String payCurrency,
                               String payAmount, int payTime, int payType, String themeColor,
                               OnTaskFinishedListener<TribeCreateDao> listener, Context context) {
        PostDao postDao = new PostDao(name, intro, avatarUrl, joinType, needPay, payCurrency, payAmount, payTime, payType, themeColor);
        // Each snake_case field name becomes a key; a null String field such as pay_currency is
        // left out of the body, while the int fields are always written, 0 included.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postDao));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().tribeCreate(body), listener, context, new DaoConverter<TribeCreateDao, TribeCreateDao>() {
            @Override
            public TribeCreateDao convert(TribeCreateDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * An empty subclass, so this call's answer has a type of its own while using only ResultDao's
     * fields.
     */
    public static class TribeCreateDao extends ResultDao {
    }

    /**
     * What a new tribe is made of; Gson writes the field names as the JSON keys. It travels between
     * the screens of an application to create one.
     */
    public static class PostDao implements Serializable {
        String name;
        String intro;
        String avatar_url;
        int join_type;
        int need_pay;
        String pay_currency;
        /**
         * The amount travels as text, so a value such as "0.5" is sent exactly as written, with no
         * rounding.
         */
        String pay_amount;
        int pay_time;
        int pay_type;
        String theme_color;

        public PostDao(String name, String intro, String avatar_url, int join_type, int need_pay, String pay_currency,
                       String pay_amount, int pay_time, int pay_type, String theme_color) {
            this.name = name;
            this.intro = intro;
            this.avatar_url = avatar_url;
            this.join_type = join_type;
            this.need_pay = need_pay;
            this.pay_currency = pay_currency;
            this.pay_amount = pay_amount;
            this.pay_time = pay_time;
            this.pay_type = pay_type;
            this.theme_color = theme_color;
        }
    }
}
