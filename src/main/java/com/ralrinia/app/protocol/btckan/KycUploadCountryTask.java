/*
 * Uploads the chosen KYC country and reports back with the generic ResultDao, with no
 * task-specific response type. execute sends the country string through uploadKycCountry and
 * passes the call to BtckanClient.enqueue with an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

/**
 * Function: KYC 上传国家
 *
 */
public class KycUploadCountryTask {

    public static void execute(String country,
                        OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        Call<ResultDao> call = BtckanClient.getInstance().getApi().uploadKycCountry(country);

        BtckanClient.enqueue(call, onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao daoClass) throws Exception {
                return daoClass;
            }
        });
    }

}
