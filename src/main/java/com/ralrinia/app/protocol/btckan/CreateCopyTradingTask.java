/*
 * Sends a copy-trading creation request. The eight string arguments go into a map under fixed
 * keys, Gson turns the map into a JSON body, and the call is enqueued through the shared
 * BtckanClient API, with the parsed ResultDao passed through unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateCopyTradingTask {
	public static void createExecute(String traderId, String type, String amount,
									 String maxAmount, String stopLoss, String perTakeProfit,
									 String perStopLoss, String closeMode,
									 OnTaskFinishedListener listener, Context context) {
		// A HashMap accepts null values, but Gson's default settings leave out map entries whose
		// value is null, so a null argument sends no key at all.
		Map<String,String> map = new HashMap<>();
		map.put("traderId", traderId);
		map.put("type", type);
		map.put("amount", amount);
		map.put("maxAmount", maxAmount);
		map.put("stopLoss", stopLoss);
		map.put("perTakeProfit", perTakeProfit);
		map.put("perStopLoss", perStopLoss);
		map.put("closeMode", closeMode);

		Gson gson = new Gson();
		String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The converter returns the response object as it is, so no field is reshaped before it
        // reaches the listener.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().createCopyTrading(body), listener,
                context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao object) throws Exception {
                        return object;
                    }
                });
	}
}
