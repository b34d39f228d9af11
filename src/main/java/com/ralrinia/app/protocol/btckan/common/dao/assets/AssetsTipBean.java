/*
 * One tip line with a marker style (type and color strings) and an ActionDao. All fields are
 * getter-only and Serializable, so the nested marker must be serializable too.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;

import java.io.Serializable;

public class AssetsTipBean implements Serializable {

    private String tip;
    private MarkerEntity marker;
    private ActionDao action;

    public MarkerEntity getMarker() {
        return marker;
    }

    public String getTip() {
        return tip;
    }

    public ActionDao getAction() {
        return action;
    }

    public static class MarkerEntity implements Serializable {

        private String type;
        private String color;

        public String getType() {
            return type;
        }

        public String getColor() {
            return color;
        }
    }

}
