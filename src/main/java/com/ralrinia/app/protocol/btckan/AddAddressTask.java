/*
 * Sends a signed request that adds an address and its label to the user's address book, with the
 * coin code and maiType passed to the API call next to the body.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.net.RequestParamBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.RequestUtils;

import java.security.Signature;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddAddressTask {
    public static void execute(AddressBookTask.AddressBook.AddressBookBean address, String publicKey, Signature signature, String customCoinCode, int maiType, final OnTaskFinishedListener<ResultDao> onTaskFinished, Context context) {
        String body = makeBody(address, publicKey, signature);
        // The signed parameter string goes out as a plain-text body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), body);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().addAddress(requestBody, customCoinCode, maiType), onTaskFinished, context, null);
    }


    /**
     * Builds the body from the user id, the address, the label and a timestamp; a supplied
     * Signature selects one signing path, and otherwise the public key is used.
     */
    public static String makeBody(AddressBookTask.AddressBook.AddressBookBean address, String publicKey, Signature sign) {
        String secret = Config.getInstance().getSecret();
        long timestamp = RequestUtils.getTimestamp();
        String nonce = RequestUtils.getNonce();

        RequestParamBuilder b = new RequestParamBuilder();
        // With a Signature, the string from sign(secret, sign) is returned directly without build,
        // and the nonce is not used on this path.
        if(sign!=null) {
            return b.withUserId(Config.getInstance().getUserId())
                    .put("address", address.getAddress())
                    .put("label", address.getLabel())
                    .withTimestamp(timestamp)
                    .sign(secret,  sign);
        }
        // Without one, signWith folds in the public key, timestamp, secret and nonce before
        // build(secret) produces the string.
        return b.withUserId(Config.getInstance().getUserId())
                .put("address", address.getAddress())
                .put("label", address.getLabel())
                .withTimestamp(timestamp)
                .signWith(publicKey, timestamp, secret, nonce)
                .build(secret);
    }
}
