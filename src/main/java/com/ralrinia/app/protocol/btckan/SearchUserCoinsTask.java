/*
 * Looks up coins for a type, an exchange id and a key, and passes the result unchanged to the
 * listener. The longer overload sends its boolean flag as the string "1" or "0", and the shorter
 * overload always sends "0".
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class SearchUserCoinsTask {

    public final static String TYPE_SAFE_TRADE = "safe_trade";
    public final static String TYPE_TRADE = "trade";

    public static void execute(String type, String exchange_id, String key, OnTaskFinishedListener<Coins> listen) {
        execute(false, type, exchange_id, key, listen);
    }

    public static void execute(boolean coins, String type, String exchange_id, String key, OnTaskFinishedListener<Coins> listen) {
        BtckanApi service = BtckanClient.getInstance().getApi();
        Call<Coins> call = service.searchCoins(type, exchange_id, coins ? "1" : "0", key);
        // A null Context is passed to enqueue because this method takes none.
        BtckanClient.enqueue(call, listen, null, new DaoConverter<Coins, Coins>() {
            @Override
            public Coins convert(Coins result) throws Exception {
                return result;
            }
        });
    }

    public static class Coins extends ResultDao {
        public List<CoinBean> list;

        public List<CoinBean> getList() {
            return list;
        }

    }

    /**
     * Extends CoinDao with a single mutable show value, the only field this class adds.
     */
    public static class CoinBean extends CoinDao{

        private int show;

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }
    }
}
