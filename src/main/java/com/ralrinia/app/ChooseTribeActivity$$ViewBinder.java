/*
 * Binds the tribe list, title text and toolbar of ChooseTribeActivity to its fields and nulls them
 * again on unbind. bind finds each view as required by id and casts it to the field's declared
 * type, naming the field in the error text ButterKnife reports if a view is missing.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseTribeActivity$$ViewBinder<T extends ChooseTribeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tribe_recycler, "field 'mTribeRecycler'");
        target.mTribeRecycler = finder.castView(view, R.id.tribe_recycler, "field 'mTribeRecycler'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.mTribeRecycler = null;
        target.mTitle = null;
        target.mToolbar = null;
    }
}
