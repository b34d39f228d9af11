/*
 * Shows the user's chat list and opens a chat when a row is tapped. The adapter is created once in
 * onCreate, while loadChats fetches the list again on every onResume, so returning from a chat
 * refreshes it. The static start helper launches the screen from any Context.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralrinia.app.customview.ChatListAdaptor;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatListTask;
import com.ralrinia.app.protocol.btckan.ChatRequestTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.UiUtils;

public class ChatListActivity extends BaseActivity implements IRefreshable {

    private ChatListAdaptor adapter;

    @Bind(R.id.list)
    ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_chat_list, true);
        adapter = new ChatListAdaptor(this);
        mList.setAdapter(adapter);
    }

    @OnItemClick(R.id.list)
    public void onItemClick(int position) {
        // The adapter item is cast to a Chat and ignored when null; otherwise the chat opens as a
        // general chat by its id, with the last two arguments null.
        ChatListTask.Chat chat = (ChatListTask.Chat) adapter.getItem(position);
        if(null != chat) {
            UiUtils.openChat(this, ChatRequestTask.PURPOSE_GENERAL_CHAT, chat.chatId,null, null);
        }
    }

    @Override
    public void loadChats() {
        ChatListTask.execute(new OnTaskFinishedListener<ChatListTask.ChatList>() {
            @Override
            public void onTaskFinished(int errorcode, String errormsg, ChatListTask.ChatList chatList) {
                // A verification failure goes to handleUserVerifyFail, and other failures show the
                // returned message; only a success replaces the adapter's chats.
                if(Result.isUserVerifyFail(errorcode)){
                    UiUtils.handleUserVerifyFail(ChatListActivity.this);
                    return;
                }
                if(Result.isFail(errorcode)) {
                    UiUtils.showToast(ChatListActivity.this, errormsg);
                    return;
                }
                adapter.setChats(chatList.getChats());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadChats();
    }

    public static void start(Context c) {
        Intent intent = new Intent(c, ChatListActivity.class);
        c.startActivity(intent);
    }
}
