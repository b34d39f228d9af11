/*
 * Copies the five views that StrategyShareSettingActivity declares with @Bind out of the inflated
 * layout into its fields, and clears them again on unbind. Each lookup is required, so a layout
 * that lacks any of the ids card1, card2, confirm, toolbar or tips fails at bind time, and the
 * message names the quoted field.
 */
package com.ralrinia.app.main.trade.strategy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomStrategyShareCard;

public class StrategyShareSettingActivity$$ViewBinder<T extends StrategyShareSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCard1 = finder.castView((View) finder.findRequiredView(source, R.id.card1, "field 'mCard1'"), R.id.card1, "field 'mCard1'");
        target.mCard2 = finder.castView((View) finder.findRequiredView(source, R.id.card2, "field 'mCard2'"), R.id.card2, "field 'mCard2'");
        target.mConfirm = finder.castView((View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'"), R.id.confirm, "field 'mConfirm'");
        target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mTips = finder.castView((View) finder.findRequiredView(source, R.id.tips, "field 'mTips'"), R.id.tips, "field 'mTips'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity's views be released, and any use of them after
        // unbind sees null.
        target.mCard1 = null;
        target.mCard2 = null;
        target.mConfirm = null;
        target.mToolbar = null;
        target.mTips = null;
    }
}
