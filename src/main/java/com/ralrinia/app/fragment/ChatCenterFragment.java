/*
 * Lazy-loaded chat room screen: onCreateContentView inflates the layout, and the base onCreateView
 * returns the view in which the search box, room list and empty view are looked up. A refresh only
 * switches to the HELLO empty state, and showEmptyView toggles between the empty view and the
 * list.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class ChatCenterFragment extends BaseLazyLoadFragment {

    private SearchView mSearchView;
    private LoadRecyclerView mRvChatRoom;
    private TribeEmptyView mEmptyView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_center, container, false);
    }

    @Override
    protected String markTrackerValue() {
        return "";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ids below are looked up in whatever view the base class returns, so it must contain
        // the content layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEmptyView = view.findViewById(R.id.empty_view);
        mRvChatRoom = view.findViewById(R.id.rv_chat_room);
        mSearchView = view.findViewById(R.id.searchView);
        setRefreshAnimationEnabled(false);
        return view;
    }

    @Override
    protected int[] getRefreshChildren() {
        // Only the room list is reported to the base class as a refresh child.
        return new int[]{R.id.rv_chat_room};
    }

    @Override
    protected void onRefresh() {

        // A refresh currently just switches to the HELLO empty state.
        showEmptyView(true, TribeEmptyView.HELLO);
    }

    @Override
    protected void initEvent() {

    }

    public void showEmptyView(boolean canShow, int type) {
        // After each call exactly one of the empty view and the list is visible; type is ignored
        // when canShow is false.
        if (canShow) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRvChatRoom.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRvChatRoom.setVisibility(View.VISIBLE);
        }
    }
}
