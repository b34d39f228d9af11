/*
 * Fetches the detail of one weibo post by id. execute enqueues getWeiboDetail(id) through
 * BtckanClient with a converter that returns the body unchanged. WeiboDetailDao is the Gson-mapped
 * post, with counters, author avatars, coin tags, recommended markets and tags, plus nested
 * CoinTag, BriefContent, BriefPic and BriefRetweet types for the body and its images.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask.PriceBean;
import com.ralrinia.app.protocol.btckan.common.dao.RecommendMarketDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class GetWeiboDetailTask {

    /**
     * 获取微博详情
     * @param id
     */
    public static void execute(String id, OnTaskFinishedListener<WeiboDetailDao> listener,
                               Context context) {
        // id is sent as given, and no cache is written for this response.
        Call<WeiboDetailDao> call = BtckanClient.getInstance().getApi().getWeiboDetail(id);
        // 请求访问
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<WeiboDetailDao, WeiboDetailDao>() {
            @Override
            public WeiboDetailDao convert(WeiboDetailDao responseBody) throws Exception {
                return responseBody;
            }
        });
    }

    public class WeiboDetailDao extends ResultDao {
        public String id;
        public String name;
        public String title;
        public String publish_time;
        /**
         * upvote and upvote_count are separate fields filled independently; nothing here merges
         * them.
         */
        public int upvote;
        public int upvote_count;  // 都是点赞数
        public int short_count;  // 看空数
        public int long_count;  // 看多数
        public int share_count; // 分享
        public int type;
        public BriefContent content;
        public int browse_volume;  //浏览量
        public int reading_volume;  //阅读量
        public int hot_volume;         //热度量



        public String guess_status;
        public String avatar_url;
        public String avatar_small_url;
        public List<CoinTag> coin_tag;
        public String url;        //分享的地址
        public int is_title_red;
        /**
         * markets, tags and new_content are private and read only through their getters, while the
         * other fields are public.
         */
        private List<RecommendMarketDao> markets; // 推荐市场
         private List<String> tags;          // 标签
        private String new_content;
        public int getBrowseVolume() {
            return browse_volume;
        }
        public int getReadingVolume() {
            return reading_volume;
        }
        public int getHotVolume() {
            return hot_volume;
        }
        public int getIsTitleRed() {
            return is_title_red;
        }
        /**
         * Only the value 1 counts as red, so 0, 2 or any other value gives false; getIsTitleRed
         * returns the raw int.
         */
        public boolean isTitleRed() {
            return is_title_red == 1;
        }

        public List<CoinTag> getCoinTag() {
            return coin_tag;
        }

        /**
         * publish_time is kept as a string and converted by ConvertUtils.btckanStringToDate on
         * every call, not once when the post is loaded.
         */
        public Date getPublish_time() {
            return ConvertUtils.btckanStringToDate(publish_time);
        }

        public List<RecommendMarketDao> getMarkets() {
            return markets;
        }

        public String getNewContent() {
            return new_content;
        }

        public List<String> getTags() {
            return tags;
        }

        /**
         * Coin tag attached to the post. price reuses GetHomeNewCoinTask's PriceBean, so changes
         * to that type change how this field parses.
         */
        public class CoinTag {
            public String coin;   //币名称
            public String market_id;
            public String change; //涨跌幅
            public PriceBean price;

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

        /**
         * Post body: the text, its images, and a retweet object that has its own text, images and
         * url. Both the post and the retweet use BriefPic for their big and thumbnail image pairs.
         */
        public class BriefContent {
            public String text;                                                         //微博内容
            public List<BriefPic> pic;
            public BriefRetweet retweet;
            public class BriefPic {
                public String big_pic;                   //大预览图
                public String thumbnail_pic;             //小预览图
            }
            public class BriefRetweet {
                public String name;                      //转发人
                public String text;                      //微博内容
                public List<BriefPic> pic;               //图片地址列表,没有图片为空
                public String url;                       //微博UrL
            }
        }
    }
}
