package com.ralrinia.app.protocol.share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses data.shares, the share-pay events, from the response.
 */
public class Shares {
    private List<Share> mShares = new ArrayList<>();

    public Shares(String message) throws JSONException {
        JSONObject root = new JSONObject(message);
        JSONArray array = root.getJSONObject("data").getJSONArray("shares");

        for (int i = 0; i < array.length(); i++) {
            // Each element is read as a string and parsed again by Share.
            mShares.add(new Share(array.getString(i)));
        }
    }

    public int size() {
        return mShares.size();
    }

    public Share get(int index) {
        return mShares.get(index);
    }
}
