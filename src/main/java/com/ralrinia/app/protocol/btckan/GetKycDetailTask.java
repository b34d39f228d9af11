/*
 * Fetches the per-level verification status list and returns it as a KycDao holding Kyc entries.
 * execute sends no parameters and enqueues the call through BtckanClient, with a converter that
 * returns the parsed object unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetKycDetailTask {
    public static class KycDao extends ResultDao {
        /**
         * Null when the response omits kyc; otherwise the entries keep the order of the JSON
         * array.
         */
        public List<Kyc> kyc;

        /**
         * One entry per level, filled by Gson from keys of the same names. Status values other
         * than the three listed reach callers unchanged, because nothing here checks them.
         */
        public static class Kyc {
            public int status; // 如果是1表示已经认证，如果是0 表示未认证，如果是2 则表示待审核

            /**
             * Handed to callers as a raw int, with no interpretation in this class.
             */
            public int enable;

            public int value; // 等级

            // 是：显示 “已认证”“未认证” “待审核” “未开通”
            // 否：显示当前要求

            public String desc;

            public String info;

            public String getDesc() {
                return desc;
            }

            public String getInfo() {
                return info;
            }

            public int getStatus() {
                return status;
            }

            public int getValue() {
                return value;
            }

            public int getEnable() {
                return enable;
            }
        }
    }

    public static void execute(OnTaskFinishedListener<KycDao> ltr, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getKycDetail(), ltr, context, new DaoConverter<KycDao, KycDao>() {
            @Override
            public KycDao convert(KycDao kycDao) throws Exception {
                return kycDao;
            }
        });
    }
}
