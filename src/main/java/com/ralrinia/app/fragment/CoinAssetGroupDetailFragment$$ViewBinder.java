/*
 * Fills CoinAssetGroupDetailFragment's mCoinAssetsRv with the coin_assets_list view found in the
 * source, failing through findRequiredView when that view is absent, and nulls the field again on
 * unbind.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

// Generated code from Butter Knife. Do not modify!
public class CoinAssetGroupDetailFragment$$ViewBinder<T extends com.ralrinia.app.fragment.CoinAssetGroupDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coin_assets_list, "field 'mCoinAssetsRv'");
    target.mCoinAssetsRv = finder.castView(view, R.id.coin_assets_list, "field 'mCoinAssetsRv'");
  }

  @Override public void unbind(T target) {
    target.mCoinAssetsRv = null;
  }
}
