/*
 * Parses an account-info JSON response into per-currency balances and a profile, then exposes a
 * subset as labelled display rows. The constructor walks result.balance and pairs each currency
 * with its amount in result.frozen. It upper-cases the key to pick a CurrencyType and stores a
 * Balance under that type, so a later key mapping to the same type replaces the earlier one. It
 * then copies the profile fields one by one. A missing key or a value of the wrong type throws
 * JSONException. getItems reads the parsed maps afterwards.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import android.util.Pair;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IAccountInfo;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo extends Result implements Serializable, IAccountInfo {

    /**
     * Holds only the currencies present in the response, keyed by the CurrencyType parsed from
     * each balance key.
     */
    Map<CurrencyType, Balance> mBalances = new HashMap<CurrencyType, Balance>();
    Profile mProfile = new Profile();


    public AccountInfo(String result) throws JSONException {
        super(result);

        // Balances, frozen amounts and profile all sit under the top-level "result" object.
        // "frozen" must exist, even when empty, or getJSONObject throws.
        JSONObject jsonObj = (new JSONObject(result)).getJSONObject("result");
        JSONObject balanceObj = jsonObj.getJSONObject("balance");
        JSONObject frozenObj = jsonObj.getJSONObject("frozen");
        for (Iterator it = balanceObj.keys(); it.hasNext(); ) {
            String currency = (String)it.next();
            JSONObject balance = balanceObj.getJSONObject(currency);
            // The raw key, for example "cny", is used for the frozen lookup, while its upper-cased
            // form "CNY" selects the CurrencyType.
            Balance b = new Balance(CurrencyType.fromString(currency.toUpperCase()),
                    balance.getDouble("amount"),
                    getFrozen(frozenObj, currency));
            mBalances.put(b.currency, b);
        }

        JSONObject profileObj = jsonObj.getJSONObject("profile");
        mProfile.username = profileObj.getString("username");
        mProfile.trade_password_enabled = profileObj.getBoolean("trade_password_enabled");
        mProfile.otp_enabled = profileObj.getBoolean("otp_enabled");
        mProfile.trade_fee = profileObj.getDouble("trade_fee");
        mProfile.trade_fee_cnyltc = profileObj.getDouble("trade_fee_cnyltc");
        mProfile.trade_fee_btcltc = profileObj.getDouble("trade_fee_btcltc");
        mProfile.daily_btc_limit = profileObj.getDouble("daily_btc_limit");
        mProfile.daily_ltc_limit = profileObj.getDouble("daily_ltc_limit");
        mProfile.btc_deposit_address = profileObj.getString("btc_deposit_address");
        mProfile.btc_withdrawal_address = profileObj.getString("btc_withdrawal_address");
        mProfile.ltc_deposit_address = profileObj.getString("ltc_deposit_address");
        mProfile.ltc_withdrawal_address = profileObj.getString("ltc_withdrawal_address");
        mProfile.api_key_permission = profileObj.getInt("api_key_permission");

    }

    @Override
    public List<Pair<String, String>> getItems() {
        // Double-brace initialisation: an anonymous ArrayList subclass whose initializer adds the
        // rows in display order.
        return new ArrayList<Pair<String, String>>() {
            {
                add(Pair.create(Misc.getStringAnyWhere(R.string.account_user_name), mProfile.username));
                // Requires CNY and BTC entries in mBalances. get returns null for an absent
                // currency, and reading .available from null throws.
                add(Pair.create(Misc.getStringAnyWhere(R.string.trade_label_available_cny), String.valueOf(mBalances.get(CurrencyType.CNY).available)));
                add(Pair.create(Misc.getStringAnyWhere(R.string.trade_label_frozen_cny), String.valueOf(mBalances.get(CurrencyType.CNY).frozen)));
                add(Pair.create(Misc.getStringAnyWhere(R.string.trade_label_available_btc), String.valueOf(mBalances.get(CurrencyType.BTC).available)));
                add(Pair.create(Misc.getStringAnyWhere(R.string.trade_label_frozen_btc), String.valueOf(mBalances.get(CurrencyType.BTC).frozen)));
                // Only the general trade fee and the BTC daily limit and deposit address are
                // shown. The LTC fields are parsed but not listed.
                add(Pair.create(Misc.getStringAnyWhere(R.string.public_fee), String.valueOf(mProfile.trade_fee)));
                add(Pair.create(Misc.getStringAnyWhere(R.string.daily_limit), String.valueOf(mProfile.daily_btc_limit)));
                add(Pair.create(Misc.getStringAnyWhere(R.string.deposit_address), String.valueOf(mProfile.btc_deposit_address)));
            }
        };
    }

    /**
     * Compares each frozen key to the balance key exactly, case included. If no key matches it
     * returns 0, so a balance key "ltc" missing from frozen gives frozen 0.
     */
    private double getFrozen(JSONObject frozenObj, String currency) throws JSONException {
        for (Iterator it = frozenObj.keys(); it.hasNext(); ) {
            String currencyStr = (String)it.next();
            if ( currencyStr.equals(currency) ) {
                JSONObject frozenCurrencyObj = frozenObj.getJSONObject(currency);
                return frozenCurrencyObj.getDouble("amount");
            }
        }
        return 0;
    }

    public Balance getBalance(CurrencyType currencyType) {
        return mBalances.get(currencyType);
    }

    public Profile getProfile() {
        return mProfile;
    }

}
