/*
 * Attaches the activity's view fields to views found by id in the given source, and detaches them
 * again. bind looks up each id with findRequiredView, then casts the view to the field's type with
 * castView, passing a field label for the finder's messages. unbind sets the same thirteen fields
 * back to null.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class OtcWalletDetailActivity$$ViewBinder<T extends OtcWalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.<TextView>castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.can_use_price, "field 'mCanUsePrice'");
    target.mCanUsePrice = finder.<TextView>castView(view, R.id.can_use_price, "field 'mCanUsePrice'");
    view = finder.findRequiredView(source, R.id.frozen, "field 'mFrozen'");
    target.mFrozen = finder.<TextView>castView(view, R.id.frozen, "field 'mFrozen'");
    view = finder.findRequiredView(source, R.id.convert_into_hint, "field 'mConvertIntoHint'");
    target.mConvertIntoHint = finder.<TextView>castView(view, R.id.convert_into_hint, "field 'mConvertIntoHint'");
    view = finder.findRequiredView(source, R.id.convert_into, "field 'mConvertInto'");
    target.mConvertInto = finder.<TextView>castView(view, R.id.convert_into, "field 'mConvertInto'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<LoadRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.<TribeEmptyView>castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.<NestedScrollView>castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // btnDatePick is declared as a plain View, so the found view is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
    target.btnDatePick = view;
    view = finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'");
    target.mChooseTime = finder.<TextView>castView(view, R.id.choose_time, "field 'mChooseTime'");
    // mTrade and mTransfer are cast to ViewGroup, matching the fields they fill.
    view = finder.findRequiredView(source, R.id.trade, "field 'mTrade'");
    target.mTrade = finder.<ViewGroup>castView(view, R.id.trade, "field 'mTrade'");
    view = finder.findRequiredView(source, R.id.transfer, "field 'mTransfer'");
    target.mTransfer = finder.<ViewGroup>castView(view, R.id.transfer, "field 'mTransfer'");
  }

  @Override
  public void unbind(T target) {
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
    target.mTrade = null;
    target.mTransfer = null;
  }
}
