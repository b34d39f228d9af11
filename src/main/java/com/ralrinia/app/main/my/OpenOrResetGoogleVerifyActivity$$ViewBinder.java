/*
 * Connects OpenOrResetGoogleVerifyActivity to its layout. bind looks up each required view by id,
 * casts it into the matching field of the target and, for the copy-code, get-message-code and
 * confirm views, also installs a debouncing click listener that forwards to the target's
 * onViewClicked. unbind sets every bound field back to null. bind has to run after the layout is
 * set and before the activity reads any of these fields.
 */
package com.ralrinia.app.main.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class OpenOrResetGoogleVerifyActivity$$ViewBinder<T extends OpenOrResetGoogleVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description text when the id is absent from the layout, so a
    // layout missing any of these views breaks binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.paste, "field 'paste'");
    target.paste = finder.castView(view, R.id.paste, "field 'paste'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The description names both the field and the click method, so a missing view is reported for
    // both uses. The same view reference then receives the listener below.
    view = finder.findRequiredView(source, R.id.copy_code, "field 'mCopyCode' and method 'onViewClicked'");
    target.mCopyCode = finder.castView(view, R.id.copy_code, "field 'mCopyCode'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not send two requests.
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
    // The remaining views are bound as fields only. The get-voice view gets its listener in the
    // activity's initViews, and the secret-key view has none.
    view = finder.findRequiredView(source, R.id.secret_key, "field 'mSecretKey'");
    target.mSecretKey = finder.castView(view, R.id.secret_key, "field 'mSecretKey'");
    view = finder.findRequiredView(source, R.id.layout_reset_tip, "field 'mLayoutResetTip'");
    target.mLayoutResetTip = finder.castView(view, R.id.layout_reset_tip, "field 'mLayoutResetTip'");
    view = finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoice'");
    target.mGetVoice = finder.castView(view, R.id.get_voice, "field 'mGetVoice'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. The click listeners set in bind stay on the
    // views, which still point at the target.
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
