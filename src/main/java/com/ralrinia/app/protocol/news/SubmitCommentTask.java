/*
 * HTTP task that posts a comment to news/m_add_comment/ plus the news id, sending a UTF-8 form
 * with comment_id and comment fields, and parses the reply into CommentResult.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class SubmitCommentTask extends SimpleHttpTask<String, Void, CommentResult> {
    @Override
    protected HttpUriRequest onMakeRequest(String... param) throws Exception {
        // Expects three parameters in order: news id, comment id and comment text; fewer throws
        // ArrayIndexOutOfBoundsException.
        String newsId = param[0];
        String commentId = param[1];
        String comment = param[2];

        HttpPost httpPost = new HttpPost(Config.getInstance().getHost() + "news/m_add_comment/" + newsId);

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("comment_id", commentId));
        nameValuePairs.add(new BasicNameValuePair("comment", comment));
        // The explicit UTF-8 charset makes non-ASCII comment text encode as UTF-8 instead of the
        // entity's default ISO-8859-1.
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        return httpPost;
    }

    @Override
    protected CommentResult onParseResponse(String s, HttpUriRequest req) throws Exception {
        return new CommentResult(s);
    }
}
