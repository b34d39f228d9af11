/*
 * Wires the obtained-agree screen's list and empty view for ButterKnife: bind finds each required
 * view by id in the source, casts it and assigns the field, and unbind nulls both fields again.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribeMessageObtainAgreeActivity$$ViewBinder<T extends com.ralrinia.app.TribeMessageObtainAgreeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_agree_list, "field 'rvAgreeList'");
        target.rvAgreeList = finder.castView(view, R.id.rv_agree_list, "field 'rvAgreeList'");
        view = finder.findRequiredView(source, R.id.msg_list_empty, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.msg_list_empty, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.rvAgreeList = null;
        target.emptyView = null;
    }
}
