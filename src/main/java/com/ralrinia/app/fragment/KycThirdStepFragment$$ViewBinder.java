/*
 * Fills the fragment's upload image and tip text from the inflated view, then clears them on
 * unbind. Each view is required, so a missing id stops binding with an error naming the field.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class KycThirdStepFragment$$ViewBinder<T extends KycThirdStepFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upload, "field 'mUpload' and method 'onUploadClick'");
    target.mUpload = finder.castView(view, R.id.upload, "field 'mUpload'");
    // The upload image also gets a debouncing listener, so taps in quick succession call
    // onUploadClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onUploadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.kyc_tip, "field 'mKycTip'");
    target.mKycTip = finder.castView(view, R.id.kyc_tip, "field 'mKycTip'");
  }

  @Override public void unbind(T target) {
    target.mUpload = null;
    target.mKycTip = null;
  }
}
