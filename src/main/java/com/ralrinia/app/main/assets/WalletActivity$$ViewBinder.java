/*
 * Connects the wallet screen's layout views to WalletActivity fields and click handlers, and
 * detaches them again. bind looks up each id in the source through the ButterKnife Finder, casts
 * it to the field's declared type and stores it on the target. For seven ids it also installs a
 * listener that forwards the tap to target.onViewClicked. unbind nulls the sixteen view fields but
 * leaves the listeners on the views, and bind must run before the activity reads any of these
 * fields.
 */
package com.ralrinia.app.main.assets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

/**
 * T is bounded by WalletActivity so the binder can write the activity's package-private fields and
 * call onViewClicked directly.
 */
public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup, and each findRequiredView overwrites it before
    // the following cast or listener uses it.
    View view;
    // The quoted description names the field in the error ButterKnife raises when this id is
    // absent from the layout, so a missing view fails at bind time.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.available, "field 'mAvailable'");
    target.mAvailable = finder.castView(view, R.id.available, "field 'mAvailable'");
    view = finder.findRequiredView(source, R.id.address_icon, "field 'mAddressIcon'");
    target.mAddressIcon = finder.castView(view, R.id.address_icon, "field 'mAddressIcon'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.frozen, "field 'mFrozen'");
    target.mFrozen = finder.castView(view, R.id.frozen, "field 'mFrozen'");
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    view = finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
    // btnDatePick is declared as a plain View, so the found view is assigned as is without
    // castView.
    target.btnDatePick = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.bottom_operate, "field 'mBottomOperate'");
    target.mBottomOperate = finder.castView(view, R.id.bottom_operate, "field 'mBottomOperate'");
    // The description names both the field and the method because this one view supplies the field
    // and the click handler.
    view = finder.findRequiredView(source, R.id.transfer, "field 'mTransfer' and method 'onViewClicked'");
    target.mTransfer = finder.castView(view, R.id.transfer, "field 'mTransfer'");
    // DebouncingOnClickListener drops clicks that follow an accepted click too closely, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler passes the clicked view, so onViewClicked can pick the action by its id.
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
    view = finder.findRequiredView(source, R.id.coin, "field 'mCoinName'");
    target.mCoinName = finder.castView(view, R.id.coin, "field 'mCoinName'");
    view = finder.findRequiredView(source, R.id.title_frozen, "field 'mTitleFrozen'");
    target.mTitleFrozen = finder.castView(view, R.id.title_frozen, "field 'mTitleFrozen'");
    // login, filter_ic and filter_title only get a listener and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_ic, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_title, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
  
  /**
   * Only the fields are cleared; the listeners set in bind still hold target until the views
   * themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mAvailable = null;
    target.mAddressIcon = null;
    target.mRecyclerView = null;
    target.mFrozen = null;
    target.mTotal = null;
    target.btnDatePick = null;
    target.mEmptyView = null;
    target.mEmptyLayout = null;
    target.mBottomOperate = null;
    target.mTransfer = null;
    target.mDeposit = null;
    target.mWithdraw = null;
    target.mFlashConvert = null;
    target.mCoinName = null;
    target.mTitleFrozen = null;
  }
}
