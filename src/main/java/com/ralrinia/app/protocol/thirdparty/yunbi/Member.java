/*
 * Parses the member profile response into identity fields, an activation flag and per-currency
 * accounts. The constructor keeps only accounts whose currency CurrencyType recognizes, and stores
 * them in reverse response order. getBalanceItem turns one currency's figures into a BalanceItem.
 * getItems turns the profile into label and value rows whose labels come from string resources.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import android.util.Pair;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.BalanceItem;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IAccountInfo;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member extends Result implements Serializable,IAccountInfo {

    public final String sn;
    public final String name;
    public final String email;
    public final boolean activated;
    private List<Account> accounts = new ArrayList<>();

    /**
     * sn, name, email, activated and accounts are all required. Any missing one throws
     * JSONException after the superclass constructor has run.
     */
    public Member(String json) throws JSONException {
        super(json);
        JSONObject jsonObject = new JSONObject(json);
        sn = jsonObject.getString("sn");
        name = jsonObject.getString("name");
        email = jsonObject.getString("email");
        activated = jsonObject.getBoolean("activated");
        JSONArray jsonArray = jsonObject.getJSONArray("accounts");
        // Iterating from the end stores accounts in reverse, and getItems iterates backwards to
        // undo this. Unknown currencies are skipped, not rejected.
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            JSONObject jsonObjectTemp = jsonArray.getJSONObject(i);
            String currency = jsonObjectTemp.getString("currency");
            if(CurrencyType.containsIgnoreCase(currency)) {
                CurrencyType currencyType = CurrencyType.fromString(currency);
                accounts.add(new Account(currencyType,jsonObjectTemp.getDouble("balance"),jsonObjectTemp.getDouble("locked")));
            }
        }
    }

    /**
     * Only CNY gets a display name, its symbol; other currencies get "". The first account with
     * the currency wins, and null is returned when there is none, including for currencies dropped
     * in the constructor. For balance 100 and locked 20, BalanceItem receives 20 and 120.
     */
    public BalanceItem getBalanceItem(CurrencyType currencyType) {
        String displayName = "";
        if(currencyType.equals(CurrencyType.CNY)){
            displayName = CurrencyType.CNY.getSymbol();
        }
        for(Account accountTemp:accounts){
            if(accountTemp.currency.equals(currencyType)){
                return new BalanceItem(currencyType,accountTemp.locked,accountTemp.locked + accountTemp.balance,displayName);
            }
        }
        return null;
    }

    @Override
    public List<Pair<String, String>> getItems() {
        // Email and activation status are always the first two rows.
        List<Pair<String,String>> items = new ArrayList<Pair<String,String>>(){{
            add(Pair.create(Misc.getStringAnyWhere(R.string.account_email), email));
            add(Pair.create(Misc.getStringAnyWhere(R.string.user_status), activated? Misc.getStringAnyWhere(R.string.otc_ad_active):Misc.getStringAnyWhere(R.string.wallet_inactive)));
        }};

        // Backwards iteration over the reversed list restores response order. Each account adds an
        // available row from balance and a frozen row from locked, so three accounts give 2 + 6 =
        // 8 rows.
        for (int i = accounts.size() -1; i >= 0; i--) {
            Account account = accounts.get(i);
            items.add(Pair.create(account.currency.toString() + " " + Misc.getStringAnyWhere(R.string.spot_available), FormatUtils.formatToFixLengthString(account.balance, 9, 4)));
            items.add(Pair.create(account.currency.toString() + " " + Misc.getStringAnyWhere(R.string.public_frozen), FormatUtils.formatToFixLengthString(account.locked, 9, 4)));
        }
        return items;
    }
}
