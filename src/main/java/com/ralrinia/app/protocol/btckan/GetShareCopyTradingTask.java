/*
 * Requests copy-trading share information for a search string and an exchange, and returns the
 * parsed response unchanged to the listener. The result holds a tag, time, title, content, link,
 * and two CopyTrader records for the user and the trader, all read through getters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTrader;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;

import retrofit2.Call;

public class GetShareCopyTradingTask {
    public static void execute(String search, String exchange, OnTaskFinishedListener<ShareCopyTradingInfoDao> listener, Context context) {
        final Call<ShareCopyTradingInfoDao> shareCopyTradingCall = BtckanClient.getInstance().getApi().getShareCopyTradingInfo(search, exchange);

        BtckanClient.enqueue(shareCopyTradingCall, listener, context, new DaoConverter<ShareCopyTradingInfoDao, ShareCopyTradingInfoDao>() {
            @Override
            public ShareCopyTradingInfoDao convert(ShareCopyTradingInfoDao dao) throws Exception {

                return dao;
            }
        });
    }

    /**
     * A non-static inner class, so creating one directly in Java needs an enclosing
     * GetShareCopyTradingTask instance. It has no setters.
     */
    public class ShareCopyTradingInfoDao extends ResultDao implements Serializable{
        private String tag;
        private long time;
        private String title;
        private String content;
        private String url;
        /**
         * Both records share the CopyTrader type; getUserInfo and getTraderInfo return them
         * separately.
         */
        private CopyTrader user_info;
        private CopyTrader trader_info;

        public long getTime() {
            return time;
        }
        public String getUrl() {
            return url;
        }
        public CopyTrader getUserInfo() {
            return user_info;
        }
        public CopyTrader getTraderInfo() {
            return trader_info;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

}
