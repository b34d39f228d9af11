/*
 * Copies the four views declared in the activity's layout into its fields when bound, and clears
 * them again on unbind. bind looks up each view by resource id through the finder and then casts
 * it to the field's type. unbind nulls the same four fields, so the activity no longer holds these
 * views.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.util.MultiSwipeRefreshLayout;

public class TribeRewardTotalActivity$$ViewBinder<T extends TribeRewardTotalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a missing view fails the bind; the quoted string names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.total_money, "field 'mTotalMoney'");
        target.mTotalMoney = finder.castView(view, R.id.total_money, "field 'mTotalMoney'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same four fields that bind set.
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mRefreshLayout = null;
        target.mTotalMoney = null;
    }
}
