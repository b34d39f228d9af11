/*
 * Base for BTCChina API replies. The constructor reads an optional top-level error object into
 * code and message, and Orders, Transactions and MarketDepth call it before reading their own
 * result data. isSuccess treats code 0 as success, and getMessage turns the code into a localized
 * string through Misc.getStringAnyWhere.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.IResult;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Result implements Serializable, IResult {

    /**
     * Starts at 0, so a reply without an error object, or an object built by the no-argument
     * constructor, counts as success.
     */
    protected int code = 0;
    /**
     * Server text from the error object. getMessage does not return it; it picks a resource by
     * code instead.
     */
    protected String message;

    public Result() {
    }

    public Result(final String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);

        JSONObject jErr = object.optJSONObject("error");
        // Example: an error object with code -32003 sets code to -32003, so isSuccess returns
        // false and getMessage returns the msg_lack_of_balance_cny text. An error object lacking
        // code or message makes getInt or getString throw JSONException.
        if (jErr != null) {
            code = jErr.getInt("code");
            message = jErr.getString("message");
        }
    }

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    // Maps the error code to a localized message; codes without one fall back to the unknown-error text
    @Override
    public String getMessage() {
        // Code 0 is not listed, so calling this on a successful reply yields the unknown-error
        // text.
        switch (code) {
            case -32086:
                return Misc.getStringAnyWhere(R.string.msg_order_processing);
            case -32065:
                return Misc.getStringAnyWhere(R.string.msg_invalid_coin_parameter);
            case -32062:
                return Misc.getStringAnyWhere(R.string.msg_no_enough_depth);
            case -32019:
                return Misc.getStringAnyWhere(R.string.msg_invalid_parameter);
            case -32018:
                return Misc.getStringAnyWhere(R.string.msg_invalid_price);
            case -32017:
                return Misc.getStringAnyWhere(R.string.msg_invalid_type);
            case -32011:
                return Misc.getStringAnyWhere(R.string.msg_invalid_recharge);
            case -32010:
                return Misc.getStringAnyWhere(R.string.msg_invalid_withdraw);
            case -32009:
                return Misc.getStringAnyWhere(R.string.msg_invalid_wallet_address);
            case -32008:
                return Misc.getStringAnyWhere(R.string.msg_invalid_amount);
            case -32007:
                return Misc.getStringAnyWhere(R.string.msg_invalid_coin);
            case -32006:
                return Misc.getStringAnyWhere(R.string.msg_invalid_user);
            case -32005:
                return Misc.getStringAnyWhere(R.string.msg_invalid_order);
            case -32004:
                return Misc.getStringAnyWhere(R.string.msg_lack_of_balance_btc);
            case -32003:
                return Misc.getStringAnyWhere(R.string.msg_lack_of_balance_cny);
            case -32000:
                return Misc.getStringAnyWhere(R.string.msg_internal_error);
            default:
                return Misc.getStringAnyWhere(R.string.msg_unknown_error);
        }
    }
}
