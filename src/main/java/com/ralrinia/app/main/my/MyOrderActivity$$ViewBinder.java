/*
 * Binds MyOrderActivity's four order rows by looking each up by id and giving it a click listener
 * that forwards the tapped view to the activity's onViewClicked. The activity's onViewClicked then
 * picks a screen by the view's id.
 */
package com.ralrinia.app.main.my;

import android.view.View;

import com.ralrinia.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Wires each of the four order rows to onViewClicked. No field is stored.
 */
public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string is only used in the error raised when this id is absent from the
		// layout.
		view = finder.findRequiredView(source, R.id.coin_to_coin_order_layout, "method 'onViewClicked'");
		((View) view).setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View v) {
				// Passing v through unchanged lets onViewClicked tell the rows apart by id.
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.otc_order_layout, "method 'onViewClicked'");
		((View) view).setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.flash_convert_order_layout, "method 'onViewClicked'");
		((View) view).setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.escrow_order_layout, "method 'onViewClicked'");
		((View) view).setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	/**
	 * Empty because bind stores no fields. The click listeners stay on the views.
	 */
	@Override public void unbind(T target) {
	}
}
