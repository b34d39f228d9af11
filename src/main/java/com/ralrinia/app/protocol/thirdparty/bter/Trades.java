/*
 * Parses the trades array of a response into a list of Trade objects, after Result has read the
 * shared flag and message.
 */
package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.protocol.thirdparty.ITransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trades extends Result {

    private List<ITransaction> mItems = new ArrayList<>();

    public Trades(String json) throws JSONException {
        super(json);
        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("trades");
        // The loop adds elements from last to first, and the reverse below restores response
        // order: elements a, b, c are added as c, b, a and end as a, b, c.
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            mItems.add(new Trade(jsonArray.getString(i)));
        }
        Collections.reverse(mItems);
    }

    public List<ITransaction> getItems() {
        return mItems;
    }

}
