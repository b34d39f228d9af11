/*
 * Shows the locally stored contacts as a sorted list with a section header per initial, a search
 * box and a letter index bar. onCreate binds the views and wires the index bar, the list, the
 * adapters and a search footer, then loads, sorts and shows the contacts. The sectionTitles map is
 * shared by the list decoration, the index bar and its touch listener. updateSections rebuilds it
 * whenever the shown list changes: on load, on each query change and after a removal. A
 * follow-status refresh event with status -1 or 0 removes that user and re-applies the current
 * query.
 */
package com.ralrinia.app;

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

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ContactsListAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.customview.contact.SectionDecoration;
import com.ralrinia.app.data.CacheManager;
import com.ralrinia.app.data.LocalDataStore;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.FollowStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsListActivity extends BaseActivity2 {

    @Bind(R.id.recyclerView)
    RecyclerView mRvContactList;

    @Bind(R.id.search_someone)
    SearchView searchView;

    TextView searchTip;

    @Bind(R.id.contact)
    LinearLayout contact;

    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;

    @Bind(R.id.share_add_contact_sidebar)
    IndexBar indexBar;

    private List<ContactsUserBean> contacts = new ArrayList<ContactsUserBean>();

    /**
     * Maps a list position to the initial shown there; LinkedHashMap keeps insertion order, so its
     * values reach the index bar in ascending position order. The map is only cleared and
     * refilled, never replaced, which lets the decoration given this instance see every rebuild.
     */
    private LinkedHashMap<Integer, String> sectionTitles = new LinkedHashMap<Integer, String>();
    private ContactsListAdapter contactsAdapter;

    private HeaderFooterAdapter wrapperAdapter;

    public static final String emptySubtitle = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactsListActivity.class));
    }

    private PopupWindow letterHintPopup;
    private View letterHintView;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.contact_people_title, true).setTitle("");
        UiUtils.setToolbarSubtitle(this, "");

        if (!EventBus.getDefault().b(this)) {
            EventBus.getDefault().a(this);
        }
        menuHelper.setMenuEnabled(false);

        // The map is still empty here, so the bar starts with no letters until updateSections
        // fills it.
        indexBar.setNavigators(new ArrayList<String>(sectionTitles.values()));


        indexBar.setOnTouchingLetterChangedListener(new IndexBar.LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                showLetterHint(letter);
                // Scans the keys in insertion order and hands the first position whose title
                // equals the touched letter to the layout manager; a letter with no section does
                // nothing.
                for (Integer key : sectionTitles.keySet()) {
                    if (sectionTitles.get(key).equals(letter)) {
                        layoutManager.b(key, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingStart(String letter) {
                showLetterHint(letter);
            }

            @Override
            public void onTouchingEnd(String letter) {
                hideLetterHint();
            }
        });

        // The index bar listener reads layoutManager only when the bar is touched, so creating it
        // after the listener is registered is enough.
        layoutManager = new LinearLayoutManager(this);
        mRvContactList.setLayoutManager(layoutManager);

        mRvContactList.addItemDecoration(new SectionDecoration(this, sectionTitles));
        contactsAdapter = new ContactsListAdapter(mRvContactList.getContext());
        wrapperAdapter = new HeaderFooterAdapter(contactsAdapter);


        // The footer holds the search tip, hidden until a non-blank query is typed; tapping it
        // opens AllSearchActivity.
        View view = LayoutInflater.from(this).inflate(R.layout.default_contact_search_footer, mRvContactList, false);
        searchTip = view.findViewById(R.id.search_tip);
        searchTip.setVisibility(View.GONE);
        wrapperAdapter.addFooterView(view);

        mRvContactList.setAdapter(wrapperAdapter);
        setupSearchView();
        // If reading the stored contacts throws JsonSyntaxException, the cache is cleared and
        // contacts stays the empty list it was created with, so the list stays blank and no
        // sections are built.
        try {
            contacts = LocalDataStore.getInstance().getContacts();
            if (contacts == null) {
                contacts = new ArrayList<ContactsUserBean>();
            }
            // Sorting uses ContactsUserBean's natural order; updateSections only compares
            // neighbours, so contacts sharing an initial must be adjacent to get a single section.
            if(contacts != null && !contacts.isEmpty()) {
                ContactsUserBean[] beans = new ContactsUserBean[contacts.size()];
                beans = contacts.toArray(beans);
                Arrays.sort(beans);
                contacts = new ArrayList<ContactsUserBean>(Arrays.asList(beans));
            }
            updateSections(true, contacts);

            contactsAdapter.setData(contacts);
            wrapperAdapter.notifyDataSetChanged();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            CacheManager.getInstance().clear();
        }

        searchTip.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                AllSearchActivity.start(ContactsListActivity.this, 3);
            }
        });
    }

    private void setupSearchView() {
        searchView.clearFocus();
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(14);

        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
        params.width = UiUtils.dp2px(16);
        params.height = UiUtils.dp2px(16);
        searchIcon.setLayoutParams(params);

        // Only b reacts to the text, calling filterContacts with it each time; a returns false and
        // filters nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean a(String s) {
                return false;
            }

            @Override
            public boolean b(String s) {
                filterContacts(s);
                return true;
            }
        });
    }

    /**
     * Shows the contacts whose nickname, lowercased and trimmed, contains the lowercased trimmed
     * query; for example, the query " Al" keeps "alice" and "Sally". An empty query restores the
     * full list. Every path resets the adapter data and rebuilds the sections from the list
     * actually shown.
     */
    private void filterContacts(String query) {
        if (TextUtils.isEmpty(query)) {
            searchView.clearFocus();
            contactsAdapter.setData(contacts);
            wrapperAdapter.notifyDataSetChanged();
            searchTip.setVisibility(View.GONE);
            updateSections(true, contacts);
            return;
        }

        String key = query.toLowerCase().trim();
        // A query of only spaces is not empty above but trims to empty here, so it restores the
        // full list the same way, except that the search box keeps focus.
        if (TextUtils.isEmpty(key)) {
            contactsAdapter.setData(contacts);
            wrapperAdapter.notifyDataSetChanged();
            searchTip.setVisibility(View.GONE);
            updateSections(true, contacts);
            return;
        }

        // The footer tip shows the trimmed key inserted into the search_user_chat format string.
        searchTip.setVisibility(View.VISIBLE);
        searchTip.setText(String.format(getResources().getString(R.string.search_user_chat), key));


        List<ContactsUserBean> newList = new ArrayList<>();
        for (ContactsUserBean contact : contacts) {
            if (contact.getNickName().toLowerCase().trim().contains(key)) {
                newList.add(contact);
            }
        }

        contactsAdapter.setData(newList);
        wrapperAdapter.notifyDataSetChanged();
        updateSections(true, newList);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void loadData() {
    }

    private void addSection(int position, String letter) {
        sectionTitles.put(position, letter);
    }

    @Override
    protected int[] getThemedViewIds() {
        return new int[]{R.id.recyclerView};
    }

    /**
     * The popup is created once and reused; each call only changes its text. Showing is posted to
     * the decor view, so it runs after the current touch callback returns, centred over the
     * content view.
     */
    private void showLetterHint(String letter) {
        if (letterHintPopup == null) {
            letterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            letterHintPopup = new PopupWindow(letterHintView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            letterHintPopup.setOutsideTouchable(true);
        }

        ((TextView) letterHintView.findViewById(R.id.dialog_letter_hint_textview)).setText(letter);

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                letterHintPopup.showAtLocation(getWindow().getDecorView()
                                .findViewById(android.R.id.content), Gravity.CENTER,
                        0, 0);
            }
        });
    }

    /**
     * Requires showLetterHint to have run at least once, since letterHintPopup is null until then.
     */
    private void hideLetterHint() {
        letterHintPopup.dismiss();
    }

    /**
     * Removes every contact with the given id from the full list; a null or empty id is ignored.
     */
    protected void removeContact(String userId) {
        if (TextUtils.isEmpty(userId)) return;

        // Iterate over a copy so removing from the list does not break the loop
        List<ContactsUserBean> tmp = new ArrayList<>(contacts);
        for (ContactsUserBean contact : tmp) {
            if (userId.equals(contact.getUserId())) {
                contacts.remove(contact);
            }
        }
        // Re-applies the current query, which also rebuilds the section titles and the index bar.
        filterContacts(searchView.getQuery().toString());
    }

    /**
     * Rebuilds the section titles from a sorted list: key 0 always maps to an empty title, and
     * each new initial is keyed by its index plus one. For initials A, A, B the map becomes 0:"",
     * 1:"A", 3:"B", since index 1 repeats A and index 2 starts B. With clear false, the new
     * entries are merged into the old map.
     */
    private void updateSections(boolean clear, List<ContactsUserBean> newDatas) {
        if (clear) {
            sectionTitles.clear();
        }

        // The index bar is refreshed only when the list has entries; for an empty list only the
        // map changes.
        if (!newDatas.isEmpty()) {
            addSection(0, "");
            if (newDatas.size() > 0)
                addSection(1, newDatas.get(0).getInitial());
            for (int j = 1; j < newDatas.size(); j++) {
                //把每组中首字母一样的过滤掉，只留下一个
                if (!newDatas.get(j - 1).getInitial().equalsIgnoreCase(newDatas.get(j).getInitial()))
                    addSection(j + 1, newDatas.get(j).getInitial());
            }
            indexBar.setNavigators(new ArrayList<String>(sectionTitles.values()));
            indexBar.invalidate();
            indexBar.requestLayout();
        }

    }

    @Override
    protected void onDestroy() {


        if (EventBus.getDefault().b(this)) {
            EventBus.getDefault().c(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so removeContact can update the views directly; only follow_status
     * events flagged for refresh with status -1 or 0 remove a user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefresEvent(RefreshEvent event) {
        if ("follow_status".equals(event.getEvent_type()) && event.getIsNeedRefresh()) {
            FollowStatusDao followStatusDao = event.getFollowStatusDao();
            if (followStatusDao.getStatus() == -1 || followStatusDao.getStatus() == 0) {
                removeContact(followStatusDao.getUserId());
            }
        }
    }
}
