package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.SimpleAsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * A request to the Yunbi exchange. Unlike SimpleHttpTask it sends the request as the subclass
 * built it, without the app's own headers, and it reads the body of error answers too, since
 * Yunbi explains a refused call in the body. Any failure gives a null result.
 */
public abstract class YunbiHttpTask<Params, Progress, Result> extends SimpleAsyncTask<Params, Progress, Result> {

    protected abstract HttpUriRequest onMakeRequest(Params... params) throws Exception;

    protected abstract Result onParseResponse(String response, HttpUriRequest req) throws Exception;

    @Override
    protected Result doInBackground(Params... params) {
        try {
            if (!Net.isConnected(BtckanApplication.getAppContext())) {
                return null;
            }
            HttpUriRequest req = onMakeRequest(params);
            if (req == null) {
                return null;
            }
            HttpResponse response = Net.getInstance().getApacheHttpClient().execute(req);
            return onParseResponse(EntityUtils.toString(response.getEntity(), HTTP.UTF_8), req);
        } catch (Exception e) {
            if (BtckanApplication.isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
