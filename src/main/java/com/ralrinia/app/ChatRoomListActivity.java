/*
 * Shows the user's group chat sessions in a list, with a search box that filters them by nick name
 * or session title; tapping a session opens BkGroupChatActivity. onCreate binds the views, sets up
 * the search box and adapter, then calls loadData, which runs requestSessions. Its callback sorts
 * the returned items, stores them in sessions as the unfiltered source, pushes them to the adapter
 * and toggles between the empty view and the contact layout. filterSessions always reads from
 * sessions, so typing narrows the list and clearing the box restores it without a new request.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.SimpleSessionAdapter;
import com.ralrinia.app.bkChat.BkGroupChatActivity;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMyGroupSessionTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatRoomListActivity extends BaseActivity2 {

    /**
     * Takes no extras; everything the screen shows is fetched after creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChatRoomListActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.search_someone)
    SearchView searchView;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.contact)
    LinearLayout contact;

    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;

    private SimpleSessionAdapter adapter;

    /**
     * The sorted list from the last successful request. filterSessions reads it but never changes
     * it, so every search starts from the full set. It is null until a result arrives, and also
     * when the response has no item list.
     */
    private List<GetMyGroupSessionTask.SortSessionInfoDao> sessions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_chat_room_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.group_chat, true).setTitle("");
        UiUtils.setToolbarTitle(this, "");

        initSearchView();

        // Paired with setLoading(true) in handleResult once the request returns.
        loadingController.setLoading(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleSessionAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnSessionClickListener(new SimpleSessionAdapter.SessionClickListener() {
            @Override
            public void onSessionClick(SessionInfoDao session) {
                // Entries with a null or empty session id are ignored instead of opening a chat
                // with no session.
                if (session != null && !TextUtils.isEmpty(session.getSession_id())) {
                    BkGroupChatActivity.start(ChatRoomListActivity.this, session);
                }
            }
        });

        // Runs last, so the adapter and click listener exist before any result is handed to them.
        loadData();
    }


    private void initSearchView() {
        this.searchView.clearFocus();
        // The inner text and magnifier views are found by the SearchView's own layout ids; the
        // casts rely on those views being present.
        TextView searchTextView = (TextView) this.searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextSize(14);
        ImageView mag = (ImageView) this.searchView.findViewById(R.id.search_mag_icon);
        mag.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams params = mag.getLayoutParams();
        // The icon is resized to a 16dp square, converted to pixels.
        params.width = UiUtils.dpToPx(16.0F);
        params.height = UiUtils.dpToPx(16.0F);
        mag.setLayoutParams(params);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus; returning false leaves the rest to the SearchView's
                // default handling.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on every keystroke, so the list follows the box as the user
                // types.
                filterSessions(query);
                return true;
            }
        });
    }


    /**
     * A null or empty key shows the full list. Otherwise the key is lowercased and trimmed; a key
     * of only spaces trims to empty and also shows the full list. For example "  Btc " becomes
     * "btc" and keeps any session whose nick or title contains "btc" in any case.
     */
    private void filterSessions(String key) {
        if (TextUtils.isEmpty(key)) {
            searchView.clearFocus();
            adapter.setSessions(sessions);
        } else {
            key = key.toLowerCase().trim();
            if (TextUtils.isEmpty(key) || sessions == null) {
                adapter.setSessions(sessions);
            } else {
                List<GetMyGroupSessionTask.SortSessionInfoDao> list = new ArrayList<>();
                for (GetMyGroupSessionTask.SortSessionInfoDao t : sessions) {
                    String nickName = t.getNick_name();
                    String title = t.getSession_title();
                    // The nick name is trimmed before matching but the title is not; either one
                    // containing the key is enough.
                    String nickKey = nickName.toLowerCase().trim();
                    String titleKey = title.toLowerCase();
                    if (nickKey.contains(key) || titleKey.contains(key)) {
                        list.add(t);
                    }
                }

                // The matches go into a new list, so sessions keeps the full set for the next
                // query.
                adapter.setSessions(list);
            }

        }
    }


    private void requestSessions() {
        GetMyGroupSessionTask.execute(new OnTaskFinishedListener<GetMyGroupSessionTask.MyGroupChatsDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetMyGroupSessionTask.MyGroupChatsDao chatsDao) {
                handleResult(code, message, chatsDao);
            }

            public void handleResult(int code, String message, GetMyGroupSessionTask.MyGroupChatsDao chatsDao) {
                // Once the activity is finishing, the result is dropped so no views are touched.
                if (ChatRoomListActivity.this.isFinishing()) {
                    return;
                }

                hideLoading();
                loadingController.setLoading(true);

                // On failure the server message is toasted and the adapter keeps what it had, so
                // the empty view shows only if nothing was loaded before.
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ChatRoomListActivity.this, message);
                    updateViewState(7);
                } else {
                    // A success with a null payload changes neither the list nor the view state.
                    if (chatsDao != null) {
                        List<GetMyGroupSessionTask.SortSessionInfoDao> list = chatsDao.getItems();
                        // The items are copied to an array and sorted by SortSessionInfoDao's own
                        // ordering; a null or empty list is stored as it is.
                        if (null != list && !list.isEmpty()) {
                            GetMyGroupSessionTask.SortSessionInfoDao[] array = new GetMyGroupSessionTask.SortSessionInfoDao[list.size()];
                            array = list.toArray(array);
                            Arrays.sort(array);
                            list = new ArrayList<>(Arrays.asList(array));
                        }
                        // The full list replaces the displayed one without reapplying any text
                        // still in the search box.
                        sessions = list;
                        adapter.setSessions(list);
                        updateViewState(8);
                    }
                }
            }
        }, this);
    }

    /**
     * Chooses by whether the adapter is empty: the empty view, showing contactState and the
     * current_order_empty text, or the contact layout, never both. It runs only after a request,
     * so a search that filters to nothing leaves these views as they are.
     */
    private void updateViewState(int contactState) {
        if (emptyView != null && contact != null) {
            if (adapter.isEmpty()) {
                emptyView.setEmptyText(contactState, getString(R.string.current_order_empty));
                emptyView.setVisibility(View.VISIBLE);
                contact.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                contact.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void loadData() {
        requestSessions();
    }

    @Override
    protected int[] getStateViewIds() {
        // The empty view and the list ids are handed to the base class as this screen's state
        // views.
        return new int[]{R.id.empty_view, R.id.recyclerView};
    }
}
