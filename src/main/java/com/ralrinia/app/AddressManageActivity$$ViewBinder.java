/*
 * Binds the RecyclerView with id rv into AddressManageActivity.mRV on bind and sets it back to
 * null on unbind.
 */
package com.ralrinia.app;

import butterknife.ButterKnife;

public class AddressManageActivity$$ViewBinder<T extends AddressManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mRV = finder.castView(finder.findRequiredView(source, R.id.rv,
            "field 'mRV'"), R.id.rv, "field 'mRV'");
  }

  @Override
  public void unbind(T target) {
    target.mRV = null;
  }
}
