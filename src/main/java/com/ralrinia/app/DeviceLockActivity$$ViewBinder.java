/*
 * Binds the device list view from the layout into the activity's deviceListRecycler field, and
 * clears that field on unbind.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;

public class DeviceLockActivity$$ViewBinder<T extends DeviceLockActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.deviceListRecycler = (LoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.device_list, "field 'deviceListRecycler'"), R.id.device_list, "field 'deviceListRecycler'");
	}

	@Override public void unbind(T target) {
		target.deviceListRecycler = null;
	}
}
