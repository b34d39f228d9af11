/*
 * Parses a comment list response. result is kept as given, data is required, and each element of
 * the optional data.comments array becomes a Comment. A missing or empty array leaves the list
 * empty.
 */
package com.ralrinia.app.protocol.news;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comments {

    public String result;
    private List<Comment> mComments = new ArrayList<>();

    public Comments(String resp) throws JSONException {
        JSONObject jo = new JSONObject(resp);
        result = jo.getString("result");

        JSONArray comments_ja = jo.getJSONObject("data")
                .optJSONArray("comments");
        if (comments_ja != null && comments_ja.length() > 0) {
            for (int i = 0; i < comments_ja.length(); i++) {
                mComments.add(new Comment(comments_ja.getString(i)));
            }
        }

    }

    /**
     * Returns a raw iterator over the live list; its elements are Comment objects and must be cast
     * by the caller.
     */
    public Iterator iterator() {
        return mComments.iterator();
    }
}
