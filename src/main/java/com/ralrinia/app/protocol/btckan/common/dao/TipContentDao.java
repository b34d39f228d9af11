/*
 * Tip payload: an int type plus a nested TipDataDao whose param, param_id and own type are all
 * strings.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class TipContentDao {
    public int type;
    public TipDataDao data;

    public static class TipDataDao {
        public String param;
        public String param_id;
        public String type;
    }
}
