/*
 * Binds the invites screen's toolbar, list, refresh layout and total label into
 * MyInvitesActivity's fields, failing through the finder when an id is missing. unbind nulls the
 * same four fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class MyInvitesActivity$$ViewBinder<T extends MyInvitesActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		// mToolbar is a plain View, so it is stored without a cast.
		target.mToolbar = view;
		view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
		target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
		view = finder.findRequiredView(source, R.id.success_total, "field 'mSuccessTotal'");
		target.mSuccessTotal = finder.castView(view, R.id.success_total, "field 'mSuccessTotal'");
	}

	@Override public void unbind(T target) {
		target.mToolbar = null;
		target.mListView = null;
		target.mRefreshLayout = null;
		target.mSuccessTotal = null;
	}
}
