package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * ResultDao carrying one URL string that is public and also readable through getUrl.
 */
public class UrlDao extends ResultDao {

    public String url;

    public String getUrl() {
        return url;
    }
}
