/*
 * One entry of a transaction list, built from a JSON object and immutable afterwards. Its reason
 * and state getters resolve the raw codes through Config's word lookup, in the same way as Bill.
 */
package com.ralrinia.app.protocol.asset;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.common.User;
import com.ralrinia.app.protocol.wordbook.Wordbook;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Tx implements Serializable {

    public final String id;
    public final int txType;//近务属性 0内部转帐 1BTC转帐 2第三方平台
    public final User crsUser;
    public final double amount;
    public final String reason;
    public final Date time;
    public final String state;

    public Tx(final JSONObject obj) throws JSONException {
        id = obj.getString("id");
        txType = obj.getInt("txType");
        // Only type 0 entries must carry a crsUser object, and getJSONObject throws if it is
        // missing. For every other type the field is null.
        if (txType == 0) {
            crsUser = new User(obj.getJSONObject("crsUser"));
        } else {
            crsUser = null;
        }
        amount = obj.getDouble("amount");
        reason = obj.getString("reason");
        // The time is read as a long timestamp and converted to a Date by ConvertUtils.
        time = ConvertUtils.timeStampToDate(obj.getLong("time"));
        state = obj.getString("state");
    }

    /**
     * The raw code is passed both as the lookup key and as the last argument.
     */
    public String getReason() {
        return Config.getInstance().getWord(Wordbook.CATEGORY_TX,
                Wordbook.ITEM_TX_REASON, reason, reason);
    }

    public String getState() {
        return Config.getInstance().getWord(Wordbook.CATEGORY_TX,
                Wordbook.ITEM_TX_STATE, state, state);
    }
}
