/*
 * Requests coin info for a given coin, chain and operation type and passes the parsed CoinInfoDao
 * straight to the listener. The response carries a CoinDao, a recommend flag, a chain type
 * description and a list of CoinChainDao entries. Each CoinChainDao pairs a chain_type number with
 * a chain_name.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetCoinInfoTask {

    /**
     * These are the values callers pass as type. They are public static but not final, so any code
     * can reassign them, and execute reads whatever value it is given.
     */
    public static int DEPOSIT = 1;
    public static int WITHDRAW = 2;

    /**
     * type=1表示充值
     * options:
     * 2表示提现
     */
    public static void execute(String coin, String chain, int type, OnTaskFinishedListener<CoinInfoDao> callback,
                               Context context) {
        // type goes to the API as is, with no check that it equals DEPOSIT or WITHDRAW.
        Call<CoinInfoDao> call = BtckanClient.getInstance().getApi().getCoinInfo(coin,
                chain, type);
        BtckanClient.enqueue(call,callback,context,new DaoConverter<CoinInfoDao,CoinInfoDao>() {
            @Override
            public CoinInfoDao convert(CoinInfoDao dao) throws Exception {
                return dao;
            }
        });
    }


    /**
     * Exposes coin_info, recommend and chain_type_desc through getters; only list also has a
     * setter. recommend is an int that defaults to 0 when missing.
     */
    public static class CoinInfoDao extends ResultDao {

        private CoinDao coin_info;
        private int recommend;
        private String chain_type_desc;
        private List<CoinChainDao> list;

        public CoinDao getCoinInfo() {
            return coin_info;
        }

        public int getRecommend() {
            return recommend;
        }


        public List<CoinChainDao> getList() {
            return list;
        }

        public void setList(List<CoinChainDao> list) {
            this.list = list;
        }

        public String getChainTypeDesc() {
            return chain_type_desc;
        }

    }

    /**
     * One chain option: an int chain_type (0 if absent) and its name.
     */
    public static class CoinChainDao {

        private int chain_type;
        private String chain_name;

        public String getChainName() {
            return chain_name;
        }

        public int getChainType() {
            return chain_type;
        }
    }
}
