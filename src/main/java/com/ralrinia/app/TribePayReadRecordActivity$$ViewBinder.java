/*
 * Binds the pay-read record screen's list and empty-state views into the activity's fields, and
 * nulls both fields again on unbind.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class TribePayReadRecordActivity$$ViewBinder<T extends TribePayReadRecordActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T activity, Object source) {
        // findRequiredView throws when the id is absent from the layout, so both views must exist
        // in the activity's layout.
        activity.mTribeList = (LoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.tribe_list,
                "field 'mTribeList'"), R.id.tribe_list, "field 'mTribeList'");
        activity.mEmptyView = (TribeEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.tribe_list_empty,
                "field 'mEmptyView'"), R.id.tribe_list_empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind(T activity) {
        activity.mTribeList = null;
        activity.mEmptyView = null;
    }
}
