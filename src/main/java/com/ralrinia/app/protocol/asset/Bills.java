/*
 * Parses a wallet result. Each entry of the list array becomes a Tx, kept in order, alongside the
 * balance, the address and the CNY and USD exchange rates. Callers read the items through size and
 * get(position).
 */
package com.ralrinia.app.protocol.asset;

import com.ralrinia.app.protocol.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bills extends Result {
    private List<Tx> mTxs = new ArrayList<Tx>();
    public final Double balance;
    public final String address;
    public exchangeRate mExchangeRate = new exchangeRate();

    /**
     * Holds the two exchange rates as the strings from the response, not parsed to numbers.
     */
    public class exchangeRate implements Serializable {
        public String cny;
        public String usd;

        public String getCny() {
            return cny;
        }

        public String getUsd() {
            return usd;
        }

        public void setCny(String cny) {
            this.cny = cny;
        }

        public void setUsd(String usd) {
            this.usd = usd;
        }
    }

    public exchangeRate getmExchangeRate() {
        return mExchangeRate;
    }

    /**
     * Reads the data without first checking isSuccess. list and balance use get* calls and throw
     * JSONException when missing. address uses optString, which yields an empty string when
     * absent.
     */
    public Bills(final String resultJson) throws JSONException {
        super(resultJson);
        final JSONObject data = getData();
        final JSONArray txArray = data.getJSONArray("list");
        for (int i = 0; i < txArray.length(); ++i) {
            mTxs.add(new Tx(txArray.getJSONObject(i)));
        }
        balance = data.getDouble("balance");
        address = data.optString("address");
        final JSONObject optJSONObject = data.optJSONObject("exchangeRate");
        mExchangeRate.setCny(optJSONObject.optString("cny"));
        mExchangeRate.setUsd(optJSONObject.optString("usd"));
    }

    public int size() {
        return mTxs.size();
    }

    /**
     * Position is a plain list index: it must be from 0 to size minus one, or the list throws
     * IndexOutOfBoundsException.
     */
    public Tx get(final int position) {
        return mTxs.get(position);
    }
}
