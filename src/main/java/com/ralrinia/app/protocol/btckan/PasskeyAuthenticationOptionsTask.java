/*
 * Requests passkey authentication options from the server, sending a one-entry map built from the
 * caller's key and value. The parsed PasskeyOptionsResultDao is handed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.model.PasskeyOptionsModel;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.HashMap;
import java.util.Map;

public class PasskeyAuthenticationOptionsTask {

    public static void execute(String key, String value, OnTaskFinishedListener<PasskeyOptionsResultDao> listener, Context context) {
        // Holds exactly one entry, so calling with a different key changes which field the server
        // receives.
        Map<String, Object> result = new HashMap<>();
        result.put(key, value);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPasskeyAuthenticateOptions(result),
                listener, context, new DaoConverter<PasskeyOptionsResultDao, PasskeyOptionsResultDao>() {
                    @Override
                    public PasskeyOptionsResultDao convert(PasskeyOptionsResultDao resultDao) throws Exception {
                        // Identity conversion: the listener gets the deserialized result as is.
                        return resultDao;
                    }
                });
    }

    public class PasskeyOptionsResultDao extends ResultDao {
        /**
         * Filled from the response by field name, as is isSetPassword.
         */
        private PasskeyOptionsModel options;
        private int isSetPassword;

        public PasskeyOptionsModel getOptions() {
            return options;
        }

        public void setOptions(PasskeyOptionsModel options) {
            this.options = options;
        }

        public int getIsSetPassword() {
            return isSetPassword;
        }

        public void setIsSetPassword(int isSetPassword) {
            this.isSetPassword = isSetPassword;
        }
    }
}
