/*
 * Wires FlashConvertRecordActivity's list and empty-state fields to their views through
 * ButterKnife: bind looks each view up as required and casts it to the field's type, and unbind
 * clears the same two fields.
 */
package com.ralrinia.app;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class FlashConvertRecordActivity$$ViewBinder<T extends FlashConvertRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mRv = (LoadRecyclerView) finder.castView(finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
        target.mEmptyView = (TribeEmptyView) finder.castView(finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    public void unbind(T target) {
        target.mRv = null;
        target.mEmptyView = null;
    }
}
