/*
 * Binds the list activity's RecyclerView and empty view by id, with findRequiredView rejecting a
 * layout that lacks either; unbind clears both fields.
 */
package com.ralrinia.app;

import android.view.View;

public class OTCPaymentModeListActivity$$ViewBinder<T extends com.ralrinia.app.OTCPaymentModeListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_list, "field 'mPaymentRecyler'");
    target.mPaymentRecyler = finder.castView(view, R.id.payment_list, "field 'mPaymentRecyler'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.mPaymentRecyler = null;
    target.emptyView = null;
  }
}
