package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the message list and its empty view, both required. No click listener is set here; the
 * empty view's click is wired in setupListView.
 */
public class TribeMessageCenterOneTypeMsgActivity$$ViewBinder<T extends com.ralrinia.app.TribeMessageCenterOneTypeMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_msg_list, "field 'rvAgreeList'");
    target.rvAgreeList = finder.castView(view, R.id.rv_msg_list, "field 'rvAgreeList'");
    view = finder.findRequiredView(source, R.id.msg_list_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.msg_list_empty, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.rvAgreeList = null;
    target.emptyView = null;
  }
}
