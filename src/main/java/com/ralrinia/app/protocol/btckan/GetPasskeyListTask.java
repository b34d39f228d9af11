/*
 * Fetches the passkeys registered to the account and passes the response unchanged to the listener
 * as PasskeyListDao. Its credentials list holds one PasskeyEntity per passkey, with the credential
 * id, name, and creation and update times.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

/**
 * 获取Passkey列表
 */
public class GetPasskeyListTask {

    public static void execute(OnTaskFinishedListener<PasskeyListDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPasskeyList(), listener, context, new DaoConverter<PasskeyListDao, PasskeyListDao>() {
            @Override
            public PasskeyListDao convert(PasskeyListDao daoResult) throws Exception {
                return daoResult;
            }
        });
    }

    public static class PasskeyListDao extends ResultDao implements Serializable {
        private List<PasskeyEntity> credentials;

        public List<PasskeyEntity> getCredentials() {
            return credentials;
        }
    }

    /**
     * The fields are package-private and have getters only, so code outside this package can read
     * them but not set them. createdAt and updatedAt are returned as longs without conversion.
     */
    public static class PasskeyEntity {
        String credentialId;
        String name;
        long createdAt;
        long updatedAt;

        public String getCredentialId() {
            return credentialId;
        }

        public String getName() {
            return name;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }
    }

}
