/*
 * Copies five views of a ContactsListActivity layout into its fields and clears them again. bind
 * looks each view up by id with findRequiredView and casts it to the field's type, passing a field
 * description for the lookup's messages. unbind sets the same five fields to null, so the fields
 * are only usable between the two calls.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class ContactsListActivity$$ViewBinder<T extends ContactsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_someone, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_someone, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRvContactList'");
    target.mRvContactList = finder.castView(view, R.id.recyclerView, "field 'mRvContactList'");
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.share_add_contact_sidebar, "field 'indexBar'");
    target.indexBar = finder.castView(view, R.id.share_add_contact_sidebar, "field 'indexBar'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so a field added to one method must be added to the
    // other.
    target.searchView = null;
    target.mRvContactList = null;
    target.contact = null;
    target.emptyView = null;
    target.indexBar = null;
  }
}
