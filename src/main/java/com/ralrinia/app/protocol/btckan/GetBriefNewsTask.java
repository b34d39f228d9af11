/*
 * Fetches a page of briefs and keeps the last call in a static field so cancel can stop it.
 * Because the field is static, every execute replaces the reference, and cancel affects only the
 * most recent request from any caller.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BriefDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetBriefNewsTask {
    /**
     * Static and shared by all callers; an earlier call is no longer reachable once a later
     * execute has run.
     */
    private static Call<BriefNews> mCall;

    public static void execute(int brief_id, int size, int page, String lang, OnTaskFinishedListener<BriefNews> listener, Context context){
        mCall = BtckanClient.getInstance().getApi().getBriefNews(brief_id, size, page, lang);
        BtckanClient.enqueue(mCall, listener,context,new DaoConverter<BriefNews,BriefNews>(){
            @Override
            public BriefNews convert(BriefNews result) throws Exception {
                return result;
            }
        });
    }

    public static void cancel() {
        // Only a call that has been executed is cancelled; a null mCall, before any execute, is
        // skipped.
        if (mCall != null && mCall.isExecuted()) {
            mCall.cancel();
        }
    }

    /**
     * BriefNews is an inner, not static, class, so each instance holds a reference to an enclosing
     * GetBriefNewsTask.
     */
    public class BriefNews extends ResultDao{
        public int count;
        public List<BriefDao> briefs;

        public List<BriefDao> getBriefs() {
            return briefs;
        }
    }
}
