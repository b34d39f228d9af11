/*
 * Fetches strategy balances and hands the parsed AssetsStrategyBalanceDao to the listener
 * unchanged. Unlike the contract-balance task, nothing is cached.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetAssetsStrategyTask {


    public static void execute(OnTaskFinishedListener<AssetsStrategyBalanceDao> finishedListener,
                               Context context) {
        Call<AssetsStrategyBalanceDao> call = BtckanClient.getInstance().getApi().getAssetsStrategyBalance();
        BtckanClient.enqueue(call, finishedListener, context,
                new DaoConverter<AssetsStrategyBalanceDao, AssetsStrategyBalanceDao>() {
            @Override
            public AssetsStrategyBalanceDao convert(AssetsStrategyBalanceDao src) throws Exception {
                return src;
            }
        });

    }

    /**
     * Reuses GetAssetsContractTask.Assets for each entry, so strategy entries carry the same
     * account, exchange, balance and sub-account fields as contract entries. items is public, and
     * getItems returns that same list.
     */
    public static class AssetsStrategyBalanceDao extends ResultDao {

        public List<GetAssetsContractTask.Assets> items;

        public List<GetAssetsContractTask.Assets> getItems() {
            return items;
        }
    }
}
