/*
 * Parses tipping data: the required total object gives the tip count and amount, and the optional
 * list array becomes donor Users in order.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.protocol.common.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tip {
    public int total_count;
    public double total_amount;

    /**
     * total_count comes from the server and need not match this list's size.
     */
    public List<User> mDonors = new ArrayList<>();

    public Tip(JSONObject jo) throws JSONException {
        JSONObject tip_total = jo.getJSONObject("total");
        this.total_count = tip_total.getInt("count");
        this.total_amount = tip_total.getDouble("amount");

        JSONArray list = jo.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                User u = new User(list.getJSONObject(i));
                mDonors.add(u);
            }
        }
    }

    public int getDonorCount() {
        return mDonors.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getDonorCount() minus 1.
     */
    public User getDonor(int index) {
        return mDonors.get(index);
    }
}
