/*
 * Binds the share-invitation screen's views into the matching fields of ShareTribeQRCodeActivity
 * and sends clicks on three of those views to the target's single onClick method. Each view is
 * looked up in the given source by id and cast to the field's type. Each label string names the
 * field or method a view is needed for. unbind clears the six view fields but leaves the click
 * listeners attached to the views.
 */
package com.ralrinia.app;

import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ShareTribeQRCodeActivity$$ViewBinder<T extends ShareTribeQRCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'scrollView'"), R.id.content, "field 'scrollView'");
        target.invitationCodeText = finder.castView((View) finder.findRequiredView(source, R.id.invitation_code_text, "field 'invitationCodeText'"), R.id.invitation_code_text, "field 'invitationCodeText'");
        // The copy button gets both a field and a click listener, so the found view is held in a
        // local and reused for both steps.
        View view = (View) finder.findRequiredView(source, R.id.copy_invitation_code_btn, "field 'copyInvitationBtn' and method 'onClick'");
        target.copyInvitationBtn = finder.castView(view, R.id.copy_invitation_code_btn, "field 'copyInvitationBtn'");
        // DebouncingOnClickListener is ButterKnife's listener that ignores rapid repeat clicks
        // before passing the click on to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.leftTimesText = finder.castView((View) finder.findRequiredView(source, R.id.left_times_text, "field 'leftTimesText'"), R.id.left_times_text, "field 'leftTimesText'");
        target.qrCodeImageView = finder.castView((View) finder.findRequiredView(source, R.id.qr_code_image_view, "field 'qrCodeImageView'"), R.id.qr_code_image_view, "field 'qrCodeImageView'");
        view = (View) finder.findRequiredView(source, R.id.share, "field 'shareText' and method 'onClick'");
        target.shareText = finder.castView(view, R.id.share, "field 'shareText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The invitation-record view only gets a listener and no field, which is why unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.share_invitation_record, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled, so the target must not touch these views after unbind.
        target.scrollView = null;
        target.invitationCodeText = null;
        target.copyInvitationBtn = null;
        target.leftTimesText = null;
        target.qrCodeImageView = null;
        target.shareText = null;
    }
}
