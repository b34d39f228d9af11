/*
 * Binds AddMarketActivity's addmarketRecyclerview field to the addmarket_recyclerview view when
 * ButterKnife binds, and clears the field again on unbind.
 */
package com.ralrinia.app;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class AddMarketActivity$$ViewBinder<T extends AddMarketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the view is missing or of the wrong type, the description string names the field in the
    // error the finder reports.
    view = finder.findRequiredView(source, R.id.addmarket_recyclerview, "field 'addmarketRecyclerview'");
    target.addmarketRecyclerview = (RecyclerView) finder.castView(view, R.id.addmarket_recyclerview, "field 'addmarketRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the field drops the activity's reference to the view.
    target.addmarketRecyclerview = null;
  }
}
