/*
 * Parses a transaction detail object whose parts are all optional at the top level: the target
 * address, a tx_hash object and a news object.
 */
package com.ralrinia.app.protocol.share;

import org.json.JSONException;
import org.json.JSONObject;

public class TxDetail {
    public String to_address;
    public String tx_hash;
    public String tx_hash_url;
    public String news_id;
    public String news_title;

    public TxDetail(String message) throws JSONException {
        JSONObject root = new JSONObject(message);
        // optString yields an empty string rather than throwing when to_address is absent.
        to_address = root.optString("to_address");

        JSONObject txHash = root.optJSONObject("tx_hash");
        // When tx_hash is present, both hash and url are required; when it is absent, both fields
        // stay null.
        if (txHash != null) {
            tx_hash = txHash.getString("hash");
            tx_hash_url = txHash.getString("url");
        }

        JSONObject news = root.optJSONObject("news");
        // The same rule applies to news: id and title are required inside it, and both stay null
        // without it.
        if (news != null) {
            news_id = news.getString("id");
            news_title = news.getString("title");
        }
    }
}
