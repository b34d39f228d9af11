/*
 * Binds the close button, tribe list and hint text of ChooseShareTribeActivity to its fields, and
 * nulls them again on unbind. Each view is looked up as required by its id, then cast to the
 * declared field type, with the quoted field name used in ButterKnife's error text.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseShareTribeActivity$$ViewBinder<T extends ChooseShareTribeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
        target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
        view = finder.findRequiredView(source, R.id.tribes_list, "field 'mTribesList'");
        target.mTribesList = finder.castView(view, R.id.tribes_list, "field 'mTribesList'");
        view = finder.findRequiredView(source, R.id.hint, "field 'mHint'");
        target.mHint = finder.castView(view, R.id.hint, "field 'mHint'");
    }

    @Override
    public void unbind(T target) {
        target.mClose = null;
        target.mTribesList = null;
        target.mHint = null;
    }
}
