/*
 * Wires the views of KycFirstStepFragment's inflated layout into its fields and routes taps on the
 * upload image to onUploadClick. ButterKnife.bind in the fragment's onCreateView leads to bind
 * here, and ButterKnife.unbind in onDestroyView leads to unbind, so the fields hold views only
 * while the fragment's view exists.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class KycFirstStepFragment$$ViewBinder<T extends KycFirstStepFragment> implements ButterKnife.ViewBinder<T> {
  public KycFirstStepFragment$$ViewBinder() {
  }

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The upload view is looked up once and kept in view because it serves both the field and the
    // click listener; the description string names both, so a missing id reports both in the same
    // error.
    view = (View)finder.findRequiredView(source, R.id.upload, "field \'mUpload\' and method \'onUploadClick\'");
    target.mUpload = (ImageView)finder.castView(view, R.id.upload, "field \'mUpload\'");
    // The debouncing listener filters rapid repeat taps before calling onUploadClick, which starts
    // the camera permission check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onUploadClick();
      }
    });
    target.mTip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tip, "field \'mTip\'"), R.id.tip, "field \'mTip\'");
    target.mNameEdit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.name_edit, "field \'mNameEdit\'"), R.id.name_edit, "field \'mNameEdit\'");
    target.mCertificateEdit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.certificate_edit, "field \'mCertificateEdit\'"), R.id.certificate_edit, "field \'mCertificateEdit\'");
    target.mKycTip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.kyc_tip, "field \'mKycTip\'"), R.id.kyc_tip, "field \'mKycTip\'");
  }

  /**
   * Clears every bound field so the fragment keeps no references to a destroyed view; the click
   * listener stays on the discarded view.
   */
  public void unbind(T target) {
    target.mUpload = null;
    target.mTip = null;
    target.mNameEdit = null;
    target.mCertificateEdit = null;
    target.mKycTip = null;
  }
}
