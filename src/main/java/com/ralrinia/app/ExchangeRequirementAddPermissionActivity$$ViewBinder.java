/*
 * Finds each view the activity binds, casts it to its field's type and stores it on the target;
 * unbind later clears those same fields. Only the submit button also gets a click listener, which
 * calls onSubmitClick. Each lookup passes a label naming the field, which ButterKnife uses in its
 * error when a required view is missing.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ListViewInScrollView;
import com.joanzapata.iconify.widget.IconTextView;

public class ExchangeRequirementAddPermissionActivity$$ViewBinder<T extends ExchangeRequirementAddPermissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.user_edit, "field 'mUserEdit'");
    target.mUserEdit = finder.castView(view, R.id.user_edit, "field 'mUserEdit'");
    view = finder.findRequiredView(source, R.id.price_icon, "field 'mPriceIcon'");
    target.mPriceIcon = finder.castView(view, R.id.price_icon, "field 'mPriceIcon'");
    view = finder.findRequiredView(source, R.id.price_edit, "field 'mPriceEdit'");
    target.mPriceEdit = finder.castView(view, R.id.price_edit, "field 'mPriceEdit'");
    // The label names both the field and the method because this one view serves both the mSubmit
    // field and the onSubmitClick handler.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmitClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeat taps, so a double tap on submit
    // does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.custom_list, "field 'mCustomListView'");
    target.mCustomListView = finder.castView(view, R.id.custom_list, "field 'mCustomListView'");
    view = finder.findRequiredView(source, R.id.add_text, "field 'mAddText'");
    target.mAddText = finder.castView(view, R.id.add_text, "field 'mAddText'");
  }

  /**
   * Nulls all seven fields bound above so the activity stops holding its views; the click listener
   * set in bind is not removed here.
   */
  @Override public void unbind(T target) {
    target.mUserIcon = null;
    target.mUserEdit = null;
    target.mPriceIcon = null;
    target.mPriceEdit = null;
    target.mSubmit = null;
    target.mCustomListView = null;
    target.mAddText = null;
  }
}
