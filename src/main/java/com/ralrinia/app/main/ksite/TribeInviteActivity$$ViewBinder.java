/*
 * Connects TribeInviteActivity to its inflated layout. bind finds each required view by resource
 * id, casts it into the activity's matching field, and attaches click listeners that all forward
 * to the activity's single onClick, which then switches on the view id. unbind clears the same six
 * fields.
 */
package com.ralrinia.app.main.ksite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class TribeInviteActivity$$ViewBinder<T extends TribeInviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is missing
    // from the layout, so a removed view breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.content, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.content, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.invitation_code_text, "field 'invitationCodeText'");
    target.invitationCodeText = finder.castView(view, R.id.invitation_code_text, "field 'invitationCodeText'");
    view = finder.findRequiredView(source, R.id.copy_invitation_code_btn, "field 'copyInvitationBtn' and method 'onClick'");
    target.copyInvitationBtn = finder.castView(view, R.id.copy_invitation_code_btn, "field 'copyInvitationBtn'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_times_text, "field 'leftTimesText'");
    target.leftTimesText = finder.castView(view, R.id.left_times_text, "field 'leftTimesText'");
    view = finder.findRequiredView(source, R.id.qr_code_image_view, "field 'qrCodeImageView'");
    target.qrCodeImageView = finder.castView(view, R.id.qr_code_image_view, "field 'qrCodeImageView'");
    view = finder.findRequiredView(source, R.id.share, "field 'shareText' and method 'onClick'");
    target.shareText = finder.castView(view, R.id.share, "field 'shareText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is attached here; the activity has no field for this view, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.share_invitation_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.scrollView = null;
    target.invitationCodeText = null;
    target.copyInvitationBtn = null;
    target.leftTimesText = null;
    target.qrCodeImageView = null;
    target.shareText = null;
  }
}
