/*
 * Holds a transfer's network link, confirmation count and address. All three are read with get*
 * calls, so any missing key makes the constructor throw JSONException.
 */
package com.ralrinia.app.protocol.asset;

import org.json.JSONException;
import org.json.JSONObject;

public class BtcTxDsp {
    public final String txurl;
    public final int confirmations;
    public final String address;

    public BtcTxDsp(JSONObject obj) throws JSONException {
        txurl = obj.getString("txurl");
        confirmations = obj.getInt("confirmations");
        address = obj.getString("address");
    }
}
