/*
 * Shows a vertical list of the public group chats of the user whose id arrives in the "user_id"
 * extra. onCreate reads the id, sets up the RecyclerView and its adapter, then requests the list
 * through GetUserGroupListTask. The callback refreshes the adapter on success and then calls
 * checkEmpty, which switches between the list and an empty-state view based on the adapter's item
 * count.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.UserGroupChatListAdapter;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUserGroupListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class UserPublicGroupChatListActivity extends BaseActivity {

    private RecyclerView publicRv;
    private TribeEmptyView emptyView;
    private UserGroupChatListAdapter adapter;
    private String queryUserId;


    public static void startActivity(Context context,String queryUserId) {
        Intent intent = new Intent();
        intent.setClass(context, UserPublicGroupChatListActivity.class);
        // Stored under "user_id", the key onCreate reads back.
        intent.putExtra("user_id",queryUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_public_group_chat_list_layout);
        publicRv = findViewById(R.id.public_recycler);
        emptyView = findViewById(R.id.empty);

        // The toolbar is set up with a title, which the next line immediately clears to an empty
        // string.
        Misc.initToolbar(this, "TA的群聊", true);
        Misc.setToolbarTitle(this, "");

        if (getIntent() != null) {
            queryUserId = getIntent().getStringExtra("user_id");
        }

        // The adapter must exist before getData runs, because the task callback refreshes it.
        initRecycler();
        getData();
    }

    private void initRecycler() {
        adapter = new UserGroupChatListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        publicRv.setAdapter(adapter);
        publicRv.setLayoutManager(linearLayoutManager);
        // Adds 10dp of spacing between items, converted to pixels.
        publicRv.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(10.0F)));
    }

    private void getData() {
        // With no id, no request is made and checkEmpty is never called, so the list and empty
        // view keep their layout visibility.
        if (Misc.isEmptyOrNull(queryUserId)) {
            return;
        }

        // "public" selects public groups, and the callback reads only public_list.
        GetUserGroupListTask.execute(queryUserId, "public", new OnTaskFinishedListener<GetUserGroupListTask.UserGroupListDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetUserGroupListTask.UserGroupListDao data) {
                if (Result.isSuccess(result)) {
                    if (data != null && data.public_list != null) {
                        adapter.refresh(data.public_list);
                    }
                }
                // Runs on failure too, so when the adapter holds nothing after an error, the
                // empty-state view is shown.
                checkEmpty();
            }
        }, null);
    }


    private void checkEmpty() {
        if (adapter != null) {
            // Zero items hides the list and shows the no-record message; otherwise the list is
            // shown and the empty view hidden.
            if (adapter.getItemCount() == 0) {
                publicRv.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setType(TribeEmptyView.NO_RECORD, R.string.public_current_order_empty);
            } else {
                publicRv.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
