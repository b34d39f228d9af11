/*
 * Fetches the content url for a home-page inner web view and hands WebDao to the listener
 * unchanged. enqueue receives null for the context.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetHomeInnerWebView {

    /**
     * Holds one content_url, which can be both read and replaced through its accessor pair.
     */
    public static class WebDao extends ResultDao {
        private String content_url;

        public String getContentUrl() {
            return content_url;
        }

        public void setContentUrl(String content_url) {
            this.content_url = content_url;
        }
    }

    /**
     * Only a url and a listener are taken; no Context is available to pass on.
     */
    public static void execute(String url, OnTaskFinishedListener<WebDao> listener) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getHomeInnerWebView(url),
                listener,
                null,
                new DaoConverter<WebDao, WebDao>() {
                    @Override
                    public WebDao convert(WebDao result) throws Exception {
                        return result;
                    }
                });
    }
}
