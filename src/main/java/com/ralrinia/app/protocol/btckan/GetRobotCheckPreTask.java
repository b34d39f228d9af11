/*
 * Fetches a RobotCheckPre with no arguments and passes it to the listener unchanged;
 * BtckanClient.enqueue gets null as its Context, so nothing is tied to a caller's Context.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.RobotCheckPre;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetRobotCheckPreTask {

    public GetRobotCheckPreTask() {
    }

    public static void execute(OnTaskFinishedListener<RobotCheckPre> listener) {
        Call<RobotCheckPre> call = BtckanClient.getInstance().getApi().getRobotCheckPre();

        BtckanClient.enqueue(call, listener, null, new DaoConverter<RobotCheckPre, RobotCheckPre>() {
            @Override
            public RobotCheckPre convert(RobotCheckPre pre) throws Exception {
                return pre;
            }
        });
    }
}
