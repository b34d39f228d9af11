/*
 * Parses a share campaign's ranking response from its data object: campaign fields, the optional
 * me block for the current user, and the top array turned into Top entries. The helper methods
 * derive display values from status and presence: rank text, a themed background, the URL to share
 * and the bonus to show.
 */
package com.ralrinia.app.protocol.share;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rank {
    public String id;
    public String news_id;
    public String rule;
    public Date end_time;
    public String title;
    public double bonus;
    public int uv;
    public int status;
    /**
     * The constructor always overwrites this initial value, because share_domain is read with
     * getString and a missing key throws.
     */
    public String share_domain = "http://api.newsapp.example";
    public String share_title = "";
    public String share_content = "";

    public boolean present;
    public String my_rank;
    public int my_count;
    public double my_bonus; //权益结束
    public double my_expect; //权益正在进行中

    private List<Top> mTops = new ArrayList<>();

    public Rank(String message) throws JSONException {
        JSONObject root = new JSONObject(message);
        JSONObject data = root.getJSONObject("data");

        id = data.getString("id");
        news_id = data.getString("news_id");
        rule = data.getString("rule");
        end_time = ConvertUtils.btckanStringToDate(data.getString("end_time"));
        title = data.getString("title");
        bonus = data.getDouble("bonus");
        uv = data.getInt("uv");
        status = data.getInt("status");
        share_domain = data.getString("share_domain");
        // Both share texts fall back to the same built-in default when their key is missing.
        share_title = data.optString("share_title", "用\"CoinNews\"APP，免费赚取比特币");
        share_content = data.optString("share_content", "用\"CoinNews\"APP，免费赚取比特币");

        JSONObject me = data.optJSONObject("me");
        // Without me, the my_ fields keep their zero or null defaults, so getMyBonus returns 0.
        if (me == null) {
            present = false;
        } else {
            present = true;
            my_rank = me.getString("rank");
            my_count = me.getInt("count");
            my_bonus = me.getDouble("bonus");
            my_expect = me.getDouble("expect");
        }

        // top is required, and every entry needs id, name, count and bonus, or the whole parse
        // fails.
        JSONArray tops = data.getJSONArray("top");
        for (int i = 0; i < tops.length(); i++) {
            JSONObject top = tops.getJSONObject(i);
            mTops.add(new Top(top.getString("id"), top.getString("name"),
                    top.getInt("count"), top.getDouble("bonus")));
        }
    }

    public String getMyRankDesc() {
        if (!present) {
            return Misc.getStringAnyWhere(R.string.share_absent);
        } else {
            return my_rank;
        }
    }

    public int getStatusBackgroundColor(Context context) {
        // Only ONGOING gets the hot background; every other status, including unknown codes, gets
        // the disabled one.
        if (status == Status.ONGOING) {
            return Misc.getThemeResource(context, R.attr.solid_bg_hot);
        } else {
            return Misc.getThemeResource(context, R.attr.solid_bg_disable);
        }
    }

    public int size() {
        return mTops.size();
    }

    public Top get(int index) {
        return mTops.get(index);
    }

    public String getShareShowUrl() {
        String domain;
        // An empty share_domain falls back to the configured host, and a slash is appended when it
        // is missing.
        if (Misc.isEmptyOrNull(share_domain)) {
            domain = Config.getInstance().getHost();
        } else {
            domain = share_domain.trim();
        }
        if (!domain.substring(domain.length() - 1).equals("/")) {
            domain += "/";
        }

        String id = Config.getInstance().getUserId();
        // With domain D, id 7 and user id 42, FINISHED gives D/news/share_pay_show/7/42. With news
        // id 9, any other status gives D/news/topic/9?bkuserid=42. With no user id, the suffix is
        // left off.
        if (status == Status.FINISHED) {
            return domain + "news/share_pay_show/" + this.id.trim() +
                    (Misc.isEmptyOrNull(id) ? "" : "/" + id);
        } else {
            return domain + "news/topic/" + news_id.trim() +
                    (Misc.isEmptyOrNull(id) ? "" : "?bkuserid=" + id);
        }
    }

    public double getMyBonus() {
        // A finished campaign shows the settled my_bonus; any other status shows the expected
        // my_expect.
        if (status == Status.FINISHED) {
            return my_bonus;
        } else {
            return my_expect;
        }
    }
}
