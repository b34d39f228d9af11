/*
 * Binds the remark input and the submit button from the layout into the activity's fields, and
 * clears both on unbind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;

public class DeviceLockModifyActivity$$ViewBinder<T extends DeviceLockModifyActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.clearableEditText = (ClearableEditText) finder.castView((View) finder.findRequiredView(source, R.id.device_remark_edit, "field 'clearableEditText'"), R.id.device_remark_edit, "field 'clearableEditText'");
		target.mSubmit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.submit, "field 'mSubmit'"), R.id.submit, "field 'mSubmit'");
	}

	@Override public void unbind(T target) {
		target.clearableEditText = null;
		target.mSubmit = null;
	}
}
