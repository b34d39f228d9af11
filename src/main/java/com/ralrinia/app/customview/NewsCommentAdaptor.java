/*
 * Builds every row in code. getView makes a vertical LinearLayout holding the author line, the
 * comment text and one indented line per reply. A tap on the row or on a reply line goes through
 * replyTo to the listener. The adapter keeps its own list, and every notifyDataSetChanged also
 * sets the optional no-comment view, so updateList and setNo_comment keep that view in step with
 * the count.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.protocol.news.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A news item's comments: each with its author, time and text, and its replies under it. A tap on
 * a comment or a reply asks to reply to it. The no-comment view shows while the list is empty.
 */
public class NewsCommentAdaptor extends BaseAdapter {
    private final Context context;
    /**
     * Filled by addAll in updateList, so later edits to the caller's list don't change getCount
     * until updateList runs again.
     */
    private final List<Comment> comments = new ArrayList<>();
    private TextView noComment;
    private OnReplyClickListener replyClickListener;

    public NewsCommentAdaptor(Context context) {
        this.context = context;
    }

    public void setNo_comment(TextView noComment) {
        this.noComment = noComment;
        notifyDataSetChanged();
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        replyClickListener = listener;
    }

    /**
     * A null list empties the adapter, which shows the no-comment view.
     */
    public void updateList(List<Comment> list) {
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Every refresh, including one called from outside, sets the no-comment view: VISIBLE for zero
     * comments, GONE otherwise.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (noComment != null) {
            noComment.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored, so each call builds a new row. The padding is 12dp, for example 24
     * px at density 2.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        final Comment comment = comments.get(position);
        TextView author = new TextView(context);
        author.setTypeface(Typeface.DEFAULT_BOLD);
        // Without publish_time the line is just the name. With it, the line is the name, two
        // spaces and a relative span such as "5 minutes ago".
        author.setText(comment.publish_time == null ? comment.name
                : comment.name + "  " + DateUtils.getRelativeTimeSpanString(comment.publish_time.getTime()));
        TextView content = new TextView(context);
        content.setText(comment.content);
        row.addView(author);
        row.addView(content);
        row.setOnClickListener(replyTo(comment));
        if (comment.reply != null) {
            for (Comment reply : comment.reply) {
                TextView line = new TextView(context);
                line.setPadding((int) (16 * density), (int) (4 * density), 0, 0);
                // The " > name" part appears only when the reply names its parent user, giving "A
                // > B: text" rather than "A: text".
                String to = TextUtils.isEmpty(reply.parent_user_name) ? "" : " > " + reply.parent_user_name;
                line.setText(reply.name + to + ": " + reply.content);
                line.setOnClickListener(replyTo(reply));
                row.addView(line);
            }
        }
        return row;
    }

    /**
     * The listener is read at tap time, so one set after the rows were built still gets the taps.
     * With none set, taps do nothing.
     */
    private View.OnClickListener replyTo(final Comment comment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onReplyClick(comment);
                }
            }
        };
    }

    public interface OnReplyClickListener {
        void onReplyClick(Comment comment);
    }
}
