/*
 * Wires the verification dialog's views to its fields and click handler after its layout has been
 * inflated. The dialog's onCreate calls ButterKnife.bind only after setContentView, so each lookup
 * below can find its view. bind looks up each id, casts it to the field's declared type and stores
 * it on the dialog. The cancel and confirm views also get click listeners that route to the
 * dialog's onViewClicked, which tells them apart by id. unbind later clears every field that bind
 * set.
 */
package com.ralrinia.app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;

/**
 * T is bounded by VerifyCodeDialog so this class, in the same package, can write the dialog's
 * package-private fields directly.
 */
public class VerifyCodeDialog$$ViewBinder<T extends VerifyCodeDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each assignment replaces the previous view before
        // it is cast into its field.
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout, so a layout without this view stops binding at this point rather than leaving
        // the field null.
        view = finder.findRequiredView(source, R.id.paste, "field 'paste'");
        target.paste = finder.castView(view, R.id.paste, "field 'paste'");
        // The description names both the field and the method because this single view feeds the
        // mCancel field and the onViewClicked listener.
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.user_email, "field 'mUserEmail'");
        target.mUserEmail = finder.castView(view, R.id.user_email, "field 'mUserEmail'");
        view = finder.findRequiredView(source, R.id.user_phone, "field 'mUserPhone'");
        target.mUserPhone = finder.castView(view, R.id.user_phone, "field 'mUserPhone'");
        view = finder.findRequiredView(source, R.id.google_code_input, "field 'mGoogleCodeInput'");
        target.mGoogleCodeInput = finder.castView(view, R.id.google_code_input, "field 'mGoogleCodeInput'");
        view = finder.findRequiredView(source, R.id.message_code_input, "field 'mMessageCodeInput'");
        target.mMessageCodeInput = finder.castView(view, R.id.message_code_input, "field 'mMessageCodeInput'");
        view = finder.findRequiredView(source, R.id.get_message_code, "field 'mGetMessageCode'");
        target.mGetMessageCode = finder.castView(view, R.id.get_message_code, "field 'mGetMessageCode'");
        // Confirm shares the onViewClicked handler with cancel; the handler switches on the view
        // id to decide which path runs.
        view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
        // Same debouncing wrapper as cancel, so repeated taps on confirm in quick succession
        // report a single result.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_message_verify, "field 'mLayoutMessageVerify'");
        target.mLayoutMessageVerify = finder.castView(view, R.id.layout_message_verify, "field 'mLayoutMessageVerify'");
        view = finder.findRequiredView(source, R.id.layout_google_verify, "field 'mLayoutGoogleVerify'");
        target.mLayoutGoogleVerify = finder.castView(view, R.id.layout_google_verify, "field 'mLayoutGoogleVerify'");
        view = finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoice'");
        target.mGetVoice = finder.castView(view, R.id.get_voice, "field 'mGetVoice'");
        // The divider is declared as a plain View, so it is assigned without castView.
        view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mLine = view;
        view = finder.findRequiredView(source, R.id.layout_email_verify, "field 'mLayoutEmailVerify'");
        target.mLayoutEmailVerify = finder.castView(view, R.id.layout_email_verify, "field 'mLayoutEmailVerify'");
        view = finder.findRequiredView(source, R.id.email_code_input, "field 'mEmailCodeInput'");
        target.mEmailCodeInput = finder.castView(view, R.id.email_code_input, "field 'mEmailCodeInput'");
        view = finder.findRequiredView(source, R.id.get_email_code, "field 'mGetEmailCode'");
        target.mGetEmailCode = finder.castView(view, R.id.get_email_code, "field 'mGetEmailCode'");
        view = finder.findRequiredView(source, R.id.email_verify_tip, "field 'mEmailVerifyTip'");
        target.mEmailVerifyTip = finder.castView(view, R.id.email_verify_tip, "field 'mEmailVerifyTip'");
        view = finder.findRequiredView(source, R.id.layout_change_verify_way, "field 'mLayoutChangeVerifyWay'");
        target.mLayoutChangeVerifyWay = finder.castView(view, R.id.layout_change_verify_way, "field 'mLayoutChangeVerifyWay'");
        view = finder.findRequiredView(source, R.id.change_verify_way, "field 'mChangeVerifyWay'");
        target.mChangeVerifyWay = finder.castView(view, R.id.change_verify_way, "field 'mChangeVerifyWay'");

    }

    /**
     * Nulls each field that bind assigned, so the dialog no longer references the views; the
     * listeners set on the views are not touched here.
     */
    @Override
    public void unbind(T target) {
        target.paste = null;
        target.mCancel = null;
        target.mUserEmail = null;
        target.mUserPhone = null;
        target.mGoogleCodeInput = null;
        target.mMessageCodeInput = null;
        target.mGetMessageCode = null;
        target.mConfirm = null;
        target.mLayoutMessageVerify = null;
        target.mLayoutGoogleVerify = null;
        target.mGetVoice = null;
        target.mLine = null;
        target.mLayoutEmailVerify = null;
        target.mEmailCodeInput = null;
        target.mGetEmailCode = null;
        target.mEmailVerifyTip = null;
        target.mLayoutChangeVerifyWay = null;
        target.mChangeVerifyWay = null;

    }
}
