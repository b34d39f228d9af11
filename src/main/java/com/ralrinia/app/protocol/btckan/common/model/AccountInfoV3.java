/*
 * Account model for a response that nests the user under data.user. The access token arrives
 * Base64-encoded and RSA-encrypted and is decrypted with the server signing public key. The
 * security-password flag comes from data.securityConfig.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import android.util.Base64;

import com.ralrinia.app.util.RSAUtils;
import com.ralrinia.app.util.SecurityUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AccountInfoV3 extends AccountInfo implements Serializable
{
    public String access_token;

    public AccountInfoV3(String jsonString) throws JSONException {
        // The superclass constructor has already read name and id from the top level; they are
        // overwritten below from data.user.
        super(jsonString);
        if (isSuccess() || isMoveData())
        {
            JSONObject data = new JSONObject(jsonString).getJSONObject("data");
            JSONObject user = data.getJSONObject("user");

            name = user.optString("name");
            id = user.optString("id");

            access_token = user.optString("access_token");
            final String key = access_token;
            try {
                // Any exception from decoding or decryption sets the token to "unknown" rather
                // than failing construction.
                byte[] encryptedData = Base64.decode(key.getBytes(), Base64.NO_WRAP);

                byte[] decryptedData = RSAUtils.decryptByPublicKey(encryptedData, SecurityUtils.getServerSignPublicKey());

                access_token = new String(decryptedData);
            } catch (Exception e) {  // decrypt failed
                access_token = "unknown";
            }

            JSONObject result = data.optJSONObject("securityConfig");
            if(result != null){
                // getInt throws JSONException if SPEnabled is absent or not numeric. Only 1
                // enables the flag, and a missing securityConfig leaves it false.
                if(result.getInt("SPEnabled") == 1){
                    mIsSecurityPasswordEnabled = true;
                } else{
                    mIsSecurityPasswordEnabled = false;
                }
            }

        }
    }

    public AccountInfoV3(String username,String id,boolean isSecurityPasswordEnabled){
        super(username,id,isSecurityPasswordEnabled);
    }
}
