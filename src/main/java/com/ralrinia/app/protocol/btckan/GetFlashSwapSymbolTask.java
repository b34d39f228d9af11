/*
 * Fetches the flash swap configuration and caches each response as JSON in BKTribeCacheDBManager
 * before passing it on unchanged. The no-argument overload stores the response under cacheKey
 * alone. The two-argument overload asks for a specific from and to pair and stores the response
 * under a key built from both.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.SwapSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import retrofit2.Call;

public class GetFlashSwapSymbolTask {
	public static void execute(OnTaskFinishedListener<SwapSymbolDao> l, Context ctx) {
		Call<SwapSymbolDao> call = BtckanClient.getInstance().getApi().flashSwapConfig();
		BtckanClient.enqueue(call, l, ctx, new DaoConverter<SwapSymbolDao, SwapSymbolDao>() {
			@Override
			public SwapSymbolDao convert(SwapSymbolDao arg) throws Exception {
				BKTribeCacheDBManager.getInstance().insertData(cacheKey,new Gson().toJson(arg));
				return arg;
			}
		});
	}
	public static void execute(String from,String to,OnTaskFinishedListener<SwapSymbolDao> l, Context ctx) {
		Call<SwapSymbolDao> call;
		// If either side is empty or null, the general config is requested instead, but the cache
		// key below still uses from and to as given.
		if (Misc.isEmptyOrNull(from) || Misc.isEmptyOrNull(to)){
			call = BtckanClient.getInstance().getApi().flashSwapConfig();
		}else {
			call = BtckanClient.getInstance().getApi().flashSwapConfig(from, to);
		}
		BtckanClient.enqueue(call, l, ctx, new DaoConverter<SwapSymbolDao, SwapSymbolDao>() {
			@Override
			public SwapSymbolDao convert(SwapSymbolDao arg) throws Exception {
				// The key is cacheKey followed by from and to with no separator, so BTC and USDT
				// give GetFlashSwapSymbolTaskBTCUSDT. trim only strips outer whitespace. When both
				// are empty, the key equals the one the no-argument overload writes.
				BKTribeCacheDBManager.getInstance().insertData((cacheKey+from+to).trim(),new Gson().toJson(arg));
				return arg;
			}
		});
	}
	public static final String cacheKey = "GetFlashSwapSymbolTask";
}
