/*
 * Lets the user pick contacts to start a group chat or to add members to an existing one, in one
 * of three modes read from the intent's type extra. onCreate loads the stored contacts, sorts
 * them, and in edit and from-p2p modes marks the members already present. It then wires a contact
 * list with a letter index bar and a search filter, plus a horizontal strip of selected members.
 * Checking or removing a member in either list keeps both adapters and the confirm label in step.
 * On confirm, the create modes upload a group avatar and then create the chat through ChatManager,
 * while edit mode sends an add-members task, with a join reason if needed, and returns RESULT_OK.
 */
package com.ralrinia.app;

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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.SelectContactsListAdapter;
import com.ralrinia.app.adapter.SelectedMembersAdapter;
import com.ralrinia.app.bkChat.ChatManager;
import com.ralrinia.app.bkChat.ReasonInputDialog;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.customview.contact.SectionDecoration;
import com.ralrinia.app.data.CacheManager;
import com.ralrinia.app.data.LocalDataStore;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddChatRoomTask;
import com.ralrinia.app.protocol.btckan.CreateBKChatTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements CreateChatCallback so that a failed or cancelled chat creation enables the confirm
 * button again.
 */
public class AddChatRoomMemberActivity extends BaseActivity2 implements ChatManager.CreateChatCallback {

    public static final String GROUP_ID_EXTRA = "group_id";
    public static final String TYPE_EXTRA = "type";
    /**
     * Values of TYPE_EXTRA. EDIT_TYPE adds members to groupId. CREATE_TYPE starts a new chat.
     * CREATE_FROM_P2P_TYPE builds a group that also contains the ids passed in
     * ADDED_MEMBERS_EXTRA.
     */
    public static final String EDIT_TYPE = "edit";
    public static final String CREATE_TYPE = "create";
    public static final String CREATE_FROM_P2P_TYPE = "create_from_p2p";
    /**
     * Carries a Gson JSON array of the user ids that are already in the chat.
     */
    public static final String ADDED_MEMBERS_EXTRA = "added_members";
    public static final String NEED_JOIN_REASON_EXTRA = "need_join_reason";

    @Bind(R.id.selected_list)
    RecyclerView mRvSelectList;

    // 右侧索引栏
    @Bind(R.id.share_add_contact_sidebar)
    IndexBar indexBar;
    @Bind(R.id.recyclerView)
    RecyclerView mRvContactList;
    @Bind(R.id.search_someone)
    SearchView searchView;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;

    // 最多使用的头像数量
    private int maxSelectCount = 9;
    /**
     * Maps the list position of the first contact of each initial to that initial, in insertion
     * order. updateIndexBar clears and refills it in place, so SectionDecoration, which holds this
     * same map, follows each refill without being added again.
     */
    private LinkedHashMap<Integer, String> sectionIndexes = new LinkedHashMap<>();
    /**
     * Full sorted contact list. filterContacts always filters from this list, so clearing the
     * search can restore every contact.
     */
    private List<ContactsUserBean> contacts = new ArrayList<>();
    /**
     * Replaced in onCreate by the ids decoded from ADDED_MEMBERS_EXTRA. createChat checks it for
     * null before use.
     */
    private List<String> addedUserIds = new ArrayList<>();
    private List<String> selectedAvatars = new ArrayList<>();// 编辑群和从单聊创建群时，记录老群的头像
    /**
     * Filled by collectSelectedAvatars each time it runs.
     */
    private String[] avatars;
    private String groupId;
    private boolean needJoinReason = false;

    private SelectedMembersAdapter selectedAdapter;
    private SelectContactsListAdapter contactAdapter;
    private Toolbar toolbar;
    private TextView confirmView;

    // 列表悬浮框
    private View letterHintView;
    private PopupWindow letterHintPopup;
    private LinearLayoutManager selectLayoutManager;
    private LinearLayoutManager contactLayoutManager;
    private String mode;
    private String addedMembersJson;

    /**
     * Passes only the type, so the screen gets no added members and no group id.
     */
    public static void startWithType(Context context, String type) {
        Intent it = new Intent(context, AddChatRoomMemberActivity.class);
        it.putExtra(TYPE_EXTRA, type);
        context.startActivity(it);
    }

    /**
     * Encodes the ids as JSON so that onCreate can decode them with Gson into addedUserIds.
     */
    public static void startFromP2p(Context context, List<String> addedUserIds) {
        String addedMembersJson = new Gson().toJson(addedUserIds);
        Intent it = new Intent(context, AddChatRoomMemberActivity.class);
        it.putExtra(TYPE_EXTRA, CREATE_FROM_P2P_TYPE);
        it.putExtra(ADDED_MEMBERS_EXTRA, addedMembersJson);
        context.startActivity(it);
    }

