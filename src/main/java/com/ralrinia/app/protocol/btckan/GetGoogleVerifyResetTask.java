/*
 * Requests the data for resetting Google verification and passes the GoogleVerifyResetDao result
 * to the listener unchanged. Only the listener and context are needed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetGoogleVerifyResetTask {
    /**
     * Same shape as the open-verification response: ResultDao plus a secret string that stays null
     * until assigned.
     */
    public static class GoogleVerifyResetDao extends ResultDao{
        public String secret;

        public String getSecret() {
            return secret;
        }
    }
    public static void execute(OnTaskFinishedListener<GoogleVerifyResetDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getGoogleVerifyReset(),
                listener,
                context,
                new DaoConverter<GoogleVerifyResetDao, GoogleVerifyResetDao>() {
                    // Identity conversion; the listener gets the call's result object itself.
                    @Override
                    public GoogleVerifyResetDao convert(GoogleVerifyResetDao result) throws Exception {
                        return result;
                    }
                });
    }
}
