/*
 * Binds the password-change screen's views into ModifySecurityPasswordActivity. Each required view
 * is looked up by id, cast where the field has a specific type, and stored on the target. The
 * submit view also gets a click handler that calls onModifyClick. unbind clears the same seven
 * fields, so the activity keeps no view references once it is torn down.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ClearableEditText;

public class ModifySecurityPasswordActivity$$ViewBinder<T extends ModifySecurityPasswordActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is not in the layout,
        // so every view bound here must exist in it.
        view = finder.findRequiredView(source, R.id.old_pwd_edit, "field 'mOldPwdEdit'");
        target.mOldPwdEdit = finder.castView(view, R.id.old_pwd_edit, "field 'mOldPwdEdit'");
        view = finder.findRequiredView(source, R.id.new_pwd_edit, "field 'mNewPwdEdit'");
        target.mNewPwdEdit = finder.castView(view, R.id.new_pwd_edit, "field 'mNewPwdEdit'");
        view = finder.findRequiredView(source, R.id.again_pwd_edit, "field 'mAgainPwdEdit'");
        target.mAgainPwdEdit = finder.castView(view, R.id.again_pwd_edit, "field 'mAgainPwdEdit'");
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onModifyClick'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        // The listener is attached before view is reused for line1, so it lands on the submit
        // view. DebouncingOnClickListener ignores a repeat click in quick succession, so a fast
        // double tap calls onModifyClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onModifyClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line1 = view;
        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = view;
        view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line3 = view;
    }

    @Override public void unbind(T target) {
        target.mOldPwdEdit = null;
        target.mNewPwdEdit = null;
        target.mAgainPwdEdit = null;
        target.submit = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
    }
}
