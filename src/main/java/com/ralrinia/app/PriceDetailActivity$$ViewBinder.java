/*
 * Wires PriceDetailActivity's view fields and click handlers to its layout: bind looks up each id
 * as a required view, casts it into the matching target field, and gives the more and search_btn
 * views a debouncing listener that calls the target's more or onSearchClicked. unbind clears the
 * same five fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class PriceDetailActivity$$ViewBinder<T extends PriceDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbar_layout'");
        target.toolbar_layout = finder.castView(view, R.id.toolbar_layout, "field 'toolbar_layout'");
        view = finder.findRequiredView(source, R.id.picture_layout, "field 'picture_layout'");
        target.picture_layout = finder.castView(view, R.id.picture_layout, "field 'picture_layout'");
        view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'more'");
        target.more = finder.castView(view, R.id.more, "field 'more'");
        // The listener keeps a reference to target, so clicks reach it as long as the view holds
        // the listener; the debouncing base filters rapid repeat taps.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.more();
            }
        });
        view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onSearchClicked'");
        target.mSearchBtn = finder.castView(view, R.id.search_btn, "field 'mSearchBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onSearchClicked();
            }
        });
    }

    @Override 
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners set in bind stay on their views.
        target.title = null;
        target.toolbar_layout = null;
        target.picture_layout = null;
        target.more = null;
        target.mSearchBtn = null;
    }
}
