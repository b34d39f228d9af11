/*
 * Fetches share links and share text from the server's share endpoint and hands them to a caller's
 * listener, or, for briefs, opens a picture-sharing screen. Every method calls the same
 * getShareUrl API with six string arguments and leaves unused positions as empty strings. The type
 * goes first, and a reference id goes in the second, third or sixth position depending on what is
 * shared. Each call is queued through BtckanClient with a DaoConverter that turns the raw
 * ShareMsgDao into what the listener receives. Some converters also send an analytics event, so
 * that event fires as a side effect of conversion.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.Dt42Dao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.util.Date;

public class GetShareUrlTask {

    /**
     * These strings are sent as the first getShareUrl argument. The converters in the two execute
     * overloads compare the type against TYPE_APP and TYPE_BREIF to choose which URL field of the
     * response to read.
     */
    public static final String TYPE_APP = "app";
    public static final String TYPE_ARTICLE = "article";
    public static final String STRATEGY = "strategy";
    public static final String CONTRACT = "contract";
    public static final String TYPE_K_LINE = "kline";
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_TRIBE = "tribe";
    public static final String TYPE_BREIF = "breif";
    public static final String TYPE_INVITE = "invite";
    public static final String TYPE_USER = "user";


    /**
     * Sends only the type, with the other five arguments empty. For TYPE_APP the listener gets a
     * ShareInfoDao built from title, content, app_url and copy_url. Any other type, for example
     * TYPE_INVITE, gets only invite_url and copy_url.
     */
    public static void execute(String type, OnTaskFinishedListener<ShareInfoDao> onTaskFinishedListener,
                               Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .getShareUrl(type, "", "", "", "", ""), onTaskFinishedListener, context,
                new DaoConverter<ShareMsgDao, ShareInfoDao>() {

                    @Override
                    public ShareInfoDao convert(ShareMsgDao dao) throws Exception {
                        // Calling equals on the constant keeps a null type from throwing; a null
                        // type takes the invite_url branch.
                        if (TYPE_APP.equals(type)) {
                            return new ShareInfoDao(dao.title, dao.content, dao.app_url, dao.copy_url);
                        }
                        return new ShareInfoDao(dao.invite_url, dao.copy_url);
                    }
                });
    }

    /**
     * Puts ref in the third position, the same slot the topic id and article ref use. The result
     * always carries title, content, tag, time, user info, invite code and copy URL, but its main
     * URL is share_url for TYPE_BREIF and app_url for every other type.
     */
    public static void execute(String type, String ref, OnTaskFinishedListener<ShareInfoDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .getShareUrl(type, "", ref, "", "", ""), onTaskFinishedListener, context,
                new DaoConverter<ShareMsgDao, ShareInfoDao>() {

                    @Override
                    public ShareInfoDao convert(ShareMsgDao dao) throws Exception {
                        return new ShareInfoDao(dao.title, dao.content, TYPE_BREIF.equals(type) ? dao.share_url : dao.app_url,
                                dao.tag, dao.time, dao.user_info, dao.getInvite_code(), dao.getCopy_url());
                    }
                });
    }


    /**
     * Sends TYPE_ARTICLE with ref third, sourceType fourth and articleId fifth. The listener
     * receives the response object unchanged.
     */
    public static void executeShareArticle(String articleId, String ref, String sourceType,
                                           OnTaskFinishedListener<ShareMsgDao> onTaskFinishedListener,
                                           Context context) {

        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .getShareUrl(TYPE_ARTICLE, "", ref, sourceType, articleId, ""), onTaskFinishedListener, context,
                new DaoConverter<ShareMsgDao, ShareMsgDao>() {

                    @Override
                    public ShareMsgDao convert(ShareMsgDao dao) throws Exception {

                        // Logs only when a source type is given. The event name is
                        // K_SITE_SHARE_ARTICLE with sourceType appended, so sourceType "news"
                        // yields K_SITE_SHARE_ARTICLE followed by "news".
                        if (!Misc.isEmptyOrNull(sourceType)) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                                    GoogleAnalystics.ACTION_SELECT,
                                    GoogleAnalystics.K_SITE_SHARE_ARTICLE + sourceType);
                        }
                        return dao;
                    }
                });
    }

    /**
     * This is the only call that fills the second position. It always logs the K_SITE_SHARE_SITE
     * event before returning the response unchanged.
     */
    public static void executeShareTribe(String ref, OnTaskFinishedListener<ShareMsgDao> onTaskFinishedListener, Context context) {

        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .getShareUrl(TYPE_TRIBE, ref, "", "", "", ""), onTaskFinishedListener, context,
                new DaoConverter<ShareMsgDao, ShareMsgDao>() {
                    @Override
                    public ShareMsgDao convert(ShareMsgDao dao) throws Exception {

                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                                GoogleAnalystics.ACTION_SELECT,
                                GoogleAnalystics.K_SITE_SHARE_SITE);
                        return dao;
                    }
                });
    }

    /**
     * The user reference is the only value sent in the sixth position, and the response passes
     * through unconverted.
     */
    public static void executeShareUser(String ref, OnTaskFinishedListener<ShareMsgDao> onTaskFinishedListener, Context context) {

        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .getShareUrl(TYPE_USER, "", "", "", "", ref), onTaskFinishedListener, context,
                new DaoConverter<ShareMsgDao, ShareMsgDao>() {
                    @Override
                    public ShareMsgDao convert(ShareMsgDao dao) throws Exception {
                        return dao;
                    }
                });
    }


    /**
     * The topic id goes in the third position, and the listener gets the response as is.
     */
    public static void executeShareTopic(String id, OnTaskFinishedListener<ShareMsgDao> onTaskFinishedListener, Context context) {

        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .getShareUrl(TYPE_TOPIC, "", id, "", "", ""), onTaskFinishedListener, context,
                new DaoConverter<ShareMsgDao, ShareMsgDao>() {
                    @Override
                    public ShareMsgDao convert(ShareMsgDao dao) throws Exception {

                        return dao;
                    }
                });
    }

    /**
     * Unpacks a brief's title, publish time, author name, avatar URL and id into the full
     * overload, so briefDetailDao must not be null.
     */
    public static void executeShareBrief(Context context, String shareContent, String retweet,
                                         GetBriefDetailTask.BriefDetailDao briefDetailDao) {
        executeShareBrief(context, briefDetailDao.getTitle(), shareContent, retweet, briefDetailDao.getPublish_time(),
                briefDetailDao.getName(), briefDetailDao.getAvatar_url(), briefDetailDao.getId());
    }

    /**
     * The request carries only TYPE_BREIF, so the brief's own fields never reach the server; they
     * are used after the response to build the picture. The listener is created here, and the
     * caller gets no callback for success or failure.
     */
    public static void executeShareBrief(Context context, String shareTitle, String shareContent, String retweet,
                                         Date sharePublishDate, String shareName, String avatarUrl, String id) {


        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .getShareUrl(TYPE_BREIF, "", "", "", "", ""), new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int statuscode, String message, ShareInfoDao result) {

                // Returns before doing anything if the Activity is closing, so no new screen is
                // started from a dying one. A non-Activity context skips this check.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }

                }
                // Failure status, a null result or an empty QR URL all end the flow silently.
                // TextUtils.isEmpty treats a null URL as empty.
                if (Result.isFail(statuscode)
                        || null == result || TextUtils.isEmpty(result.getQrUrl())) {
                    return;
                }

                // The word-wrap style lets long unbroken text wrap inside the picture. String
                // concatenation turns a null shareContent into the text "null".
                StringBuilder desc = new StringBuilder("<p style=\"word-wrap:break-word\">" + shareContent + "</p>");
                // A non-empty retweet adds a padded, grey-backed paragraph below the main content.
                if (!Misc.isEmptyOrNull(retweet)) {
                    desc.append("<div style=\"padding:8px;background:#F2F2F5;\"><p style=\"word-wrap:break-word\">" + retweet + "</p></div>");
                }

                // The brief's title, HTML description, publish date, author name, avatar and id
                // become the content the picture screen renders.
                SharePictureDao sharePictureDao = new SharePictureDao(
                        "brief", shareTitle, desc.toString(),
                        sharePublishDate, 0, shareName, avatarUrl, id);

                // The server's ShareInfoDao supplies the link side of the picture, including the
                // QR URL that was checked above, while sharePictureDao supplies the content.
                PictureActivity.startActivity(context,
                        result, sharePictureDao);


            }
        }, null, new DaoConverter<ShareMsgDao, ShareInfoDao>() {
            // Builds the same four-field ShareInfoDao as the TYPE_APP branch of execute: title,
            // content, app_url and copy URL.
            @Override
            public ShareInfoDao convert(ShareMsgDao dao) throws Exception {
                ShareInfoDao shareInfoDao = new ShareInfoDao(dao.title,
                        dao.content, dao.app_url, dao.getCopy_url());
                return shareInfoDao;
            }
        });

    }

    /**
     * Response body for every share call in this class. Because it is nested here, the converters
     * read private fields such as app_url, invite_url and time directly. Those fields have no
     * accessors, so outside code cannot reach them.
     */
    public class ShareMsgDao extends ResultDao {

        private String url;
        private String share_url;
        private String title;
        private String copy_url;
        private String content;
        private ShareInfoDao.UserInfo user_info;
        private String time;
        private String tag;
        private String invite_code;
        private String invite_url;
        private String app_url;
        private int is_collection;
        private Dt42Dao dt42;

        private String ext_info;

        /**
         * Returns the raw integer flag with no conversion to boolean.
         */
        public int getIsCollection() {
            return is_collection;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        /**
         * May return null when the response has no dt42 value, so callers must check before use.
         */
        @Nullable
        public Dt42Dao getDt42() {
            return dt42;
        }

        public void setDt42(Dt42Dao dt42) {
            this.dt42 = dt42;
        }

        public String getShareUrl() {
            return share_url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getExt_info() {
            return ext_info;
        }

        public void setExt_info(String ext_info) {
            this.ext_info = ext_info;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ShareInfoDao.UserInfo getUser_info() {
            return user_info;
        }

        public void setUser_info(ShareInfoDao.UserInfo user_info) {
            this.user_info = user_info;
        }

        public String getCopy_url() {
            return copy_url;
        }

        public void setCopy_url(String copy_url) {
            this.copy_url = copy_url;
        }
    }

}
