/*
 * Looks up the account contact details for a given account value. type and account go into a map
 * that Gson turns into a JSON body, and the AccountNumberDao response, whose account holds email
 * and phone_num, is passed on unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class GetAccountNumberTask {

    public static void execute(int type,
                               String value,
                               OnTaskFinishedListener<AccountNumberDao> listener, Context context) {

        // A HashMap stands in for a dao class, so the JSON keys are exactly "type" and "account";
        // type is boxed to Integer and written as a JSON number.
        Map<String, Object> options = new HashMap<>();
        options.put("type", type);
        options.put("account", value);
        // MediaType.get throws on a malformed type string, whereas MediaType.parse would return
        // null.
        RequestBody body = RequestBody.create(MediaType.get("application/json"),
                new Gson().toJson(options));

        Call<AccountNumberDao> call = BtckanClient.getInstance().getApi().getAccountNumber(body);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<AccountNumberDao, AccountNumberDao>() {
                    @Override
                    public AccountNumberDao convert(AccountNumberDao src) throws Exception {
                        return src;
                    }
                });
    }

    public static class AccountNumberDao extends ResultDao {
        public Account account;
    }

    public static class Account {
        public String email;
        public String phone_num;
    }

}
