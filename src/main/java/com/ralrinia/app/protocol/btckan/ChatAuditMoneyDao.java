/*
 * Holds a coin amount as coin, token, balance and name, and converts it to and from a JSON string.
 * The string constructor and getJsonStr use the same four keys, so getJsonStr output can be read
 * back by the constructor. An all-empty object becomes "", and an unparsable string becomes four
 * empty fields. getFormatedBalance renders balance for display, and equals compares all four
 * fields through Misc.safetyEqual.
 */
package com.ralrinia.app.protocol.btckan;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.util.Misc;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAuditMoneyDao {
    private String coin;
    private String token;
    private String balance;
    private String name;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBalance() {
        return balance;
    }

    public String getFormatedBalance() {
        // balance must hold a decimal number. A null balance throws NullPointerException, and ""
        // or other text throws NumberFormatException.
        Double d = Double.parseDouble(balance);
        // The pattern groups digits in threes, keeps at least one integer digit, and shows up to
        // eight fraction digits with trailing zeros dropped. With comma and dot as the locale's
        // symbols, "1234.50" becomes "1,234.5" and "0.000000001" becomes "0". The separators come
        // from BtckanApplication.getBKDecimalLocal().
        return new DecimalFormat("#,##0.########", BtckanApplication.getBKDecimalLocal()).format(d);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChatAuditMoneyDao(String coin, String token, String balance, String name) {
        this.coin = coin;
        this.token = token;
        this.balance = balance;
        this.name = name;
    }

    public ChatAuditMoneyDao(String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            coin = jsonObject.optString("coin");
            token = jsonObject.optString("token");
            balance = jsonObject.optString("balance");
            name = jsonObject.optString("name");
        }catch (JSONException ex){
            // Any parse failure, including an empty input string, resets all four fields to "", so
            // getJsonStr then returns "".
            coin = "";
            token = "";
            balance = "";
            name = "";
        }
    }
    public String getJsonStr(){
        // TextUtils.isEmpty treats null and "" alike. An object made from "" or from nulls
        // therefore serializes to "" instead of to a JSON object.
        if(TextUtils.isEmpty(coin) && TextUtils.isEmpty(token) && TextUtils.isEmpty(balance) && TextUtils.isEmpty(name)){
            return "";
        }else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("coin", coin);
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("balance", balance);
            jsonObject.addProperty("name", name);
            return  jsonObject.toString();
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Fields are compared pairwise in the order coin, token, balance, name. Anything that is
        // not a ChatAuditMoneyDao, including null, is unequal.
        if(null != obj && (obj instanceof ChatAuditMoneyDao)){
            ChatAuditMoneyDao chatAuditMoneyDao = (ChatAuditMoneyDao)obj;
            if(Misc.safetyEqual(chatAuditMoneyDao.getCoin(), getCoin()) &&
                    Misc.safetyEqual(chatAuditMoneyDao.getToken(), getToken()) &&
                    Misc.safetyEqual(chatAuditMoneyDao.getBalance(), getBalance()) &&
                    Misc.safetyEqual(chatAuditMoneyDao.getName(), getName())
                    ){
                return true;
            }
        }
        return false;
    }
}
