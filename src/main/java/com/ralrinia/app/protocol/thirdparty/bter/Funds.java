package com.ralrinia.app.protocol.thirdparty.bter;

import android.util.Pair;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.BalanceItem;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IAccountInfo;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The funds of a Bter account: "available_funds" and "locked_funds", each an object from currency
 * to amount. A currency missing from one of them counts 0 there; currencies that CurrencyType
 * doesn't know are left out.
 */
public class Funds extends Result implements IAccountInfo {

    private final Map<CurrencyType, Double> mAvailable = new LinkedHashMap<>();
    private final Map<CurrencyType, Double> mLocked = new LinkedHashMap<>();

    public Funds(String json) throws JSONException {
        super(json);
        if (!isSuccess()) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        fill(mAvailable, jsonObject.optJSONObject("available_funds"));
        fill(mLocked, jsonObject.optJSONObject("locked_funds"));
        for (CurrencyType currency : mLocked.keySet()) {
            if (!mAvailable.containsKey(currency)) {
                mAvailable.put(currency, 0.0);
            }
        }
    }

    private static void fill(Map<CurrencyType, Double> funds, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String currency = keys.next();
            if (CurrencyType.containsIgnoreCase(currency)) {
                funds.put(CurrencyType.fromString(currency), jsonObject.getDouble(currency));
            }
        }
    }

    private double locked(CurrencyType currency) {
        Double locked = mLocked.get(currency);
        return locked == null ? 0 : locked;
    }

    /**
     * The balance of one currency (total = available + locked), or null when the account has none.
     * Only CNY gets a display name, its symbol.
     */
    public BalanceItem getBalanceItem(CurrencyType currency) {
        Double available = mAvailable.get(currency);
        if (available == null) {
            return null;
        }
        String displayName = currency.equals(CurrencyType.CNY) ? CurrencyType.CNY.getSymbol() : "";
        return new BalanceItem(currency, locked(currency), available + locked(currency), displayName);
    }

    /**
     * An available row and a frozen row for each currency.
     */
    @Override
    public List<Pair<String, String>> getItems() {
        List<Pair<String, String>> items = new ArrayList<>();
        for (Map.Entry<CurrencyType, Double> entry : mAvailable.entrySet()) {
            CurrencyType currency = entry.getKey();
            items.add(Pair.create(currency.toString() + " " + Misc.getStringAnyWhere(R.string.spot_available), FormatUtils.formatToFixLengthString(entry.getValue(), 9, 4)));
            items.add(Pair.create(currency.toString() + " " + Misc.getStringAnyWhere(R.string.public_frozen), FormatUtils.formatToFixLengthString(locked(currency), 9, 4)));
        }
        return items;
    }
}
