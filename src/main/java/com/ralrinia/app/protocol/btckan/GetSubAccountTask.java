/*
 * Fetches the sub-accounts for one exid and returns them to the listener as a GetSubAccountDao.
 * The exid goes into the API call as is, and the converter is an identity pass-through.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SubAccountDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetSubAccountTask {
    public static void execute(String exid, OnTaskFinishedListener<GetSubAccountDao> callback,Context context) {
        Call<GetSubAccountDao> call = BtckanClient.getInstance().getApi()
                .getSubAccount(exid);
        BtckanClient.enqueue(call, callback,context, new DaoConverter<GetSubAccountDao, GetSubAccountDao>() {
            @Override
            public GetSubAccountDao convert(GetSubAccountDao source) throws Exception {
                return source;
            }
        });
    }

    public static class GetSubAccountDao extends ResultDao {

        /**
         * The total is held as a String, not a number, so callers must parse it before doing
         * arithmetic and must handle a null value.
         */
        private String total_balance;
        private List<SubAccountDao> sub_list;

        public String getTotalBalance() {
            return total_balance;
        }

        /**
         * Returns the stored list itself, not a copy; this is null when the response has no
         * sub_list.
         */
        public List<SubAccountDao> getList() {
            return sub_list;
        }
    }
}
