/*
 * Binds TribeRankActivity's four views for ButterKnife: bind finds each required view by id in the
 * source, casts it to its field's type and assigns the title text, toolbar, rank list and empty
 * view, and unbind sets the same four fields back to null so the activity no longer references its
 * views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class TribeRankActivity$$ViewBinder<T extends com.ralrinia.app.TribeRankActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.ranks, "field 'mRanks'");
        target.mRanks = finder.castView(view, R.id.ranks, "field 'mRanks'");
        view = finder.findRequiredView(source, R.id.tribe_list_empty, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.tribe_list_empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.toolbar = null;
        target.mRanks = null;
        target.mEmptyView = null;
    }
}
