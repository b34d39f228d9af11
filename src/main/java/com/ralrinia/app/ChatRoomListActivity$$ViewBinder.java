/*
 * Binds the four views that ChatRoomListActivity needs to its package-visible fields, and clears
 * them again. bind looks up each view by id as a required view and casts it to the field's type;
 * the quoted field name is the text ButterKnife reports if a view is missing. unbind nulls the
 * same four fields so the activity stops holding the views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class ChatRoomListActivity$$ViewBinder<T extends ChatRoomListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_someone, "field 'searchView'");
        target.searchView = finder.castView(view, R.id.search_someone, "field 'searchView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
        target.contact = finder.castView(view, R.id.contact, "field 'contact'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.searchView = null;
        target.recyclerView = null;
        target.contact = null;
        target.emptyView = null;
    }
}
