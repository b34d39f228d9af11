/*
 * ButterKnife binder that finds the R.id.left and R.id.right LinearLayouts in source and assigns
 * them to the holder's mLeft and mRight; unbind sets both back to null.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class ExchangeArbitrationChatMessagesAdaptor$ViewHolder$$ViewBinder<T extends ExchangeArbitrationChatMessagesAdaptor.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView receives a field description to use in the error it raises when the id is
    // absent from source.
    view = finder.findRequiredView(source, R.id.left, "field 'mLeft'");
    target.mLeft = finder.<android.widget.LinearLayout>castView(view, R.id.left, "field 'mLeft'");
    view = finder.findRequiredView(source, R.id.right, "field 'mRight'");
    target.mRight = finder.<android.widget.LinearLayout>castView(view, R.id.right, "field 'mRight'");
  }

  @Override
  public void unbind(final T target) {
    target.mLeft = null;
    target.mRight = null;
  }

}
