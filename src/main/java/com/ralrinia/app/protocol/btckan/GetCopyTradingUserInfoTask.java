/*
 * Requests the current user's copy-trading profile and passes it to the listener as is. The
 * response holds identity fields, a lead-trader flag, profit and amount strings, and an optional
 * nested ad entry with a title, description and URL. All fields are private and exposed through
 * getters only.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetCopyTradingUserInfoTask {
    public static void execute(OnTaskFinishedListener<CopyTradingUserInfoDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTradingUserInfo(), listener, context, new DaoConverter<CopyTradingUserInfoDao, CopyTradingUserInfoDao>() {
            @Override
            public CopyTradingUserInfoDao convert(CopyTradingUserInfoDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CopyTradingUserInfoDao extends ResultDao {
        private String userId;
        private String nickname;
        private String avatar;
        /**
         * Raw int flag; isLeadTrader interprets it, while getLeadTrader returns the value without
         * conversion.
         */
        private int leadTrader;
        private String totalProfit;
        private String todayProfit;
        /**
         * amount and coin are separate strings; amount is not parsed or combined with coin here.
         */
        private String amount;
        private String coin;
        private AdEntity ad;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLeadTrader() {
            return leadTrader;
        }

        /**
         * True only when leadTrader equals exactly 1; 0, 2 or a missing value (read as 0) all give
         * false.
         */
        public boolean isLeadTrader() {
            return leadTrader == 1;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public String getTodayProfit() {
            return todayProfit;
        }

        public String getAmount() {
            return amount;
        }

        public String getCoin() {
            return coin;
        }

        /**
         * May be null when the response carries no ad object, so check it before reading title,
         * desc or url.
         */
        public AdEntity getAd() {
            return ad;
        }

        public static final class AdEntity {
            private String title;
            private String desc;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
