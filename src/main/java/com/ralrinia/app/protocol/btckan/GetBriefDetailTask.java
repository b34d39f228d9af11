/*
 * Fetches one brief by id and either hands it to the caller or turns it into share text. execute
 * passes the parsed BriefDetailDao to the listener unchanged. executeShareBrief fetches the same
 * detail, strips HTML tags and http or https links from the content and from any retweet, and
 * hands both texts plus the detail to GetShareUrlTask.executeShareBrief. BriefDetailDao mirrors
 * the response fields with getters and setters. publish_time is stored as a string and converted
 * only when read.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;
import android.content.Context;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetBriefDetailTask {
    public static void execute(String brief_id, OnTaskFinishedListener<BriefDetailDao> listener, Context context){
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getBriefDetail(brief_id),listener,context,new DaoConverter<BriefDetailDao,BriefDetailDao>(){
            @Override
            public BriefDetailDao convert(BriefDetailDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * The counters and statuses are kept as strings exactly as received; nothing here parses them
     * into numbers.
     */
    public static class BriefDetailDao extends ResultDao {
        private String id;
        private String type;
        private String lang;
        private String source_id;
        private ContentDao content;
        private String publish_time;
        private String upvote_count;
        private String share_count;
        private String long_count;
        private String short_count;
        private String show_status;
        private String audit_status;
        private String title;
        private String name;
        private String avatar_url;
        private String url;
        private String avatar_small_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public ContentDao getContent() {
            return content;
        }

        public void setContent(ContentDao content) {
            this.content = content;
        }

        /**
         * Converts on every call through ConvertUtils.btckanStringToDate, so the getter returns a
         * Date while the setter takes the raw string.
         */
        public Date getPublish_time() {
            return ConvertUtils.btckanStringToDate(this.publish_time);
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getUpvote_count() {
            return upvote_count;
        }

        public void setUpvote_count(String upvote_count) {
            this.upvote_count = upvote_count;
        }


        public String getShow_status() {
            return show_status;
        }

        public void setShow_status(String show_status) {
            this.show_status = show_status;
        }

        public String getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(String audit_status) {
            this.audit_status = audit_status;
        }

        public String getShare_count() {
            return share_count;
        }

        public void setShare_count(String share_count) {
            this.share_count = share_count;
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

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAvatar_small_url() {
            return avatar_small_url;
        }

        public void setAvatar_small_url(String avatar_small_url) {
            this.avatar_small_url = avatar_small_url;
        }

        /**
         * pic and retweet are public and also have getters; text is reachable only through its
         * accessors.
         */
        public static class ContentDao {
            private String text;
            public List<BriefPic> pic;
            public BriefRetweet retweet;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<BriefPic> getPic() {
                return pic;
            }

            public void setPic(List<BriefPic> pic) {
                this.pic = pic;
            }

            public BriefRetweet getRetweet() {
                return retweet;
            }

            /**
             * BriefPic and BriefRetweet are inner, not static, classes, so each instance holds a
             * reference to an enclosing ContentDao.
             */
            public class BriefPic {
                public String thumbnail_pic;
                public String big_pic;

                public String getThumbnail_pic() {
                    return thumbnail_pic;
                }

                public String getBig_pic() {
                    return big_pic;
                }
            }

            public class BriefRetweet {
                public String text;

                public List<BriefPic> pic;
                public String url;
                public String name;

                public String getText() {
                    return text;
                }

                public List<BriefPic> getPic() {
                    return pic;
                }

                public String getUrl() {
                    return url;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }

    /**
     * Uses its own listener instead of a caller's; the result goes only into the share flow and
     * nothing is reported back to the caller.
     */
    public static void executeShareBrief(Context context, String id) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getBriefDetail(id), new OnTaskFinishedListener<BriefDetailDao>() {
            @Override
            public void onTaskFinished(int code, String msg, BriefDetailDao result) {
                // If the context is an Activity that is finishing, the result is dropped; other
                // kinds of context always proceed.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                // Share text is built only when Result.isFail does not flag the code and a result
                // was parsed; otherwise nothing happens.
                if (!Result.isFail(code) && result != null) {
                    // getContent() is dereferenced directly here, so this path expects every
                    // successful response to contain content.
                    String copyText = BKStringUtils.removeHtmlTags(result.getContent().getText());
                    // retweetText stays empty unless the retweet exists and has both a non-empty
                    // text and a non-empty name. Then it becomes "@" plus the name, a space and
                    // the tag-stripped text: name abc with text <b>hi</b> gives @abc followed by
                    // the stripped text.
                    String retweetText = (result.getContent().getRetweet() == null || Misc.isEmptyOrNull(result.getContent().getRetweet().getText()) || Misc.isEmptyOrNull(result.getContent().getRetweet().getName())) ? "" : "@" + result.getContent().getRetweet().getName() + " " + BKStringUtils.removeHtmlTags(result.getContent().getRetweet().getText());
                    // 去掉文字中的链接地址
                    Pattern p_url = Pattern.compile("(https|http){1}\\:\\/\\/[a-z]*(\\.[a-zA-Z]*)*(\\/([a-zA-Z]|[0-9]|_)*)*\\s?");
                    Matcher m_url = p_url.matcher(copyText);
                    copyText = m_url.replaceAll("");
                    // The same pattern is applied to the retweet text; an empty retweetText stays
                    // empty.
                    Matcher m_url1 = p_url.matcher(retweetText);
                    retweetText = m_url1.replaceAll("");
                    // The cleaned texts are passed together with the whole result, so
                    // GetShareUrlTask still has the brief's other fields.
                    GetShareUrlTask.executeShareBrief(context, copyText, retweetText, result);
                }
            }
        }, context, new DaoConverter<BriefDetailDao, BriefDetailDao>() {
            @Override
            public BriefDetailDao convert(BriefDetailDao result) throws Exception {
                return result;
            }
        });
    }
}
