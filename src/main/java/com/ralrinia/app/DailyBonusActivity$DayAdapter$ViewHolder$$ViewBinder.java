/*
 * Fills a day row holder's text and radio button fields from its row view, and clears both when
 * the holder is unbound. It has no click handling.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.ButterKnife;

public class DailyBonusActivity$DayAdapter$ViewHolder$$ViewBinder<T extends DailyBonusActivity.DayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.dayText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.day_text, "field 'dayText'"), R.id.day_text, "field 'dayText'");
		// The id is day_Button with a capital B, so a renamed layout id must match that exact
		// spelling.
		target.dayButton = (AppCompatRadioButton) finder.castView((View) finder.findRequiredView(source, R.id.day_Button, "field 'dayButton'"), R.id.day_Button, "field 'dayButton'");
	}

	@Override public void unbind(T target) {
		target.dayText = null;
		target.dayButton = null;
	}
}
