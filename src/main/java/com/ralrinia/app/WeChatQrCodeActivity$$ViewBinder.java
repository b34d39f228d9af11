/*
 * Binds four views from the bound source into WeChatQrCodeActivity's fields, the QR image, share
 * button, toolbar and tip text, and sets all four back to null on unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.PinchImageView;

public class WeChatQrCodeActivity$$ViewBinder<T extends WeChatQrCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws, naming the quoted field, when the layout lacks the id, and castView
        // converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.qr_code, "field 'mQrCode'");
        target.mQrCode = finder.castView(view, R.id.qr_code, "field 'mQrCode'");
        view = finder.findRequiredView(source, R.id.share, "field 'mShare'");
        target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.qr_tip, "field 'qrTip'");
        target.qrTip = finder.castView(view, R.id.qr_tip, "field 'qrTip'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views.
        target.mQrCode = null;
        target.mShare = null;
        target.toolbar = null;
        target.qrTip = null;
    }
}
