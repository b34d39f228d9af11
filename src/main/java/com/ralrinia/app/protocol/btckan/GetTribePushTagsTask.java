/*
 * Registers this device for push tags. It reads the JPush registration id, saves it in Config,
 * builds tag strings from app version, OS version, country code and device model, and sends them
 * with the id to getPushTags. The reply carries a tag list and a need_removes list, returned
 * unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import cn.jiguang.privates.core.api.JCorePrivatesApi;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.PushBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class GetTribePushTagsTask {
    public static final String key = "GetTribePushTagsTask";

    public static void execute( OnTaskFinishedListener listener, Context context){
        // Defaults isNeedRemove to 0.
        execute(0,listener,context);
    }

    public static void execute(int isNeedRemove, OnTaskFinishedListener listener, Context context){
        String registrationID = Misc.optString(JCorePrivatesApi.getRegistrationId(BtckanApplication.getAppContext()));
        // With no registration id, the method returns before saving or sending anything, and the
        // listener is never called.
        if (Misc.isEmptyOrNull(registrationID)) return;
        Config.getInstance().saveJpushRegisterDevice(registrationID);

        // The client id sent to the server is the same registration id.
        String clientId = registrationID;
        String versionCode = "va_" + Misc.getAppVersionCode(BtckanApplication.getAppContext());
        // Each tag gets its prefix, and any character outside A-Z, a-z and 0-9 becomes "_". For
        // example, OS version "13.1" gives "oa_13_1" and model "Pixel 7" gives "ma_pixel_7". Only
        // the model tag is lowercased.
        String osVersion = "oa_" + Misc.getAndroidVersion().replaceAll("[^A-Za-z0-9]", "_");
        String countryCode = "ca_" + Misc.getPhoneCountryCode();
        String type = "android";
        String model = "ma_" + Misc.getDeviceModel().replaceAll("[^A-Za-z0-9]", "_").toLowerCase();

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getPushTags(clientId,versionCode,osVersion,countryCode,type,model, isNeedRemove),
                listener,
                context,
                new DaoConverter<PushBeanDao, PushBeanDao>() {
                    @Override
                    public PushBeanDao convert(PushBeanDao dao) throws Exception {
                        return dao;
                    }
                });
    }


    /**
     * Reply for the push-tag call: the tag list and the need_removes list, each with a getter and
     * a setter.
     */
    public class PushBeanDao extends ResultDao{
        private List<PushBean> list;
        private List<String> need_removes;

        public List<String> getNeed_removes() {
            return need_removes;
        }

        public void setNeed_removes(List<String> need_removes) {
            this.need_removes = need_removes;
        }

        public List<PushBean> getList() {
            return list;
        }

        public void setList(List<PushBean> list) {
            this.list = list;
        }

    }

}
