/*
 * Fetches the detail of one asset transfer identified by order_no, together with symbol, icon and
 * type. The parsed AssetsTransferDetailDao goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetAssetsTransferDetailTask {


    public static void execute(String order_no, String symbol,
                               String icon, String type, OnTaskFinishedListener<AssetsTransferDetailDao> finishedListener, Context context) {
        // Arguments are forwarded in the order order_no, symbol, icon, type. These String
        // parameters all have the same type, so swapping two of them still compiles but sends the
        // wrong values.
        Call<AssetsTransferDetailDao> call = BtckanClient.getInstance().getApi().getAssetsTransferDetail(
                order_no, symbol, icon, type);
        BtckanClient.enqueue(call, finishedListener, context,
                new DaoConverter<AssetsTransferDetailDao, AssetsTransferDetailDao>() {
                    @Override
                    public AssetsTransferDetailDao convert(AssetsTransferDetailDao src) throws Exception {
                        return src;
                    }
                });
    }

    /**
     * Flat public fields with no getters, read directly by callers. volume and amount stay
     * strings, while state, status and update_time are ints.
     */
    public static class AssetsTransferDetailDao extends ResultDao {

        public String symbol;
        public String order_no;
        public String title;
        public String state_title;
        public String volume;
        public String amount;
        public String id;
        public String coin;
        public String token;
        public int state;
        public int status;
        public int update_time;
    }

}
