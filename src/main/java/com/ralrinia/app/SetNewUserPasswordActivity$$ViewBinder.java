/*
 * Looks up the four views of the new-password screen, stores them in the activity's fields and
 * routes taps on the submit view to onModifyClick. It must run after the layout is set, and unbind
 * clears the same four fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ClearableEditText;

public class SetNewUserPasswordActivity$$ViewBinder<T extends SetNewUserPasswordActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the id is missing from the
        // layout. castView throws when the view has another type, so a layout change fails at bind
        // time rather than later.
        view = finder.findRequiredView(source, R.id.new_pwd_edit, "field 'mNewPwdEdit'");
        target.mNewPwdEdit = (ClearableEditText) finder.castView(view, R.id.new_pwd_edit, "field 'mNewPwdEdit'");
        view = finder.findRequiredView(source, R.id.again_pwd_edit, "field 'mAgainPwdEdit'");
        target.mAgainPwdEdit = (ClearableEditText) finder.castView(view, R.id.again_pwd_edit, "field 'mAgainPwdEdit'");
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onModifyClick'");
        target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled, so a quick double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onModifyClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
        target.mConfirm = (TextView) finder.castView(view, R.id.confirm, "field 'mConfirm'");
    }

    @Override
    public void unbind(T target) {
        target.mNewPwdEdit = null;
        target.mAgainPwdEdit = null;
        target.submit = null;
        target.mConfirm = null;
    }
}
