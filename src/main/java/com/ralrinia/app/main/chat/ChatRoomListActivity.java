/*
 * Shows the user's group chats with a live search filter. requestData fetches the groups through
 * GetMyGroupSessionTask, sorts them and stores them in chatroomList. It then re-applies the
 * current query through refreshList, which feeds the adapter either the full list or a filtered
 * copy. Pull-to-refresh stays disabled until the first response arrives. checkEmpty then switches
 * between the empty view and the contact container, depending on what the adapter holds.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SimpleSessionAdapter;
import com.ralrinia.app.bkChat.BkGroupChatActivity;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMyGroupSessionTask;
import com.ralrinia.app.protocol.btckan.GetMyGroupSessionTask.SortSessionInfoDao;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatRoomListActivity extends BaseRefreshActivity {
    private SearchView searchView;
    private RecyclerView recyclerView;
    private LinearLayout contact;
    private TribeEmptyView emptyView;
    private SimpleSessionAdapter mAdapter;

    /**
     * Sorted result of the last successful request; null until then. Filtering builds new lists
     * and never modifies this one.
     */
    private List<SortSessionInfoDao> chatroomList;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ChatRoomListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_chat_room_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchView = findViewById(R.id.search_someone);
        recyclerView = findViewById(R.id.recyclerView);
        contact = findViewById(R.id.contact);
        emptyView = findViewById(R.id.empty_view);
        Misc.initToolbar(this, R.string.msg_group_chat, true).setTitle("");
        Misc.setToolbarTitle(this, "");

        initSearchView();
        // Re-enabled only in requestData's callback, so no pull gesture can overlap the initial
        // request started below.
        mRefreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SimpleSessionAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SimpleSessionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SessionInfoDao dao) {
                // Rows without a session id are ignored.
                if (dao != null && !TextUtils.isEmpty(dao.getSession_id())){
                    BkGroupChatActivity.startActivity(ChatRoomListActivity.this, dao);
                }
            }

            @Override
            public void onCheckEmpty() {

            }
        });
        // The first load runs directly rather than through a pull gesture.
        doRefresh();
    }

    private void initSearchView() {
        // Focus is cleared so the search box does not start focused.
        searchView.clearFocus();
        TextView textView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        textView.setTextSize(14);
        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
        // The icon is resized to 16dp, converted to pixels.
        params.width = Misc.dpToPx(16);
        params.height = Misc.dpToPx(16);
        searchIcon.setLayoutParams(params);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters; returning true marks the change as handled.
                refreshList(newText);
                return true;
            }
        });
    }

    private void refreshList(String searchKey) {
        // An empty query restores the full list, which is still null before the first load.
        if (TextUtils.isEmpty(searchKey)){
            searchView.clearFocus();
            mAdapter.refresh(chatroomList);
            return;
        }
        // Whitespace-only input such as "  " trims to empty and also restores the full list, but
        // in that case focus is not cleared.
        searchKey = searchKey.toLowerCase().trim();
        if (TextUtils.isEmpty(searchKey)){
            mAdapter.refresh(chatroomList);
            return;
        }
        List<SortSessionInfoDao> result = new ArrayList<>();
        // The list is still null until the first request has succeeded
        if (chatroomList != null) {
            for (SortSessionInfoDao item : chatroomList) {
                // This is a case-insensitive substring match on either the trimmed nickname or the
                // session title. For example, the key "dev" matches the title "Android Dev".
                if (item.getNick_name().toLowerCase().trim().contains(searchKey) || item.getSession_title().toLowerCase().contains(searchKey)) {
                    result.add(item);
                }
            }
        }
        mAdapter.refresh(result);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.empty_view, R.id.recyclerView};
    }

    @Override
    public void doRefresh() {
        requestData();
    }

    private void requestData() {
        GetMyGroupSessionTask.execute(new OnTaskFinishedListener<GetMyGroupSessionTask.MyGroupChatsDao>() {
            @Override
            public void onTaskFinished(int status, String msg, GetMyGroupSessionTask.MyGroupChatsDao result) {
                // The response can arrive after the activity has begun finishing; returning here
                // avoids touching its views.
                if (isFinishing()){
                    return;
                }
                // Both success and failure stop the spinner and allow pull-to-refresh from now on.
                stopRefreshing();
                mRefreshLayout.setEnableRefresh(true);
                // On failure, chatroomList and the adapter keep their previous contents. The
                // server-error empty view appears only if the adapter is empty.
                if (Result.isFail(status)) {
                    Misc.showToast(ChatRoomListActivity.this, msg);
                    checkEmpty(TribeEmptyView.SERVER_ERROR);
                    return;
                }
                // A successful status with a null result changes nothing, and checkEmpty is not
                // called.
                if (result != null) {
                    List<SortSessionInfoDao> list = result.getItems();
                    if (list != null && !list.isEmpty()){
                        // The list is sorted by SortSessionInfoDao's natural ordering through an
                        // array copy, then wrapped in a new ArrayList so it is mutable.
                        SortSessionInfoDao[] array = list.toArray(new SortSessionInfoDao[list.size()]);
                        Arrays.sort(array);
                        list = new ArrayList<>(Arrays.asList(array));
                    }
                    chatroomList = list;
                    // Re-applying the current query keeps a typed filter in effect after a reload.
                    refreshList(searchView.getQuery().toString());
                    // This runs after refreshList, so it judges the filtered list; a search with
                    // no matches also shows the empty view.
                    checkEmpty(TribeEmptyView.NO_RESULT);
                }

            }
        }, this);
    }

    private void checkEmpty(int type) {
        // If either view is missing, visibility is left unchanged.
        if (emptyView == null || contact == null){
            return;
        }
        // An empty adapter shows the empty view with the given type and message and hides the list
        // container; otherwise the reverse.
        if (mAdapter.isEmpty()){
            emptyView.setType(type, getString(R.string.public_current_order_empty));
            emptyView.setVisibility(View.VISIBLE);
            contact.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            contact.setVisibility(View.VISIBLE);
        }
    }

}
