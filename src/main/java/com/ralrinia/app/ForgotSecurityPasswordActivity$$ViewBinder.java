/*
 * Binds ForgotSecurityPasswordActivity's three question labels, three answer fields and submit
 * button to their layout views. It also attaches click handlers to the submit button and the reset
 * link that forward to the activity's methods. unbind clears the field references and leaves the
 * listeners on the views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ForgotSecurityPasswordActivity$$ViewBinder<T extends ForgotSecurityPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mQuestion1 = (TextView) finder.castView(finder.findRequiredView(source, R.id.question1, "field 'mQuestion1'"), R.id.question1, "field 'mQuestion1'");
        target.mQuestion2 = (TextView) finder.castView(finder.findRequiredView(source, R.id.question2, "field 'mQuestion2'"), R.id.question2, "field 'mQuestion2'");
        target.mQuestion3 = (TextView) finder.castView(finder.findRequiredView(source, R.id.question3, "field 'mQuestion3'"), R.id.question3, "field 'mQuestion3'");
        target.mAnswer1 = (EditText) finder.castView(finder.findRequiredView(source, R.id.answer1, "field 'mAnswer1'"), R.id.answer1, "field 'mAnswer1'");
        target.mAnswer2 = (EditText) finder.castView(finder.findRequiredView(source, R.id.answer2, "field 'mAnswer2'"), R.id.answer2, "field 'mAnswer2'");
        target.mAnswer3 = (EditText) finder.castView(finder.findRequiredView(source, R.id.answer3, "field 'mAnswer3'"), R.id.answer3, "field 'mAnswer3'");
        View view;
        // The submit view is both stored in a field and given a click handler, so the one view
        // that was looked up serves both.
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmitClick'");
        target.mSubmit = (TextView) finder.castView(view, R.id.submit, "field 'mSubmit'");
        // DebouncingOnClickListener drops taps that follow too closely on another, so a rapid
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSubmitClick(clicked);
            }
        });
        // reset_tv needs only a click handler, so it is looked up without being stored, and unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.reset_tv, "method 'onResetTvClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onResetTvClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mQuestion1 = null;
        target.mQuestion2 = null;
        target.mQuestion3 = null;
        target.mAnswer1 = null;
        target.mAnswer2 = null;
        target.mAnswer3 = null;
        target.mSubmit = null;
    }
}
