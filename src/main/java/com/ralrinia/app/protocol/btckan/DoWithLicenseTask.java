/*
 * Sends a license string to the Btckan API through BtckanClient.enqueue and hands the resulting
 * DoWithLicenseDao to the caller's listener. The converter returns the response object unchanged,
 * so the listener receives exactly what was deserialized.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class DoWithLicenseTask {
    /**
     * 解析license
     */
    public static void execute(String license, OnTaskFinishedListener<DoWithLicenseDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().doWithLicense(license), listener, context, new DaoConverter<DoWithLicenseDao, DoWithLicenseDao>() {
            @Override
            public DoWithLicenseDao convert(DoWithLicenseDao doWithLicenseDao) throws Exception {
                return doWithLicenseDao;
            }
        });
    }

    public static class DoWithLicenseDao extends ResultDao {
        public String content;

        public DoWithLicenseDao() {
        }

        /**
         * Returns the content field as it came from the response; it stays null unless something
         * sets it.
         */
        public String getContent() {
            return content;
        }
    }
}
