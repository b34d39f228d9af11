/*
 * Asks the server for OTC price quotes on two paths. One is a quick buy built from
 * QuicklyInquireDao and answered with OTCPriceDao. The other quotes a single ad by its hash and is
 * answered with OTCAdPriceDao. Both serialize their request object with Gson into a JSON body,
 * enqueue it through BtckanClient and pass the reply on unconverted.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.OTCAdPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.QuicklyInquireDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Otc快速买入询价
 */
public class OTCInquirePriceTask {

    public static void execute(String type, String amount, String limitAmount, String channels, String adId,
                               OnTaskFinishedListener<OTCPriceDao> listener, Context context) {
        // The last constructor argument is a fixed 1, the same value the ad path puts into
        // shift_account.
        QuicklyInquireDao inquireDao = new QuicklyInquireDao(type, amount, limitAmount, channels, adId, 1);
        String bodyString = new Gson().toJson(inquireDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyString);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().quicklyInquirePrice(body), listener
                , context, new DaoConverter<OTCPriceDao, OTCPriceDao>() {
                    @Override
                    public OTCPriceDao convert(OTCPriceDao data) throws Exception {
                        return data;
                    }
                });
    }

    /**
     * 点广告：广告详情询价
     */
    public static void execute(final String hash, OnTaskFinishedListener<OTCAdPriceDao> listener, Context context) {
        AdInquireDao inquireDao = new AdInquireDao(hash, 1);
        String bodyString = new Gson().toJson(inquireDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyString);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().adInquirePrice(body), listener
                , context, new DaoConverter<OTCAdPriceDao, OTCAdPriceDao>() {
                    @Override
                    public OTCAdPriceDao convert(OTCAdPriceDao data) throws Exception {
                        return data;
                    }
                });
    }

    /**
     * Gson serializes this class by field name, so its field names are the JSON keys the ad
     * inquiry endpoint receives. Renaming a field changes the request.
     */
    public static class AdInquireDao {
        String adId;
        /**
         * The snake_case name is kept because it is written out as the JSON key "shift_account".
         */
        int shift_account;

        public AdInquireDao(String adId, int shift_account) {
            this.adId = adId;
            this.shift_account = shift_account;
        }
    }
}
