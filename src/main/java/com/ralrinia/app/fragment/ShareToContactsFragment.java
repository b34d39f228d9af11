/*
 * Lists the user's contacts, sorted and grouped by initial, so that a chat message can be
 * forwarded to one of them. newInstance puts the content, original message, share type and a flag
 * into the arguments, and onCreateView copies them into inherited fields. It then calls initView,
 * which wires the index bar, decorations and adapter, and getData, which loads contacts through
 * TribeContactsListTask. On success, preOperation rebuilds mHeaderList, which maps the first
 * position of each initial to that initial. That one map drives the floating headers, the index
 * bar letters and letter-to-position scrolling. Picking a contact opens ChatForwardDialog, and a
 * confirmed choice calls doForwardMsg.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ShareToContactsAdapter;
import com.ralrinia.app.bkChat.ChatForwardDialog;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.contact.FloatingBarItemDecoration;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.TribeContactsListTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ShareToContactsFragment extends BaseShareToChatFragment implements ISearchable {
    private RecyclerView mRv;
    private TribeEmptyView mEmptyView;
    private ShareToContactsAdapter mAdapter;
    private List<ContactsUserBean> mContactList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Maps the adapter position of the first contact under each initial to that initial, kept in
     * list order. FloatingBarItemDecoration holds this same map, so refilling it in preOperation
     * updates the headers without adding the decoration again.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    private IndexBar mIndexBar;
    private View mLetterHintView;
    private PopupWindow mOperationInfoDialog;
    private BkChatMsgDao mOriginalMsgDao;

    public ShareToContactsFragment() {
    }

    /**
     * The keys written here must match those read back in onCreateView.
     */
    public static ShareToContactsFragment newInstance(BkChatMsgDao originDao, BkChatMsgContentDao contentDao, String shareType, boolean show) {
        ShareToContactsFragment fragment = new ShareToContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content_dao", contentDao);
        bundle.putSerializable("msg_dao", originDao);
        bundle.putString("share_type", shareType);
        bundle.putBoolean("bool_param", show);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_share_to_contacts, null);
        mRv = view.findViewById(R.id.rv);
        mEmptyView = view.findViewById(R.id.empty);
        mIndexBar = view.findViewById(R.id.index_bar);
        // Without arguments the inherited share fields keep their current values.
        if (getArguments() != null) {
            mShareType = getArguments().getString("share_type");
            mContentDao = (BkChatMsgContentDao) getArguments().getSerializable("content_dao");
            mOriginalMsgDao = (BkChatMsgDao) getArguments().getSerializable("msg_dao");
            mWithHoldDialog = getArguments().getBoolean("bool_param", false);
        }
        initView();
        getData();
        return view;
    }

    private void initView() {
        // On first creation the header map is still empty, so the index bar gets its letters only
        // after preOperation runs.
        mIndexBar.setNavigators(new ArrayList<String>(mHeaderList.values()));
        mIndexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                showLetterHintDialog(s);
                // Finds the first entry whose initial equals the touched letter. Example: with
                // {0:"A", 5:"B"}, touching "B" scrolls position 5 to the top; a letter with no
                // entry leaves the list where it is.
                for (Integer keyPosition : mHeaderList.keySet()) {
                    if (mHeaderList.get(keyPosition) == null) {
                        continue;
                    }
                    if (mHeaderList.get(keyPosition).equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(keyPosition, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingStart(String word) {
                showLetterHintDialog(word);
            }

            @Override
            public void onTouchingEnd(String word) {
                hideLetterHintDialog();
            }
        });
        // The layout manager is kept in a field because the letter listener above scrolls through
        // it.
        mRv.setLayoutManager(mLayoutManager = new LinearLayoutManager(getContext()));
        mAdapter = new ShareToContactsAdapter(getContext());
        mRv.addItemDecoration(new FloatingBarItemDecoration(getContext(), mHeaderList));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 1, Misc.getThemeResource(getActivity(), R.attr.divider_default));
        // The divider is inset by 75 dp from the left.
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(75));
        mRv.addItemDecoration(dividerItemDecoration);
        mRv.setAdapter(mAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Guards against an empty or changed list, for example a position of -1 when
                // nothing is visible.
                if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= mContactList.size()) {
                    return;
                }
                String word = mContactList.get(firstVisibleItemPosition).getInitial();
                // When the scroll state changes, the index bar highlights the initial of the first
                // visible contact.
                mIndexBar.draw(word);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter.setOnItemClickListener(new ShareToContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContactsUserBean item) {
                if (item == null) {
                    return;
                }
                mFriendId = item.getUserId();
                SessionInfoDao dao = new SessionInfoDao();
                dao.setUser_id(mFriendId);
                dao.setAvatar(item.getAvatar());
                dao.setVicon(item.getVIcon());
                dao.setNick_name(item.getNickName());
                dao.setRemark(item.getRemark());
                new ChatForwardDialog(getActivity(), mContentDao, mShareType, dao, new ChatForwardDialog.DialogAction() {
                    @Override
                    public void onChoice(String message) {
                        // The extra text message stays null when the dialog returns nothing, so
                        // only the shared content is forwarded.
                        BkChatMsgContentDao contentDao = null;
                        if (!Misc.isEmptyOrNull(message)) {
                            contentDao = new BkChatMsgContentDao();
                            contentDao.text = message;
                        }
                        // With no original message, empty strings are sent as the session and
                        // message ids.
                        doForwardMsg(mOriginalMsgDao, mOriginalMsgDao != null ? mOriginalMsgDao.session_id : "",
                                mOriginalMsgDao != null ? mOriginalMsgDao.id : "", null, mContentDao, contentDao, mShareType);
                    }
                }).show();
            }

            @Override
            public void onCheckEmpty() {
                checkEmpty();
            }
        });
    }

    private void getData() {
        TribeContactsListTask.execute(new OnTaskFinishedListener<TribeContactsListTask.UserInfoListDao>() {
            @Override
            public void onTaskFinished(int code, String extra, TribeContactsListTask.UserInfoListDao data) {
                // The response can arrive after the fragment has been detached, and it is then
                // ignored.
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), extra);
                    // On failure the list is cleared, and checkEmpty then decides visibility from
                    // the adapter's own contents.
                    mContactList.clear();
                    checkEmpty();
                    return;
                }
                if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
                    mContactList.clear();
                    checkEmpty();
                    return;
                }
                mContactList = data.getItems();
                // Sorting uses ContactsUserBean's natural order. preOperation starts a new header
                // whenever an initial differs from the one before it, so an initial that is not
                // contiguous would get two entries.
                Collections.sort(mContactList);
                preOperation(true, mContactList);
                mAdapter.updateList(mContactList);
                checkEmpty();
            }
        }, getActivity());
    }

    /**
     * Passing false keeps existing entries, and new positions are added on top of them.
     */
    private void preOperation(boolean isNeedClearHeaderList, List<ContactsUserBean> list) {
        if (isNeedClearHeaderList) {
            mHeaderList.clear();
        }
        if (list.isEmpty()) {
            return;
        }
        // Example: initials A, a, B, D give {0:"A", 2:"B", 3:"D"}, since the comparison ignores
        // case.
        addHeaderToList(0, list.get(0).getInitial());
        for (int i = 1; i < list.size(); i++) {
            if (!list.get(i - 1).getInitial().equalsIgnoreCase(list.get(i).getInitial())) {
                addHeaderToList(i, list.get(i).getInitial());
            }
        }
        // The index bar is rebuilt from the new letters, then redrawn and laid out again.
        mIndexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
        mIndexBar.invalidate();
        mIndexBar.requestLayout();
    }

    private void addHeaderToList(int position, String header) {
        mHeaderList.put(position, header);
    }

    /**
     * The popup is created once and reused, and only its text changes on each call. Showing it is
     * posted to the decor view, and the activity is checked again when that runs because the
     * fragment may have been detached.
     */
    private void showLetterHintDialog(String letter) {
        if (getActivity() == null) {
            return;
        }
        if (mOperationInfoDialog == null) {
            mLetterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            mOperationInfoDialog = new PopupWindow(mLetterHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mOperationInfoDialog.setOutsideTouchable(true);
        }
        TextView mInfoHintTextView = mLetterHintView.findViewById(R.id.dialog_letter_hint_textview);
        mInfoHintTextView.setText(letter);
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mOperationInfoDialog.showAtLocation(getActivity().getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });
    }

    private void hideLetterHintDialog() {
        mOperationInfoDialog.dismiss();
    }

    private void checkEmpty() {
        // Returns early if the view or adapter has not been created yet.
        if (mEmptyView == null || mAdapter == null) {
            return;
        }
        if (mAdapter.isEmpty()) {
            mEmptyView.setType(TribeEmptyView.NO_RESULT, "");
            mEmptyView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Always reports that no search is active; filtering happens in setKeyWord, and doSearch does
     * nothing.
     */
    @Override
    public boolean isSearched() {
        return false;
    }

    @Override
    public void setKeyWord(String keyWord) {
        // The key goes to the adapter, and the full contact list is sent again so the adapter can
        // apply the key to it.
        if (mAdapter != null) {
            mAdapter.setSearchKey(keyWord);
            mAdapter.updateList(mContactList);
        }
    }

    @Override
    public void doSearch() {

    }

    @Override
    protected String markTrackerValue() {
        return null;
    }
}
