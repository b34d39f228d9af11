/*
 * Describes an action with a type, param id, H5 url and key, plus a nested ParamDao and
 * SensorsDao. The fields are public, so the accessors and direct field access reach the same
 * values.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ActionDao implements Serializable{
    public String type;
    public String param_id;
    public String h5_url;
    public String key;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParamId() {
        return param_id;
    }

    public ParamDao getParam() {
        return param;
    }

    public void setParamId(String param_id) {
        this.param_id = param_id;
    }

    public ParamDao param;

    public String getH5Url() {
        return h5_url;
    }

    public void setH5Url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Only symbol_id has accessors here; type and rn_param have none in this class.
     */
    public static class ParamDao {
        private String type;
        private String symbol_id;//合约id
        private String rn_param;

        public String getSymbolId() {
            return symbol_id;
        }

        public void setSymbolId(String symbol_id) {
            this.symbol_id = symbol_id;
        }
    }

    public SensorsDao sensors;

    /**
     * Groups card type, card position and click position strings for the action.
     */
    public static class SensorsDao {
        public String card_type;
        public String card_position;
        public String click_position;
    }

}
