/*
 * Reads the KYC country check result from the server and delivers it as a KycCheckDao. execute
 * takes no request arguments, builds the call from checkKycCountry and passes it to
 * BtckanClient.enqueue with a converter that returns the parsed object unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

/**
 * Function:KYC读取国家
 *
 */
public class KycCheckCountryTask {

    public static void execute(OnTaskFinishedListener<KycCheckCountryTask.KycCheckDao> onTaskFinishedListener,Context context) {
        Call<KycCheckDao> call = BtckanClient.getInstance().getApi().checkKycCountry();

        BtckanClient.enqueue(call, onTaskFinishedListener, context, new DaoConverter<KycCheckDao, KycCheckDao>() {
            @Override
            public KycCheckDao convert(KycCheckDao daoClass) throws Exception {
                return daoClass;
            }
        });
    }

    /**
     * status, level and country are all strings, so any status or level codes arrive as text.
     */
    public class KycCheckDao extends ResultDao {
        public String status;
        public String level;
        public String country;
    }
}
