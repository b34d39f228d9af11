/*
 * Shows the user's contacts as a sorted, letter-indexed and searchable multi-select list, with the
 * picked people mirrored in a horizontal avatar strip, and turns the selection into either a new
 * group chat or new members of an existing one. onCreate reads the launch extras, initView wires
 * both lists, the index bar and the search box, and getData loads the contacts, sorts them, marks
 * people already in the chat and builds the position-to-letter header map that the index bar and
 * list decoration share. The Done button sends the selection down a create path or an add path,
 * and is disabled while a request is in flight until a callback re-enables it.
 */
package com.ralrinia.app.main.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SelectContactsListAdapter;
import com.ralrinia.app.adapter.SimpleAvatarAdapter;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.bkChat.ChatJoinReasonDialog;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.contact.FloatingBarItemDecoration;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddChatRoomTask;
import com.ralrinia.app.protocol.btckan.CreateBKChatTask;
import com.ralrinia.app.protocol.btckan.TribeContactsListTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class AddChatRoomMemberActivity extends BaseRefreshActivity implements BkChatHelper.UpLoadAvatarComplete {

    /**
     * Intent extra keys, plus the three launch modes stored under TYPE: CREATE, EDIT (add to an
     * existing group) and CREATE_FROM_P2P (grow a one-to-one chat into a group).
     */
    public static final String TYPE = "type";
    public static final String CREATE = "create";
    public static final String EDIT = "edit";
    public static final String CREATE_FROM_P2P = "create_from_p2p";
    public static final String GROUP_ID = "group_id";
    public static final String ADDED_MEMBERS = "added_members";
    public static final String NEED_JOIN_REASON = "need_join_reason";

    private RecyclerView mRvSelectList;
    private RecyclerView mRvContactList;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mSelectLayoutManager;
    private Toolbar mToolbar;
    private String mType;
    private TextView mConfirm;
    private String mGroupId;
    private String mAddedMembersJson;
    private View mLetterHintView;
    private PopupWindow mOperationInfoDialog;
    private TribeEmptyView mEmptyView;
    private SearchView searchView;

    private IndexBar indexBar;
    private SelectContactsListAdapter mAdapter;
    private SimpleAvatarAdapter mSimpleAvatarAdapter;
    private String[] mEditAvatarUrl;
    /**
     * Upper bound on how many avatar URLs getEditAvatar hands to the combined group avatar.
     */
    private int MAX_AVATAR_NUM = 9;

    /**
     * Maps the list position where a new initial starts to that initial; preOperation clears and
     * refills this same map object rather than replacing it, and iteration follows insertion
     * order, which is ascending position.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    private List<ContactsUserBean> mContactList = new ArrayList<>();
    /**
     * IDs of people already in the chat, parsed from the ADDED_MEMBERS JSON; no such extra is sent
     * for CREATE, so this can be null after parsing in that mode.
     */
    private List<String> mAddedUserList = new ArrayList<>();
    /**
     * Avatars of existing members, filled by setAddedMembers with the current user's avatar first.
     */
    private List<String> mAddedUserAvatarList = new ArrayList<>();
    private boolean mNeedReason = false;

    /**
     * CREATE-style launch: only the mode is passed, so no existing members are marked.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, AddChatRoomMemberActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Launch from a one-to-one chat; the existing member IDs travel as a JSON array string.
     */
    public static void startActivity(Context context, List<String> addedMembers) {
        String addedMembersJson = new Gson().toJson(addedMembers);
        Intent intent = new Intent(context, AddChatRoomMemberActivity.class);
        intent.putExtra(TYPE, CREATE_FROM_P2P);
        intent.putExtra(ADDED_MEMBERS, addedMembersJson);
        context.startActivity(intent);
    }

    /**
     * EDIT launch for a result; RESULT_OK is set only after the add request succeeds.
     */
    public static void startActivityForResult(Activity activity, List<String> addedMembers, String groupId, boolean needJoinReason, int requestCode) {
        String addedMembersJson = new Gson().toJson(addedMembers);
        Intent intent = new Intent(activity, AddChatRoomMemberActivity.class);
        intent.putExtra(TYPE, EDIT);
        intent.putExtra(NEED_JOIN_REASON, needJoinReason);
        intent.putExtra(ADDED_MEMBERS, addedMembersJson);
        intent.putExtra(GROUP_ID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRvSelectList = (RecyclerView) findViewById(R.id.selected_list);
        mRvContactList = (RecyclerView) findViewById(R.id.recyclerView);
        indexBar = (IndexBar) findViewById(R.id.share_add_contact_sidebar);
        searchView = (SearchView) findViewById(R.id.search_someone);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mType = getIntent().getStringExtra(TYPE);
        mToolbar = Misc.initToolbar(this, R.string.msg_add_chat_room_member, true, true);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            mConfirm = (TextView) mToolbar.findViewById(R.id.confirm);
            mConfirm.setText(getResources().getString(R.string.public_done));
            mConfirm.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            mConfirm.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // In CREATE mode with a single person picked, no group is made: a one-to-one
                    // chat opens instead, if the adapter supplies a target, and the click ends
                    // either way.
                    if (mSimpleAvatarAdapter.getItemCount() == 1 && (CREATE.equals(mType))) {
                        if (!Misc.isEmptyOrNull(mSimpleAvatarAdapter.getGoToPrivateChat())) {
                            BkChatHelper.startP2PChat(AddChatRoomMemberActivity.this, mSimpleAvatarAdapter.getGoToPrivateChat(), true, true);
                        }
                        return;
                    }
                    // With at most one entry in the avatar array there is nothing to create or
                    // add, so the click is ignored.
                    if (mSimpleAvatarAdapter.getAvatarArray().length <= 1) {
                        return;
                    }
                    if (EDIT.equals(mType)) {
                        tryAddChatRoomMembers();
                    } else {
                        // From a one-to-one chat the group avatar must include the existing
                        // members too, so getEditAvatar merges them with the new picks; CREATE
                        // uses only the picks.
                        String[] avatarArray = CREATE_FROM_P2P.equals(mType) ? getEditAvatar() : mSimpleAvatarAdapter.getAvatarArray();
                        // Disabled so repeat taps can't start a second creation; re-enabled by the
                        // avatar-combine error callback or by onComplete/onError of this activity.
                        mConfirm.setEnabled(false);
                        tryCrateChatRoom(avatarArray);
                    }
                }
            });
        }
        // Without a mode the screen has no defined behaviour, so it closes at once.
        if (!Misc.isEmptyOrNull(mType)) {
            mAddedMembersJson = getIntent().getStringExtra(ADDED_MEMBERS);
            mGroupId = getIntent().getStringExtra(GROUP_ID);
            mNeedReason = getIntent().getBooleanExtra(NEED_JOIN_REASON, false);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            mAddedUserList = (List<String>) new Gson().fromJson(mAddedMembersJson, type);
            initView();
            // Pull-to-refresh is turned off; the list is loaded once, and doRefresh is empty.
            mRefreshLayout.setEnableRefresh(false);
            getData();
        } else {
            finish();
        }
    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(this);
        mRvContactList.setLayoutManager(mLayoutManager);
        mRvContactList.addItemDecoration(new FloatingBarItemDecoration(this, mHeaderList));
        mSelectLayoutManager = new LinearLayoutManager(mRvSelectList.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvSelectList.setLayoutManager(mSelectLayoutManager);
        mAdapter = new SelectContactsListAdapter(LayoutInflater.from(this), mContactList);
        mAdapter.setOnContactsBeanClickListener(new SelectContactsListAdapter.OnContactsBeanClickListener() {
            @Override
            public void onContactsBeanClicked(ContactsUserBean contactsBean, int position) {
                // The tapped row's new state is the inverse of its current one, and the avatar
                // strip is updated before the row itself.
                final boolean isSelected = !contactsBean.isSelected();
                if (isSelected) {
                    mSimpleAvatarAdapter.add(contactsBean);
                    // Scrolls the strip to its last item so the person just added is visible.
                    mRvSelectList.getLayoutManager().scrollToPosition(mSimpleAvatarAdapter.getItemCount() - 1);
                } else {
                    mSimpleAvatarAdapter.remove(contactsBean);
                }
                // The Done label shows the count, and the highlight colour, only while at least
                // one person is picked.
                if (mSimpleAvatarAdapter.getItemCount() > 0) {
                    mConfirm.setTextColor(getResources().getColor(Misc.getThemeResource(AddChatRoomMemberActivity.this, R.attr.text_light_blue)));
                    mConfirm.setText(String.format(getResources().getString(R.string.done_amount), mSimpleAvatarAdapter.getItemCount()));
                } else {
                    mConfirm.setTextColor(getResources().getColor(Misc.getThemeResource(AddChatRoomMemberActivity.this, R.attr.text_secondary)));
                    mConfirm.setText(getResources().getString(R.string.public_done));
                }
                mAdapter.selectItem(position, isSelected);
                // Clearing the query resets any active filter; the text-change listener then calls
                // refreshList with an empty keyword, which restores the full list.
                searchView.setQuery("", false);
            }
        });

        mRvContactList.setAdapter(mAdapter);

        // 初始化已选列表
        mSimpleAvatarAdapter = new SimpleAvatarAdapter(true);
        mSimpleAvatarAdapter.setCallBack(new SimpleAvatarAdapter.CallBack() {
            @Override
            public void onRemoveSimpleItem(ContactsUserBean contactsBean) {
                // Removing an avatar from the strip must also untick that person in the contact
                // list to keep both views in step.
                mAdapter.selectItem(contactsBean, false);
                if (mSimpleAvatarAdapter.getItemCount() > 0) {
                    mConfirm.setTextColor(getResources().getColor(Misc.getThemeResource(AddChatRoomMemberActivity.this, R.attr.text_light_blue)));
                    mConfirm.setText(String.format(getResources().getString(R.string.done_amount), mSimpleAvatarAdapter.getItemCount()));
                } else {
                    mConfirm.setTextColor(getResources().getColor(Misc.getThemeResource(AddChatRoomMemberActivity.this, R.attr.text_secondary)));
                    mConfirm.setText(getResources().getString(R.string.public_done));
                }
            }
        });
        mRvSelectList.setAdapter(mSimpleAvatarAdapter);

        // The header map is still empty here, as data has not loaded; preOperation supplies the
        // real letters later.
        indexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                showLetterHintDialog(s);
                // The keys come in ascending order, so the first match is where that letter's
                // group begins; e.g. headers {0:A, 2:B, 4:C} and touching B scroll position 2 to
                // the top.
                for (Integer integer : mHeaderList.keySet()) {
                    String value = mHeaderList.get(integer);
                    if (value.equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(integer, 0);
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

        mRvContactList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first visible row's initial is highlighted on the index bar; the bounds
                // check skips positions outside mContactList, such as -1 for an empty list.
                int firstVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= mContactList.size()) {
                    return;
                }
                String indexLetter = mContactList.get(firstVisibleItemPosition).getInitial();
                indexBar.draw(indexLetter);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        initSearchView();
    }

    private void initSearchView() {
        searchView.clearFocus();
        // Reaches inside the AppCompat SearchView by its own view IDs to resize the text and swap
        // the magnifier icon.
        TextView searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setTextSize(14);

        ImageView searchButton = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchButton.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams params = searchButton.getLayoutParams();
        params.width = Misc.dpToPx(16);
        params.height = Misc.dpToPx(16);
        searchButton.setLayoutParams(params);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView, because filtering already
                // happens as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                refreshList(newText);
                return true;
            }
        });
    }


    private void getData() {
        TribeContactsListTask.execute(new OnTaskFinishedListener<TribeContactsListTask.UserInfoListDao>() {
            @Override
            public void onTaskFinished(int code, String message, TribeContactsListTask.UserInfoListDao dao) {
                if (!Result.isFail(code)) {
                    if (dao != null && dao.getItems() != null && !dao.getItems().isEmpty()) {
                        // Sorted contacts are appended to mContactList, the list object the
                        // adapter was built with.
                        mContactList.addAll(sortContactsList(dao.getItems()));
                        if (mContactList != null && !mContactList.isEmpty()) {
                            //默认选中已经在聊天中的成员
                            if (EDIT.equals(mType) || CREATE_FROM_P2P.equals(mType)) {
                                setAddedMembers();
                            }
                            preOperation(true, mContactList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showEmptyView(mAdapter.isEmpty(), View.GONE);
                        }
                    } else {
                        // An empty success result clears the list and pushes the empty list to the
                        // adapter.
                        mContactList.clear();
                        mAdapter.update(mContactList);
                    }
                } else {
                    // On failure the server message is shown as a toast and the backing list is
                    // cleared.
                    Misc.showToast(AddChatRoomMemberActivity.this, message);
                    mContactList.clear();
                }
            }
        }, this);
    }

    private void refreshList(String keyword) {
        // An empty query shows the full list again and rebuilds headers for it.
        if (TextUtils.isEmpty(keyword)) {
            searchView.clearFocus();
            mAdapter.update(mContactList);
            preOperation(true, mContactList);
            return;
        }
        // Matching is case-insensitive and ignores surrounding spaces; a query of only spaces
        // becomes empty and also restores the full list.
        keyword = keyword.toLowerCase().trim();
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.update(mContactList);
            preOperation(true, mContactList);
            return;
        }
        List<ContactsUserBean> filterItems = new ArrayList<>();
        for (ContactsUserBean contactsUserBean : mContactList) {
            // Each contact is cast to TribeUserSimpleDao to read its nickname, and a match is any
            // substring: "an" keeps "Anna" and "Dan".
            TribeUserSimpleDao user = (TribeUserSimpleDao) contactsUserBean;
            String nickName = user.getNickName().toLowerCase().trim();
            if (nickName.contains(keyword)) {
                filterItems.add(contactsUserBean);
            }
        }
        mAdapter.update(filterItems);
        // Headers are rebuilt over the filtered list, so the index bar positions refer to the
        // filtered rows.
        preOperation(true, filterItems);
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_add_chat_room_member;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_confirm;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.recyclerView};
    }

    @Override
    public void doRefresh() {

    }

    /**
     * The popup is created once, on first use, and reused; only its letter text changes between
     * calls.
     */
    private void showLetterHintDialog(String letter) {
        PopupWindow dialog = mOperationInfoDialog;
        if (dialog == null) {
            mLetterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            dialog = mOperationInfoDialog = new PopupWindow(mLetterHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            dialog.setOutsideTouchable(true);
        }
        ((TextView)mLetterHintView.findViewById(R.id.dialog_letter_hint_textview)).setText(letter);
        // Showing is posted to the decor view so it runs on a later pass of the main thread rather
        // than inside the touch callback.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mOperationInfoDialog.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Relies on showLetterHintDialog having created the popup, as onTouchingStart does before any
     * onTouchingEnd.
     */
    private void hideLetterHintDialog() {
        mOperationInfoDialog.dismiss();
    }

    /**
     * Rebuilds the existing-member avatars from scratch; every contact whose ID is in
     * mAddedUserList is flagged added and selected, and an ID listed twice adds that avatar twice.
     */
    private void setAddedMembers() {
        mAddedUserAvatarList.clear();
        mAddedUserAvatarList.add(Config.getInstance().getUserAvatarUrl());
        for (int i = 0; i < mContactList.size(); i++) {
            for (int j = 0; j < mAddedUserList.size(); j++) {
                if (mAddedUserList.get(j).equals(mContactList.get(i).getUserId())) {
                    mContactList.get(i).setAdded(true);
                    mContactList.get(i).setSelected(true);
                    mAddedUserAvatarList.add(mContactList.get(i).getAvatar());
                }
            }
        }
    }

    /**
     *  最多取 MAX_AVATAR_NUM 个头像：先取已经在聊天中的用户，再按顺序取新选择的用户
     */
    private String[] getEditAvatar() {
        // num = min(existing + newly picked, MAX_AVATAR_NUM); e.g. 6 existing and 5 picked give 9:
        // slots 0–5 hold existing avatars and slots 6–8 hold picks 0–2.
        int num = mAddedUserAvatarList.size() + mSimpleAvatarAdapter.getList().size() < MAX_AVATAR_NUM ?
                mAddedUserAvatarList.size() + mSimpleAvatarAdapter.getList().size() : MAX_AVATAR_NUM;
        mEditAvatarUrl = new String[num];
        int addedIndex = Math.min(mAddedUserAvatarList.size(), MAX_AVATAR_NUM);
        for (int i = 0; i < addedIndex; i++) {
            mEditAvatarUrl[i] = mAddedUserAvatarList.get(i);
        }
        // Starts after the existing avatars; when those alone reach the cap, the start is at or
        // past num and no picks are added.
        for (int i = mAddedUserAvatarList.size(); i < num; i++) {
            mEditAvatarUrl[i] = ((ContactsUserBean) mSimpleAvatarAdapter.getList().get(i - mAddedUserAvatarList.size())).getAvatar();
        }
        return mEditAvatarUrl;
    }

    /**
     * Combining the avatar images is asynchronous; only on success does creation go on, and on
     * error the Done button is re-enabled for another try.
     */
    public void tryCrateChatRoom(String[] avatarUrlList) {
        if (avatarUrlList == null) {
            return;
        }
        Misc.getCombineAvatarUrl(avatarUrlList, new Misc.onAvatarCreatedListener() {
            @Override
            public void onFinished(String avatarUrl) {
                doCrateChatRoom(avatarUrl);
            }

            @Override
            public void onError() {
                if (mConfirm != null) {
                    mConfirm.setEnabled(true);
                }
            }
        });
    }

    /**
     * EDIT has no branch because that mode goes through tryAddChatRoomMembers; this activity is
     * passed as the completion listener, so onComplete or onError re-enables Done.
     */
    private void doCrateChatRoom(String avatarUrl) {
        if (CREATE.equals(mType)) {
            List<CreateBKChatTask.PostedChatUserDao> toChatUserList = mSimpleAvatarAdapter.getAllMembersIdList(true);
            BkChatHelper.createGroupChat(this, this, toChatUserList, "", avatarUrl, "");
        } else if (CREATE_FROM_P2P.equals(mType)) {
            List<CreateBKChatTask.PostedChatUserDao> allMembersIdList = mSimpleAvatarAdapter.getAllMembersIdList(true);
            if (mAddedUserList != null) {
                // Existing members are added to the new group's member list, skipping empty IDs.
                for (String id : mAddedUserList) {
                    if (!TextUtils.isEmpty(id)) {
                        allMembersIdList.add(new CreateBKChatTask.PostedChatUserDao(id));
                    }
                }
            }
            BkChatHelper.createGroupChat(this, this, allMembersIdList, "", avatarUrl, "");
        }
    }

    private void tryAddChatRoomMembers() {
        // Groups that require a join reason collect one in a dialog first, and the request is sent
        // only from its confirm callback.
        if (!mNeedReason) {
            doAddChatRoomMembers("");
        } else {
            new ChatJoinReasonDialog(this, new ChatJoinReasonDialog.ConfirmClickListener() {
                @Override
                public void OnConfirmClick(String reason) {
                    doAddChatRoomMembers(reason);
                }
            }).show();
        }
    }

    private void doAddChatRoomMembers(String reason) {
        mConfirm.setEnabled(false);
        AddChatRoomTask.execute(mGroupId, reason, mSimpleAvatarAdapter.getAllMembersIdArray(false),
                (code, message, dao) -> {
                    // The result can arrive after the screen has closed, so no views are touched
                    // then.
                    if (isFinishing()) {
                        return;
                    }
                    mConfirm.setEnabled(true);
                    // On success the chat's avatar is updated if the server returned data, the
                    // join is logged, and RESULT_OK is returned to the caller; on failure the
                    // screen stays open with Done enabled again.
                    if (!Result.isFail(code)) {
                        if (dao != null) {
                            BkChatHelper.updateChatRoomAvatar(AddChatRoomMemberActivity.this, mGroupId, dao.getUpdateAvatar(), dao.getGroupAvatarList());
                        }
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CHAT, GoogleAnalystics.JOIN_GROUP_CHAT, mGroupId);
                        setResult(RESULT_OK);
                        finish();
                    }
                }, null);
    }

    /**
     * Records a header wherever the initial changes from the previous row, ignoring case; initials
     * A, A, B, b, C yield {0:A, 2:B, 4:C}. For an empty list the map is cleared and the index bar
     * is not updated.
     */
    private void preOperation(boolean updateMap, List<ContactsUserBean> contactList) {
        if (updateMap) {
            mHeaderList.clear();
        }
        if (contactList.isEmpty()) {
            return;
        }
        addHeaderToList(0, contactList.get(0).getInitial());
        for (int i = 1; i < contactList.size(); i++) {
            String curInitial = contactList.get(i).getInitial();
            String preInitial = contactList.get(i - 1).getInitial();
            if (!preInitial.equalsIgnoreCase(curInitial)) {
                addHeaderToList(i, contactList.get(i).getInitial());
            }
        }

        indexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
        indexBar.invalidate();
        indexBar.requestLayout();
    }

    /**
     * Sorts by the beans' natural ordering into a new list; null or empty input is returned
     * unchanged.
     */
    private List<ContactsUserBean> sortContactsList(List<ContactsUserBean> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        ContactsUserBean[] array = list.toArray(new ContactsUserBean[list.size()]);
        Arrays.sort(array);
        return new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Putting a key that is already present overwrites its letter.
     */
    private void addHeaderToList(int index, String str) {
        mHeaderList.put(index, str);
    }

    /**
     * The empty view takes the list's place when show is true, using type as its display style,
     * and the list returns when show is false.
     */
    private void showEmptyView(boolean show, int type) {
        if (mEmptyView != null && mRvContactList != null) {
            if (show) {
                mEmptyView.setType(type, null);
                mEmptyView.setVisibility(View.VISIBLE);
                mRvContactList.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRvContactList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onComplete() {
        if (mConfirm != null) {
            mConfirm.setEnabled(true);
        }
    }

    @Override
    public void onError() {
        if (mConfirm != null) {
            mConfirm.setEnabled(true);
        }
    }
}
