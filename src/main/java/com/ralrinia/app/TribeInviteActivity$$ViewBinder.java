/*
 * Connects TribeInviteActivity to its layout. bind assigns six view fields found by id in the
 * source and routes clicks on the copy button, the share text and the invitation record view to
 * the target's single onClick(View), which tells them apart by id. unbind clears the six fields
 * but leaves the click listeners on the views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeInviteActivity$$ViewBinder<T extends TribeInviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.content, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.invitation_code_text, "field 'invitationCodeText'");
    target.invitationCodeText = finder.castView(view, R.id.invitation_code_text, "field 'invitationCodeText'");
    // The description names both a field and a method because this one view is stored in a field
    // and is also a click source. findRequiredView throws with that text if the id is missing.
    view = finder.findRequiredView(source, R.id.copy_invitation_code_btn, "field 'copyInvitationBtn' and method 'onClick'");
    target.copyInvitationBtn = finder.castView(view, R.id.copy_invitation_code_btn, "field 'copyInvitationBtn'");
    // DebouncingOnClickListener drops clicks that follow one another before the main thread resets
    // it, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.share_invitation_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.scrollView = null;
    target.invitationCodeText = null;
    target.copyInvitationBtn = null;
    target.leftTimesText = null;
    target.qrCodeImageView = null;
    target.shareText = null;
  }
}
