/*
 * Looks up eleven views of OpenOrResetGoogleVerifyActivity by id and assigns them to its fields.
 * Each lookup is required, so a missing view fails immediately with the description string naming
 * the field. The copy, get-message-code and confirm views also get debouncing click listeners that
 * all route to the single onViewClicked method, which tells them apart by view id. paste and
 * get_voice only receive fields here; their click handling is set up in the activity itself.
 * unbind() nulls every bound field.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OpenOrResetGoogleVerifyActivity$$ViewBinder<T extends com.ralrinia.app.OpenOrResetGoogleVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is cast to the declared field type; the description string names the field in
    // any failure.
    view = finder.findRequiredView(source, R.id.paste, "field 'paste'");
    target.paste = finder.castView(view, R.id.paste, "field 'paste'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.copy_code, "field 'mCopyCode' and method 'onViewClicked'");
    target.mCopyCode = finder.castView(view, R.id.copy_code, "field 'mCopyCode'");
    // Debouncing drops rapid repeat clicks. All three clickable views share onViewClicked, which
    // switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.google_code_input, "field 'mGoogleCodeInput'");
    target.mGoogleCodeInput = finder.castView(view, R.id.google_code_input, "field 'mGoogleCodeInput'");
    view = finder.findRequiredView(source, R.id.message_code_input, "field 'mMessageCodeInput'");
    target.mMessageCodeInput = finder.castView(view, R.id.message_code_input, "field 'mMessageCodeInput'");
    view = finder.findRequiredView(source, R.id.get_message_code, "field 'mGetMessageCode' and method 'onViewClicked'");
    target.mGetMessageCode = finder.castView(view, R.id.get_message_code, "field 'mGetMessageCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.secret_key, "field 'mSecretKey'");
    target.mSecretKey = finder.castView(view, R.id.secret_key, "field 'mSecretKey'");
    view = finder.findRequiredView(source, R.id.layout_reset_tip, "field 'mLayoutResetTip'");
    target.mLayoutResetTip = finder.castView(view, R.id.layout_reset_tip, "field 'mLayoutResetTip'");
    // No click listener is attached here; the activity installs its own SafeClickListener on this
    // view.
    view = finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoice'");
    target.mGetVoice = finder.castView(view, R.id.get_voice, "field 'mGetVoice'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all eleven references releases the views when the binding ends.
    target.paste = null;
    target.mTitle = null;
    target.mToolbar = null;
    target.mCopyCode = null;
    target.mGoogleCodeInput = null;
    target.mMessageCodeInput = null;
    target.mGetMessageCode = null;
    target.mConfirm = null;
    target.mSecretKey = null;
    target.mLayoutResetTip = null;
    target.mGetVoice = null;
  }
}
