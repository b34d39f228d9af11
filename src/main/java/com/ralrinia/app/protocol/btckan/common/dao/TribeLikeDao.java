/*
 * Carries one like action: content type, row id, action and status, all copied at construction
 * into public fields.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class TribeLikeDao {
    public TribeLikeDao(String _type, String _rowId, String _action, int _status) {
        this.type = _type;
        this.row_id = _rowId;
        this.action = _action;
        this.status = _status;
    }
    public String type;

    public String row_id;

    public String action;

    public int status;
}
