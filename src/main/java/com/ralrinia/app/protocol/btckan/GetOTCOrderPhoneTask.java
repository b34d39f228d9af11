/*
 * Looks up the phone number linked to an OTC order id and passes the response, which the converter
 * leaves untouched, to the listener as a Phone whose public phone field holds the number.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetOTCOrderPhoneTask {

    public static void execute(String id, OnTaskFinishedListener<Phone> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCOrderPhone(id), listener, context, new DaoConverter<Phone, Phone>() {
            @Override
            public Phone convert(Phone phone) throws Exception {
                return phone;
            }
        });
    }

    public class Phone extends ResultDao{
        public String phone;
    }
}
