/*
 * Wires a WalletCategoryFragment's two view fields to views in its layout and clears them again.
 * bind looks up each required view by id and casts it to the field's type. unbind sets both fields
 * back to null, so the fragment no longer holds views once its view is torn down.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ListViewInScrollView;
import com.ralrinia.app.customview.TribeEmptyView;

public class WalletCategoryFragment$$ViewBinder<T extends WalletCategoryFragment>
    extends Object
    implements butterknife.ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mWalletListView = ((ListViewInScrollView) finder.castView(
        (View)finder.findRequiredView(source, R.id.id_sticky_bar_layout_inner_scrollview, "field 'mWalletListView'"), R.id.id_sticky_bar_layout_inner_scrollview, "field 'mWalletListView'"));
    target.emptyView = ((TribeEmptyView) finder.castView(
        (View)finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'"));
  }

  @Override
  public void unbind(T target) {
    target.mWalletListView = null;
    target.emptyView = null;
  }
}
