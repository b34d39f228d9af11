/*
 * Copies views from an inflated layout into the fragment's fields, routes four clickable views to
 * its onViewClicked handler, and clears those fields again on unbind. bind looks up each id
 * through the Finder and converts it with castView to the field's declared type. unbind only nulls
 * the eleven view fields.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class WalletContractCategoryFragment$$ViewBinder<T extends com.ralrinia.app.fragment.WalletContractCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target member and appears in the error raised when the id
    // is missing from the layout, so it should match the field it fills.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.layout_check_hide, "field 'mHide'");
    target.mHide = finder.castView(view, R.id.layout_check_hide, "field 'mHide'");
    view = finder.findRequiredView(source, R.id.check_hide_coin, "field 'mCheckHideCoin'");
    target.mCheckHideCoin = finder.castView(view, R.id.check_hide_coin, "field 'mCheckHideCoin'");
    view = finder.findRequiredView(source, R.id.wallet_button_layout, "field 'walletButtonLayout'");
    target.walletButtonLayout = finder.castView(view, R.id.wallet_button_layout, "field 'walletButtonLayout'");
    view = finder.findRequiredView(source, R.id.otc_exchange_button_layout, "field 'otcExchangeButtonLayout'");
    target.otcExchangeButtonLayout = finder.castView(view, R.id.otc_exchange_button_layout, "field 'otcExchangeButtonLayout'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.second_currency, "field 'mSecondCurrency'");
    target.mSecondCurrency = finder.castView(view, R.id.second_currency, "field 'mSecondCurrency'");
    view = finder.findRequiredView(source, R.id.hide_question, "field 'mHideQuestion'");
    // mHideQuestion is declared as a plain View, so the found view is assigned without a cast.
    target.mHideQuestion = view;
    // All four clickable ids call the same onViewClicked, which branches on the clicked view's id,
    // so adding a button here also needs a matching case there.
    view = finder.findRequiredView(source, R.id.recharge_currency, "method 'onViewClicked'");
    // DebouncingOnClickListener suppresses a second click that arrives right after the first, so a
    // quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_transfer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.otc_exchange_transfer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.french_currency_transaction, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the fragment release its view hierarchy after onDestroyView.
    // The click listeners set in bind stay attached to the views themselves.
    target.mTitle = null;
    target.mRv = null;
    target.emptyView = null;
    target.mSearchView = null;
    target.mHide = null;
    target.mCheckHideCoin = null;
    target.walletButtonLayout = null;
    target.otcExchangeButtonLayout = null;
    target.mMoney = null;
    target.mSecondCurrency = null;
    target.mHideQuestion = null;
  }
}
