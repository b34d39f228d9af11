/*
 * Parses the reply to a long or short vote on a topic. Counts are read only when result equals
 * "success" ignoring case and a data object is present, with the optional data.sum object
 * supplying the totals. In every other case each count stays 0.
 */
package com.ralrinia.app.protocol.news;

import org.json.JSONException;
import org.json.JSONObject;

public class LongShortCount {
    public final static int INVALID = 0;
    public final static int LONG_COUNT = 1;
    public final static int SHORT_COUNT = 2;

    public int long_count;
    public int short_count;
    public String result;
    public int long_or_short;
    public int comment_count;
    public int total_long_count;
    public int total_short_count;

    /**
     * Unlike CommentResult, result is not trimmed, so " success" with a space fails, and a missing
     * result throws JSONException.
     */
    public LongShortCount(String response) throws JSONException, NullPointerException {
        JSONObject jo = new JSONObject(response);
        result = jo.getString("result");

        if(result.equalsIgnoreCase("success")){
            JSONObject data = jo.optJSONObject("data");
            if(data!=null){
                this.long_count = data.getInt("long_count");
                this.short_count = data.getInt("short_count");
                this.long_or_short = data.getInt("long_or_short");
                this.comment_count = data.getInt("comment_count");

                    // Totals stay 0 when sum is absent, which looks the same as real zero totals.
                    JSONObject sum = data.optJSONObject("sum");
                    if(sum != null){
                        this.total_long_count = sum.getInt("long_count");
                        this.total_short_count = sum.getInt("short_count");
                    }

            }
        }
    }

    /**
     * Uses the same untrimmed, case-insensitive comparison as the constructor.
     */
    public boolean isSuccess(){
        return this.result.equalsIgnoreCase("success");
    }
}