    /**
     * The caller receives RESULT_OK only after the add-members task succeeds. needJoinReason makes
     * submitEdit ask for a reason before it sends anything.
     */
    public static void startEditForResult(Activity activity, List<String> addedUserIds, String groupId,
                                          boolean needJoinReason, int requestCode) {
        String addedMembersJson = new Gson().toJson(addedUserIds);

        Intent it = new Intent(activity, AddChatRoomMemberActivity.class);
        it.putExtra(TYPE_EXTRA, EDIT_TYPE);
        it.putExtra(NEED_JOIN_REASON_EXTRA, needJoinReason);
        it.putExtra(ADDED_MEMBERS_EXTRA, addedMembersJson);
        it.putExtra(GROUP_ID_EXTRA, groupId);

        activity.startActivityForResult(it, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_chat_room_member;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Every branch below depends on mode. A missing type ends the activity at the bottom of
        // onCreate.
        mode = getIntent().getStringExtra(TYPE_EXTRA);

        toolbar = UiUtils.setupToolbar(this, R.string.add_chat_room_member, true, true);
        if (toolbar != null) {
            toolbar.setTitle("");
            confirmView = toolbar.findViewById(R.id.confirm);
            confirmView.setText(getResources().getString(R.string.done));
            confirmView.setTextColor(getResources().getColor(UiUtils.getAttrResId(this,
                    R.attr.text_secondary)));
            confirmView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Exactly one selection in create mode opens a one-to-one chat with that user
                    // instead of building a group, so that path never reaches uploadAvatars.
                    if (selectedAdapter.getItemCount() == 1 && CREATE_TYPE.equals(mode)) {
                        // 只选了一个人时直接进入单聊
                        if (!UiUtils.isEmpty(selectedAdapter.getFirstUserId())) {
                            ChatManager.openChat(AddChatRoomMemberActivity.this,
                                    selectedAdapter.getFirstUserId(), true, true);
                        }
                    } else if (selectedAdapter.getAvatars().length > 1) {
                        if (EDIT_TYPE.equals(mode)) {
                            submitEdit();
                        } else {
                            String[] avatars;
                            // From a p2p chat the avatar set starts with the current user and the
                            // existing members recorded by markAddedMembers, followed by the new
                            // picks, capped at maxSelectCount.
                            if (CREATE_FROM_P2P_TYPE.equals(mode)) {
                                avatars = collectSelectedAvatars();
                            } else {
                                avatars = selectedAdapter.getAvatars();
                            }
                            // Disabled so the click cannot submit twice. onUploadFailed,
                            // onChatCreateFailed and onChatCreateCancelled enable it again.
                            confirmView.setEnabled(false);
                            uploadAvatars(avatars);
                        }
                    }
                }
            });
        }
        if (!UiUtils.isEmpty(mode)) {
            addedMembersJson = getIntent().getStringExtra(ADDED_MEMBERS_EXTRA);
            groupId = getIntent().getStringExtra(GROUP_ID_EXTRA);
            needJoinReason = getIntent().getBooleanExtra(NEED_JOIN_REASON_EXTRA,
                    false);
            // The anonymous TypeToken keeps the generic element type, so Gson produces a list of
            // strings.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            addedUserIds = new Gson().fromJson(addedMembersJson, type);

            // setupLists creates contactAdapter and selectedAdapter, which the steps below and the
            // confirm listener use, so it has to run first.
            setupLists();
            activityHelper.c(false);
            try {
                // The sorted contacts are appended to the same list the adapter was built on, so
                // notifyDataSetChanged below is enough to show them.
                contacts.addAll(sortContacts(LocalDataStore.getInstance().getContacts()));
                if (contacts != null && !contacts.isEmpty()) {
                    if (EDIT_TYPE.equals(mode) || CREATE_FROM_P2P_TYPE.equals(mode)) {
                        markAddedMembers();
                    }
                    // Needs the sorted order so that contacts with the same initial sit next to
                    // each other when the sections are computed.
                    updateIndexBar(true, contacts);
                    contactAdapter.notifyDataSetChanged();

                } else {
                    showEmptyView(contactAdapter.isEmpty(), 8);
                }
            } catch (JsonSyntaxException e) {
                showEmptyView(contactAdapter.isEmpty(), 8);
                e.printStackTrace();
                CacheManager.getInstance().clearCache();
            }

        } else {
            finish();
        }
    }

    @Override
    public void onPostCreate() {
    }

    @Override
    protected int[] getScrollableViewIds() {
        return new int[]{R.id.recyclerView};
    }

    private void setupLists() {
        mRvContactList.setLayoutManager(contactLayoutManager = new LinearLayoutManager(this));
        // The decoration gets the live section map, so later refills of sectionIndexes change the
        // headers it draws.
        mRvContactList.addItemDecoration(new SectionDecoration(this, sectionIndexes));
        // The selected members scroll horizontally in a single row.
        selectLayoutManager = new LinearLayoutManager(mRvSelectList.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvSelectList.setLayoutManager(selectLayoutManager);
        contactAdapter = new SelectContactsListAdapter(LayoutInflater.from(this), contacts);
        contactAdapter.setOnContactCheckedListener(new SelectContactsListAdapter.OnContactCheckedListener() {
            @Override
            public void onContactChecked(ContactsUserBean item, int position) {
                // The item still holds its old state, so the new state is its inverse.
                // setItemSelected below stores it only after the selected strip has been updated.
                final boolean checked = !item.isSelected();

                if (checked) {
                    selectedAdapter.addMember(item);
                    // Scrolls to the member just appended so it is visible at the end of the
                    // strip.
                    mRvSelectList.getLayoutManager()
                            .scrollToPosition(selectedAdapter.getItemCount() - 1);
                } else {
                    selectedAdapter.removeMember(item);
                }

                // For example, with 3 members selected the label shows done_amount formatted with
                // 3 in the highlight colour. With none it goes back to the plain done text in the
                // secondary colour.
                if (selectedAdapter.getItemCount() > 0) {
                    confirmView.setTextColor(getResources().getColor(UiUtils.getAttrResId(AddChatRoomMemberActivity.this,
                            R.attr.text_light_blue)));
                    confirmView.setText(String.format(getResources().getString(R.string.done_amount), selectedAdapter.getItemCount()));
                } else {
                    confirmView.setTextColor(getResources().getColor(UiUtils.getAttrResId(AddChatRoomMemberActivity.this,
                            R.attr.text_secondary)));
                    confirmView.setText(getResources().getString(R.string.done));
                }
                contactAdapter.setItemSelected(position, checked);

                // 清空搜索
                searchView.setQuery("", false);
            }
        });
        mRvContactList.setAdapter(contactAdapter);
        selectedAdapter = new SelectedMembersAdapter();
        selectedAdapter.setOnSelectedMemberListener(new SelectedMembersAdapter.OnSelectedMemberListener() {
            @Override
            public void onMemberRemoved( ContactsUserBean item) {
                contactAdapter.setContactSelected(item, false);
                if (selectedAdapter.getItemCount() > 0) {
                    confirmView.setTextColor(getResources().getColor(UiUtils.getAttrResId(AddChatRoomMemberActivity.this,
                            R.attr.text_light_blue)));
                    confirmView.setText(String.format(getResources().getString(R.string.done_amount), selectedAdapter.getItemCount()));
                } else {
                    confirmView.setTextColor(getResources().getColor(UiUtils.getAttrResId(AddChatRoomMemberActivity.this,
                            R.attr.text_secondary)));
                    confirmView.setText(getResources().getString(R.string.done));
                }
            }
        });
        mRvSelectList.setAdapter(selectedAdapter);

        // The map is still empty at this point, so the bar starts with no letters until
        // updateIndexBar fills it.
        indexBar.setNavigators(new ArrayList<>(sectionIndexes.values()));
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.LetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                showLetterHint(letter);
                // Walks the sections in insertion order, which is ascending position, and puts the
                // first one with a matching initial at the top of the list.
                for (Integer index : sectionIndexes.keySet()) {
                    if (sectionIndexes.get(index).equals(letter)) {
                        contactLayoutManager.scrollToPositionWithOffset(index, 0);
                        break;
                    }
                }
            }

            @Override
            public void onLetterTouchDown(String letter) {
                showLetterHint(letter);
            }

            @Override
            public void onLetterTouchUp(String letter) {
                hideLetterHint();
            }
        });
        setupSearchView();
    }

    private void setupSearchView() {
        searchView.clearFocus();
        View view = searchView.findViewById(
                R.id.search_src_text);
        TextView text = (TextView) view;
        // The size is in sp, which is the default unit of TextView.setTextSize(float).
        text.setTextSize(14);
        ImageView mSearchHintIcon = searchView
                .findViewById(R.id.search_mag_icon);
        mSearchHintIcon
                .setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams lp = mSearchHintIcon.getLayoutParams();
        // Sets the search icon to 16dp square, converted to pixels for the layout params.
        lp.width = UiUtils.dpToPx(16);
        lp.height = UiUtils.dpToPx(16);
        mSearchHintIcon.setLayoutParams(lp);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView, since filtering already
                // happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterContacts(newText);
                return true;
            }
        });
    }

    /**
     * Matches the lowercased, trimmed keyword as a substring of each lowercased, trimmed nickname,
     * so "al" keeps both "Alice" and "Sal". The result keeps the sorted order, and updateIndexBar
     * then recomputes section positions as indexes within the filtered list.
     */
    private void filterContacts(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            searchView.clearFocus();
            contactAdapter.setData(contacts);
            updateIndexBar(true, contacts);
        } else {
            String text = keyword.toLowerCase().trim();
            // A keyword made only of whitespace trims to empty and shows the full list.
            if (TextUtils.isEmpty(text)) {
                contactAdapter.setData(contacts);
                updateIndexBar(true, contacts);
            } else {
                List<ContactsUserBean> beans = new ArrayList<>();
                for (ContactsUserBean item : contacts) {
                    String name = item.getNickName().toLowerCase().trim();
                    if (name.contains(text)) {
                        beans.add(item);
                    }
                }
                contactAdapter.setData(beans);
                updateIndexBar(true, beans);
            }
        }
    }

    private void showLetterHint(String letter) {
        // The popup is created once on first use and reused for every later letter.
        if (letterHintPopup == null) {
            letterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            letterHintPopup = new PopupWindow(letterHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            letterHintPopup.setOutsideTouchable(true);
        }
        TextView hint = letterHintView.findViewById(R.id.dialog_letter_hint_textview);
        hint.setText(letter);
        //必须要在布局被渲染出来之后,才可以显示.///这个是使用PopupWindow.showAtLocation()显示方法
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                letterHintPopup.showAtLocation(getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });
    }

    private void hideLetterHint() {
        letterHintPopup.dismiss();
    }

    /**
     * Puts the current user's avatar first, then marks every contact whose id is in addedUserIds
     * as added and selected and appends its avatar in contact order. The loops compare each
     * contact with each id, so an id listed twice adds that avatar twice.
     */
    private void markAddedMembers() {
        selectedAvatars.clear();
        selectedAvatars.add(AppSession.getInstance().getUserAvatar());
        for (int i = 0; i < contacts.size(); i++) {
            for (int u = 0; u < addedUserIds.size(); u++) {
                if (addedUserIds.get(u).equals(contacts.get(i).getUserId())) {
                    contacts.get(i).setAdded(true);
                    contacts.get(i).setSelected(true);
                    selectedAvatars.add(contacts.get(i).getAvatar());
                }
            }
        }
    }

    /**
     * Takes the recorded avatars and fills the remaining slots with the new picks, up to
     * maxSelectCount. For example, 3 recorded avatars and 8 picks give total = min(11, 9) = 9:
     * slots 0 to 2 hold the recorded avatars and slots 3 to 8 hold the first six picks in
     * selection order.
     */
    private String[] collectSelectedAvatars() {
        int total = selectedAvatars.size() + selectedAdapter.getSelectedMembers().size() < maxSelectCount ?
                selectedAvatars.size() + selectedAdapter.getSelectedMembers().size() : maxSelectCount;
        avatars = new String[total];
        for (int i = 0; i < Math.min(selectedAvatars.size(), maxSelectCount); i++) {
            avatars[i] = selectedAvatars.get(i);
        }
        for (int i = selectedAvatars.size(); i < total;
             i++) {
            avatars[i] = selectedAdapter.getSelectedMembers().get(i - selectedAvatars.size()).getAvatar();
        }
        return avatars;
    }

    /**
     * Passes the avatars to UiUtils.uploadGroupAvatar. On success the returned url becomes the
     * group avatar in createChat. On failure the confirm button is enabled again so the user can
     * retry.
     */
    public void uploadAvatars(String[] avatars) {
        if (avatars != null) {
            UiUtils.uploadGroupAvatar(avatars, new UiUtils.UploadCallback() {
                @Override
                public void onUploadSuccess(String avatarUrl) {
                    createChat(avatarUrl);
                }

                @Override
                public void onUploadFailed() {
                    if (confirmView != null) {
                        confirmView.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Only the two create modes build a chat. The selected members come from
     * getPostedChatUsers(true), and the three string arguments are passed as empty strings.
     */
    private void createChat(String avatarUrl) {
        // 如果是单聊列表中创建群，则需带上单聊成员
        if (CREATE_TYPE.equals(mode)) {
            ChatManager.createChat(this, this, selectedAdapter.getPostedChatUsers(true), "",
                    avatarUrl, "");
        } else if (CREATE_FROM_P2P_TYPE.equals(mode)) {
            List<CreateBKChatTask.PostedChatUserDao> daos = selectedAdapter.getPostedChatUsers(true);
            if (addedUserIds != null) {
                for (String id : addedUserIds) {
                    // Empty ids from the original chat are skipped rather than posted.
                    if (!TextUtils.isEmpty(id)) {
                        daos.add(new CreateBKChatTask.PostedChatUserDao(id));
                    }
                }
            }
            ChatManager.createChat(this, this, daos, "",
                    avatarUrl, "");
        }
    }

    /**
     * Without a required reason the members are added right away with an empty reason. Otherwise
     * the dialog's confirmed reason is sent.
     */
    private void submitEdit() {
        if (!needJoinReason) {
            addMembers("");
        } else {
            new ReasonInputDialog(this, new ReasonInputDialog.OnReasonConfirmedListener() {
                @Override
                public void onReasonConfirmed(String reason) {
                    addMembers(reason);
                }
            }).show();
        }

    }

    private void addMembers(final String reason) {
        // 邀请成员进群
        confirmView.setEnabled(false);
        // Posts the ids from getSelectedUserIds(false) to groupId together with the reason, and
        // handles the outcome in handleResult.
        AddChatRoomTask.execute(groupId, reason,
                selectedAdapter.getSelectedUserIds(false), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int id, String message, ResultDao data) {
                        handleResult(id, message, data);
                    }

                    public void handleResult(int id, String message, ResultDao data) {
                        // A result that arrives after the activity started finishing is ignored.
                        // On failure the button is enabled again and the screen stays open.
                        if (!isFinishing()) {
                            confirmView.setEnabled(true);
                            if (!Result.isFail(id)) {
                                Analytics.logEvent(Analytics.CATEGORY_CHAT, Analytics.ACTION_ADD_CHAT_MEMBER,
                                        groupId);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Records index 0 and every index whose initial differs, ignoring case, from the one before
     * it. For example, initials A, A, B, C, C give {0: A, 2: B, 3: C}. With isDiff false the old
     * sections are kept and new ones are added on top.
     */
    private void updateIndexBar(boolean isDiff, List<ContactsUserBean> list) {
        if (isDiff) {
            sectionIndexes.clear();
        }
        if (!list.isEmpty()) {
            // 过滤重复首字母的联系人
            putSection(0, list.get(0).getInitial());
            for (int i = 1; i < list.size(); i++) {
                // 如果和前面的联系人首字母不一样，则添加到侧边栏列表和分隔条列表中
                if (!list.get(i - 1)
                        .getInitial()
                        .equalsIgnoreCase(list.get(i).getInitial())) {
                    putSection(i, list.get(i).getInitial());
                }
            }
            indexBar.setNavigators(new ArrayList<>(sectionIndexes.values()));
            indexBar.invalidate();
            indexBar.requestLayout();
        }
    }

    /**
     * Uses the natural ordering of ContactsUserBean through Arrays.sort and returns a new list.
     * Null or empty input is returned as it came.
     */
    private List<ContactsUserBean> sortContacts(List<ContactsUserBean> originData) {
        if (originData != null && !originData.isEmpty()) {
            ContactsUserBean[] array = originData.toArray(new ContactsUserBean[originData.size()]);
            Arrays.sort(
                    array);
            originData = new ArrayList<>(Arrays.asList(array));
        }
        return originData;
    }

    private void putSection(int position, String nameStartLetter) {
        sectionIndexes.put(position, nameStartLetter);
    }

    /**
     * A true flag shows the empty view with the given message and hides the list; false does the
     * reverse. Nothing happens until both views are bound.
     */
    private void showEmptyView(boolean hasData, int hasDataMsg) {
        if (mEmptyView != null && mRvContactList != null) {
            if (hasData) {
                mEmptyView.setEmptyContent(hasDataMsg, null);
                mEmptyView.setVisibility(View.VISIBLE);
                mRvContactList.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRvContactList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onChatCreateFailed() {
        if (confirmView != null) {
            confirmView.setEnabled(true);
        }
    }

    @Override
    public void onChatCreateCancelled() {
        if (confirmView != null) {
            confirmView.setEnabled(true);
        }
    }
}
