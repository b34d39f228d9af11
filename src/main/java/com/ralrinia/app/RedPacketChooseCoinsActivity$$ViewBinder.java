/*
 * Binds the RecyclerView with id coins into the activity's mRvCoins field for the activity to use,
 * and clears the field again in unbind.
 */
package com.ralrinia.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class RedPacketChooseCoinsActivity$$ViewBinder<T extends RedPacketChooseCoinsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coins, "field 'mRvCoins'");
    target.mRvCoins = (RecyclerView) finder.castView(view, R.id.coins, "field 'mRvCoins'");
  }

  @Override public void unbind(T target) {
    target.mRvCoins = null;
  }
}
