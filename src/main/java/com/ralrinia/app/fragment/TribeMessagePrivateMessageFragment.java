/*
 * Shows the private-message tab, which loads no data. onCreateView inflates and binds the layout,
 * then puts the tab straight into its empty state with type 1, hiding the list. showEmptyOrContent
 * can switch between the empty view and the list, but it is called only with isEmpty true.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class TribeMessagePrivateMessageFragment extends Fragment{

    @Bind(R.id.rv_pri_msg)
    LoadRecyclerView mMsgList;
    @Bind(R.id.msg_list_empty)
    TribeEmptyView mEmptyView;

    public static TribeMessagePrivateMessageFragment newInstance() {
        return new TribeMessagePrivateMessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center_pri_msg, container, false);
        ButterKnife.bind(this, view);
        // This runs after binding, so both fields are set; the list stays hidden and the empty
        // view shows type 1.
        showEmptyOrContent(true, 1);
        return view;
    }

    /**
     * emptyType is applied only when the empty view is shown. The list and the empty view are
     * never visible at the same time.
     */
    private void showEmptyOrContent(boolean isEmpty, int emptyType){
        if(isEmpty){
            mEmptyView.setType(emptyType, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mMsgList.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mMsgList.setVisibility(View.VISIBLE);
        }
    }
}
