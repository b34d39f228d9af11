/*
 * Generated-style binder that looks up the views of ScatteredExchangeActivity and writes them into
 * its package-visible fields. bind resolves each view id through the ButterKnife Finder and casts
 * it to the field's declared type. unbind nulls the same fields so the activity no longer holds
 * its views. bind must run before any code reads these fields, which is why the activity calls
 * ButterKnife.bind right after setContentView.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound T lets the binder also serve subclasses of the activity, since it writes only
 * fields declared on ScatteredExchangeActivity.
 */
public class ScatteredExchangeActivity$$ViewBinder<T extends ScatteredExchangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reusable local holds each found view only until it has been cast and stored in its
    // field.
    View view;
    // Every lookup is required, so a layout lacking any of these ids fails here, with the quoted
    // field name in the message, instead of leaving a null field. The cast then assigns the view
    // to the field's declared type, such as RecyclerView or BKCheckBox.
    view = finder.findRequiredView(source, R.id.header_tip, "field 'mHeaderTip'");
    target.mHeaderTip = finder.castView(view, R.id.header_tip, "field 'mHeaderTip'");
    view = finder.findRequiredView(source, R.id.coin_rv, "field 'mCoinRv'");
    target.mCoinRv = finder.castView(view, R.id.coin_rv, "field 'mCoinRv'");
    view = finder.findRequiredView(source, R.id.amount_text, "field 'mAmountText'");
    target.mAmountText = finder.castView(view, R.id.amount_text, "field 'mAmountText'");
    view = finder.findRequiredView(source, R.id.coin_text, "field 'mCoinText'");
    target.mCoinText = finder.castView(view, R.id.coin_text, "field 'mCoinText'");
    view = finder.findRequiredView(source, R.id.all_select_btc, "field 'mAllSelectBtc'");
    target.mAllSelectBtc = finder.castView(view, R.id.all_select_btc, "field 'mAllSelectBtc'");
    view = finder.findRequiredView(source, R.id.coin_amount_text, "field 'mCoinAmountText'");
    target.mCoinAmountText = finder.castView(view, R.id.coin_amount_text, "field 'mCoinAmountText'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.all_select_layout, "field 'mAllSelectLayout'");
    target.mAllSelectLayout = finder.castView(view, R.id.all_select_layout, "field 'mAllSelectLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore'");
    target.mToolbarMore = finder.castView(view, R.id.toolbar_more, "field 'mToolbarMore'");
    view = finder.findRequiredView(source, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
    target.mToolbarIconLayout = finder.castView(view, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
    target.mToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mToolbarLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.tip_currency, "field 'mTipCurrency'");
    target.mTipCurrency = finder.castView(view, R.id.tip_currency, "field 'mTipCurrency'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the sixteen fields set in bind, so a field added there must also be nulled
    // here.
    target.mHeaderTip = null;
    target.mCoinRv = null;
    target.mAmountText = null;
    target.mCoinText = null;
    target.mAllSelectBtc = null;
    target.mCoinAmountText = null;
    target.mConfirm = null;
    target.mAllSelectLayout = null;
    target.mTitle = null;
    target.mToolbarMore = null;
    target.mToolbarIconLayout = null;
    target.mToolbar = null;
    target.mToolbarLayout = null;
    target.mContentLayout = null;
    target.mEmptyView = null;
    target.mTipCurrency = null;
  }
}
