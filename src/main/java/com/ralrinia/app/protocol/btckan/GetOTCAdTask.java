/*
 * Fetches pages of trade ads in one of two ways: filtered by coin, currency, trade type, phone,
 * nickname and payment types, or as the full unfiltered listing. Both paths enqueue through the
 * shared client. The filtered path also stores its result as JSON in the tribe cache database
 * before the listener receives it, but only when no phone or nickname filter was given.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.text.TextUtils;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.Set;

public class GetOTCAdTask {
    public static void execute(int page, int size, final String coin, final String currency, final String tradeType, String mobile, String nickName, Set<String> paymentTypes, int sort, OnTaskFinishedListener<OTCAdDao> listener, Context context) {

        // Joins the payment types with commas, so {alipay, unionpay} becomes "alipay,unionpay", in
        // the set's iteration order. A null or empty set leaves the builder empty, and that is
        // sent as an empty string.
        StringBuilder pays = new StringBuilder("");
        if (paymentTypes != null && !paymentTypes.isEmpty()) {
            Object[] payList = paymentTypes.toArray();
            for (int i = 0; i < payList.length; i++) {
                pays.append(payList[i]);
                if (i != payList.length - 1) {
                    pays.append(",");
                }
            }
        }
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCAds(coin, currency, tradeType, mobile, nickName,TextUtils.isEmpty(pays)?"":pays.toString(), page, size,sort), listener, context, new DaoConverter<OTCAdDao, OTCAdDao>() {
            @Override
            public OTCAdDao convert(OTCAdDao otcAdDao) throws Exception {
                // only unfiltered results are cached
                if(Misc.isEmptyOrNull(nickName)&&Misc.isEmptyOrNull(mobile)) {
                    // The cache key is the prefix plus coin, currency and trade type, for example
                    // "GetOTCAdTaskBTCCNYbuy". Page, size, sort and payment types are not part of
                    // the key, so all such requests for one triple write under the same key.
                    BKTribeCacheDBManager.getInstance().insertData(cacheKey + coin + currency + tradeType, new Gson().toJson(otcAdDao));
                }
                return otcAdDao;
            }
        });
    }

    /**
     * Fetches one page of the full ad listing; nothing is cached on this path.
     */
    public static void execute(int page, OnTaskFinishedListener<OTCAdDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAllOTCAds(page), listener, context, new DaoConverter<OTCAdDao, OTCAdDao>() {
            @Override
            public OTCAdDao convert(OTCAdDao otcAdDao) throws Exception {
                return otcAdDao;
            }
        });
    }

    /**
     * Public so that code reading the cache can build the same key prefix.
     */
    public final static String cacheKey="GetOTCAdTask";
}
