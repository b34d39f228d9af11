package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the user's coins with their show flags from the wallet coin setting (the list that
 * SavaCoinsTask saves back), as the coin list alone.
 */
public class AddMarketTask {

    public static void execute(OnTaskFinishedListener<List<CoinBean>> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketCoins(), listener, null, new DaoConverter<Coins, List<CoinBean>>() {
            @Override
            public List<CoinBean> convert(Coins result) throws Exception {
                return result.list;
            }
        });
    }

    public static class Coins extends ResultDao {
        public List<CoinBean> list;
    }

    /**
     * One coin: show 1 when it is shown; support_hidden 1 when the user may hide it.
     */
    public static class CoinBean {
        private int coin;
        private int token;
        private String name;
        private int support_hidden;
        private int show;

        public int getCoin() {
            return coin;
        }

        public int getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public int getSupportHidden() {
            return support_hidden;
        }

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }
    }
}
