/*
 * Requests an IM token from the Btckan API with no arguments and delivers the TokenDao to the
 * listener through BtckanClient.enqueue, using a converter that returns the response unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetIMTokenTask {
    /**
     * 获取IM token
     */
    public static void execute(OnTaskFinishedListener<TokenDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIMToken(), listener, context, new DaoConverter<TokenDao, TokenDao>() {
            @Override
            public TokenDao convert(TokenDao tokenDao) throws Exception {
                return tokenDao;
            }
        });
    }

    public static class TokenDao extends ResultDao {
        /**
         * Has no getter, so callers read this public field directly.
         */
        public String token;

        public TokenDao() {}
    }
}
