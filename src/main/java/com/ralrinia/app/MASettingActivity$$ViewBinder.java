/*
 * Binds MASettingActivity's listView and recover fields through ButterKnife and gives recover a
 * debounced click that calls target.recover(). unbind nulls both fields again.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MASettingActivity$$ViewBinder<T extends MASettingActivity> implements ButterKnife.ViewBinder<T> {
    @java.lang.Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.listView = finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"),R.id.listView,"field 'listView'");
        // One lookup serves both the recover field and its click handler. A missing id fails with
        // a description naming both.
        View view = (View) finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
        target.recover = finder.castView(view,R.id.recover,"field 'recover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.recover();
            }
        });
    }

    @java.lang.Override
    public void unbind(T target) {
        target.listView = null;
        target.recover = null;
    }
}
