/*
 * Fetches the activity title with no parameters and delivers the TitleDao, a ResultDao that
 * carries one title string, to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetActivityInfoTask {
    public static void execute(OnTaskFinishedListener<TitleDao> listener, Context context) {
        Call<TitleDao> call = BtckanClient.getInstance().getApi().getActivityTitle();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TitleDao, TitleDao>() {
            @Override
            public TitleDao convert(TitleDao src) throws Exception {
                // Identity conversion, because the response already is the listener's type.
                return src;
            }
        });
    }

    public static class TitleDao extends ResultDao {
        public String title;

        public String getTitle() {
            return title;
        }
    }
}
