/*
 * Sets an item-click listener on the target's list that passes only the tapped position to
 * onItemClick. No fields are bound, so unbind has nothing to clear.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class ExchangeTraderListFragment$$ViewBinder<T extends ExchangeTraderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found is cast to AdapterView, so R.id.list must be one in the layout.
    view = finder.findRequiredView(source, R.id.list, "method 'onItemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
