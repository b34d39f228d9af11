/*
 * Binds the two views that TribeSearchResultTribeFragment uses. bind looks up the list and its
 * empty view by id and casts them into the target's fields; a missing view fails with the quoted
 * field name. unbind clears both fields.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class TribeSearchResultTribeFragment$$ViewBinder<T extends com.ralrinia.app.fragment.TribeSearchResultTribeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTribeList = finder.castView((View) finder.findRequiredView(source, R.id.tribe_list, "field 'mTribeList'"), R.id.tribe_list, "field 'mTribeList'");
        target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.tribe_list_empty, "field 'mEmptyView'"), R.id.tribe_list_empty, "field 'mEmptyView'");
    }

    /**
     * unbind only nulls the two fields, so the fragment's code must null-check them after its view
     * is destroyed.
     */
    @Override
    public void unbind(T target) {
        target.mTribeList = null;
        target.mEmptyView = null;
    }
}
