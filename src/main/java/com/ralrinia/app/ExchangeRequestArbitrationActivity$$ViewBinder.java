/*
 * Binds the arbitration form's tip text, reason spinner, content field and contact field onto the
 * activity. It forwards each spinner selection with all four listener arguments to
 * onReasonSelected, and it sends submit clicks through a debouncing listener to onSubmitClick.
 * unbind clears the four fields; the submit button is not stored.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeRequestArbitrationActivity$$ViewBinder<T extends com.ralrinia.app.ExchangeRequestArbitrationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.reason_select, "field 'mReasonSelect' and method 'onReasonSelected'");
    target.mReasonSelect = finder.castView(view, R.id.reason_select, "field 'mReasonSelect'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.onReasonSelected(parent, itemView, position, id);
      }

      // Losing the selection leaves the content field in whatever visibility the last selection
      // set.
      @Override
      public void onNothingSelected(
        AdapterView<?> parent
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.contact, "field 'mContact'");
    target.mContact = finder.castView(view, R.id.contact, "field 'mContact'");
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so quick double taps do
    // not send two arbitration requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onSubmitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTip = null;
    target.mReasonSelect = null;
    target.mContent = null;
    target.mContact = null;
  }
}
