/*
 * Fetches notices for one market: announcements plus tips. execute sends a fixed first argument of
 * 3 with the market id and passes the MarketNotice through an identity converter. MarketNotice
 * only holds the parsed lists. Tips and AnnouncementBean are plain holders read through getters.
 * AnnouncementBean also has setters for most of its fields, and MarketNotice has one for
 * announcement but not for tips.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetTickerNoticeTask {

    public static void execute(String marketId, OnTaskFinishedListener<MarketNotice> callback, Context context) {
        // The first argument is fixed at 3 for every call; only marketId changes between requests.
        Call<MarketNotice> call = BtckanClient.getInstance().getApi().getTickerNotice(3, marketId);
        BtckanClient.enqueue(call, callback, context, new DaoConverter<MarketNotice, MarketNotice>() {
            @Override
            public MarketNotice convert(MarketNotice source) throws Exception {

                return source;
            }
        });
    }

    public static class MarketNotice extends ResultDao {
        /**
         * Declared as a List and exposed through a getter and a setter, so callers can swap in
         * their own list after parsing.
         */
        private List<AnnouncementBean> announcement;
        /**
         * Declared as ArrayList, not List, so getTips returns an ArrayList, and any replacement
         * type must stay compatible with that; it is null when the response has no tips.
         */
        private ArrayList<Tips> tips;

        public List<AnnouncementBean> getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(List<AnnouncementBean> announcement) {
            this.announcement = announcement;
        }

        public ArrayList<Tips> getTips() {
            return tips;
        }

        /**
         * Read-only holder: it has no setters, so its values come only from parsing or from code
         * inside this class.
         */
        public static class Tips {
            private String market_id;
            private String message;
            /**
             * Kept as the raw string from the response; nothing here parses it into a time.
             */
            private String update_time;
            private String button;
            /**
             * Primitive, so it reads as 0 when the response leaves it out; nothing in this class
             * orders tips by it.
             */
            private int sort;

            public String getButton() {
                return button;
            }

            public String getMessage() {
                return message;
            }

            public String getUpdateTime() {
                return update_time;
            }

            public String getMarketId() {
                return market_id;
            }

            public int getSort() {
                return sort;
            }
        }




        /**
         * Holds one announcement. Most fields are strings, including the show flags, so callers
         * compare text instead of reading booleans.
         */
        public static class AnnouncementBean {

            private String id;
            private String title;
            /**
             * A string, not a boolean; getShow_detail returns the raw value, which is null when
             * absent.
             */
            private String show_detail;
            /**
             * Also a string flag, returned as is by getShow_close.
             */
            private String show_close;
            private String detail_url;
            private String link;
            private String icon_type;
            /**
             * Only field with a getter and no setter besides icon_type; it is null when the
             * announcement has no action.
             */
            private ActionDao action;

            public ActionDao getAction() {
                return action;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShow_detail() {
                return show_detail;
            }

            public void setShow_detail(String show_detail) {
                this.show_detail = show_detail;
            }

            public String getShow_close() {
                return show_close;
            }

            public void setShow_close(String show_close) {
                this.show_close = show_close;
            }

            public String getDetail_url() {
                return detail_url;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            /**
             * Uses camelCase naming unlike the other getters in this class, which keep the
             * underscore field names.
             */
            public String getIconType() {
                return icon_type;
            }
        }
    }
}
