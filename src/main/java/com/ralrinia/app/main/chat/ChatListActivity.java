/*
 * Lists the user's chats and opens the tapped one. refresh loads the list through ChatListTask and
 * hands it to the adaptor. Because onResume calls refresh, the list reloads each time the screen
 * comes back to the foreground. A user-verification failure shows a login prompt, and any other
 * failure shows the message as a toast.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ChatListAdaptor;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatListTask;
import com.ralrinia.app.protocol.btckan.ChatRequestTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatListActivity extends BaseActivity implements IRefreshable {

	private ChatListAdaptor mAdaptor;
	private ListView mList;

	public static void startActivity(Context mContext){
		mContext.startActivity(new Intent(mContext, ChatListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);

		mList = (ListView) findViewById(R.id.list);

		Misc.initToolbar(this, R.string.title_activity_chat_list, true);

		mAdaptor = new ChatListAdaptor(this);
        mList.setAdapter(mAdaptor);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			@SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item skips navigation, but the tap is still tracked below.
                ChatListTask.Chat chat = (ChatListTask.Chat) mAdaptor.getItem(position);
                if (chat != null) {
                	// The chat is opened with the general-chat purpose, keyed by the row's chat
                	// id.
                	Misc.gotoChat(ChatListActivity.this, ChatRequestTask.PURPOSE_GENERAL_CHAT, chat.chatId, null, null);
                }
				// The tracking call runs for every tap, after any navigation.
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void refresh() {
        ChatListTask.execute(new OnTaskFinishedListener<ChatListTask.ChatList>() {
                                 @Override
                                 public void onTaskFinished(int status, String msg,
                                                            ChatListTask.ChatList result) {
                                     // Checked before the generic failure branch, so a
                                     // verification failure produces the login prompt and not a
                                     // toast.
                                     if (Result.isUserVerifyFail(status)) {
                                         Misc.showLoginPromptDialog(ChatListActivity.this);
                                     } else if (Result.isFail(status)) {
                                         Misc.showToast(ChatListActivity.this, msg);
                                     } else {
                                         // On success the adaptor's contents are replaced with the
                                         // fetched chats.
                                         mAdaptor.updateList(result.getChats());
                                     }
                                 }
                             }
        );
	}
}
