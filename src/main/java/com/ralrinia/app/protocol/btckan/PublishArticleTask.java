/*
 * Builds the JSON body for publishing an article and enqueues it. The caller's AudioData items are
 * copied into Audio entries. Those entries, the text, tags, column types and optional paid-reading
 * settings fill a PostEntity, which Gson serializes by field name into the request body. The short
 * execute overload delegates with paid reading switched off. The PublishSuccessDao from the server
 * goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PublishArticleTask {

    /**
     * Each field name becomes a JSON key, so renaming one changes the request. Gson skips null
     * fields by default, so forward_group, which is passed as null, is left out of the body. The
     * int fields are always written, even when they are 0.
     */
    private static class PostEntity {

        private String gid;  // 主题id,
        private String title;  // 标题,
        private String feed_content;  // 内容,
        private String content;  // 内容,
        private String intro;  // 简介,
        private String banner_url;  // 封面,
        private int is_draft;  // 是否为草稿 1保存0发布,
        private int activity_id;  // 活动id,
        private String url;  // 文件地址,
        private String hash;  // 文件hash,
        private int forward;  // 是否允许转发 1是0否,
        private String[] tags;  //  标签,
        private List<Integer> article_type;  // 文章栏目,
        private List<Audio> audio;
        private List<Integer> forward_group;  // 允许转发的组别id,
        private int pay_currency;// 进行付费阅读的币种id
        private int pay_token;// 进行付费阅读的token id
        private double pay_amount;// 付费的数量
        private String topic_id;// 文章来源专题id

        /**
         * Parameter order matters: feed_content comes before content, and execute passes
         * feedContent and then content to match.
         */
        public PostEntity(String gid, String title, String feed_content, String content, String intro, String banner_url, int is_draft, int activity_id, String url, String hash, int forward, String[] tags, List<Integer> article_type, List<Audio> audio, List<Integer> forward_group,
                          int pay_currency, int pay_token, double pay_amount, String topic_id) {
            this.gid = gid;
            this.title = title;
            this.feed_content = feed_content;
            this.content = content;
            this.intro = intro;
            this.banner_url = banner_url;
            this.is_draft = is_draft;
            this.activity_id = activity_id;
            this.url = url;
            this.hash = hash;
            this.forward = forward;
            this.tags = tags;
            this.article_type = article_type;
            this.audio = audio;
            this.forward_group = forward_group;
            this.pay_currency = pay_currency;
            this.pay_token = pay_token;
            this.pay_amount = pay_amount;
            this.topic_id = topic_id;
        }
    }

    /**
     * Holds a Serializable copy of AudioData's uri, name and duration in the shape the request
     * sends. duration keeps whatever units AudioData supplies.
     */
    public static class Audio implements Serializable {
        private String url;
        private String name;
        private long duration;

        /**
         * audioData must not be null; a null element in the caller's list would throw a
         * NullPointerException here.
         */
        public Audio(AudioData audioData) {
            this.url = audioData.getAudioUri();
            this.name = audioData.getAudioName();
            this.duration = audioData.getDuration();
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    /**
     * This is the non-paid variant. It passes 0 for pay_currency, pay_token and pay_amount and ""
     * for topic_id, so the body carries "pay_amount":0.0 and "topic_id":"".
     */
    public static void execute(String title, String bannerUrl, String content, String feedContent, String intro, String article_hash,
                               String[] tags, List<AudioData> audioList, String gid,
                               List<Integer> articleTypes,
                               OnTaskFinishedListener<PublishSuccessDao> listener,
                               Context context) {
        execute(title, bannerUrl, content, feedContent, intro, article_hash, tags, audioList, gid, articleTypes, 0, 0, 0, "", listener, context);
    }

    public static void execute(String title, String bannerUrl, String content, String feedContent, String intro, String article_hash,
                               String[] tags, List<AudioData> audioList, String gid, List<Integer> articleTypes,
                               int pay_currency, int pay_token, double pay_amount, String topic_id,
                               OnTaskFinishedListener<PublishSuccessDao> listener,
                               Context context) {

        // A null or empty audioList yields an empty list, which serializes as "audio":[] rather
        // than being left out.
        List<Audio> audios = new ArrayList<>();
        if (audioList != null && !audioList.isEmpty()) {
            for (AudioData audioData : audioList) {
                audios.add(new Audio(audioData));
            }
        }

        // These values are fixed: is_draft 0 (publish, not save), activity_id 0, url "", forward 0
        // and forward_group null. Only the caller-supplied fields vary.
        PostEntity entity = new PostEntity(gid, title, feedContent, content, intro, bannerUrl, 0, 0, "", article_hash, 0, tags, articleTypes,
                audios, null, pay_currency, pay_token, pay_amount, topic_id);
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().publishArticle(body), listener, context, new DaoConverter<PublishSuccessDao, PublishSuccessDao>() {
            @Override
            public PublishSuccessDao convert(PublishSuccessDao dao) throws Exception {
                return dao;
            }
        });
    }
}
