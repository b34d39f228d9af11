/*
 * Extracts a deposit address from a signed reply. The data holds signedData, a JSON string, and
 * sign. The address is taken from signedData only when sign equals Misc.makeSign over that string,
 * keyed with the user password from Config. A failed result leaves address null, while a
 * mismatched sign sets it to an empty string, so callers can tell the two cases apart.
 */
package com.ralrinia.app.protocol.asset;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDepositAddressResult extends Result {
    public String address;

    public GetDepositAddressResult(String resultJson) throws JSONException {
        super(resultJson);
        address = null;
        if (!isSuccess()) {
            return;
        }
        final JSONObject data = getData();
        final String signedData = data.getString("signedData");
        final String sign = data.getString("sign");
        final String computedSign = Misc.makeSign(signedData, Config
                .getInstance().getUserPassword());
        if (sign.equals(computedSign)) {
            final JSONObject signed = new JSONObject(data.getString("signedData"));
            address = signed.getString("address");
        } else {
            address ="";
        }
    }
}
