/*
 * Fetches the list shown in the home earn section from a url and returns HomeEarnListDao
 * unchanged. Each HomeEarnListEntity holds one product's display fields: icons, names, category,
 * description, tags, yield strings, status and start time. viewType has a setter, so callers can
 * tag entities after parsing. The yield bounds are strings, and only the maximum has a numeric
 * accessor.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.util.List;

public class GetHomeEarnListTask {

    public static class HomeEarnListDao extends ResultDao {
        /**
         * items is private with only a getter, so the list is replaced only by whatever fills the
         * object.
         */
        private List<HomeEarnListEntity> items;

        public List<HomeEarnListEntity> getItems() {
            return items;
        }
    }

    public static class HomeEarnListEntity {

        /**
         * viewType is the only field with a setter; it reads 0 until set.
         */
        private int viewType;
        private String url;
        private String id;
        private String symbol;
        private String icon;
        /**
         * black_icon sits beside icon, and getBlackIcon returns it without any theme logic.
         */
        private String black_icon;
        private String coin_name;
        private String title;
        private String category;
        private String description;
        private String sub_title;
        /**
         * getTags returns this list object itself, not a copy.
         */
        private List<String> tags;
        /**
         * year_profit, year_profit_min and year_profit_max are kept as text; only
         * getYearProfitMaxDouble turns one of them into a number.
         */
        private String year_profit;
        private String year_profit_min;
        private String year_profit_max;
        /**
         * status and start_time are primitives, so they read 0 when never set.
         */
        private int status;
        private long start_time;

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getIcon() {
            return icon;
        }

        public String getBlackIcon() {
            return black_icon;
        }

        public String getCoinName() {
            return coin_name;
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getDescription() {
            return description;
        }

        public String getSubTitle() {
            return sub_title;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getYearProfit() {
            return year_profit;
        }

        public String getYearProfitMin() {
            return year_profit_min;
        }

        public String getYearProfitMax() {
            return year_profit_max;
        }

        /**
         * Delegates to ConvertUtils.stringToDouble with 0.0 as the second argument and boxes the
         * outcome into a new Double on each call; to sort or compare by maximum yield, read this
         * value rather than the string.
         */
        public Double getYearProfitMaxDouble() {
            return ConvertUtils.stringToDouble(year_profit_max,0.0);
        }

        public int getStatus() {
            return status;
        }

        public long getStartTime() {
            return start_time;
        }
    }

    /**
     * The url comes from the caller and is forwarded to getHomeEarnList; the converter does no
     * caching.
     */
    public static void execute(String url, OnTaskFinishedListener<HomeEarnListDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getHomeEarnList(url),
                listener,
                context,
                new DaoConverter<HomeEarnListDao, HomeEarnListDao>() {
                    @Override
                    public HomeEarnListDao convert(HomeEarnListDao result) throws Exception {
                        return result;
                    }
                });
    }
}
