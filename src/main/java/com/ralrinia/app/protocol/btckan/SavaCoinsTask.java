/*
 * Saves the user's coin list. Each CoinBean is sorted into a show or a hidden bucket, the two
 * buckets are serialized as JSON, and that text is posted with a text/plain media type through
 * saveCoins. execute passes null for both the context and the converter to BtckanClient.enqueue,
 * unlike the other tasks here.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SavaCoinsTask {
    public static void execute(List<AddMarketTask.CoinBean> coinBeans, final OnTaskFinishedListener<ResultDao> listener) {

        String json = makeBody(coinBeans);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().saveCoins(body), listener, null, null);
    }

    public static String makeBody(List<AddMarketTask.CoinBean> coinBeans) {
        SaveBean saveBean = new SaveBean();
        for (int i = 0; i < coinBeans.size(); i ++) {
            AddMarketTask.CoinBean coinBean = coinBeans.get(i);
            SaveBean.Bean bean = new SaveBean.Bean();
            bean.setCoin(coinBean.getCoin());
            bean.setToken(coinBean.getToken());
            // A coin can land in hidden only when getSupportHidden() is 1 and getShow() is not 1;
            // every other coin goes to show. For example, supportHidden=1 with show=0 goes to
            // hidden, while supportHidden=0 with show=0 still goes to show.
            if (coinBean.getSupportHidden() == 1) {
                if (coinBean.getShow() == 1) {
                    saveBean.getShow().add(bean);
                } else {
                    saveBean.getHidden().add(bean);
                }
            } else {
                saveBean.getShow().add(bean);
            }
        }
        // The JSON has the shape {"show":[{"coin":..,"token":..}],"hidden":[...]}. An empty input
        // list gives two empty arrays, and a null list throws NullPointerException at size().
        return new Gson().toJson(saveBean);
    }

    public static class SaveBean {
        private List<Bean> show = new ArrayList<>();
        private List<Bean> hidden = new ArrayList<>();

        public List<Bean> getShow() {
            return show;
        }

        public void setShow(List<Bean> show) {
            this.show = show;
        }

        public List<Bean> getHidden() {
            return hidden;
        }

        public void setHidden(List<Bean> hidden) {
            this.hidden = hidden;
        }

        public static class Bean {
            private int coin;
            private int token;

            public int getCoin() {
                return coin;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }

            public int getToken() {
                return token;
            }

            public void setToken(int token) {
                this.token = token;
            }
        }
    }
}
