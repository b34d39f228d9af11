/*
 * Saves an OTC merchant's settings. execute copies the fields of a
 * GetOTCBusinessSettingTask.BusinessSetting into a PostDao, serialises it with Gson and posts it
 * to setOTCBusinessSetting. The ResultDao is handed to the listener unchanged. The timezone is not
 * copied from the setting; it is read from the device's default zone at the moment the request is
 * built.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetOTCBusinessSettingTask {
    /** 修改OTC商家设置 */
    public static void execute(GetOTCBusinessSettingTask.BusinessSetting setting, OnTaskFinishedListener<ResultDao> listener, Context context) {

        PostDao postDao = new PostDao(setting);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setOTCBusinessSetting(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }

    /**
     * Field names become JSON keys, in camelCase here rather than the snake_case of most other
     * tasks; with Gson's defaults a null string field is left out of the body.
     */
    public static class PostDao {

        private String callLevel;
        private String serviceStart;
        private String serviceEnd;
        private String slogan;
        private int voiceNotifySwitch;
        private String timezone;
        private int orderStatusNotify;
        private int stockNotify;
        /**
         * Gson writes this as a JSON number with a fraction, for example a threshold of 5 is sent
         * as 5.0.
         */
        private double stockNotifyThreshold;
        private String replyMsg;

        public PostDao(GetOTCBusinessSettingTask.BusinessSetting setting) {
            this.callLevel = setting.getCallLevel();
            this.serviceStart = setting.getServiceStart();
            this.serviceEnd = setting.getServiceEnd();
            this.slogan = setting.getSlogan();
            this.voiceNotifySwitch = setting.getVoiceNotifySwitch();
            // The device's current default zone, formatted by Misc.getTimeZoneText, replaces any
            // zone in the setting, so changing the device zone between loading and saving changes
            // what is sent.
            this.timezone = Misc.getTimeZoneText(TimeZone.getDefault());
            this.orderStatusNotify = setting.getOrderStatusNotify();
            this.stockNotify = setting.getStockNotify();
            this.stockNotifyThreshold = setting.getStockNotifyThreshold();
            this.replyMsg = setting.getReplyMsg();

        }
    }
}
