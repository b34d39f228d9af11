/*
 * Copies each view found by ID in a source into the matching field of an
 * OtcTransactionRecordListActivity, and clears those fields again when unbound. bind and unbind
 * cover the same twelve fields, so a field added to one needs adding to the other. The filter view
 * is the only one that also gets a click handler, which forwards to the activity's onViewClicked.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on T so the same binder serves the activity or any subclass of it.
 */
public class OtcTransactionRecordListActivity$$ViewBinder<T extends OtcTransactionRecordListActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each findRequiredView call uses its third argument as the field description in any error.
	 * Being required, a missing ID throws rather than returning null, so every ID here must exist
	 * in the bound layout.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = finder.castView(view, R.id.title, "field 'title'");
		view = finder.findRequiredView(source, R.id.transaction_record_list, "field 'transactionRecordList'");
		target.transactionRecordList = finder.castView(view, R.id.transaction_record_list, "field 'transactionRecordList'");
		view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
		target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
		view = finder.findRequiredView(source, R.id.mask, "field 'mask'");
		target.mask = finder.castView(view, R.id.mask, "field 'mask'");
		// The filter view is both stored and made clickable, which is why its description names
		// the method as well as the field.
		view = finder.findRequiredView(source, R.id.filter, "field 'filter' and method 'onViewClicked'");
		target.filter = finder.castView(view, R.id.filter, "field 'filter'");
		// A debouncing listener drops repeat clicks that arrive in quick succession, so a fast
		// double tap reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.popup_window, "field 'popupWindowLayout'");
		target.popupWindowLayout = finder.castView(view, R.id.popup_window, "field 'popupWindowLayout'");
		view = finder.findRequiredView(source, R.id.popup_window_view, "field 'popupWindowView'");
		target.popupWindowView = finder.castView(view, R.id.popup_window_view, "field 'popupWindowView'");
		view = finder.findRequiredView(source, R.id.unit_type_grid, "field 'unitTypeGrid'");
		target.unitTypeGrid = finder.castView(view, R.id.unit_type_grid, "field 'unitTypeGrid'");
		view = finder.findRequiredView(source, R.id.type_all, "field 'typeAll'");
		target.typeAll = finder.castView(view, R.id.type_all, "field 'typeAll'");
		view = finder.findRequiredView(source, R.id.type_buy, "field 'typeBuy'");
		target.typeBuy = finder.castView(view, R.id.type_buy, "field 'typeBuy'");
		view = finder.findRequiredView(source, R.id.type_sell, "field 'typeSell'");
		target.typeSell = finder.castView(view, R.id.type_sell, "field 'typeSell'");
		view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
		target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
	}

	/**
	 * Nulls the fields in the order they were bound; the click listener set on the filter view
	 * stays on that view.
	 */
	@Override
	public void unbind(T target) {
		target.title = null;
		target.transactionRecordList = null;
		target.emptyView = null;
		target.mask = null;
		target.filter = null;
		target.popupWindowLayout = null;
		target.popupWindowView = null;
		target.unitTypeGrid = null;
		target.typeAll = null;
		target.typeBuy = null;
		target.typeSell = null;
		target.orderStatus = null;
	}
}
