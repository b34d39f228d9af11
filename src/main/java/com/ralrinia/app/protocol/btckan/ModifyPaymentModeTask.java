/*
 * Sends a batch update of default payment-receiving settings. execute reads the user id and the
 * stored password value from Config and takes a fresh tonce. It builds a message with id 60004:
 * its id field carries paymentInfoSet, and its desc field carries deleteInfoSet and the item list.
 * The message is encrypted and signed with the stored value and queued as a JSON body.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Desc;
import com.ralrinia.app.util.SecurityUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 批量修改默认收款信息
 */
public class ModifyPaymentModeTask {
    public static void execute(String paymentInfoSet, String deleteInfoSet,List<Desc.Item> data, OnTaskFinishedListener listener, Context context) {
        String userId = Config.getInstance().getUserId();
        // The value kept in Config as the user password is the key passed to buildWithEncryptSign
        // below.
        String passwordHash = Config.getInstance().getUserPassword();
        long tonce = SecurityUtils.getTonce();

        String postData = new RequestDataBuilder()
                .setAuthAccessByUserId(userId)
                .setAuthTonce(tonce)
                .setMsgId(60004)
                .setId(paymentInfoSet)
                .setDesc(deleteInfoSet,data)
                .buildWithEncryptSign(passwordHash);

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                postData);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().modifyPaymentMode(requestBody),
                listener,
                context,
                new DaoConverter() {
                    @Override
                    public Object convert(ResultDao ret) throws Exception {
                        return ret;
                    }
                });
    }
}
