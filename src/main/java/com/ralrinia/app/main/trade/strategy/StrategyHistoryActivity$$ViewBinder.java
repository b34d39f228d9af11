/*
 * Fills StrategyHistoryActivity's recycler and empty-view fields from the views with ids recycler
 * and emptyView when ButterKnife binds it, casting each required view to its field's type. On
 * unbind it sets both fields back to null, releasing the views.
 */
package com.ralrinia.app.main.trade.strategy;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class StrategyHistoryActivity$$ViewBinder<T extends StrategyHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = (LoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'");
        target.mEmptyView = (TribeEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
