/*
 * Fetches the invite details for an invite code and returns the response unchanged, without
 * caching. InviteDetailDao exposes public String fields, each with a getter that returns the
 * stored value. Every value, including amounts and counts such as totalCoin and timeoutDay, stays
 * text, with no parsing or formatting here.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetInviteDetailTask {
    /**
     * inviteCode is passed to the API as given, with no trimming or validation here.
     */
    public static void execute(String inviteCode, OnTaskFinishedListener<InviteDetailDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getInviteDetail(inviteCode), listener, context, new DaoConverter<InviteDetailDao, InviteDetailDao>() {
            @Override
            public InviteDetailDao convert(InviteDetailDao entity) throws Exception {
                return entity;
            }
        });
    }


    /**
     * The fields are public and also readable through getters. There are no setters, so any write
     * goes straight to a field.
     */
    public static class InviteDetailDao extends ResultDao {
        public String activityDetail;
        public String coin;
        public String coinName;
        public String shareTitle;
        /**
         * The four share fields are read separately, and nothing here checks that they are all set
         * together.
         */
        public String shareUrl;
        public String totalCoin;
        public String timeoutDay;
        public String shareContent;
        public String expectCoin;
        public String expectMoney;
        public String shareImage;
        public String title;
        /**
         * Money and coin totals are held as strings, so callers must parse them before doing any
         * arithmetic.
         */
        public String totalMoney;
        public String currencyCode;
        public String bonusDetail;

        public String getTitle() {
            return title;
        }

        public String getCoinName() {
            return coinName;
        }

        public String getTimeoutDay() {
            return timeoutDay;
        }

        public String getCoin() {
            return coin;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getExpectCoin() {
            return expectCoin;
        }

        public String getExpectMoney() {
            return expectMoney;
        }

        public String getTotalCoin() {
            return totalCoin;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getBonusDetail() {
            return bonusDetail;
        }

        public String getActivityDetail() {
            return activityDetail;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImage() {
            return shareImage;
        }
    }
}
