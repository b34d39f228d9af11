/*
 * Binds KycSecondStepFragment's upload image and tip text from its inflated layout and sends
 * debounced taps on the image to onUploadClick; unbind clears both fields when the fragment's view
 * is destroyed.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class KycSecondStepFragment$$ViewBinder<T extends KycSecondStepFragment> implements ButterKnife.ViewBinder<T> {
  public KycSecondStepFragment$$ViewBinder() {
  }

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so a missing upload id fails for
    // both in one error.
    view = (View)finder.findRequiredView(source, R.id.upload, "field \'mUpload\' and method \'onUploadClick\'");
    target.mUpload = (ImageView)finder.castView(view, R.id.upload, "field \'mUpload\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onUploadClick();
      }
    });
    target.mKycTip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.kyc_tip, "field \'mKycTip\'"), R.id.kyc_tip, "field \'mKycTip\'");
  }

  /**
   * After this the fragment holds no view references until the next bind.
   */
  public void unbind(T target) {
    target.mUpload = null;
    target.mKycTip = null;
  }
}
