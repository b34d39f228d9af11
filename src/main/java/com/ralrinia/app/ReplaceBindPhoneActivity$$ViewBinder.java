/*
 * ButterKnife binder for ReplaceBindPhoneActivity. bind looks up the required phone view into
 * mPhone and routes clicks on the unbind view to onReplacePhoneBindClick through a debouncing
 * listener. unbind clears mPhone. A layout missing either id fails as soon as bind runs.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ReplaceBindPhoneActivity$$ViewBinder<T extends ReplaceBindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.unbind, "method 'onReplacePhoneBindClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReplacePhoneBindClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mPhone = null;
    }
}
