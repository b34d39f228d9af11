/*
 * Connects the wallet-detail screen's view fields to views found by id, and disconnects them
 * again. bind looks up each required view in the source, casts it to the field's declared type and
 * stores it on the target. unbind sets the same eleven fields to null so the target stops holding
 * the views. bind must run before the activity touches any of these fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class TribeWalletDetailActivity$$ViewBinder<T extends TribeWalletDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is missing from the layout, and castView fails if the
        // view has another type. The string names the field in that error.
        target.mAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'"), R.id.amount, "field 'mAmount'");
        target.mCanUsePrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.can_use_price, "field 'mCanUsePrice'"), R.id.can_use_price, "field 'mCanUsePrice'");
        target.mFrozen = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.frozen, "field 'mFrozen'"), R.id.frozen, "field 'mFrozen'");
        target.mConvertIntoHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.convert_into_hint, "field 'mConvertIntoHint'"), R.id.convert_into_hint, "field 'mConvertIntoHint'");
        target.mConvertInto = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.convert_into, "field 'mConvertInto'"), R.id.convert_into, "field 'mConvertInto'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mRecyclerView = (LoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mEmptyView = (TribeEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyLayout = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        // btnDatePick is declared as a plain View, so the found view is stored without a castView
        // step.
        target.btnDatePick = (View) finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
        target.mChooseTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'"), R.id.choose_time, "field 'mChooseTime'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared. Views and listeners set up during bind are left
        // as they are.
        target.mAmount = null;
        target.mCanUsePrice = null;
        target.mFrozen = null;
        target.mConvertIntoHint = null;
        target.mConvertInto = null;
        target.mTitle = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mEmptyLayout = null;
        target.btnDatePick = null;
        target.mChooseTime = null;
    }
}
