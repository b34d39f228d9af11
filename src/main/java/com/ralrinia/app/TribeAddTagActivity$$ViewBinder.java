/*
 * Connects TribeAddTagActivity's annotated fields to the views of its inflated layout. bind looks
 * up each id, casts the view to the field's type and stores it on the target. unbind clears the
 * same five fields, so the activity no longer holds those views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.TribeEmptyView;

// Generated code from Butter Knife. Do not modify!
public class TribeAddTagActivity$$ViewBinder<T extends TribeAddTagActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent, so every
        // one of these ids must exist in the activity's layout.
        view = (View) finder.findRequiredView(source, R.id.search_tag, "field 'mSearchView'");
        target.mSearchView = (SearchView) finder.castView(view, R.id.search_tag, "field 'mSearchView'");
        view = (View) finder.findRequiredView(source, R.id.tag_list, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.tag_list, "field 'mListView'");
        view = (View) finder.findRequiredView(source, R.id.tag_list_empty, "field 'mEmptyView'");
        target.mEmptyView = (TribeEmptyView) finder.castView(view, R.id.tag_list_empty, "field 'mEmptyView'");
        // The header field is a plain View, so it is stored without a cast.
        view = (View) finder.findRequiredView(source, R.id.tag_list_header, "field 'mHeader'");
        target.mHeader = view;
        view = (View) finder.findRequiredView(source, R.id.selected_tags_list, "field 'mSelectedTagList'");
        target.mSelectedTagList = (RecyclerView) finder.castView(view, R.id.selected_tags_list, "field 'mSelectedTagList'");
    }

    @Override
    public void unbind(T target) {
        target.mSearchView = null;
        target.mListView = null;
        target.mEmptyView = null;
        target.mHeader = null;
        target.mSelectedTagList = null;
    }
}
