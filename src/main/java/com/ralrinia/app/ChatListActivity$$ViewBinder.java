/*
 * Connects ChatListActivity to its layout: bind finds the required list view, stores it in mList
 * and forwards each item click's position to onItemClick, and unbind clears mList again.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

public class ChatListActivity$$ViewBinder<T extends ChatListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList' and method 'onItemClick'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
  }
}
