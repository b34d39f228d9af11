/*
 * onCreate reads the tribe id and role from the intent, wires the search view, adapter and
 * load-more listener, then loads the first page. Every load goes through loadMembers, and both
 * kinds take the current search key. A fresh load asks for page 1 and replaces mMembers, while a
 * load-more asks for mPage + 1 and appends. The adapter is given mMembers once and refreshed with
 * notifyDataSetChanged after each change. The empty view and the list swap visibility after each
 * answer.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.adapter.TribeMembersAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeMembersTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one tribe, a page at a time, searchable by name. A row opens the member's home
 * page. The viewer's role goes to the row adapter.
 */
public class TribeMembersActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    /**
     * Intent extra keys shared by start and onCreate.
     */
    private static final String EXTRA_TRIBE_ID = "tribe_id";
    private static final String EXTRA_USER_ROLE = "user_role";
    /**
     * Rows requested per page.
     */
    private static final int PAGE_SIZE = 20;

    private LoadRecyclerView mRecyclerView;
    private TribeEmptyView mEmptyView;
    private TribeMembersAdapter mAdapter;
    private final List<BaseUserInfo> mMembers = new ArrayList<>();
    private String mTribeId;
    /**
     * Trimmed text of the search box; empty means all members are listed.
     */
    private String mSearchKey = "";
    /**
     * Last page received and total page count from the server. Both start at 0, so a load-more
     * before any answer stops at once, since 0 >= 0.
     */
    private int mPage = 0;
    private int mTotalPages = 0;

    /** joinType is the tribe's join setting; listing the members does not depend on it. */
    public static void start(Context context, String tribeId, int userRole, int joinType) {
        Intent intent = new Intent(context, TribeMembersActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_USER_ROLE, userRole);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_members);
        UiUtils.setupToolbar(this, R.string.tribe_member, true, true);
        mTribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        mRecyclerView = (LoadRecyclerView) findViewById(R.id.members_rv);
        mEmptyView = (TribeEmptyView) findViewById(R.id.member_list_empty);
        ((SearchView) findViewById(R.id.searchView)).setOnQueryTextListener(this);

        // The role defaults to 0 when the extra is missing.
        mAdapter = new TribeMembersAdapter(getIntent().getIntExtra(EXTRA_USER_ROLE, 0));
        mAdapter.updateList(mMembers);
        mAdapter.setOnItemClickListener(new TribeMembersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mMembers directly, so the list and the adapter rows must stay
                // in the same order.
                UserHomeActivity.startActivity(TribeMembersActivity.this, mMembers.get(position).user_id);
            }

            @Override
            public void onItemMoreClick(View view, int position) {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMembers(true);
            }
        });
        // First page, with no search key.
        loadMembers(false);
    }

    /** A new search starts again from the first page. */
    @Override
    public boolean onQueryTextChange(String newText) {
        // A null query is treated as empty and surrounding spaces are dropped, so " ab " searches
        // "ab".
        mSearchKey = newText == null ? "" : newText.trim();
        loadMembers(false);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit runs the same reload as typing.
        return onQueryTextChange(query);
    }

    private void loadMembers(final boolean loadMore) {
        // No pages are left, for example after page 3 of 3, so the footer closes and no request is
        // sent.
        if (loadMore && mPage >= mTotalPages) {
            mRecyclerView.loadFinish(null);
            return;
        }
        // Captured so the callback can check whether its answer still matches the search box.
        final String key = mSearchKey;
        // An empty key is sent as null. The page is 1 for a fresh load, or the next page for
        // load-more, for example 4 after page 3.
        TribeMembersTask.execute(mTribeId, UiUtils.isEmpty(key) ? null : key, loadMore ? mPage + 1 : 1, PAGE_SIZE,
                new OnTaskFinishedListener<TribeMembersTask.TribeMemberDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, TribeMembersTask.TribeMemberDao dao) {
                        // An answer for a search that has since changed is dropped.
                        if (isFinishing() || !key.equals(mSearchKey)) {
                            return;
                        }
                        // Closes the load-more footer on success and failure alike.
                        mRecyclerView.loadFinish(null);
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast(TribeMembersActivity.this, msg);
                            // On failure the list keeps its rows; the no-network view shows only
                            // if there were none.
                            showEmpty(mMembers.isEmpty(), TribeEmptyView.NO_NET);
                            mEmptyView.setText(resultCode, msg);
                            return;
                        }
                        if (!loadMore) {
                            // Cleared only once the first page arrives, so the old rows stay
                            // visible until then.
                            mMembers.clear();
                        }
                        if (dao != null) {
                            // The counters come from the answer, so the next load-more asks for
                            // cur_page + 1.
                            mPage = dao.cur_page;
                            mTotalPages = dao.total_pages;
                            if (dao.items != null) {
                                for (TribeMemberUserDao member : dao.items) {
                                    BaseUserInfo user = new BaseUserInfo(member.getUserid(), member.getNickname(),
                                            member.getVip(), member.getAvatar(), member.getCtime());
                                    // The member's level is stored in is_admin.
                                    user.is_admin = member.getLevel();
                                    mMembers.add(user);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty state depends on the search: "no users" without a key, "no
                        // results" with one.
                        showEmpty(mMembers.isEmpty(), UiUtils.isEmpty(key) ? TribeEmptyView.NO_USER : TribeEmptyView.NO_SEARCH_RESULT);
                    }
                }, this);
    }

    private void showEmpty(boolean empty, int type) {
        if (empty) {
            // The type is set only when empty; a non-empty list just hides the view.
            mEmptyView.setType(type, null);
        }
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
