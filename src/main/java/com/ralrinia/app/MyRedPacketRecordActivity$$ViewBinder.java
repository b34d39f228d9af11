/*
 * Binds the activity's layout views to its fields and routes back-button clicks to its handler.
 * bind finds each required view through the finder, casts it and stores it. The back view gets a
 * debouncing listener that calls onViewClicked. unbind clears the three fields again.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.LoadRecyclerView;

public class MyRedPacketRecordActivity$$ViewBinder<T extends com.ralrinia.app.MyRedPacketRecordActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup takes a description that ButterKnife puts in its error if the id is
    // missing from the layout. The view is then cast to the field's type.
    target.mRecyclerView = (LoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.mToolbar = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    // The back view is looked up only to attach the click listener and is never stored in a field.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three view fields are cleared; the click listener set in bind stays on the back
    // view.
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mTitle = null;
  }
}
