/*
 * Creates or edits an OTC advertisement. execute packs every ad setting into one Strategy object
 * under the "strategy" key of an EntryList. It signs that with the command code chosen by isEdit
 * and sends it to the matching create or edit endpoint. The call is stored in a public static
 * field, and the response is parsed as CreateOtcAdDao and handed on unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Strategy;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

import retrofit2.Call;

public class CreateOtcAdTask {

    /**
     * Overwritten by each execute call, so it refers only to the latest request, whether that was
     * a create or an edit.
     */
    public static Call<CreateOtcAdDao> call;

    /**
     * Response shape shared by both endpoints; besides the common ResultDao fields, Gson fills
     * advertisingId from the response key of the same name.
     */
    public class CreateOtcAdDao extends ResultDao {
        String advertisingId;

        public String getAdvertisingId() {
            return advertisingId;
        }
    }


    /**
     * Strategy takes these values by position, and many neighbours share a type (side, priceType,
     * scale, timeLimit and the trailing ints). Reordering arguments here or in the constructor
     * still compiles but silently sends values in the wrong fields.
     */
    public static void execute(boolean isEdit,
                               String coin,
                               String fiat,
                               int side,
                               int priceType,
                               String price,
                               int scale,
                               String minLimit,
                               String maxLimit,
                               String payMethods,
                               String remark,
                               String autoReply,
                               int timeLimit,
                               String terms,
                               String[] payments,
                               int verified,
                               int registeredDays,
                               int minTrades,
                               int minRate,
                               int autoRelease,
                               int visibility,
                               int status,
                               OnTaskFinishedListener<CreateOtcAdDao> listener,
                               Context context) {

        // 60002: edit, 60001: create
        int cmd = isEdit ? 60002 : 60001;
        EntryList param = new EntryList()
                .add("strategy", new Strategy(
                        coin,
                        fiat,
                        side,
                        priceType,
                        price,
                        scale,
                        minLimit,
                        maxLimit,
                        payMethods,
                        remark,
                        autoReply,
                        timeLimit,
                        terms,
                        payments,
                        verified, registeredDays,
                        minTrades,
                        minRate,
                        autoRelease,
                        visibility,
                        status));

        // The cmd signed into the body and the endpoint picked below both follow isEdit, so any
        // change to one branch has to be made in the other as well.
        RequestBody body = SecurityUtils.makeSignedRequestBody(
                cmd,
                param);

        BtckanApi api = BtckanClient.getInstance().getApi();
        if (isEdit) {
            call = api.editOtcAd(body);
        } else {
            call = api.createOtcAd(body);
        }

        BtckanClient.enqueue(call, listener, context, new DaoConverter<CreateOtcAdDao, CreateOtcAdDao>() {
            @Override
            public CreateOtcAdDao convert(CreateOtcAdDao object) throws Exception {
                return object;
            }
        });
    }

}
