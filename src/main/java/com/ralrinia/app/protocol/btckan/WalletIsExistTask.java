/*
 * Asks the server whether the user has a wallet and, in the simple app version, restarts the app
 * the first time that answer turns positive, keeping the flag in Config.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import retrofit2.Call;

public class WalletIsExistTask {

	public class WalletExistDao extends  ResultDao{
		private int exist;

		public int getExist() {
			return exist;
		}
	}

	public static void execute(OnTaskFinishedListener<WalletExistDao> listener, Context context){

		Call<WalletExistDao> call = BtckanClient.getInstance().getApi().isExistWallet();
		BtckanClient.enqueue(call, listener, context, new DaoConverter<WalletExistDao, WalletExistDao>() {
			@Override
			public WalletExistDao convert(WalletExistDao dao) throws Exception {
				return dao;
			}
		});
	}

	public static void getUserIsExistWallet(){
		// Outside the simple version nothing is requested.
		if(! Config.getInstance().isSimpleVersion())return;
		execute(new OnTaskFinishedListener<WalletExistDao>() {
			@Override
			public void onTaskFinished(int code, String msg, WalletExistDao data) {
				// Restart only on a success reply when the stored flag is still 0 and the server
				// reports 1; saving 1 before restarting makes later checks skip the restart.
				if( !Result.isFail(code) && Config.getInstance().getAppIsExistWallet()==0 && data.getExist() == 1){
					Config.getInstance().saveAppIsExistWallet(data.getExist());
					Misc.restartAppFast();
				}
			}
		},null);
	}
}
