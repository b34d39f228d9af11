/*
 * Holds one news comment, built in one of two ways. Parsing a JSON string fills every field and
 * turns subcomments into reply by recursion. A successful CommentResult is assembled into a
 * comment instead, with the text and top comment id supplied by the caller, since the result
 * carries neither.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    public String id;
    public String news_id;
    public String comment_id;
    public String user_id;
    public String content;
    public Date publish_time;
    public double price;
    public double price_usd;
    public String name;
    public String top_comment_id;
    public String parent_user_name;
    public String parent_user_id;
    public String avatar;

    /**
     * Stays null rather than empty when there are no subcomments, so callers must check for null.
     */
    public List<Comment> reply;

    /**
     * Empty constructor that fromCommentResult uses before assigning the fields directly.
     */
    public Comment() {
    }

    /**
     * Copies every field the submit result shares with Comment; content and top_comment_id come
     * from the parameters, and reply is left null.
     */
    public static Comment fromCommentResult(CommentResult cr, String content, String topCommentId) {
        Comment c = new Comment();

        c.id = cr.id;
        c.news_id = cr.news_id;
        c.comment_id = cr.comment_id;
        c.user_id = cr.user_id;
        c.content = content;
        c.publish_time = cr.publish_time;
        c.price = cr.price;
        c.price_usd = cr.price_usd;
        c.name = cr.name;
        c.top_comment_id = topCommentId;
        c.parent_user_name = cr.parent_user_name;
        c.parent_user_id = cr.parent_user_id;
        c.avatar = cr.avatar;

        return c;
    }

    /**
     * Parses one comment's JSON text. Every field except avatar and subcomments is required,
     * string fields are trimmed, and publish_time goes through ConvertUtils.
     */
    public Comment(String resp) throws JSONException {
        JSONObject jo = new JSONObject(resp);
        id = jo.getString("id").trim();
        news_id = jo.getString("news_id").trim();
        comment_id = jo.getString("comment_id").trim();
        user_id = jo.getString("user_id").trim();
        content = jo.getString("content").trim();
        publish_time = ConvertUtils.btckanStringToDate(jo.getString("publish_time"));
        price = jo.getDouble("price");
        price_usd = jo.getDouble("price_usd");
        name = jo.getString("name").trim();
        top_comment_id = jo.getString("top_comment_id").trim();
        parent_user_name = jo.getString("parent_user_name").trim();
        parent_user_id = jo.getString("parent_user_id").trim();
        avatar = jo.optString("avatar", "").trim();

        JSONArray sub = jo.optJSONArray("subcomments");
        if (sub != null && sub.length() > 0) {
            reply = new ArrayList<>();
            for (int i = 0; i < sub.length(); i++) {
                // Each subcomment is parsed by this same constructor, so replies can nest to any
                // depth.
                Comment reply_i = new Comment(sub.getString(i));
                reply.add(reply_i);
            }
        }
    }
}
