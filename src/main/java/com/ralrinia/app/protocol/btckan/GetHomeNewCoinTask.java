/*
 * Fetches the home-page block that holds the function buttons and the new coin list from a url,
 * and passes HomeNewCoinDao to the listener unchanged. HomeNewCoinDao holds a FunctionButtonBean
 * with a list of Project buttons and a NewCoinListBean with a list of NewCoinBean entries. Each
 * NewCoinBean can carry an ActionDao and a PriceBean ticker. The nested beans implement
 * Serializable. Java serialization of an instance succeeds only if every non-transient field it
 * reaches is serializable too, including ActionDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

/**
 * Desc   : 主页简报国 获取新币信息
 */
public class GetHomeNewCoinTask {

    public static final String key= "GetHomeNewCoinTask";

    /**
     * Exposes both parts through getters; getFunction_button keeps the snake_case name while
     * getNewCoinList uses camelCase.
     */
    public static class HomeNewCoinDao extends ResultDao {
        public FunctionButtonBean function_button;
        public NewCoinListBean new_coin_list;

        public NewCoinListBean getNewCoinList() {
            return new_coin_list;
        }

        public FunctionButtonBean getFunction_button() {
            return function_button;
        }
    }


    /**
     * Wraps the list of Project buttons; getList returns the same list object.
     */
    public static class FunctionButtonBean implements Serializable {

        public List<Project> list;
        public List<Project> getList() {
            return list;
        }
    }

    /**
     * One function button with tips, an action, an event key, a title, light and dark icons, and a
     * force_login flag.
     */
    public static class Project implements Serializable {
        public int force_login;

        public String tips;
        public ActionDao action;
        public String event_key;

        public String title;
        public String icon_light;
        public String icon_dark;

        /**
         * True only when force_login is exactly 1; 0, 2 or any other value gives false, for
         * example force_login = 2 returns false.
         */
        public boolean isForceLogin() {
            return force_login == 1 ? true : false;
        }
    }

    /**
     * Wraps the list of NewCoinBean entries; getList returns the list itself, not a copy.
     */
    public static class NewCoinListBean implements Serializable {
        public List<NewCoinBean> list;
        public List<NewCoinBean> getList() {
            return list;
        }
    }

    /**
     * One new-coin card. The text fields cover its states: coming_soon_content, online_content,
     * content and button_content. It also carries publish_status, online_time and count_down, plus
     * an optional action and price ticker.
     */
    public static class NewCoinBean implements Serializable {
        public String title;
        public String icon_light;
        public String icon_dark;
        public String type;
        public String coin_name;
        public String content ;
        public String coming_soon_content;
        public String online_content;
        public String button_content;
        /**
         * publish_status and online_time are primitives that read 0 when never set; this class
         * does not interpret them.
         */
        public int publish_status;
        public int need_login;//1 需要登录
        public long online_time;
        public long count_down;//毫秒数
        public ActionDao action;
        /**
         * The price snapshot for the coin, read through getTradeTicker rather than a getter named
         * after the field.
         */
        public PriceBean ticker;

        public String getTitle() {
            return title;
        }

        public String getCoinName() {
            return coin_name;
        }

        public String getContent() {
            return content;
        }

        public String getComingSoonContent() {
            return coming_soon_content;
        }

        public int getNeedLogin() {
            return need_login;
        }

        public long getCountDown() {
            return count_down;
        }

        public String getIconLight() {
            return icon_light;
        }

        public String getIconDark() {
            return icon_dark;
        }
        /**
         * Reads the current theme from Config on every call: the light icon only when the theme
         * equals R.style.AppThemeLight, and the dark icon for any other theme, so the result
         * follows theme changes without a new fetch.
         */
        public String getIcon() {
            if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight) {
                return icon_light;
            } else {
                return icon_dark;
            }
        }
        public String getType() {
            return type;
        }

        public String getOnlineContent() {
            return online_content;
        }
        public long getOnline_time() {
            return online_time;
        }
        public int getPublish_status() {
            return publish_status;
        }

        public String getButton_content() {
            return button_content;
        }

        public ActionDao getAction() {
            return action;
        }

        public PriceBean getTradeTicker() {
            return ticker;
        }


    }

    /**
     * Price snapshot with three groups of figures: plain high, low, open, vol, last, buy and sell;
     * the 24-hour high_24, low_24, vol_24 and open_24; and the UTC-day high_utc, low_utc, vol_utc
     * and open_utc. The doubles read 0.0 and time reads 0 when never set.
     */
    public static class PriceBean implements Serializable{
        private String id;
        /**
         * market_id is the only field without a setter; getMarketId exposes it under a camelCase
         * name.
         */
        private String market_id;
        private double high;
        private double low;
        private double buy;
        private double sell;
        private double last;
        private double vol;
        /**
         * time is a long, and getTime and setTime pass it through with no unit conversion.
         */
        private long time;
        private double open_24;
        private double high_utc;
        private double low_utc;
        private double vol_utc;
        private double high_24;
        private double low_24;
        private double vol_24;
        private double open_utc;
        private double open;
        /**
         * type is a free string with a plain getter and setter; no allowed values are checked.
         */
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMarketId() {
            return market_id;
        }


        public double getHigh() {
            return high;
        }

        public void setHigh(double high) {
            this.high = high;
        }

        public double getLow() {
            return low;
        }

        public void setLow(double low) {
            this.low = low;
        }

        public double getBuy() {
            return buy;
        }

        public void setBuy(double buy) {
            this.buy = buy;
        }

        public double getSell() {
            return sell;
        }

        public void setSell(double sell) {
            this.sell = sell;
        }

        public double getLast() {
            return last;
        }

        public void setLast(double last) {
            this.last = last;
        }

        public double getVol() {
            return vol;
        }

        public void setVol(double vol) {
            this.vol = vol;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public double getOpen_24() {
            return open_24;
        }

        public void setOpen_24(double open_24) {
            this.open_24 = open_24;
        }

        public double getHigh_utc() {
            return high_utc;
        }

        public void setHigh_utc(double high_utc) {
            this.high_utc = high_utc;
        }

        public double getLow_utc() {
            return low_utc;
        }

        public void setLow_utc(double low_utc) {
            this.low_utc = low_utc;
        }

        public double getVol_utc() {
            return vol_utc;
        }

        public void setVol_utc(double vol_utc) {
            this.vol_utc = vol_utc;
        }

        public double getHigh_24() {
            return high_24;
        }

        public void setHigh_24(double high_24) {
            this.high_24 = high_24;
        }

        public double getLow_24() {
            return low_24;
        }

        public void setLow_24(double low_24) {
            this.low_24 = low_24;
        }

        public double getVol_24() {
            return vol_24;
        }

        public void setVol_24(double vol_24) {
            this.vol_24 = vol_24;
        }

        public double getOpen_utc() {
            return open_utc;
        }

        public void setOpen_utc(double open_utc) {
            this.open_utc = open_utc;
        }

        public double getOpen() {
            return open;
        }

        public void setOpen(double open) {
            this.open = open;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * The url is forwarded to getHomeNewCoin. The converter returns the result unchanged and,
     * unlike the banner tasks, writes nothing to the cache.
     */
    public static void execute(String url, OnTaskFinishedListener<HomeNewCoinDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getHomeNewCoin(url),
                listener,
                context,
                new DaoConverter<HomeNewCoinDao, HomeNewCoinDao>() {
                    @Override
                    public HomeNewCoinDao convert(HomeNewCoinDao result) throws Exception {
                        return result;
                    }
                });
    }
}
