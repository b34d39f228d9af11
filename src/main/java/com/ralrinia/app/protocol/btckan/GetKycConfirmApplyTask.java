/*
 * Submits a verification application for a level with an optional third-party value and returns
 * the instructions for the live step. execute builds a PostData, serializes it to JSON, and
 * enqueues the API call through BtckanClient with a converter that returns its input unchanged.
 * The response holds one Live object with a title, a tips line and a content text.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetKycConfirmApplyTask {
    public static class KycConfirmApplyDao extends ResultDao implements Serializable {
        /**
         * live : {"title":"2张","tips":"第2步：提交2张证件照","content":"请在摄像头面前点击朗读<span style=\"color: red\">\"汗珠\"</span>这两个字,并保持口型正确以便系统录制您读字的视频"}
         */

        private Live live;

        public Live getLive() {
            return live;
        }
    }

    /**
     * The sample content contains inline HTML markup, so showing it in a plain text view would
     * display the tags literally.
     */
    public static class Live implements Serializable {
        /**
         * title : 2张
         * tips : 第2步：提交2张证件照
         * content : 请在摄像头面前点击朗读<span style="color: red">"汗珠"</span>这两个字,并保持口型正确以便系统录制您读字的视频
         */

        private String title;
        private String tips;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class PostData {
        private int level;
        /**
         * Gson writes this field under the key third_party and omits it when it is null.
         */
        private String third_party;

        public PostData() {
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setThirdParty(String third_party) {
            this.third_party = third_party;
        }
    }

    static public void execute(int level, String thirdParty, OnTaskFinishedListener<KycConfirmApplyDao> ltr, Context context) {
        PostData postData = new PostData();
        postData.setLevel(level);
        postData.setThirdParty(thirdParty);

        Gson gson = new Gson();
        // With level 2 and thirdParty "x" this gives {"level":2,"third_party":"x"}. With a null
        // thirdParty only {"level":2} is sent; level is always written because an int field cannot
        // be null.
        String json = gson.toJson(postData);

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        // The converter returns its argument, so nothing alters the parsed KycConfirmApplyDao
        // before the listener.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getKycConfirmApply(requestBody), ltr, context, new DaoConverter<KycConfirmApplyDao, KycConfirmApplyDao>() {
            @Override
            public KycConfirmApplyDao convert(KycConfirmApplyDao kycConfirmApplyDao) throws Exception {
                return kycConfirmApplyDao;
            }
        });
    }
}
