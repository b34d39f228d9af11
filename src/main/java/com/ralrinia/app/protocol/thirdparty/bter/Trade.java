/*
 * Parses one trade record into an ITransaction. The constructor reads every field up front,
 * mapping type through TransactionType and the time string through ConvertUtils. It stores
 * Long.MAX_VALUE in time_unix when that key is missing, as a marker. getAmount picks the traded
 * value or the raw amount by currency, and getDate reads only time_unix.
 */
package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.ITransaction;
import com.ralrinia.app.protocol.thirdparty.TransactionType;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Trade implements Serializable,ITransaction{

    private String id;
    private String orderid;
    private String pair;
    private TransactionType type;
    private double rate;
    private double amount;
    private Date time;
    private Long time_unix;

    public Trade(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        id = jsonObject.getString("id");
        orderid = jsonObject.getString("orderid");
        pair = jsonObject.getString("pair");
        type = TransactionType.fromString(jsonObject.getString("type"));
        // The JSON key is rates, not rate. A missing id, orderid, pair, type, rates, amount or
        // time throws JSONException.
        rate = jsonObject.getDouble("rates");
        amount = jsonObject.getDouble("amount");
        time = ConvertUtils.bterStringToDate(jsonObject.getString("time"));
        // optLong also falls back to the marker when the value cannot be read as a number.
        time_unix = jsonObject.optLong("time_unix", Long.MAX_VALUE);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public TransactionType getType() {
        return type;
    }

    /**
     * @param type CNY gives the traded value (rate * amount), any other currency the raw amount
     */
    @Override
    public double getAmount(CurrencyType type) {
        // For example, rate 4000 and amount 0.5 give 2000 for CNY and 0.5 for any other currency.
        if (type.equals(CurrencyType.CNY)){
            return rate * amount;
        }else{
            return amount;
        }
    }

    @Override
    public Date getDate() {
        // When the marker is present this returns the current time, so such a trade reports the
        // moment getDate is called.
        if (time_unix == Long.MAX_VALUE)
            return new Date();
        else
            return ConvertUtils.timeStampToDate(time_unix);
    }
}
