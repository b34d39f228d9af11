/*
 * Looks up a report URL for a site id and type and, through goToReport, opens it in
 * NewWebViewActivity. execute only fetches the UrlDao and returns it. goToReport supplies the
 * listener, which shows failures as a toast, sends an analytics event and starts the web view.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.UrlDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import retrofit2.Call;

public class GetReportUrlTask {

    public GetReportUrlTask() {
    }

    public static void execute(String kSiteId, String kSiteType, OnTaskFinishedListener<UrlDao> listener, Context context) {
        Call<UrlDao> call = BtckanClient.getInstance().getApi().getReportUrl(kSiteId, kSiteType);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<UrlDao, UrlDao>() {
            @Override
            public UrlDao convert(UrlDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Passes null as the Context to execute, so context is used only inside the listener, for the
     * toast and the activity start.
     */
    public static void goToReport(Context context, String kSiteId, String kSiteType) {
        execute(kSiteId, kSiteType, new OnTaskFinishedListener<UrlDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, UrlDao data) {
                // After a failed status the message is shown and handling continues; the page
                // opens only if data holds a non-empty URL.
                if (Result.isFail(statusCode)) {
                    Misc.showToast(context, message);
                }

                if (data != null && !Misc.isEmptyOrNull(data.getUrl())) {
                    // The event label is K_SITE_REPORT with kSiteType appended. An empty type
                    // sends no event, but the page still opens.
                    if(!Misc.isEmptyOrNull(kSiteType)){
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.K_SITE_REPORT + kSiteType);
                    }

                    NewWebViewActivity.startActivity(context, "", data.getUrl(), "", "", false, false);
                }
            }
        }, null);
    }
}
