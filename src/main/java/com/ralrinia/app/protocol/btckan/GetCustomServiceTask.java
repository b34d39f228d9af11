/*
 * Requests the custom service list and delivers it to the listener as a
 * GetHomeProject.HomeProject, reusing that type rather than defining its own; the converter
 * returns the parsed object unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetCustomServiceTask {

    public static void execute(OnTaskFinishedListener<GetHomeProject.HomeProject> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCustomServiceList(), listener, context, new DaoConverter<GetHomeProject.HomeProject, GetHomeProject.HomeProject>() {
            @Override
            public GetHomeProject.HomeProject convert(GetHomeProject.HomeProject dao) throws Exception {
                return dao;
            }
        });
    }

}
