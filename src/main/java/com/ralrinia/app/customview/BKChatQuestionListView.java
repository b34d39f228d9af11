/*
 * Shows a vertical RecyclerView of chat question titles and runs a question's action when its
 * title is tapped. setData passes one list both to this view, which uses it to resolve clicks, and
 * to the adapter, which displays it. A click does anything only when the Activity supplied through
 * the two-argument setData is a BkGroupChatActivity. In that case the three chat message types go
 * to doChatExtensions, and all other types go to Misc.doMainActionByType.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkGroupChatActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BKActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatQuestionDao;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class BKChatQuestionListView extends LinearLayout {

    public RecyclerView mRv;
    Context mContext;
    /**
     * This must stay the same list the adapter shows, because the adapter reports a click as a
     * position and that position is used as an index here.
     */
    private List<ChatQuestionDao> mList = new ArrayList<>();
    private ChatQuestionAdapter mAdapter;
    private Activity mActivity;

    public BKChatQuestionListView(Context context) {
        this(context,null);
    }

    public BKChatQuestionListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BKChatQuestionListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.bk_chat_question_list, this, true);
        mRv = inflate.findViewById(R.id.rv);
        initView();
    }

    private void initView() {
        mAdapter = new ChatQuestionAdapter(mContext);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider spacing is converted from 8 dp to pixels, and its colour is taken from the
        // theme's background1 attribute.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1, Misc.dpToPx(8.0F), Misc.getThemeResource(mContext, R.attr.background1), 1);
        mRv.addItemDecoration(itemDecoration);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ChatQuestionAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is the one captured when the row was bound; it still matches
                // because updateList refreshes every row whenever the list changes.
                BKActionDao action = mList.get(position).getAction();
                // Actions are only handled inside the group chat screen
                if(action != null && mActivity != null && mActivity instanceof BkGroupChatActivity) {
                    String type = action.getType();
                    // These three types stay inside the chat screen and return early; every other
                    // type goes on to the general dispatcher below.
                    if ("chat_insert_msg".equals(type) || "chat_send_msg".equals(type) || "chat_reply_msg".equals(type)) {
                        ((BkGroupChatActivity) mActivity).doChatExtensions(action.getType(),
                                action.getParamId(), action.getParam());
                        return;
                    }
                    Misc.doMainActionByType(mContext,action.getType(),
                            action.getParamId(), action.getParam(), null, null);
                }
            }
        });
    }

    /**
     * mActivity is left unchanged here, so clicks stay inert unless the two-argument overload
     * supplied an activity earlier.
     */
    public void setData(List<ChatQuestionDao> list) {
        mList = list;
        mAdapter.updateList(list);
    }

    public void setData(List<ChatQuestionDao> list, Activity activity) {
        mActivity = activity;
        mList = list;
        mAdapter.updateList(list);
    }

    static class ChatQuestionAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<ChatQuestionDao> list;
        private onItemClickListener listener;

        public ChatQuestionAdapter(Context context) {
            this.context = context;
        }

        /**
         * notifyDataSetChanged rebinds every row. A null list is displayed as zero items.
         */
        public void updateList(List<ChatQuestionDao> list){
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_chat_question_list_view, parent, false);
            return new ChatQuestionViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatQuestionViewHolder chatQuestionViewHolder = (ChatQuestionViewHolder) holder;
            chatQuestionViewHolder.mTvQuestion.setText(list.get(position).getTitle());
            // Each bind sets a new listener so that the captured position follows the row's
            // current place in the list.
            chatQuestionViewHolder.mTvQuestion.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // A click does nothing until the outer view registers its listener in
                    // initView.
                    if(listener != null) listener.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0: list.size();
        }

        public void setOnItemClickListener(onItemClickListener listener){
            this.listener = listener;
        }

        /**
         * Though private, the interface is reachable from the outer class because both belong to
         * the same top-level class.
         */
        private interface onItemClickListener{
            void onItemClick(int position);
        }
    }

    static class ChatQuestionViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvQuestion;

        public ChatQuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up once per holder, and every later bind reuses it.
            mTvQuestion = itemView.findViewById(R.id.tv_question);
        }
    }
}
