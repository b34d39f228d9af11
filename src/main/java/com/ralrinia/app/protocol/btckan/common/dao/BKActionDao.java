/*
 * Serializable action holding type, param id and param strings as public fields, with matching
 * getters and no setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BKActionDao implements Serializable{

    public String type;
    public String param_id;

    public String getType() {
        return type;
    }


    public String getParamId() {
        return param_id;
    }

    public String getParam() {
        return param;
    }

    public String param;

}
