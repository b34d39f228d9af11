/*
 * Models one news-feed item with counters, vote state, publish time, coin tags and optional rich
 * content. The publish time arrives as one long that may be in seconds or in milliseconds.
 * getPublishTimeDate normalises it and getDateTag builds on that result, while
 * getPublishTimeString and getSearchTypePublishTime pass the raw value to DateFormatUtils.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask.PriceBean;
import com.ralrinia.app.util.DateFormatUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BriefDao implements Serializable {
    public int reading_volume;
    public int browse_volume;
    public int hot_volume;
    public int is_title_red;
    public String id;

    //    0: 公告
    //    1: 深度
    //    9: 常规图文与Twitter
    //    10: 文章
    //    11: 专栏文章
    //    2: 快讯
    //    3: Twitter
    //    4: 活动
    public int type;

    public String guess_status;//any,none,win,lose

    public int upvote;//0----未点赞，1----点赞
    public int upvote_count;
    public long publish_timestamp;
    public String publish_time;
    public int share_count;
    public String avatar_small_url;
    public String avatar_url;
    public String name;
    public int long_count;//利多
    public int short_count;//利空
    public String title;//必有
    public String url;//必有
    public List<CoinTag> coin_tag;//可空
    public BriefContent content;//可空
    //    {
    //        "market_id": "564",
    //            "coin": "ETH",
    //            "price": {
    //        "cny": "-0.5",
    //                "usd": "-0.07",
    //                "btc": "1"
    //    },
    //        "change": "-3.52"
    //    },
    public class CoinTag {
        /**
         * CoinTag is a non-static inner class, so each instance is tied to an enclosing BriefDao;
         * market_id and change stay strings, as in the sample above.
         */
        public String market_id;
        public String coin;
        public PriceBean price;
        public String change;

        public String getCoin() {
            return coin;
        }

        public String getChange() {
            return change;
        }

        public String getMarketId() {
            return market_id;
        }
    }

    //正文：文字、图片及转发内容
    public static class BriefContent {
        public String text;
        public List<BriefPic> pic;
        public BriefRetweet retweet;

        /**
         * BriefRetweet is a non-static inner class of the static BriefContent, so an instance
         * needs an enclosing BriefContent; its pic list reuses BriefPic.
         */
        public class BriefRetweet {
            public String url;
            public String name;
            public String text;
            public List<BriefPic> pic;
        }

        public static class BriefPic {
            public String big_pic;
            public String thumbnail_pic;
        }
    }


    public int getBrowseVolume() {
        return this.browse_volume;
    }

    public int getReadingVolume() {
        return this.reading_volume;
    }

    public int getHotVolume() {
        return hot_volume;
    }

    public int getIsTitleRed() {
        return is_title_red;
    }

    /**
     * True only when is_title_red is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isTitleRed() {
        if (is_title_red == 1) {
            return true;
        } else {
            return false;
        }
    }

    public List<CoinTag> getCoinTag() {
        return this.coin_tag;
    }

    public String getPublishTimeString() {
        String publishTimeString = DateFormatUtils.BKTimeStampToDate(publish_timestamp, DateFormatUtils.simpleDateFormatHour);
        return publishTimeString;
    }

    /**
     * Treats the value as seconds when its decimal text has 10 or fewer characters. So 1700000000
     * becomes 1700000000000 ms, while a 13-digit value is used as is. Zero and small negatives
     * also count as short, so -5 becomes -5000.
     */
    public Date getPublishTimeDate() {
        String timestampS = String.valueOf(publish_timestamp);
        Calendar calendar1 = Calendar.getInstance();
        long millis = publish_timestamp;
        //10位及以下视为秒级时间戳
        if (timestampS.length() <= 10) {
            millis = publish_timestamp * 1000L;
        }
        calendar1.setTimeInMillis(millis);

        return calendar1.getTime();
    }

    /**
     * Formats the normalised Date with simpleDateFormatDay, so a second-based value and a
     * millisecond-based value for the same moment give the same day tag.
     */
    public String getDateTag() {
        return DateFormatUtils.simpleDateFormatDay.format(getPublishTimeDate());

    }

    public String getSearchTypePublishTime() {
        String dataTime = DateFormatUtils.BKTimeStampToDate(publish_timestamp, DateFormatUtils.diffYearSdf);
        return dataTime;
    }
}
