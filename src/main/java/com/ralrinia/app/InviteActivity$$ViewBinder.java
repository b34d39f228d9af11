/*
 * Binds InviteActivity's layout views to its fields and wires its click handlers; ButterKnife
 * finds this binder by the InviteActivity$$ViewBinder name when InviteActivity.onCreate calls
 * ButterKnife.bind(this). bind looks up each id in source through the finder, casts the view to
 * the field's type and stores it on target. Six of the ten views also get a listener that calls
 * the matching handler method on target. unbind clears the same ten fields, so it is meant to
 * follow bind on the same target.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.util.ExtendedWebView;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public class InviteActivity$$ViewBinder<T extends InviteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener is set on the view just found,
        // before the variable moves on to the next id.
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // source, and castView fails when the view is not the field's type. A layout change that
        // drops or retypes a view therefore breaks at bind time rather than later in the activity.
        view = (View) finder.findRequiredView(source, R.id.introduction, "field 'mIntroduction'");
        target.mIntroduction = (ExtendedWebView)finder.castView(view, R.id.introduction, "field 'mIntroduction'");
        view = (View) finder.findRequiredView(source, R.id.sms, "field 'mSms' and method 'onSmsClick'");
        target.mSms = (IconTextView)finder.castView(view, R.id.sms, "field 'mSms'");
        // The debouncing listener ignores further clicks until its re-enable post has run on the
        // main thread, so a quick double tap calls onSmsClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSmsClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.email, "field 'mEmail' and method 'onEmailClick'");
        target.mEmail = (IconTextView)finder.castView(view, R.id.email, "field 'mEmail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmailClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.face_to_face, "field 'mFaceToFace' and method 'onFaceToFaceClick'");
        target.mFaceToFace = (IconTextView)finder.castView(view, R.id.face_to_face, "field 'mFaceToFace'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFaceToFaceClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.history, "field 'mHistory' and method 'onHistoryClick'");
        target.mHistory = (TextView)finder.castView(view, R.id.history, "field 'mHistory'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHistoryClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.copy, "field 'copy' and method 'onCopyClick'");
        target.copy = (IconButton)finder.castView(view, R.id.copy, "field 'copy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCopyClick();
            }
        });
        // buttons, qrCode and link are bound without click listeners.
        view = (View) finder.findRequiredView(source, R.id.buttons, "field 'buttons'");
        target.buttons = (LinearLayout)finder.castView(view, R.id.buttons, "field 'buttons'");
        view = (View) finder.findRequiredView(source, R.id.qr_code, "field 'qrCode'");
        target.qrCode = (ImageView)finder.castView(view, R.id.qr_code, "field 'qrCode'");
        view = (View) finder.findRequiredView(source, R.id.link, "field 'link'");
        target.link = (TextView)finder.castView(view, R.id.link, "field 'link'");
        // share's handler is onViewClicked, not a method named after the field, as the description
        // string records.
        view = (View) finder.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
        target.share = (ImageButton)finder.castView(view, R.id.share, "field 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listeners set in bind stay on the views themselves; only the activity's
        // references are cleared.
        target.mIntroduction = null;
        target.mSms = null;
        target.mEmail = null;
        target.mFaceToFace = null;
        target.mHistory = null;
        target.copy = null;
        target.buttons = null;
        target.qrCode = null;
        target.link = null;
        target.share = null;
    }
}
