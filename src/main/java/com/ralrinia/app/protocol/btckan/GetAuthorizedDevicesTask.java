/*
 * Fetches the account's device list with one call through BtckanClient, passing the listener and
 * context to enqueue, and returns the parsed AuthorizedDeviceDao unchanged. Each entry is a
 * Gson-filled bean whose field names are the JSON keys. Its flags arrive as ints, not booleans.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the devices the account has signed in on.
 */
public class GetAuthorizedDevicesTask {

    public static void execute(OnTaskFinishedListener<AuthorizedDeviceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAuthorizedDevices(), listener, context, new DaoConverter<AuthorizedDeviceDao, AuthorizedDeviceDao>() {
            @Override
            public AuthorizedDeviceDao convert(AuthorizedDeviceDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class AuthorizedDeviceDao extends ResultDao {
        /**
         * Null when the response has no list key.
         */
        private List<AuthorizedDeviceBean> list;

        public List<AuthorizedDeviceBean> getList() {
            return list;
        }

        /**
         * One device: its name (or model), type ("phone" …) and platform, where and when it was
         * last used, whether it is signed in (identity_status 1) and whether it is this one
         * (is_current 1).
         */
        public static class AuthorizedDeviceBean {
            private String uuid;
            private String device_name;
            private String model;
            private String device_type;
            private String platform;
            private String ip;
            private String location;
            /**
             * The server's text as it came; nothing here parses it.
             */
            private String time;
            /**
             * Gson maps JSON numbers into these ints. A missing key leaves 0, which reads as not
             * signed in and not current, so compare with 1 rather than testing for non-zero.
             */
            private int identity_status;
            private int is_current;

            public String getUuid() {
                return uuid;
            }

            public String getDevice_name() {
                return device_name;
            }

            public String getModel() {
                return model;
            }

            public String getDevice_type() {
                return device_type;
            }

            public String getPlatform() {
                return platform;
            }

            public String getIp() {
                return ip;
            }

            public String getLocation() {
                return location;
            }

            public String getTime() {
                return time;
            }

            public int getIdentity_status() {
                return identity_status;
            }

            /**
             * Expect at most one entry with 1, the device making the request; every other entry
             * reads 0.
             */
            public int getIs_current() {
                return is_current;
            }
        }
    }
}
