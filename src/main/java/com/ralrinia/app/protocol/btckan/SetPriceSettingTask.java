/*
 * Saves the user's price display and notification preferences. A caller builds a PostDao with one
 * of three constructors: the full display settings, the e-mail notify flag, or the webhook button
 * and URL. execute posts whichever it gets to setUserPriceSetting as JSON. Gson leaves null fields
 * out by default, so each body carries only the fields that constructor filled.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 价格推送及设置
 */
public class SetPriceSettingTask {


    /**
     * 用户数据api 请求对象
     */
    public static class PostDao {
        /**
         * Field names are the JSON keys, and every field is a String, so flag-like values such as
         * color_up_red are sent as strings.
         */
        public String refresh_rate;
        public String refresh_network;
        public String preferred_currency;
        public String preferred_currency_top;
        public String color_up_red;
        public String chg_basis;
        public String float_win;

        public String email_notify;

        public String webhook_url;

        public String webhook_btn;

        public PostDao(String refresh_rate, String refresh_network, String preferred_currency, String preferred_currency_top, String color_up_red, String chg_basis, String float_win) {
            this.refresh_rate = refresh_rate;
            this.refresh_network = refresh_network;
            // The currency is lowercased, for example "USD" becomes "usd"; an empty or null value
            // becomes null and is then left out of the body.
            this.preferred_currency = Misc.isEmptyOrNull(preferred_currency) ? null : preferred_currency.toLowerCase();
            this.preferred_currency_top = preferred_currency_top;
            this.color_up_red = color_up_red;
            this.chg_basis = chg_basis;
            this.float_win = float_win;
        }

        /**
         * Fills only email_notify, so the body holds just that one key.
         */
        public PostDao(String email_notify) {
            this.email_notify = email_notify;
        }

        /**
         * Argument order is button first, then URL; the two-String signature means a swapped call
         * still compiles.
         */
        public PostDao(String webhook_btn, String webhook_url) {
            this.webhook_btn = webhook_btn;
            this.webhook_url = webhook_url;
        }
    }


    /**
     * The dao is serialised as given; Gson turns a null dao into the literal JSON null.
     */
    public static void execute(PostDao dao, OnTaskFinishedListener<ResultDao> listener, Context context) {
        String json = new Gson().toJson(dao);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setUserPriceSetting(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });

    }
}
