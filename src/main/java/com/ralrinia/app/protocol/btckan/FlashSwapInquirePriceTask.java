/*
 * Asks the server for flash swap quotes by posting JSON bodies serialized with Gson through
 * BtckanClient. execute sends one token and standard symbol pair with an amount and yields a
 * FlashSwapPriceDao. executeMulti sends coin and token for both sides plus an amount and yields a
 * SwapQuirePriceListDao. Both pass the response to the listener unchanged through an identity
 * converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.FlashSwapPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapQuirePriceListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FlashSwapInquirePriceTask {
    /**
     * Request body for a single quote; Gson writes the field names symbol, stdSymbol and amount as
     * the JSON keys.
     */
    private static class InquireDao {
        String symbol;
        String stdSymbol;
        /**
         * The amount stays a string, so it is sent exactly as given rather than as a JSON number.
         */
        String amount;

        private InquireDao(String symbol, String stdSymbol, String amount) {
            this.symbol = symbol;
            this.stdSymbol = stdSymbol;
            this.amount = amount;
        }
    }

    public static void execute(String tokenSymbol,
                               String stdSymbol,
                               String amount,
                               OnTaskFinishedListener<FlashSwapPriceDao> listener,
                               Context context)
    {
        // tokenSymbol is sent under the key symbol.
        InquireDao inquireDao = new InquireDao(tokenSymbol, stdSymbol, amount);
        String postBody = new Gson().toJson(inquireDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postBody);
        Call<FlashSwapPriceDao> call = BtckanClient.getInstance().getApi().flashSwapInquire(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<FlashSwapPriceDao, FlashSwapPriceDao>() {
            @Override
            public FlashSwapPriceDao convert(FlashSwapPriceDao src) throws Exception {
                return src;
            }
        });
    }


    /**
     * Request body for the multi quote; its keys are coin, token, stdCoin, stdToken and amount.
     */
    private static class InquireMultiDao {

        String coin;
        String token;
        String stdCoin;
        String stdToken;

        String amount;

        public InquireMultiDao(String coin, String token, String stdCoin, String stdToken, String amount ){
            this.coin = coin;
            this.token = token;
            this.stdCoin = stdCoin;
            this.stdToken = stdToken;
            this.amount = amount;
        }

    }
    public static void executeMulti(String coin,
                                    String token,
                                    String stdCoin,
                                    String stdToken,
                                    String amount,
                               OnTaskFinishedListener<SwapQuirePriceListDao> listener,
                               Context context)
    {
        InquireMultiDao inquireDao = new InquireMultiDao(coin, token, stdCoin, stdToken, amount);
        String postBody = new Gson().toJson(inquireDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postBody);
        Call<SwapQuirePriceListDao> call = BtckanClient.getInstance().getApi().flashSwapInquireMulti(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SwapQuirePriceListDao, SwapQuirePriceListDao>() {
            @Override
            public SwapQuirePriceListDao convert(SwapQuirePriceListDao src) throws Exception {
                return src;
            }
        });
    }

}
