/*
 * Requests one page of short recommended posts for a language and sort order and returns the
 * parsed BriefNewsDao unchanged through BtckanClient.enqueue. BriefNewsDao wraps the current page
 * number and a list of WeiboDao items. WeiboDao is Serializable, so a single item can travel in an
 * Intent or Bundle. Every WeiboDao field is a String, counts and markers included, so callers
 * parse them as needed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetRecommendWeiboTask {
    /**
     * Page size for each request. Unlike the article task, this API call takes the size before the
     * page number, so swapping those two arguments would request the wrong page.
     */
    private static final int offset = 10;

    public GetRecommendWeiboTask() {
    }

    /**
     * currentPage is passed straight through; no range check happens here.
     */
    public static void execute(String lang, String sort, int currentPage, OnTaskFinishedListener<BriefNewsDao> listener, Context context) {
        Call<BriefNewsDao> call = BtckanClient.getInstance().getApi().getRecommendWeibo(
                lang, sort, offset, currentPage
        );

        BtckanClient.enqueue(call, listener, context, new DaoConverter<BriefNewsDao, BriefNewsDao>() {
            @Override
            public BriefNewsDao convert(BriefNewsDao dao) throws Exception {
                return dao;
            }
        });
    }


    /**
     * cur_page is an int here, while the article response keeps its page as a string; it tells the
     * caller which page this body answers, and reads 0 if the key is absent.
     */
    public static class BriefNewsDao extends ResultDao {
        public List<WeiboDao> items;
        public int cur_page;

    }
    /**
     * One post. Field names match the JSON keys. Because the class is Serializable, every field
     * must stay Serializable too, which holds for String.
     */
    public static class WeiboDao implements Serializable {
        private String title;
        private String publish_time;
        /**
         * long_count and short_count are counts held as text, for example "12". Convert them with
         * Integer.parseInt or similar before comparing, since as strings "9" sorts after "12".
         */
        private String long_count;
        private String short_count;
        private String comment_count;
        /**
         * Two link and title pairs follow; each title belongs with the link that shares its
         * prefix.
         */
        private String source_link;
        private String source_link_title;
        private String source_source_link;
        private String source_source_link_title;
        private String image;
        private String rank;
        private String lang;
        private String pv;
        private String browse_volume;
        private String thumb;
        /**
         * These carry the same names as the kSiteId and kSiteType arguments of
         * GetReportUrlTask.goToReport.
         */
        private String k_site_id;
        private String k_site_type;
        /**
         * is_hot, featured, is_share2earn and top are kept as strings, so test them with equals
         * rather than ==, because parsed values are separate String objects.
         */
        private String is_hot;
        private String featured;
        private String reading_volume;
        private String id;
        private String intro;
        private String is_share2earn;
        private String top;

        /**
         * Plain accessors follow. None of them converts or defaults a value, so each returns null
         * when the response left its field out.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getLong_count() {
            return long_count;
        }

        public void setLong_count(String long_count) {
            this.long_count = long_count;
        }

        public String getShort_count() {
            return short_count;
        }

        public void setShort_count(String short_count) {
            this.short_count = short_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getSource_link() {
            return source_link;
        }

        public void setSource_link(String source_link) {
            this.source_link = source_link;
        }

        public String getSource_link_title() {
            return source_link_title;
        }

        public void setSource_link_title(String source_link_title) {
            this.source_link_title = source_link_title;
        }

        public String getSource_source_link() {
            return source_source_link;
        }

        public void setSource_source_link(String source_source_link) {
            this.source_source_link = source_source_link;
        }

        public String getSource_source_link_title() {
            return source_source_link_title;
        }

        public void setSource_source_link_title(String source_source_link_title) {
            this.source_source_link_title = source_source_link_title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getBrowse_volume() {
            return browse_volume;
        }

        public void setBrowse_volume(String browse_volume) {
            this.browse_volume = browse_volume;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getK_site_id() {
            return k_site_id;
        }

        public void setK_site_id(String k_site_id) {
            this.k_site_id = k_site_id;
        }

        public String getK_site_type() {
            return k_site_type;
        }

        public void setK_site_type(String k_site_type) {
            this.k_site_type = k_site_type;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getFeatured() {
            return featured;
        }

        public void setFeatured(String featured) {
            this.featured = featured;
        }

        public String getReading_volume() {
            return reading_volume;
        }

        public void setReading_volume(String reading_volume) {
            this.reading_volume = reading_volume;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIs_share2earn() {
            return is_share2earn;
        }

        public void setIs_share2earn(String is_share2earn) {
            this.is_share2earn = is_share2earn;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

    }
}
