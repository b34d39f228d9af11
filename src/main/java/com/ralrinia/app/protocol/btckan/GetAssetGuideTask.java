/*
 * Fetches the asset guide text and hands the parsed AssetGuideDao to the listener unchanged, with
 * a null Context.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetAssetGuideTask {


    public static void execute(OnTaskFinishedListener<AssetGuideDao> listener) {
        Call<AssetGuideDao> call = BtckanClient.getInstance().getApi().getAssetGuide();
        BtckanClient.enqueue(call, listener, null, new DaoConverter<AssetGuideDao, AssetGuideDao>() {
            @Override
            public AssetGuideDao convert(AssetGuideDao src) throws Exception {
                return src;
            }
        });
    }

    /**
     * A non-static inner class. guide has no setter, so it is set only when the response is parsed
     * and is read through getGuide.
     */
    public class AssetGuideDao extends ResultDao {
        private String guide;

        public String getGuide() {
            return guide;
        }
    }
}
