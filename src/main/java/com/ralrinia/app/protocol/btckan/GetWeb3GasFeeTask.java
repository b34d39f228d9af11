/*
 * Fetches gas fee options for a chain and a transaction kind. execute sends chain and btype to
 * getWeb3GasFee and enqueues the call through BtckanClient with a pass-through converter.
 * Web3GasDao carries the preset options as a GasBean list, a separate custom GasBean, and shared
 * strings such as gasLimit, rate and feeUnit.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetWeb3GasFeeTask {

    /**
     * The three constants are the btype values a caller can pass to execute. btype is sent as
     * given, so any other string also reaches the API unchanged.
     */
    public static final String TRANSFER_MAIN = "transfer_main";
    public static final String TRANSFER_TOKEN = "transfer_token";
    public static final String SWAP = "swap";

    public static void execute(String chain, String btype, OnTaskFinishedListener<Web3GasDao> listener, Context context) {

        // 请求访问
        Call<Web3GasDao> call = BtckanClient.getInstance().getApi().getWeb3GasFee(chain,btype);
        BtckanClient.enqueue(call, listener, context,  new DaoConverter<Web3GasDao, Web3GasDao>() {
            @Override
            public Web3GasDao convert(Web3GasDao responseBody) throws Exception {
                return responseBody;
            }
        });
    }
    public static class Web3GasDao extends ResultDao {
        public List<GasBean>  gas;
        /**
         * custom is a single GasBean held apart from the gas list, not an element of it.
         */
        public GasBean  custom;
        public String  gasLimit;
        public String  rate;
        public String  feeUnit;
        public String  chain;
    }

    public static class GasBean implements Serializable {
        /**
             "name": "",
             "title": "NORMAL",
             "time": "36",
             "icon": "https://assets.trustwalletapp.com/blockchains/ethereum/info/logo.png",
             "price": "$10.2444（≈6.7778eth）",
             "isDefault": 1,
             "isCustom": false,
             "customGasLimit": "",
             "customHighBaseGas": "",
             "customExtra": "",
        */
        public String  name;
        public String  title;
        public String  time;
        public String  icon;
        public String  price;
        /**
         * PriorityFee does not appear in the sample above and, unlike the other fields, starts
         * with a capital letter.
         */
        public String  PriorityFee;
        /**
         * isDefault arrives as an int (1 in the sample), while isCustom is a boolean.
         */
        public int  isDefault;
        public boolean  isCustom;
        public String  customGasLimit;
        public String  customHighBaseGas;
        public String  customExtra;

    }

}
