/*
 * Assigns the comment list view from the layout to TribeCommentListActivity's mCommentList on bind
 * and sets it back to null on unbind; findRequiredView fails if the id is absent.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;

public class TribeCommentListActivity$$ViewBinder<T extends TribeCommentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCommentList = (LoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.comment_list, "field 'mCommentList'"), R.id.comment_list, "field 'mCommentList'");
    }

    @Override
    public void unbind(T target) {
        target.mCommentList = null;
    }
}
