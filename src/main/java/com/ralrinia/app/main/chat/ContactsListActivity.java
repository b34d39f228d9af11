/*
 * Shows the user's contacts with a live search filter and an alphabetical index bar. Each onResume
 * fetches the list with TribeContactsListTask, and refreshList sorts and filters it by the
 * SearchView query. preOperation then rebuilds mHeaderList, a map from adapter position to section
 * letter that both the index bar and FloatingBarItemDecoration read. Touching a letter scrolls to
 * that letter's stored position. A follow-status RefreshEvent with status -1 or 0 removes that
 * user and re-applies the query, and the EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContactsListAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.contact.FloatingBarItemDecoration;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.trade.AllSearchActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeContactsListTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.FollowStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsListActivity extends BaseRefreshActivity {

    private SearchView searchView;
    private RecyclerView mRvContactList;
    /**
     * Full fetched list: replaced by getData, sorted in place by refreshList and pruned by
     * removeItemByUserId; filtering copies into a new list, so this one keeps every contact.
     */
    private List<ContactsUserBean> mContactList = new ArrayList<>();
    /**
     * Adapter position to section letter, in insertion order; the same instance is handed to
     * FloatingBarItemDecoration, so it must be cleared and refilled in place, since replacing it
     * would leave the decoration reading the old map.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    private IndexBar indexBar;
    private LinearLayoutManager mLayoutManager;
    /**
     * Letter stored under position 0 of mHeaderList whenever the shown list is non-empty, so it is
     * always the first index-bar entry.
     */
    public static final String HEAD_ITEM_KEY = "↑";
    private ContactsListAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private View mLetterHintView; //显示当前浮动索引的对话框
    private PopupWindow mOperationInfoDialog;
    TextView mFooterTv;
    /**
     * Last non-empty trimmed lower-case query, passed to AllSearchActivity when the footer is
     * tapped.
     */
    private String mKeywords;
    /**
     * Count read from the "total_count" extra and handed to the adapter through
     * refreshFriendMsgCount.
     */
    private int friendMsg = 0;
    private LinearLayout contact;
    private TribeEmptyView emptyView;

    /**
     * Same as the two-argument launcher with a count of 0.
     */
    public static void startActivity(Context context) {
        startActivity(context, 0);
    }

    /**
     * Records the page-view event before launching; count travels as the "total_count" extra read
     * back in onCreate.
     */
    public static void startActivity(Context context, int count) {

        Intent intent = new Intent(context, ContactsListActivity.class);
        intent.putExtra("total_count", count);
        BKSensorsManager.sendEvent("Messages_ContactsPageview");
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchView = findViewById(R.id.search_someone);
        mRvContactList = (RecyclerView) findViewById(R.id.recyclerView);
        contact = findViewById(R.id.contact);
        emptyView = findViewById(R.id.empty_view);
        indexBar = (IndexBar) findViewById(R.id.share_add_contact_sidebar);
        Misc.initToolbar(this, R.string.msg_contact_people_title, true).setTitle("");
        Misc.setToolbarTitle(this, "");

        if (getIntent() != null) {
            friendMsg = getIntent().getIntExtra("total_count", 0);
        }

        // Checked first because registering an already-registered subscriber with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Pull-to-refresh is off; data is reloaded in onResume instead, which is why doRefresh is
        // empty.
        mRefreshLayout.setEnableRefresh(false);

        initView();

    }

    private void initView() {

        initSearchView();

        // mHeaderList is still empty here, so the bar starts with no letters until preOperation
        // fills it.
        indexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                showLetterHintDialog(s);

                // Walks entries in insertion order and scrolls to the first position whose letter
                // equals the touched one.
                for (Integer k : mHeaderList.keySet()) {
                    if (mHeaderList.get(k).equals(s)) {
                        //indexBar 手指触摸到文字变化时，控制RecyclerView显示对应的Item位置
                        mLayoutManager.scrollToPositionWithOffset(k, 0);
                        break;
                    }
                }

            }

            @Override
            public void onTouchingStart(String s) {
                showLetterHintDialog(s);
            }

            @Override
            public void onTouchingEnd(String s) {
                hideLetterHintDialog();
            }
        });

        // mLayoutManager is assigned inline; the index-bar listener above only runs on touch,
        // after this line has set it.
        mRvContactList.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        // Receives the live mHeaderList, so later changes made by preOperation are seen without
        // re-adding the decoration.
        mRvContactList.addItemDecoration(new FloatingBarItemDecoration(this, mHeaderList));
        mAdapter = new ContactsListAdapter(mRvContactList.getContext());
        // The wrapper adds the search footer, so every data change is announced on
        // mLoadMoreWrapper rather than on mAdapter alone.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footer = LayoutInflater.from(this)
                .inflate(R.layout.default_contact_search_footer, mRvContactList, false);
        mFooterTv = footer.findViewById(R.id.search_tip);
        // Hidden until a non-empty query is typed; refreshList toggles it.
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mRvContactList.setAdapter(mLoadMoreWrapper);
        mAdapter.refreshFriendMsgCount(friendMsg);

        mRvContactList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                // Guards against -1 (no visible item) and positions past the end of mContactList
                // before reading an initial.
                if (position >= 0 && position < mContactList.size()) {
                    String chara = mContactList.get(position).getInitial();
                    indexBar.draw(chara);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Opens the global search with 3 and the last query, letting the user look beyond their
        // own contacts.
        mFooterTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                AllSearchActivity.startActivity(ContactsListActivity.this,
                        3, mKeywords);
            }
        });

    }

    private void initSearchView() {

        searchView.clearFocus();

        TextView search_text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        search_text.setTextSize(14);

        ImageView search_icon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        search_icon.setImageResource(R.drawable.ic_tribe_search);
        // 修改搜索图标大小
        ViewGroup.LayoutParams iconParams = search_icon.getLayoutParams();
        iconParams.width = Misc.dpToPx(16);
        iconParams.height = Misc.dpToPx(16);
        // Shrinks the magnifier icon to 16dp square after swapping its drawable.
        search_icon.setLayoutParams(iconParams);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Re-filters on every text change, including clearing, which restores the full
                // list.
                refreshList(query);
                return true;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each resume so the list reflects changes made on other screens.
        getData();
    }

    private void getData() {
        TribeContactsListTask.execute(new OnTaskFinishedListener<TribeContactsListTask.UserInfoListDao>() {
            @Override
            public void onTaskFinished(int responseCode, String msg, TribeContactsListTask.UserInfoListDao dataObj) {
                // On failure the message is toasted and the list shown empty.
                if (Result.isFail(responseCode)) {
                    Misc.showToast(ContactsListActivity.this, msg);
                    mContactList.clear();
                    mAdapter.refresh(mContactList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    return;
                }
                // A null result, null items or empty items all show an empty list.
                if (dataObj == null || dataObj.getItems() == null || dataObj.getItems().isEmpty()) {
                    mContactList.clear();
                    mAdapter.refresh(mContactList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    return;
                }

                // The current query is re-applied to the new list, so text typed before the load
                // finished still filters it.
                mContactList = dataObj.getItems();
                refreshList(searchView.getQuery().toString());
            }
        }, this);
    }

    /**
     * Shows either the whole sorted list (empty query) or the matching subset, rebuilding section
     * headers for whichever is shown.
     */
    private void refreshList(String query) {
        // The query, nickname and remark are lower-cased. UserId is matched as stored.
        String key = query.toLowerCase().trim();
        mAdapter.setSearchKey(key);

        // Whitespace-only queries trim to empty and take this branch, hiding the footer.
        if (TextUtils.isEmpty(key)) {
            Collections.sort(mContactList);
            preOperation(true, mContactList);
            mAdapter.refresh(mContactList);
            mLoadMoreWrapper.notifyDataSetChanged();
            mFooterTv.setVisibility(View.GONE);
            return;
        }

        mFooterTv.setVisibility(View.VISIBLE);
        mFooterTv.setText(String.format(getResources().getString(R.string.search_user_chat), key));
        mKeywords = key;

        List<ContactsUserBean> filterList = new ArrayList<>();
        for (ContactsUserBean dao : mContactList) {
            String nickName = dao.getNickName();
            String remark = dao.getRemark();
            String userId = dao.getUserId();
            // && binds tighter than ||, so each field is checked for empty before its contains
            // test; a key "12" matches userId "5123" even when nickname and remark are null.
            if (!Misc.isEmptyOrNull(nickName) && nickName.toLowerCase().contains(key) ||
                    !Misc.isEmptyOrNull(remark) && remark.toLowerCase().contains(key) ||
                    !Misc.isEmptyOrNull(userId) && userId.contains(key)) {
                filterList.add(dao);
            }
        }

        // Sorting uses ContactsUserBean's natural ordering, which preOperation relies on to group
        // equal initials next to each other.
        Collections.sort(filterList);
        preOperation(true, filterList);
        mAdapter.refresh(filterList);
        mLoadMoreWrapper.notifyDataSetChanged();

    }

    @Override
    public void doRefresh() {

    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_contacts_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    private void addHeaderToList(int index, String header) {
        // put replaces any letter already stored at this position.
        mHeaderList.put(index, header);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.recyclerView};
    }

    private void showLetterHintDialog(String key) {

        // Popup and its view are created once and reused for every later letter.
        if (mOperationInfoDialog == null) {
            mLetterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            mOperationInfoDialog = new PopupWindow(mLetterHintView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mOperationInfoDialog.setOutsideTouchable(true);
        }

        TextView viewText = (TextView) mLetterHintView.findViewById(R.id.dialog_letter_hint_textview);
        viewText.setText(key);
        // Showing is posted to the decor view's queue instead of done inline; the text is set
        // first so the popup appears with the current letter.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mOperationInfoDialog.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });


    }

    private void hideLetterHintDialog() {
        // Assumes showLetterHintDialog has already created the popup, which holds when
        // onTouchingStart ran before onTouchingEnd.
        mOperationInfoDialog.dismiss();

    }

    /**
     * Removes every entry with this userId, then re-applies the current query to the list.
     */
    protected void removeItemByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Iterator.remove deletes duplicates of the same userId during the scan; removing through
        // the list inside a for-each would throw ConcurrentModificationException.
        Iterator<ContactsUserBean> iterator = mContactList.iterator();
        while (iterator.hasNext()) {
            ContactsUserBean tdao = iterator.next();
            if (userId.equals(tdao.getUserId())) {
                iterator.remove();
            }
        }
        refreshList(searchView.getQuery().toString());
    }

    /**
     * Example: initials A, A, B give {0:"↑", 1:"A", 3:"B"}; contact i's section is stored at i+1
     * because position 0 holds the "↑" key.
     */
    private void preOperation(boolean isInit, List<ContactsUserBean> filterList) {
        // When isInit is false, new headers are merged into the existing map instead of replacing
        // it.
        if (isInit) {
            mHeaderList.clear();
        }
        if (filterList.isEmpty()) {
            return;
        }
        addHeaderToList(0, HEAD_ITEM_KEY);
        if (filterList.size() > 0) {
            addHeaderToList(1, filterList.get(0).getInitial());
        }
        for (int i = 1; i < filterList.size(); i++) {
            String a = filterList.get(i - 1).getInitial();
            String b = filterList.get(i).getInitial();
            // Case-insensitive, so "a" following "A" does not start a new section.
            if (!a.equalsIgnoreCase(b)) {
                addHeaderToList(i + 1, filterList.get(i).getInitial());
            }
        }
        // Index bar letters are rebuilt from the map values in insertion order, "↑" first.
        indexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
        indexBar.invalidate();
        indexBar.requestLayout();

    }

    // 当Activity销毁时，取消EventBus的订阅
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the list and views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefresEvent(RefreshEvent event) {
        if ("follow_status".equals(event.getEvent_type())) {
            if (event.getIsNeedRefresh()) {
                FollowStatusDao followStatusDao = event.getFollowStatusDao();
                // Only statuses -1 and 0 remove the contact; any other follow status leaves the
                // list unchanged.
                if (followStatusDao.getStatus() == -1 || followStatusDao.getStatus() == 0) {
                    removeItemByUserId(followStatusDao.getUserId());
                }

            }
        }
    }

}
