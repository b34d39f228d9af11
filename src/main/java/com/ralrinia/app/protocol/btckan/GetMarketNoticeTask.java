/*
 * Requests the announcements in two ways, by market id for contracts or by coin for spot. Both
 * calls share one converter that passes the answer on as parsed. Gson fills each AnnouncementBean
 * from JSON keys of the same names. Setters let code change a bean afterwards, and the transient
 * isKyc flag is set only by code.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the announcements shown above a trading screen: by market for contracts, by coin for spot.
 */
public class GetMarketNoticeTask {

    /**
     * Announcement types; 3 is the ticker's (see GetTickerNoticeTask).
     */
    public static final int SPOT_NOTICE = 1;
    /**
     * Values passed as type. Nothing here checks type against them, so any int reaches the server.
     */
    public static final int CONTRACT_NOTICE = 2;

    /**
     * leadingTrade, type and marketId go into the request as given.
     */
    public static void execute(String leadingTrade, int type, String marketId, OnTaskFinishedListener<MarketNotice> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketNotice(leadingTrade, type, marketId), listener, context, CONVERTER);
    }

    /**
     * Works like execute but asks by coin instead of market id, through the spot endpoint.
     */
    public static void executeForSpot(String leadingTrade, int type, String coin, OnTaskFinishedListener<MarketNotice> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getSpotMarketNotice(leadingTrade, type, coin), listener, context, CONVERTER);
    }

    /**
     * One stateless instance serves both calls. It is read only when a call runs, after class
     * initialisation has set it, so declaring it below the methods works.
     */
    private static final DaoConverter<MarketNotice, MarketNotice> CONVERTER = new DaoConverter<MarketNotice, MarketNotice>() {
        @Override
        public MarketNotice convert(MarketNotice dao) throws Exception {
            return dao;
        }
    };

    public static class MarketNotice extends ResultDao {
        private List<AnnouncementBean> announcement;

        public List<AnnouncementBean> getAnnouncement() {
            return announcement;
        }

        /**
         * One announcement. show_close and show_detail are "1" when the close button and the detail
         * link are shown. A KYC reminder is made on the client and marked with isKyc.
         */
        public static class AnnouncementBean {
            private String id;
            private String title;
            private String short_title;
            private String show_close;
            private String show_detail;
            private String icon_type;
            private ActionDao action;
            /**
             * Gson skips transient fields by default, so a bean parsed from the server keeps false
             * here.
             */
            private transient boolean isKyc;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            /**
             * These setters let code rewrite a parsed bean or fill one built on the client, such
             * as the KYC reminder.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getShortTitle() {
                return short_title;
            }

            public String getShow_close() {
                return show_close;
            }

            public void setShow_close(String show_close) {
                this.show_close = show_close;
            }

            public String getShow_detail() {
                return show_detail;
            }

            public String getIconType() {
                return icon_type;
            }

            public ActionDao getAction() {
                return action;
            }

            public void setAction(ActionDao action) {
                this.action = action;
            }

            public void setIsKyc(boolean isKyc) {
                this.isKyc = isKyc;
            }
        }
    }
}
