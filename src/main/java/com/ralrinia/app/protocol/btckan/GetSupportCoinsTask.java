/*
 * Fetches the list of supported coins and reshapes it for the listener. The call yields a
 * SupportCoinsDao of raw integer coin values plus a default. The converter builds one CoinTypeDao
 * per value and marks as selected every entry equal to the default. The listener therefore
 * receives a List of CoinTypeDao, not the response object.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinTypeDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetSupportCoinsTask {
    public static void execute(OnTaskFinishedListener<List<CoinTypeDao>> callback,Context context){
        Call<SupportCoinsDao> call = BtckanClient.getInstance().getApi().getSupportCoins();
        BtckanClient.enqueue(call, callback,context, new DaoConverter<SupportCoinsDao, List<CoinTypeDao>>() {
            @Override
            public List<CoinTypeDao> convert(SupportCoinsDao source) throws Exception {
                // Example: coins [1, 3, 5] with default_coin 3 gives three entries, and only the
                // second is selected. If the default is not in the list, no entry is selected; if
                // the default appears twice, both matching entries are selected.
                List<CoinTypeDao> data = new ArrayList<>(  );
                // A null coins list throws a NullPointerException out of convert here.
                for(int i=0;i<source.getCoins().size();i++){
                    CoinTypeDao coinTypeDao = new CoinTypeDao((Integer)source.getCoins().get(i));
                    // int is compared with Integer, so the Integer is unboxed and the values are
                    // compared numerically; a null element throws a NullPointerException during
                    // unboxing.
                    if(source.getDefaultCoin() == source.getCoins().get(i)){
                        coinTypeDao.setSelected( true );
                    }
                    data.add(coinTypeDao);
                }
                return data;
            }
        });
    }

    public static class SupportCoinsDao extends ResultDao {
        private List<Integer> coins;
        /**
         * Primitive field, so it reads as 0 if the parsed response never sets it.
         */
        private int default_coin;

        public List<Integer> getCoins() {
            return coins;
        }

        public int getDefaultCoin() {
            return default_coin;
        }
    }
}
