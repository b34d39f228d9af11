/*
 * Connects the five view fields of AddChatRoomMemberActivity to their layout views and releases
 * them again. bind looks up each view by id through the finder, which requires the view to exist,
 * and casts it to the field's type. The quoted field name goes along with each call for the
 * finder's messages. unbind nulls the same five fields so the activity no longer holds the views.
 */
package com.ralrinia.app;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.contact.IndexBar;

public class AddChatRoomMemberActivity$$ViewBinder<T extends AddChatRoomMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; every view is found first and then cast, so each field
    // is set only after its own view was found.
    View view;
    view = finder.findRequiredView(source, R.id.selected_list, "field 'mRvSelectList'");
    target.mRvSelectList = finder.castView(view, R.id.selected_list, "field 'mRvSelectList'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRvContactList'");
    target.mRvContactList = finder.castView(view, R.id.recyclerView, "field 'mRvContactList'");
    view = finder.findRequiredView(source, R.id.share_add_contact_sidebar, "field 'indexBar'");
    target.indexBar = finder.castView(view, R.id.share_add_contact_sidebar, "field 'indexBar'");
    view = finder.findRequiredView(source, R.id.search_someone, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_someone, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  /**
   * After this call all five fields are null until bind runs again, so nothing may use them in
   * between.
   */
  @Override
  public void unbind(T target) {
    target.mRvSelectList = null;
    target.mRvContactList = null;
    target.indexBar = null;
    target.searchView = null;
    target.mEmptyView = null;
  }
}
