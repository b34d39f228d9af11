/*
 * Binds RedPacketWinnerDetailActivity's views for ButterKnife. bind looks up the recycler view,
 * toolbar, title and menu by id, casts each one into the activity's field of the same role, and
 * wires the back view to onViewClicked through a debouncing listener. unbind clears those four
 * fields again. Every lookup is required, so a layout lacking one of these ids fails as soon as
 * bind runs.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RedPacketWinnerDetailActivity$$ViewBinder<T extends RedPacketWinnerDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.menu, "field 'mMenu'");
        target.mMenu = finder.castView(view, R.id.menu, "field 'mMenu'");
        // The back view is looked up only to attach the click listener, and no field keeps it, so
        // unbind has nothing of it to clear.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mToolbar = null;
        target.mTitle = null;
        target.mMenu = null;
    }
}
