/*
 * Sends a passkey registration result to the server for verification. execute parses the caller's
 * JSON into an AttestationResponseDao and pairs it with the expected challenge in a
 * PasskeyVerifyRegisterDao. That object is serialized back to JSON and posted, and the listener
 * receives the bare ResultDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;

public class PasskeyVerifyRegisterTask {

    public static void execute(String responseDocJson, String expectedChallenge, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // Parsing happens here, before any network call, so malformed JSON throws from Gson and
        // nothing is sent.
        PasskeyVerifyRegisterDao dao = new PasskeyVerifyRegisterDao(responseDocJson, expectedChallenge);
        String jsonDoc = new Gson().toJson(dao);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().verifyPasskeyRegister(body), listener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao model) throws Exception {
                        return model;
                    }
                });
    }



    public static class PasskeyVerifyRegisterDao {
        public AttestationResponseDao attestationResponse;
        public String expectedChallenge;

        public PasskeyVerifyRegisterDao(String responseDocJson, String expectedChallenge) {
            // Round-tripping through this class keeps only id, rawId, type, clientExtensionResults
            // and response.attestationObject and clientDataJSON. Any other keys in the input are
            // dropped when the object is serialized again.
            this.attestationResponse = new Gson().fromJson(responseDocJson, AttestationResponseDao.class);
            this.expectedChallenge = expectedChallenge;

        }

        public class AttestationResponseDao {
            public String id;
            public String rawId;
            public ResponseDao response;
            public String type;
            /**
             * Typed Object so Gson copies whatever structure arrives (maps, lists, primitives) and
             * writes it back out without a fixed schema.
             */
            public Object clientExtensionResults;

            public AttestationResponseDao(String id, String rawId, String type, String attestationObject, String clientDataJSON, Object clientExtensionResults) {
                this.id = id;
                this.rawId = rawId;
                this.type = type;
                this.response = new ResponseDao(attestationObject, clientDataJSON);
                this.clientExtensionResults = clientExtensionResults;
            }

            public class ResponseDao {
                /**
                 * Both are kept as the strings found in the input, and no decoding is done here.
                 */
                public String attestationObject;
                public String clientDataJSON;

                public ResponseDao(String attestationObject, String clientDataJSON) {
                    this.attestationObject = attestationObject;
                    this.clientDataJSON = clientDataJSON;
                }
            }
        }
    }
}
