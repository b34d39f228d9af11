/*
 * Submits an application to create a tribe. The tribe settings from a TribeCreateTask.PostDao are
 * copied into a local PostDao together with an applicant email, text and image URLs. That object
 * is serialized to JSON with Gson and posted as the request body. The token travels as a separate
 * argument to applyCreateTribe, and the plain ResultDao reply goes to the listener through an
 * identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetApplyCreateTribeTask {

    public static void execute(TribeCreateTask.PostDao tribeDao, String token, String email, String content, String url[], OnTaskFinishedListener<ResultDao> listener, Context context) {

        PostDao postDao = new PostDao(tribeDao, email, content, url);

        // Default Gson uses field names as JSON keys and leaves out null fields, so the snake_case
        // names below are the keys sent and any unset field is missing from the body.
        String jsonStr = new Gson().toJson(postDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().applyCreateTribe(token, requestBody);

        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao src) throws Exception {
                return src;
            }
        });
    }

    /**
     * The constructor never assigns category_id, lang or tags, so they stay null and default Gson
     * leaves them out of the JSON.
     */
    public static class PostDao {

        private String category_id; // 圈子类型，例如：游戏等

        private String avatar_url; // 圈子头像

        private String theme_color; // 圈子主题色

        private String name; // 圈子名称

        private String intro; // 圈子介绍

        private int join_type; // 加入圈子的形式，例如需要申请，限定指定币种等
        private int need_pay; // 是否需要支付

        private String pay_currency; // 支付的币种
        private String pay_amount; // 支付的金额
        private int pay_time; // 支付的有效期，有效期结束后需要重新支付
        private int pay_type;

        private String lang;

        private String[] tags;// 添加到某些标签分类

        private Apply apply;

        /**
         * Copies each scalar setting one by one. The url array is stored by reference inside
         * apply, not copied.
         */
        public PostDao(TribeCreateTask.PostDao dao, String email, String content, String url[]) {
            this.name = dao.name;
            this.intro = dao.intro;
            this.avatar_url = dao.avatar_url;
            this.join_type = dao.join_type;
            this.need_pay = dao.need_pay;
            this.pay_currency = dao.pay_currency;
            this.pay_amount = dao.pay_amount;
            this.pay_time = dao.pay_time;
            this.pay_type = dao.pay_type;
            this.theme_color = dao.theme_color;
            this.apply = new Apply();
            this.apply.email = email;
            this.apply.content = content;
            this.apply.images = url;
        }

        /**
         * Serialized as the nested apply object holding email, content and images.
         */
        private static class Apply {
            private String email;
            private String content;
            private String[] images;
        }
    }
}
