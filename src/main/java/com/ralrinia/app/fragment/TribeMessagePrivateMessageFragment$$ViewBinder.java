/*
 * Finds the private-message list and its empty view in the inflated layout and stores them on the
 * fragment. unbind clears both fields. No click listeners are attached.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class TribeMessagePrivateMessageFragment$$ViewBinder<T extends TribeMessagePrivateMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.rv_pri_msg, "field 'mMsgList'");
    target.mMsgList = finder.castView(view, R.id.rv_pri_msg, "field 'mMsgList'");
    view = finder.findRequiredView(source, R.id.msg_list_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.msg_list_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mMsgList = null;
    target.mEmptyView = null;
  }
}
