/*
 * Loads the user's VipUser record from getMyCSManager and passes it to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.VipUser;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetMyCsManagerTask {

    public static void execute(OnTaskFinishedListener<VipUser> taskFinished) {
        Call<VipUser> call = BtckanClient.getInstance().getApi().getMyCSManager();
        // No Context is taken here, so enqueue receives null in its place.
        BtckanClient.enqueue(call, taskFinished, null, new DaoConverter<VipUser, VipUser>() {
            @Override
            public VipUser convert(VipUser source) throws Exception {
                return source;
            }
        });
    }


}
