package com.ralrinia.app.protocol.btckan.common.dao;

import com.google.gson.JsonElement;

/**
 * The content of one of the app's QR codes: its type ("router") and its parameters.
 */
public class BKScanDao {
    private String type;
    private JsonElement params;

    public String getType() {
        return type;
    }

    /**
     * The parameters as JSON text, whether the code carries them as an object or as a string.
     */
    public String getParams() {
        if (params == null || params.isJsonNull()) {
            return null;
        }
        return params.isJsonPrimitive() ? params.getAsString() : params.toString();
    }
}
