/*
 * Shows a short preview of replies under a comment. Only the last row carries a total label, and
 * only when more replies exist than are shown. The total starts from the constructor argument and
 * grows with each appendTop, which puts the newest reply at the top. One click listener, set from
 * outside, is shared by every row's reply text and total label.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleReplyAdapter extends RecyclerView.Adapter<SimpleReplyAdapter.ViewHolder> {
    private List<ReplyDao.SimpleChildCommentBean> replyList;
    private View.OnClickListener listener;
    private int totalCommentNum;

    public SimpleReplyAdapter(List<ReplyDao.SimpleChildCommentBean> list, int totalCommentNum) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        replyList = new ArrayList<>();
        replyList.clear();
        replyList.addAll(list);
        this.totalCommentNum = totalCommentNum;
    }

    public void appendTop(ReplyDao.SimpleChildCommentBean comment) {
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        // Counts the new reply in the total so the label keeps pace with the rows added.
        totalCommentNum ++;
        replyList.add(0, comment);
        notifyItemInserted(0);
        // After the insert, the previous last row sits at the new last index and is rebound so its
        // label is recomputed; for example, 3 shown of 5 becomes 4 shown of 6.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tribe_simple_reply, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReplyDao.SimpleChildCommentBean item = replyList.get(position);
        holder.replyContent.setOnClickListener(listener);
        holder.totalReply.setOnClickListener(listener);
        // Only the last row can show the total, and only when the total exceeds the rows shown: 3
        // rows of 5 shows it, 5 of 5 hides it.
        if (position == getItemCount() - 1) {
            if (totalCommentNum > getItemCount()) {
                holder.totalReply.setVisibility(View.VISIBLE);
                holder.totalReply.setText(String.format(holder.totalReply.getContext().getString(R.string.reply_comment_total_count_format), String.valueOf(totalCommentNum)));
            } else {
                holder.totalReply.setVisibility(View.GONE);
            }
        } else {
            // Rows are recycled, so the label must be hidden explicitly on every other row.
            holder.totalReply.setVisibility(View.GONE);
        }
        // Puts the author element built by FormatUtil and the reply body into one format string.
        holder.replyContent.setText(String.format(holder.replyContent.getContext().getString(R.string.reply_someone_format), FormatUtil.formatUserElement(holder.replyContent.getContext(), item.getUserid(), item.getNickname()), item.getContent()));
    }

    @Override
    public int getItemCount() {
        return replyList == null ? 0 : replyList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView replyContent;
        TextView totalReply;

        public ViewHolder(View itemView) {
            super(itemView);
            replyContent = itemView.findViewById(R.id.reply_content);
            totalReply = itemView.findViewById(R.id.total_reply);
        }
    }
}
