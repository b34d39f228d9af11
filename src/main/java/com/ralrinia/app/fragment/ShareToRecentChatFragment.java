/*
 * Lists the user's recent chat sessions so a message can be forwarded to one of them. newInstance
 * packs the content, the original message, the share type and the dialog flag into arguments, and
 * onCreateView reads them back before building the list and starting the fetch. getData loads
 * sessions asynchronously through GetMySessionTask and fills the adapter. Tapping a session opens
 * ChatForwardDialog, and confirming it calls doForwardMsg with the original message's session and
 * id plus any extra text. setKeyWord filters by setting a search key on the adapter and refreshing
 * it from the cached list.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SimpleSessionAdapter;
import com.ralrinia.app.bkChat.ChatForwardDialog;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMySessionTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class ShareToRecentChatFragment extends BaseShareToChatFragment implements ISearchable {

    private RecyclerView mRv;

    private TribeEmptyView mEmptyView;

    private SimpleSessionAdapter mAdapter;

    /**
     * Holds the last non-empty session list from getData, so setKeyWord can re-filter without
     * fetching again; stays null until the first non-empty result arrives.
     */
    private List<? extends SessionInfoDao> mList;

    /**
     * May be null, in which case empty strings are passed to doForwardMsg as the source session
     * and message id.
     */
    private BkChatMsgDao mOriginalMsgDao;

    @Override
    protected String markTrackerValue() {
        return null;
    }

    /**
     * The bundle keys here must match the ones read back in onCreateView; withHoldDialog is stored
     * under "bool_param" and read with a default of false.
     */
    public static ShareToRecentChatFragment newInstance(BkChatMsgDao fd,
                                                        BkChatMsgContentDao dao,
                                                        String
                                                                shareType, boolean withHoldDialog) {
        ShareToRecentChatFragment fragment = new ShareToRecentChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content_dao", dao);
        bundle.putSerializable("msg_dao", fd);
        bundle.putString("share_type", shareType);
        bundle.putBoolean("bool_param", withHoldDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout params are not resolved against
        // the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_share_to_recent_chat, null);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.empty);

        // Arguments are read before initView and getData because the click handler and the forward
        // call use these fields.
        if (getArguments() != null) {
            mShareType = getArguments().getString("share_type");
            mContentDao = (BkChatMsgContentDao) getArguments().getSerializable("content_dao");
            mOriginalMsgDao = (BkChatMsgDao) getArguments().getSerializable("msg_dao");
            mWithHoldDialog = getArguments().getBoolean("bool_param", false);
        }
        // initView must run before getData, because the fetch callback refreshes mAdapter, which
        // initView creates.
        initView();
        getData();
        return view;
    }

    @Override
    public boolean isSearched() {
        return false;
    }

    @Override
    public void setKeyWord(String keyWord) {
        // Before onCreateView the adapter is null and the keyword is dropped; afterwards the list
        // is redrawn from mList with the new key.
        if (mAdapter != null) {
            mAdapter.setSearchKey(keyWord);
            mAdapter.refresh(mList);
        }
    }

    @Override
    public void doSearch() {

    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SimpleSessionAdapter(true);
        mRv.setAdapter(mAdapter);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 1,
                Misc.getThemeResource(getActivity(), R.attr.divider_default));
        ((DividerItemDecoration) itemDecoration).setMarginLeft(Misc.dpToPx(75.0f));
        mRv.addItemDecoration(itemDecoration);
        mAdapter.setOnItemClickListener(new SimpleSessionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SessionInfoDao sessionInfoDao) {
                // A session without an id cannot be a forward target, so shareFail is reported
                // instead of opening the dialog.
                if (sessionInfoDao == null || TextUtils.isEmpty(sessionInfoDao.getSession_id())) {
                    shareFail(getActivity(), true);
                    return;
                }
                new ChatForwardDialog(getActivity(), mContentDao, mShareType, sessionInfoDao, new ChatForwardDialog.DialogAction() {
                    @Override
                    public void onChoice(String input) {
                        // Text typed in the dialog, when not empty, travels as a separate content
                        // object alongside mContentDao; empty input sends null.
                        BkChatMsgContentDao inputDao = null;
                        if (!Misc.isEmptyOrNull(input)) {
                            inputDao = new BkChatMsgContentDao();
                            inputDao.text = input;
                        }
                        doForwardMsg(mOriginalMsgDao, mOriginalMsgDao != null ?
                                        mOriginalMsgDao.session_id : "",
                                mOriginalMsgDao != null ? mOriginalMsgDao.id : "", sessionInfoDao, mContentDao, inputDao, mShareType);
                    }
                }).show();
            }

            @Override
            public void onCheckEmpty() {
                // Invoked through the adapter's listener so the fragment can swap between the list
                // and the empty view.
                checkEmpty();
            }
        });
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    public void getData() {
        GetMySessionTask.execute("chat", new
                OnTaskFinishedListener<GetMySessionTask.MySessionsDao>() {
                    @Override
                    public void onTaskFinished(int result, String message, GetMySessionTask.MySessionsDao mySessionsDao) {
                        // The callback can arrive after the fragment is detached; isAdded stops it
                        // from touching a null activity or released views.
                        if (!isAdded()) {
                            return;
                        }
                        // On failure the server message is shown and checkEmpty switches to the
                        // empty view if the adapter has no rows.
                        if (Result.isFail(result)) {
                            Misc.showToast(getActivity(), message);
                            checkEmpty();
                            return;
                        }
                        // A null or empty result leaves mList and the adapter unchanged, and
                        // checkEmpty is not called on this path.
                        if (mySessionsDao.getItems() != null && !mySessionsDao.getItems().isEmpty()) {
                            mList = mySessionsDao.getItems();
                            mAdapter.refresh(mList);
                        }
                    }
                }, getActivity());
    }

    /**
     * Shows the empty view in place of the list when the adapter has no rows; does nothing while
     * the views are not yet bound.
     */
    private void checkEmpty() {
        if (mEmptyView != null && mRv != null) {
            if (mAdapter.isEmpty()) {
                mEmptyView.setType(TribeEmptyView.NO_RESULT, "");
                mEmptyView.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }
        }
    }

}
