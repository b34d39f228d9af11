/*
 * Parses one share campaign from a root JSON object that carries the same campaign fields as Rank
 * plus share_user_count, and an optional me block for the current user. getMyRankDesc returns the
 * user's rank text, or a localized absence message when me was missing.
 */
package com.ralrinia.app.protocol.share;

import com.ralrinia.app.R;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Share {
    public String id;
    public String news_id;
    public String rule;
    public Date end_time;
    public String title;
    public double bonus;
    public int uv;
    public int status;
    public int share_user_count;

    public boolean present;
    public String my_rank;
    public int my_count;
    public double my_bonus; //权益结束
    public double my_expect; //权益正在进行中

    public Share(String message) throws JSONException {
        JSONObject root = new JSONObject(message);

        id = root.getString("id");
        news_id = root.getString("news_id");
        rule = root.getString("rule");
        end_time = ConvertUtils.btckanStringToDate(root.getString("end_time"));
        title = root.getString("title");
        bonus = root.getDouble("bonus");
        uv = root.getInt("uv");
        status = root.getInt("status");
        // Every campaign key above is required; a missing one throws JSONException before me is
        // examined.
        share_user_count = root.getInt("share_user_count");

        JSONObject me = root.optJSONObject("me");
        // Without me, present is false and the my_ fields stay at null or zero.
        if (me == null) {
            present = false;
            return;
        } else {
            present = true;
            // Once me is present, all four of its keys are required.
            my_rank = me.getString("rank");
            my_count = me.getInt("count");
            my_bonus = me.getDouble("bonus");
            my_expect = me.getDouble("expect");
        }
    }

    public String getMyRankDesc() {
        if (!present) {
            return Misc.getStringAnyWhere(R.string.share_absent);
        } else {
            return my_rank;
        }
    }
}
