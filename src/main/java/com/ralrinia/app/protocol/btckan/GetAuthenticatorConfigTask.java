/*
 * Fetches the authenticator list and a disclaimer text for the Android platform, and hands the
 * parsed AuthenticatorConfigDao to the listener unchanged through an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetAuthenticatorConfigTask {
    public static void execute(OnTaskFinishedListener<AuthenticatorConfigDao> listener, Context context){
        // The platform argument is fixed to "android", so callers cannot request another
        // platform's list.
        BtckanClient.enqueue(BtckanClient
                        .getInstance()
                        .getApi()
                        .getAuthenticatorConfig("android"),
                listener,context,
                new DaoConverter<AuthenticatorConfigDao,AuthenticatorConfigDao>() {
                    @Override
                    public AuthenticatorConfigDao convert(AuthenticatorConfigDao result) throws Exception {
                        return result;
                    }
                });
    }

    /**
     * The getters return the fields exactly as parsed, so authenticators or disclaimer is null
     * when the response lacks that key.
     */
    public static class AuthenticatorConfigDao extends ResultDao {
        private List<AuthenticatorEntity> authenticators;
        private String disclaimer;

        public List<AuthenticatorEntity> getAuthenticators() {
            return authenticators;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public static class AuthenticatorEntity {
            private String name;
            private String link;

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
