/*
 * Connects the wallet screen's layout to its activity: bind looks up each required view id in
 * source, casts it to the type of the matching field and assigns it, and unbind clears those
 * fields again. Four ids (address_icon, wallet_transfer, deposit and login) also get a debouncing
 * click listener that forwards each click to the activity's single onViewClicked, which then
 * switches on the view id. The views must exist in source when bind runs, and unbind follows once
 * they are no longer used.
 */
package com.ralrinia.app.main.trade.contract;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class ContractWalletActivity$$ViewBinder<T extends com.ralrinia.app.main.trade.contract.ContractWalletActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field or method in that failure message; castView then checks the view against the field's
    // declared type.
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'"), R.id.amount, "field 'mAmount'");
    View view;
    // The same view is both a field and a click target, so it is looked up once into the shared
    // local and reused for the listener.
    view = (View) finder.findRequiredView(source, R.id.address_icon, "field 'mAddressIcon' and method 'onViewClicked'");
    target.mAddressIcon = finder.castView(view, R.id.address_icon, "field 'mAddressIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.balanceSecond = finder.castView((View) finder.findRequiredView(source, R.id.balance_second, "field 'balanceSecond'"), R.id.balance_second, "field 'balanceSecond'");
    // No cast is needed because the field is declared as a plain View.
    target.btnDatePick = (View) finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mBottomOperate = finder.castView((View) finder.findRequiredView(source, R.id.bottom_operate, "field 'mBottomOperate'"), R.id.bottom_operate, "field 'mBottomOperate'");
    target.mChooseTime = finder.castView((View) finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'"), R.id.choose_time, "field 'mChooseTime'");
    view = (View) finder.findRequiredView(source, R.id.wallet_transfer, "field 'mTransfer' and method 'onViewClicked'");
    target.mTransfer = finder.castView(view, R.id.wallet_transfer, "field 'mTransfer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.deposit, "field 'mDeposit' and method 'onViewClicked'");
    target.mDeposit = finder.castView(view, R.id.deposit, "field 'mDeposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // login is bound only for its click and has no field, which is why unbind has nothing to clear
    // for it.
    view = (View) finder.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to their views.
    target.mTitle = null;
    target.mAmount = null;
    target.mAddressIcon = null;
    target.mRecyclerView = null;
    target.balanceSecond = null;
    target.btnDatePick = null;
    target.mEmptyView = null;
    target.mEmptyLayout = null;
    target.mBottomOperate = null;
    target.mChooseTime = null;
    target.mTransfer = null;
    target.mDeposit = null;
  }
}
