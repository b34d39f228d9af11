/*
 * Connects the set-or-modify-password layout to SetOrModifyPasswordActivity. Eleven views are
 * looked up and stored in its fields; the get-codes view triggers sendSmsCode and the submit view
 * triggers setOrModifyPassword. unbind nulls the same fields, while the click listeners stay on
 * the views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ClearableEditText;

public class SetOrModifyPasswordActivity$$ViewBinder<T extends SetOrModifyPasswordActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumberTextView'");
        target.phoneNumberTextView = (TextView) finder.castView(view, R.id.phone_number, "field 'phoneNumberTextView'");
        view = finder.findRequiredView(source, R.id.code_input_edittext, "field 'codeInputEdittext'");
        target.codeInputEdittext = (ClearableEditText) finder.castView(view, R.id.code_input_edittext, "field 'codeInputEdittext'");
        // Each required lookup throws if its id is missing from the layout, and the message names
        // the quoted field and method.
        view = finder.findRequiredView(source, R.id.get_codes_textview, "field 'getCodesTextview' and method 'sendSmsCode'");
        target.getCodesTextview = (TextView) finder.castView(view, R.id.get_codes_textview, "field 'getCodesTextview'");
        // Debounced so that a repeat tap arriving before the first is handled does not request a
        // second code.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sendSmsCode();
            }
        });
        view = finder.findRequiredView(source, R.id.new_pwd_edit, "field 'newPwdEdit'");
        target.newPwdEdit = (ClearableEditText) finder.castView(view, R.id.new_pwd_edit, "field 'newPwdEdit'");
        view = finder.findRequiredView(source, R.id.again_pwd_edit, "field 'againPwdEdit'");
        target.againPwdEdit = (ClearableEditText) finder.castView(view, R.id.again_pwd_edit, "field 'againPwdEdit'");
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'setOrModifyPassword'");
        target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
        // The same debouncing applies to submit, so a quick double tap sends one password request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setOrModifyPassword();
            }
        });
        view = finder.findRequiredView(source, R.id.big_title, "field 'mBigTitle'");
        target.mBigTitle = (TextView) finder.castView(view, R.id.big_title, "field 'mBigTitle'");
        // The underline views are used only for their background color, so they are stored as
        // plain View without a cast.
        view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line1 = view;
        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = view;
        view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line3 = view;
        view = finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoice'");
        target.mGetVoice = (TextView) finder.castView(view, R.id.get_voice, "field 'mGetVoice'");
    }

    /**
     * Clearing the fields lets the views be released once the activity unbinds. Any later method
     * call through these fields would throw a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.phoneNumberTextView = null;
        target.codeInputEdittext = null;
        target.getCodesTextview = null;
        target.newPwdEdit = null;
        target.againPwdEdit = null;
        target.submit = null;
        target.mBigTitle = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.mGetVoice = null;
    }
}
