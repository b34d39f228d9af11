/*
 * Shows a searchable, paged list of one chat session's members and, when opened with REQUEST_AT,
 * returns the tapped member to the caller. Callers start it through startActivityForResult with a
 * session id and a request code; that code picks the title and decides whether a tap returns
 * anything. onCreate wires the views and calls loadData(false); later pages come from the
 * recycler's load-more callback, and each change to the query restarts at page one. loadData and
 * its task callback share mPage, mMaxPage and mRequestPage, which track how far the list has been
 * fetched.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GroupChatMemberAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSessionMembersTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class GroupMemberOperateActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    public static final String SESSION_ID = "session_id";
    public static final String REQUEST_CODE = "request_code";
    /**
     * Delay handed to delayedExecute when a search key is set; requests without a key pass 0.
     */
    public static final int DELAY_TIME = 1000;

    private TextView mTitle;
    private SearchView mSearchView;
    private LoadRecyclerView mRecyclerView;
    private GroupChatMemberAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    private TribeEmptyView mEmptyView;
    private TextView mFooterTv;

    /**
     * Page size sent with each request, also used to turn member_count into a page count.
     */
    private int mOffset = 20;
    /**
     * Last page the server reported; mMaxPage stays 0 until a response carries a member count, and
     * 0 means load-more is not bounded yet.
     */
    private int mPage = 1;
    private int mMaxPage = 0;
    private int mRequestPage = 1;

    private String mSearchKey = "";
    private int mRequestCode;

    /**
     * One task instance serves every request from this screen.
     */
    private GetSessionMembersTask mGetMembersTask = new GetSessionMembersTask();
    private String mSessionId;

    /**
     * The request code goes both into the extras and into startActivityForResult, so onCreate can
     * read it back to choose the title and the tap behaviour.
     */
    public static void startActivityForResult(Activity activity, String sessionId, int requestCode){
        Intent intent = new Intent(activity, GroupMemberOperateActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_members);

        mTitle = (TextView) findViewById(R.id.title);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        mRecyclerView = (LoadRecyclerView) findViewById(R.id.members_rv);
        mEmptyView = (TribeEmptyView) findViewById(R.id.member_list_empty);

        Misc.initToolbar(this, R.string.msg_group_member, true, true);
        // The toolbar title is blanked; the heading is shown in mTitle instead.
        Misc.setToolbarTitle(this, "");

        mSessionId = getIntent().getStringExtra(SESSION_ID);
        // Defaults to 0 when the extra is missing; a code matching no case in initTitle keeps the
        // layout's title, and taps then return nothing.
        mRequestCode = getIntent().getIntExtra(REQUEST_CODE, 0);

        initTitle();
        initView();

        // First page with no search key, so the request goes out without delay.
        loadData(false);
    }

    private void initTitle(){
        switch (mRequestCode){
            case BkChatRequestCode.REQUEST_AT:
                mTitle.setText(R.string.at_chatroom_member);
                break;
            case BkChatRequestCode.REQUEST_KICK_OUT:
                mTitle.setText(R.string.remove_chat_member);
                break;
            case BkChatRequestCode.REQUEST_CHANGE_ADMIN:
                mTitle.setText(R.string.msg_set_new_admin);
                break;
        }
    }

    private void initView(){
        if(mSearchView != null){
            // The SearchView's inner text field, search icon and close button are found through
            // AppCompat's own ids and restyled; icon sizes are given in dp and converted to
            // pixels.
            TextView textView = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            float txtSize = 15;
            textView.setTextSize(txtSize);

            ImageView iconImageView = mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            iconImageView.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams params = iconImageView.getLayoutParams();

            params.width = Misc.dpToPx(22);
            params.height = Misc.dpToPx(22);
            iconImageView.setLayoutParams(params);

            ImageView closeIcon = mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            closeIcon.setImageResource(R.drawable.ic_tribe_cancel);
            params = closeIcon.getLayoutParams();
            params.width = Misc.dpToPx(32);
            params.height = Misc.dpToPx(32);

            closeIcon.setLayoutParams(params);
            mSearchView.setOnQueryTextListener(this);
        }

        // The recycler itself is the load-finish callback, called on every response that reaches
        // the callback before its result is checked.
        mLoadFinisCallBack = mRecyclerView;

        mRecyclerView.setOnPauseListenerParams(Glide.get(this), false, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST, 1, Misc.getThemeResource(this, R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(75));
        mRecyclerView.addItemDecoration(divider);

        mAdapter = new GroupChatMemberAdapter(true);
        // The recycler gets the wrapper, not the adapter, so after the adapter's list changes the
        // wrapper is the one notified.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);

        View loadView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = (TextView) loadView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter.setOnItemOperateListener(new GroupChatMemberAdapter.OnItemOperateListener() {
            @Override
            public void onItemClick(BaseUserInfo userInfo) {
                // Only request code REQUEST_AT returns a member. The picked user goes back under
                // "user_info" with RESULT_OK, and the screen closes.
                if(mRequestCode == BkChatRequestCode.REQUEST_AT){
                    Intent intent = new Intent();
                    intent.putExtra("user_info", userInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Load-more asks loadData for the page after mPage.
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });

        mSearchView.clearFocus();
    }

    /**
     * Fetches one page of members: page 1 for a fresh load, mPage + 1 for load-more. With no
     * session id it shows empty type 2 and sends nothing.
     */
    private void loadData(final boolean isLoadMore){
        if(Misc.isEmptyOrNull(mSessionId)){
            showEmptyView(true, 2);
            return;
        }

        showEmptyView(false, 0);
        // Load-more stops once the last page is loaded, but only after a response has set mMaxPage
        // above 0. Example: 45 members at 20 per page gives mMaxPage 3, so after page 3 further
        // load-more calls return here.
        if(isLoadMore && mPage >= mMaxPage && mMaxPage > 0){
            return;
        }

        if(isLoadMore){
            mRequestPage = mPage + 1;
        }else{
            mRequestPage = 1;
        }

        long delay = 0;
        // Typed searches are delayed by DELAY_TIME before the request is sent.
        if(!Misc.isEmptyOrNull(mSearchKey)){
            delay = DELAY_TIME;
        }

        mGetMembersTask.delayedExecute(mSessionId, mRequestPage, mOffset, mSearchKey, new OnTaskFinishedListener<GetSessionMembersTask.MembersListDao>() {
            @Override
            public void onTaskFinished(int returnCode, String message, GetSessionMembersTask.MembersListDao item) {
                // The response can arrive after the screen has begun finishing; its views are left
                // alone then.
                if(isFinishing()){
                    return;
                }

                mLoadFinisCallBack.loadFinish(null);

                // On failure the rows already listed stay; the empty view (type 3) only shows when
                // the list is empty, and it still takes the code and message as its text.
                if(Result.isFail(returnCode)){
                    Misc.showToast(GroupMemberOperateActivity.this, message);
                    showEmptyView(mAdapter.getItemCount() <= 0, 3);
                    mEmptyView.setText(returnCode, message);
                    return;
                }

                // A response with no payload or no items shows empty type 7, again only when
                // nothing is listed.
                if(item == null || item.items == null){
                    showEmptyView(mAdapter.getItemCount() <= 0, 7);
                    return;
                }

                mPage = item.page;
                // Float division then ceiling: 40 members gives 2 pages, 41 gives 3, and 0 gives
                // 0, which leaves the load-more guard open.
                mMaxPage = (int)Math.ceil(item.member_count / (float) mOffset);
                if(mPage >= mMaxPage){
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                }else{
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                // Load-more appends the page; a fresh load replaces the whole list.
                if(isLoadMore){
                    mAdapter.appendList(item.items);
                }else{
                    mAdapter.freshList(item.items);
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                showEmptyView(mAdapter.getItemCount() <= 0, 8);
            }
        }, null, (int)delay);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mSearchKey = newText;
        if(!Misc.isEmptyOrNull(newText)){
            mAdapter.clearList();
            mLoadMoreWrapper.notifyDataSetChanged();
        }

        mMaxPage = 0;
        loadData(false);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is dropped whenever the screen pauses.
        mSearchView.clearFocus();
    }

    /**
     * Shows either the empty view, with the given type, or the list, never both; it does nothing
     * if either view is missing.
     */
    private void showEmptyView(boolean emptyVisible, int type){
        if(mEmptyView == null || mRecyclerView == null){
            return;
        }

        if(emptyVisible){
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
