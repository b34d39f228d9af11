package com.ralrinia.app.protocol.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user named in a transfer, a bill or a tip: id and name ("id", "name" in the server's JSON).
 */
public class User implements Serializable {
    public final String id;
    public final String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Both "id" and "name" are required; a missing one throws JSONException.
     */
    public User(JSONObject jo) throws JSONException {
        this(jo.getString("id"), jo.getString("name"));
    }
}
