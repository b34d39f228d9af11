/*
 * Submits a SumSub reference id for review of a changed verification. refId goes straight into the
 * sumSubAccessTokenChangeReview API call with no JSON body, and the ResultDao reply reaches the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * SumSub 认证变更审核，提交 REF_ID
 */
public class SSubChangeReviewTask {

    public static void execute(String refId, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().sumSubAccessTokenChangeReview(refId), onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
            public ResultDao convert(ResultDao data) {
                return data;
            }
        });
    }



}
