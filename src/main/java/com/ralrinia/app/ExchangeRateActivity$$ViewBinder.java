/*
 * Binds the rating screen's rating bar and comment field onto the activity and sends clicks on the
 * submit button to onSubmitClick. The submit button gets only a listener, not a field, so unbind
 * clears just the two fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeRateActivity$$ViewBinder<T extends com.ralrinia.app.ExchangeRateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rate, "field 'mRating'");
    target.mRating = finder.castView(view, R.id.rate, "field 'mRating'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession,
    // which limits double submissions of the rating.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onSubmitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRating = null;
    target.mComment = null;
  }
}
