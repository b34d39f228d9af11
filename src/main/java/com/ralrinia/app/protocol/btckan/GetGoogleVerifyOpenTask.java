/*
 * Requests the data for turning on Google verification and delivers a GoogleVerifyOpenDao to the
 * listener unchanged. The request carries no arguments of its own.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetGoogleVerifyOpenTask {
    /**
     * Extends ResultDao with a secret string; getSecret returns the field as it stands, so it is
     * null until something sets it.
     */
    public static class GoogleVerifyOpenDao extends ResultDao{
        public String secret;

        public String getSecret() {
            return secret;
        }
    }
    public static void execute(OnTaskFinishedListener<GoogleVerifyOpenDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getGoogleVerifyOpen(),
                listener,
                context,
                new DaoConverter<GoogleVerifyOpenDao, GoogleVerifyOpenDao>() {
                    // Identity conversion; no caching or post-processing happens here.
                    @Override
                    public GoogleVerifyOpenDao convert(GoogleVerifyOpenDao result) throws Exception {
                        return result;
                    }
                });
    }
}
