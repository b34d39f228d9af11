/*
 * Fetches the coin compute list, a set of coins each with an info text and a detail URL, and
 * passes the parsed CoinDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetCoinComputeListTask {

    public static void execute(OnTaskFinishedListener<CoinDao> listener) {
        Call<CoinDao> call = BtckanClient.getInstance().getApi().getCoinComputeList();
        // Passes null as the context, so callers need no Context to start this request.
        BtckanClient.enqueue(call, listener, null, new DaoConverter<CoinDao, CoinDao>() {

            @Override
            public CoinDao convert(CoinDao result) throws Exception {
                return result;
            }
        });
    }

    public static class CoinDao extends ResultDao{
        /**
         * Gson fills these private fields by reflection; the setters let callers replace values
         * after parsing, for example swapping in a filtered list.
         */
        private List<CoinBean> list;

        public List<CoinBean> getList() {
            return list;
        }

        public void setList(List<CoinBean> list) {
            this.list = list;
        }

        /**
         * Each entry pairs a coin name with its info text and detail_url; all three are null when
         * the server omits them.
         */
        public static class CoinBean {
            private String coin;
            private String info;
            private String detail_url;

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getDetail_url() {
                return detail_url;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
            }
        }
    }
}
