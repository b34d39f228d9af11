package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the coins of the user's wallet with whether each is shown.
 */
public class GetUserCoinsTask {

    public static void execute(OnTaskFinishedListener<Coins> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCoins(), listener, null, new DaoConverter<Coins, Coins>() {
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
     * The same coin with its show flag as a coin search gives.
     */
    public static class CoinBean extends SearchUserCoinsTask.CoinBean {
    }
}
