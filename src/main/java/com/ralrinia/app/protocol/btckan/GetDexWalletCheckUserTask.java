/*
 * Checks whether the current user has DEX wallet data, caches the answer per user and copies the
 * first chain into Config. execute enqueues the request and, in its converter, writes a non-null
 * response as JSON to the tribe cache under CACHE_KEY plus the user id. getConfig calls execute
 * with its own listener and no Context. On success, that listener updates the web3 flags and
 * writes the same data to the cache a second time.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3ChainBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 检查当前用户是否存在DEX钱包信息
 */
public class GetDexWalletCheckUserTask {

    /**
     * Only a prefix: the user id is appended, so each user gets a separate cache entry.
     */
    public final static String CACHE_KEY = "GetDexWalletCheckUserTask";

    public static class Quesion implements Serializable {
        public String q;
        public String a;
    }

    public static class DexCheckDao extends ResultDao implements Serializable {
        public List<Quesion> qa;
        public String img;
        public String blackImg;
        public List<Web3ChainBean> items;
    }

    public static void execute(OnTaskFinishedListener<DexCheckDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().dexWalletCheckUser(), listener, context, new DaoConverter<DexCheckDao, DexCheckDao>() {
            @Override
            public DexCheckDao convert(DexCheckDao dao) throws Exception {
                // A null response is not written, so the earlier cached entry for this user stays
                // in place.
                if (dao != null) {
                    BKTribeCacheDBManager.getInstance().insertData(CACHE_KEY + Config.getInstance().getUserId(), new Gson().toJson(dao));
                }
                return dao;
            }
        });
    }

    public static void getConfig() {

        OnTaskFinishedListener<DexCheckDao> listener = new OnTaskFinishedListener<DexCheckDao>() {
            @Override
            public void onTaskFinished(int status, String message, DexCheckDao data) {
                // A failed status changes neither Config nor the cache.
                if (Result.isSuccess(status)) {
                    // Only a non-empty items list marks web3 assets as active; null data or a null
                    // or empty list sets the flag to false.
                    if (data != null && data.items != null && !data.items.isEmpty()) {
                        Config.getInstance().saveUserWeb3AssetActived(true);
                        // Only the first item is used; with three chains, only items[0] is stored.
                        // If that item is null, the active flag is still true but no chain, path
                        // or address is saved.
                        if (data.items.get(0) != null) {
                            String chain = data.items.get(0).getChain();
                            Config.getInstance().saveUserWeb3Chain(chain);
                            Config.getInstance().saveUserWeb3Path(data.items.get(0).getPath());
                            // The address is stored against the chain name, so it is saved per
                            // chain.
                            Config.getInstance().saveUserWeb3ChainAddress(chain, data.items.get(0).getAddress());
                        }
                    } else {
                        Config.getInstance().saveUserWeb3AssetActived(false);
                    }

                    if (data != null) {
                        BKTribeCacheDBManager.getInstance().insertData(CACHE_KEY + Config.getInstance().getUserId(), new Gson().toJson(data));
                    }

                }
            }
        };

        execute(listener, null);
    }

}
