/*
 * Requests order-book depth for k against a quote and passes the parsed CoinToCoinDepthDao to the
 * listener unchanged. The response holds a CallbackBean, the last price as a string, a list of
 * DepthMapBean entries, and the asks and bids as nested string lists. Everything stays in received
 * form, so parsing prices and amounts is left to whoever reads the result.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.model.DepthMapBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetCoinToCoinDepthTask {
    /**
     * k and quote go to getCoinToCoinDepth in that order, unchecked.
     */
    public static void execute(String k, String quote, OnTaskFinishedListener<CoinToCoinDepthDao> callback,
                               Context context) {
        Call<CoinToCoinDepthDao> call = BtckanClient.getInstance().getApi().getCoinToCoinDepth(k,
                quote);
        BtckanClient.enqueue(call,callback,context,new DaoConverter<CoinToCoinDepthDao,CoinToCoinDepthDao>() {
            @Override
            public CoinToCoinDepthDao convert(CoinToCoinDepthDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Inherits ResultDao's members. Every field here has both a getter and a setter, so callers
     * can replace parts after parsing.
     */
    public static class CoinToCoinDepthDao extends ResultDao{

        /**
         * callback is a field of the response and has nothing to do with the listener passed to
         * execute. Its CallbackBean holds a symbol_id string and an int step, which reads 0 when
         * absent.
         */
        private CallbackBean callback;
        private String last;
        private List<DepthMapBean> depth_map;
        /**
         * Each inner list is one level of the book as string cells; asks and bids share this shape
         * and are null if the key is missing.
         */
        private List<List<String>> asks;
        private List<List<String>> bids;

        public List<DepthMapBean> getDepth_map() {
            return depth_map;
        }

        public void setDepth_map(List<DepthMapBean> depth_map) {
            this.depth_map = depth_map;
        }

        public CallbackBean getCallback() {
            return callback;
        }

        public void setCallback(CallbackBean callback) {
            this.callback = callback;
        }

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public List<List<String>> getAsks() {
            return asks;
        }

        public void setAsks(List<List<String>> asks) {
            this.asks = asks;
        }

        public List<List<String>> getBids() {
            return bids;
        }

        public void setBids(List<List<String>> bids) {
            this.bids = bids;
        }
        public static class CallbackBean {

            private String symbol_id;
            private int step;

            public String getSymbol_id() {
                return symbol_id;
            }

            public void setSymbol_id(String symbol_id) {
                this.symbol_id = symbol_id;
            }

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
            }
        }

    }
}
