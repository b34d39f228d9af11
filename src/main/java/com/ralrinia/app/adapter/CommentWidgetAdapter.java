/*
 * Lists replies as single text lines. Each line is the author's nickname followed either by ": "
 * and the content, or by the reply-with string, the replied-to name and the content. refresh
 * copies a new list in and redraws; binding pulls the target name out of the first user tag in the
 * content and removes that tag. Taps are reported with the row position and its reply item.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentWidgetAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(int position, ReplyDao item);
    }

    private List<ReplyDao> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public CommentWidgetAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_widget, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        ReplyDao item = mList.get(position);
        String nickname = item.getUser_info().getNickname();
        String content = item.getContent();
        // A to_userid of "0" means the reply addresses no one, so the content is left as is.
        boolean hasTarget = !"0".equals(item.getTo_userid());
        String target = "";
        if (hasTarget) {
            // extract the replied-to user name from the <bk-user> tag and strip the tag from the content
            Pattern pattern = Pattern.compile("<bk-user[^<>]*?\\sid=['\"]?(.*?)>(.*?)</bk-user>");
            Matcher matcher = pattern.matcher(content);
            // Group 2 is the tag's inner text, with its first "@" removed, e.g. <bk-user
            // id='7'>@Bob</bk-user> nice gives target Bob and content " nice".
            if (matcher.find() && matcher.group(2) != null) {
                target = matcher.group(2).replaceFirst("@", "");
            }
            // Only the first tag is removed; any later tags stay in the text.
            content = content.replaceFirst("<bk-user[^<>]*?\\sid=['\"]?(.*?)>(.*?)</bk-user>", "");
        }
        String reply_with = mContext.getResources().getString(R.string.reply_with_space);
        // If no name was found, the line falls back to the colon form, e.g. Alice: nice.
        String reply = nickname + (Misc.isEmptyOrNull(target) ? ": " : reply_with + target) + content;
        vh.mReply.setText(reply);
        // A new listener is set on each bind so that it captures this row's position and item.
        vh.mReply.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void refresh(List<ReplyDao> list) {
        // A null list is ignored and the current rows stay; otherwise the items are copied into
        // the adapter's own list.
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RichTextView mReply;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mReply = itemView.findViewById(R.id.reply);
        }
    }
}
