/*
 * Copies the bonus screen's four views from the layout into the activity's fields and sends clicks
 * on the close and confirm views to the activity's single onClick method. unbind clears the same
 * four fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joanzapata.iconify.widget.IconTextView;

public class DailyBonusActivity$$ViewBinder<T extends DailyBonusActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The same local view is reused for each click target, so its listener must be attached
		// before the variable is reassigned for the confirm view.
		view = (View) finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
		target.mClose = (IconTextView) finder.castView(view, R.id.close, "field 'mClose'");
		// Both listeners forward to one onClick, so the activity tells the two views apart by view
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The layout id coins_list feeds the field mDaysList, which holds the list of days.
		target.mDaysList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.coins_list, "field 'mDaysList'"), R.id.coins_list, "field 'mDaysList'");
		view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
		target.mConfirm = (Button) finder.castView(view, R.id.confirm, "field 'mConfirm'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
	}

	/**
	 * Nulls only the fields that bind assigned, so the activity keeps no view references after
	 * unbinding.
	 */
	@Override public void unbind(T target) {
		target.mClose = null;
		target.mDaysList = null;
		target.mConfirm = null;
		target.mTitle = null;
	}
}
