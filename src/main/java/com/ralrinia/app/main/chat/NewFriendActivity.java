/*
 * Lists the friend requests the server returns for the user and opens a different screen for a
 * tapped row depending on its status. onCreate builds the list and its click routing once.
 * onResume calls loadRequests on every return, and its callback either fills the adapter or shows
 * the empty view in a server-error or no-user state. showEmpty leaves exactly one of the list and
 * the empty view visible after each load.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.FriendRequestAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetChatNewFriendsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.List;

/**
 * 新的好友: the friend requests sent to the user. A pending request opens the approve screen, an
 * expired one its detail, and an accepted one the sender's profile.
 */
public class NewFriendActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TribeEmptyView mEmptyView;
    private FriendRequestAdapter mAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NewFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        Misc.initToolbar(this, R.string.friends, true);
        Misc.setToolbarTitle(this, "");
        mRecyclerView = findViewById(R.id.recyclerView);
        mEmptyView = findViewById(R.id.empty_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once and kept, so each reload only swaps its rows through
        // updateList.
        mAdapter = new FriendRequestAdapter(this);
        mAdapter.setOnItemClickListener(new FriendRequestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GetChatNewFriendsTask.NewFriendEntity item) {
                // A null row is ignored, so a tap on it opens nothing.
                if (item == null) {
                    return;
                }
                // Status 1 is waiting for this user's answer, -1 has timed out, 2 is already a
                // friend.
                if (item.getStatus() == 1) {
                    ApproveFriendRequestActivity.startActivity(NewFriendActivity.this, item.getUserId(), item.getNickName(), null);
                } else if (item.getStatus() == -1) {
                    FriendRequestDetailActivity.startActivity(NewFriendActivity.this, item);
                } else {
                    PersonActivity.startActivity(NewFriendActivity.this, item.getUserId());
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reloaded on every return, so a request answered on the approve screen shows its new status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRequests();
    }

    private void loadRequests() {
        GetChatNewFriendsTask.execute(new OnTaskFinishedListener<GetChatNewFriendsTask.ChatNewFriendsDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetChatNewFriendsTask.ChatNewFriendsDao result) {
                // The server answer can arrive after the activity is finishing. The callback stops
                // here when Misc reports the activity unusable, so no toast or view change is made
                // on it.
                if (!Misc.isValidContextForUse(NewFriendActivity.this)) {
                    return;
                }
                // On failure the adapter keeps its previous rows, but showEmpty hides the list
                // behind the SERVER_ERROR empty view.
                if (Result.isFail(code)) {
                    Misc.showToast(NewFriendActivity.this, message);
                    showEmpty(true, TribeEmptyView.SERVER_ERROR);
                    return;
                }
                // A null result counts as an empty list, so it shows the NO_USER state instead of
                // the error state.
                List<GetChatNewFriendsTask.NewFriendEntity> items = result == null ? null : result.getItems();
                mAdapter.updateList(items);
                showEmpty(items == null || items.isEmpty(), TribeEmptyView.NO_USER);
            }
        }, this);
    }

    /**
     * The type is applied only when showing the empty view. Hiding it leaves the last type set.
     */
    private void showEmpty(boolean empty, int type) {
        if (empty) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
