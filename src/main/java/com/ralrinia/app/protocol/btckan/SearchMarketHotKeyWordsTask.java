/*
 * Fetches the hot keyword list for market search and hands the HotDao to the listener as received;
 * getList returns the stored list field itself.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class SearchMarketHotKeyWordsTask {
    /**
     * Takes no query parameters, so every call requests the same list.
     */
    public static void execute(OnTaskFinishedListener<HotDao> listener, Context context){
        final Call<HotDao> call = BtckanClient.getInstance().getApi().searchMarketHotKeyWords();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<HotDao, HotDao>() {
            @Override
            public HotDao convert(HotDao discussTag) throws Exception {
                return discussTag;
            }
        });
    }

    public static class HotDao extends ResultDao {

        private List<KeyWordDao> list;

        public List<KeyWordDao> getList() {
            return list;
        }
    }
}
