/*
 * Looks up each view that WalletActivity binds by id, stores it in the matching field, and
 * attaches click listeners that route taps on the address icon, transfer, deposit, withdraw,
 * flash-convert and login views to the activity's onViewClicked. bind must run before the activity
 * touches any of these fields, and unbind sets the fields back to null.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WalletActivity$$ViewBinder<T extends com.ralrinia.app.WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every id listed here must exist in the bound layout; castView likewise fails if the view is
    // not of the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    // The same view is both a field and a click target, so it is cast into the field and then,
    // still held in view, given its listener.
    view = finder.findRequiredView(source, R.id.address_icon, "field 'mAddressIcon' and method 'onViewClicked'");
    target.mAddressIcon = finder.castView(view, R.id.address_icon, "field 'mAddressIcon'");
    // doClick is the hook this ButterKnife listener calls on a click, and it forwards to
    // onViewClicked, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.balance_second, "field 'balanceSecond'");
    target.balanceSecond = finder.castView(view, R.id.balance_second, "field 'balanceSecond'");
    view = finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
    // btnDatePick is declared as a plain View, so it takes the found view without a cast.
    target.btnDatePick = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.bottom_operate, "field 'mBottomOperate'");
    target.mBottomOperate = finder.castView(view, R.id.bottom_operate, "field 'mBottomOperate'");
    view = finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'");
    target.mChooseTime = finder.castView(view, R.id.choose_time, "field 'mChooseTime'");
    view = finder.findRequiredView(source, R.id.transfer, "field 'mTransfer' and method 'onViewClicked'");
    target.mTransfer = finder.castView(view, R.id.transfer, "field 'mTransfer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deposit, "field 'mDeposit' and method 'onViewClicked'");
    target.mDeposit = finder.castView(view, R.id.deposit, "field 'mDeposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw, "field 'mWithdraw' and method 'onViewClicked'");
    target.mWithdraw = finder.castView(view, R.id.withdraw, "field 'mWithdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flash_convert, "field 'mFlashConvert' and method 'onViewClicked'");
    target.mFlashConvert = finder.castView(view, R.id.flash_convert, "field 'mFlashConvert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login view has no field, only a click binding, yet it must still be present in the
    // layout.
    view = finder.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity holds no view references after unbinding;
    // the login view has no field to clear, and the click listeners stay on their views.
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
    target.mWithdraw = null;
    target.mFlashConvert = null;
  }
}
