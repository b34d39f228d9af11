/*
 * Looks up the login details behind a scanned QR code token and hands the parsed GetQrInfoDao to
 * the listener unchanged. The reply describes the device, location, status and timestamps for that
 * token.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 扫描二维码登录信息
 */
public class GetQrInfoTask {

    /**
     * token is the value taken from the scanned code, and the second argument is always "scan".
     */
    public static void execute(String token, OnTaskFinishedListener<GetQrInfoDao> l, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getQrInfo(token, "scan"), l, context, new DaoConverter<GetQrInfoDao, GetQrInfoDao>() {
            @Override
            public GetQrInfoDao convert(GetQrInfoDao tDao) throws Exception {
                return tDao;
            }
        });
    }

    /**
     * Every field is a public String filled by name from the reply keys, including the times
     * expire_at, created_at and updated_at. The camelCase getters only return these fields.
     */
    public static class GetQrInfoDao extends ResultDao {

        /**
         * id, user_id and token identify the login request and its owner.
         */
        public String id;
        public String user_id;
        public String notice;
        public String token;
        /**
         * Device fields describe the device that asked for the login.
         */
        public String device_id;
        public String device_name;
        public String type;
        public String ip;
        public String location;
        /**
         * status and expire_at arrive as raw strings, with no parsing in this class.
         */
        public String status;
        public String expire_at;
        public String created_at;
        public String updated_at;

        /**
         * The getters expose the same values as the public fields and do nothing more.
         */
        public String getNotice() {
            return notice;
        }

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getDeviceId() {
            return device_id;
        }

        public String getDeviceName() {
            return device_name;
        }

        public String getType() {
            return type;
        }

        public String getIp() {
            return ip;
        }

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return user_id;
        }

        public String getExpireAt() {
            return expire_at;
        }

        public String getCreatedAt() {
            return created_at;
        }

        public String getUpdatedAt() {
            return updated_at;
        }

        public String getLocation() {
            return location;
        }

    }
}
