/*
 * Wires the fragment's back button, add button and toolbar from the inflated view into the
 * target's fields, and routes both button clicks to clickMemu; unbind sets all three fields to
 * null so the fragment no longer holds those views.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

public class NotificationFragment$$ViewBinder<T extends com.ralrinia.app.fragment.NotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the text names the field
    // and method that needed it.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'clickMemu'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops a second click arriving in the same frame, so a double tap
    // runs clickMemu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_notification, "field 'add' and method 'clickMemu'");
    target.add = finder.castView(view, R.id.add_notification, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.add = null;
    target.toolbar = null;
  }
}
