/*
 * Fetches one page of calendar news entries around a point in time and passes the parsed result
 * through unchanged. The request carries time, direction, page and num as given. CalendarNewsDao
 * holds the item list plus a list of long values under red_dots, and each CalendarNewsItem may
 * carry a nested Relation. All of these are filled by the API's deserializer and exposed mainly
 * through getters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCalendarNewsTask {



    /**
     * The arguments are forwarded without any range or null checks, so limits on page and num are
     * left to the caller or the server.
     */
    public static void execute(long time, String direction, int page, int num, final OnTaskFinishedListener<CalendarNewsDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCalendarNewsList(time, direction, page, num)
                , onTaskFinishedListener, context, new DaoConverter<CalendarNewsDao, CalendarNewsDao>() {
                    @Override
                    public CalendarNewsDao convert(CalendarNewsDao originDao) throws Exception {
                        return originDao;
                    }
                });
    }

    public static class CalendarNewsDao extends ResultDao {
        private List<CalendarNewsItem> items;
        /**
         * Read through getRedDots; the list is null when the reply has no red_dots key.
         */
        private List<Long> red_dots;

        public List<CalendarNewsItem> getItems() {
            return items;
        }

        public List<Long> getRedDots(){
            return red_dots;
        }
    }

    /**
     * Fields the deserializer never sets keep Java defaults, so an absent time, id, importance or
     * event_type reads 0, while title, relation and target_url read null.
     */
    public class CalendarNewsItem {
        private long time;
        private int id;
        private String title;
        private int importance;
        private int event_type;
        private Relation relation;
        private String target_url;

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public int getImportance() {
            return importance;
        }

        public Relation getRelation() {
            return relation;
        }

        public String getTargetUrl() {
            return target_url;
        }

        public int getEventType() {
            return event_type;
        }

        public int getId() {
            return id;
        }

        /**
         * Unlike its parent item, Relation has setters, so its title, name and avatar can be
         * changed after parsing.
         */
        public class Relation {

            private String title;
            private String name;
            private String avatar;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
