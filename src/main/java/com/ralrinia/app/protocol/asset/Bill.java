/*
 * Parses one transaction record from a server result and formats it for display. The constructor
 * fills the public fields only when the base result reports success. Otherwise they keep their
 * defaults of null and 0. The getters then build display text from those fields. Reason and state
 * go through Config's word lookup. getPeer, getMemo and getConfirmations choose what to show by
 * txType, using the optional crsUser, networkInfo and serviceDsp objects when they are present.
 */
package com.ralrinia.app.protocol.asset;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.common.ServiceDsp;
import com.ralrinia.app.protocol.common.User;
import com.ralrinia.app.protocol.wordbook.Wordbook;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Bill extends Result {

    public String userId;
    public int txType;// 近务属性 0内部转帐 1BTC转帐 2第三方平台
    public User crsUser;
    public BtcTxDsp networkInfo;
    public double amount;
    public Date time;
    public String reason;
    public String state;
    public String remark;
    public ServiceDsp serviceDsp;

    /**
     * userId, txType, amount, time, state and reason are read with get* calls, so a missing key
     * throws JSONException. The three nested objects and remark are optional.
     */
    public Bill(final String resultJson) throws JSONException {
        super(resultJson);
        if (isSuccess()) {
            final JSONObject data = getData();
            userId = data.getString("userId");
            txType = data.getInt("txType");
            final JSONObject crsUserObj = data.optJSONObject("crsUser");
            if (crsUserObj != null) {
                crsUser = new User(crsUserObj);
            }
            final JSONObject networkObj = data.optJSONObject("networkInfo");
            if (networkObj != null) {
                networkInfo = new BtcTxDsp(networkObj);
            }
            amount = data.getDouble("amount");
            time = ConvertUtils.timeStampToDate(data.getLong("time"));
            state = data.getString("state");
            reason = data.getString("reason");
            // A missing remark becomes an empty string, so getMemo never appends the text null for
            // it.
            remark = data.optString("remark", "");
            final JSONObject serviceDspObj = data.optJSONObject("serviceDsp");
            if (serviceDspObj != null) {
                serviceDsp = new ServiceDsp(serviceDspObj);
            }
        }
    }

    public String getRemark() {
        return remark;
    }

    public String getReason() {
        // Resolves the raw reason code through Config's word lookup under the transaction
        // category, passing the code both as the key and as the last argument.
        return Config.getInstance().getWord(Wordbook.CATEGORY_TX,
                Wordbook.ITEM_TX_REASON, reason, reason);
    }

    public String getState() {
        return Config.getInstance().getWord(Wordbook.CATEGORY_TX,
                Wordbook.ITEM_TX_STATE, state, state);
    }

    /**
     * Chooses the counterparty label by txType. Type 1 gives the network address. Type 0 gives the
     * member name with the id in parentheses, so name A and id 42 give A (42). Type 2, or type 0
     * without crsUser, gives the bitcoin_kan string. Any other type gives the unknown string.
     */
    public String getPeer() {
        switch (txType) {
            case 1:
                if (networkInfo != null && networkInfo.address != null) {
                    return networkInfo.address;
                } else {
                    return Misc.getStringAnyWhere(R.string.unknown);
                }
            case 0:
                if (crsUser != null) {
                    return crsUser.name + " (" + crsUser.id + ")";
                } else {
                    return Misc.getStringAnyWhere(R.string.bitcoin_kan);
                }
            case 2:
                return Misc.getStringAnyWhere(R.string.bitcoin_kan);
            default:
                return Misc.getStringAnyWhere(R.string.unknown);
        }
    }

    /**
     * Joins the resolved reason, the service caption (only for type 0 with a serviceDsp) and the
     * remark with dashes. Reason R and remark X give R-X, and with caption C they give R-C-X. An
     * empty remark still leaves a trailing dash.
     */
    public String getMemo() {
        switch (txType) {
            case 1:
            case 2:
                return getReason() + "-" + remark;

            case 0:
                if (serviceDsp != null) {
                    return getReason() + "-" + serviceDsp.caption + "-"
                            + remark;
                } else {
                    return getReason() + "-" + remark;
                }

            default:
                return Misc.getStringAnyWhere(R.string.unknown);
        }
    }

    /**
     * Only type 1 with network info shows a count, and it is capped at 99, so 150 confirmations
     * display as 99. Every other case returns an empty string.
     */
    public String getConfirmations() {
        if (txType == 1 && networkInfo != null) {
            int confirmations = networkInfo.confirmations;
            if (confirmations > 99) {
                confirmations = 99;
            }
            return String.valueOf(confirmations);
        } else {
            return "";
        }
    }

    /**
     * Returns the network transaction link, or an empty string when there is no network info or
     * the link is null or empty.
     */
    public String getTxUrl() {
        if (networkInfo != null && !Misc.isEmptyOrNull(networkInfo.txurl)) {
            return networkInfo.txurl;
        } else {
            return "";
        }
    }

    /**
     * True only for type 1, the same type for which getConfirmations reports a count.
     */
    public boolean isNeedConfirmation() {
        if (txType == 1) {
            return true;
        }
        return false;
    }
}
