/*
 * Wires VideoCertifiedActivity's views once ButterKnife.bind runs. It looks up the way spinner,
 * the account field and the submit button in the given source, and stores the first two in the
 * target's fields. Spinner selection goes to onWaySelect and debounced submit clicks go to
 * submitClick. unbind clears only the two stored fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoCertifiedActivity$$ViewBinder<T extends VideoCertifiedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from the layout, so
    // all three ids must exist.
    view = finder.findRequiredView(source, R.id.way_spinner, "field 'mWaySpinner' and method 'onWaySelect'");
    target.mWaySpinner = finder.castView(view, R.id.way_spinner, "field 'mWaySpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onWaySelect();
      }

      // When no item is selected, the target keeps the last index it recorded.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.submit, "method 'submitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mWaySpinner = null;
    target.mAccount = null;
  }
}
