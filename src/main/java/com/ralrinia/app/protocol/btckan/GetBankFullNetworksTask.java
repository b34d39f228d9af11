/*
 * Fetches the full network list, optionally for one currency, and passes the parsed
 * BankFullNetworksDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class GetBankFullNetworksTask {
    /**
     * currency may be null and is handed to getNetworksFull as is; this method does not check or
     * default it.
     */
    public static void execute(@Nullable String currency, OnTaskFinishedListener<BankFullNetworksDao> listener, Context context){
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getNetworksFull(currency), listener, context, new DaoConverter<BankFullNetworksDao, BankFullNetworksDao>() {
            @Override
            public BankFullNetworksDao convert(BankFullNetworksDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * Serializable, with networks holding NetworksDao entries.
     */
    public static class BankFullNetworksDao extends ResultDao implements Serializable {
        public List<NetworksDao> networks;
    }
}
