/*
 * Connects ImproveLimitationActivity to its layout. bind finds nine views by id, stores each in
 * its field, routes spinner selection to onPriceReferenceSelect and routes taps on the improve
 * view to improveClick; unbind nulls the same fields. A missing or wrongly typed view makes bind
 * throw, with the quoted text naming the field.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImproveLimitationActivity$$ViewBinder<T extends com.ralrinia.app.ImproveLimitationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mCurrencySpinner' and method 'onPriceReferenceSelect'");
    target.mCurrencySpinner = finder.castView(view, R.id.spinner, "field 'mCurrencySpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onPriceReferenceSelect();
      }

      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.number, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.number, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.improve, "field 'mImprove' and method 'improveClick'");
    target.mImprove = finder.castView(view, R.id.improve, "field 'mImprove'");
    // Debounced, so a quick double tap on improve sends one raise request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.improveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.remaining_num, "field 'mRemainingNum'");
    target.mRemainingNum = finder.castView(view, R.id.remaining_num, "field 'mRemainingNum'");
    view = finder.findRequiredView(source, R.id.remaining_unit, "field 'mRemainingUnit'");
    target.mRemainingUnit = finder.castView(view, R.id.remaining_unit, "field 'mRemainingUnit'");
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
  }

  /**
   * Clears only the fields; the spinner and click listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.mCurrencySpinner = null;
    target.mNumber = null;
    target.mUnit = null;
    target.mTip = null;
    target.mImprove = null;
    target.mInfo = null;
    target.mRemainingNum = null;
    target.mRemainingUnit = null;
    target.mRules = null;
  }
}
