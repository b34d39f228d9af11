/*
 * Wires the withdraw screen's layout to WithdrawActivity. bind looks up each view by resource id
 * through the Finder, casts it to the type of the field and stores it on the target. It also
 * attaches debounced click listeners that forward to the target's onViewClicked. unbind later
 * nulls the same fields. ButterKnife.bind in WithdrawActivity.onCreate drives bind and
 * ButterKnife.unbind in onDestroy drives unbind, so the fields hold views only between those two
 * calls.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic in T so the same binder serves WithdrawActivity and any subclass of it, since it only
 * touches fields declared on WithdrawActivity.
 */
public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView or listener call must use it before
    // the next findRequiredView overwrites it.
    View view;
    // findRequiredView fails when the id is not in the source layout, and the quoted text names
    // the field in that failure message. castView uses the same text if the view does not match
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.wallet_toolbar_content, "field 'mWalletToolbarContent'");
    target.mWalletToolbarContent = finder.castView(view, R.id.wallet_toolbar_content, "field 'mWalletToolbarContent'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    // The description also names onViewClicked because this id gets a click listener below; the
    // listener is attached to the local view, not through the field.
    view = finder.findRequiredView(source, R.id.scan, "field 'mScan' and method 'onViewClicked'");
    target.mScan = finder.castView(view, R.id.scan, "field 'mScan'");
    // Debounced so a burst of quick taps reaches onViewClicked once. WithdrawActivity.setupViews
    // later calls setOnClickListener on mScan with its own SafeClickListener, and because a view
    // keeps one click listener, that one replaces this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.balance_second, "field 'mBalanceSecond'");
    target.mBalanceSecond = finder.castView(view, R.id.balance_second, "field 'mBalanceSecond'");
    view = finder.findRequiredView(source, R.id.amount_reset, "field 'mAmountReset' and method 'onViewClicked'");
    target.mAmountReset = finder.castView(view, R.id.amount_reset, "field 'mAmountReset'");
    // Reset, withdraw-all, scan and chain_type_question share one handler; onViewClicked tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw_all, "field 'mWithdrawAll' and method 'onViewClicked'");
    target.mWithdrawAll = finder.castView(view, R.id.withdraw_all, "field 'mWithdrawAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mWithdraw is bound as a field only; its click handling is installed by setupViews in the
    // activity.
    view = finder.findRequiredView(source, R.id.withdraw, "field 'mWithdraw'");
    target.mWithdraw = finder.castView(view, R.id.withdraw, "field 'mWithdraw'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.tag, "field 'mTag'");
    target.mTag = finder.castView(view, R.id.tag, "field 'mTag'");
    view = finder.findRequiredView(source, R.id.layout_tag, "field 'mLayoutTag'");
    target.mLayoutTag = finder.castView(view, R.id.layout_tag, "field 'mLayoutTag'");
    view = finder.findRequiredView(source, R.id.withdraw_layout, "field 'mWithDrawLayout'");
    target.mWithDrawLayout = finder.castView(view, R.id.withdraw_layout, "field 'mWithDrawLayout'");
    view = finder.findRequiredView(source, R.id.avatar_layout, "field 'mAvatarLayout'");
    target.mAvatarLayout = finder.castView(view, R.id.avatar_layout, "field 'mAvatarLayout'");
    view = finder.findRequiredView(source, R.id.withdraw_tip, "field 'mWithdrawTip'");
    target.mWithdrawTip = finder.castView(view, R.id.withdraw_tip, "field 'mWithdrawTip'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.withdraw_available, "field 'mWithdrawAvailable'");
    target.mWithdrawAvailable = finder.castView(view, R.id.withdraw_available, "field 'mWithdrawAvailable'");
    view = finder.findRequiredView(source, R.id.coin_unit, "field 'mCoinUnit'");
    target.mCoinUnit = finder.castView(view, R.id.coin_unit, "field 'mCoinUnit'");
    view = finder.findRequiredView(source, R.id.tv_withdraw_address, "field 'mTvWithdrawAddress'");
    target.mTvWithdrawAddress = finder.castView(view, R.id.tv_withdraw_address, "field 'mTvWithdrawAddress'");
    view = finder.findRequiredView(source, R.id.layout_withdraw_address, "field 'mLayoutWithdrawAddress'");
    target.mLayoutWithdrawAddress = finder.castView(view, R.id.layout_withdraw_address, "field 'mLayoutWithdrawAddress'");
    view = finder.findRequiredView(source, R.id.line_withdraw_address, "field 'mLineWithdrawAddress'");
    // Fields declared as plain View need no cast, so the found view is stored directly; the other
    // two divider lines below are handled the same way.
    target.mLineWithdrawAddress = view;
    view = finder.findRequiredView(source, R.id.coin_icon, "field 'mCoinIcon'");
    target.mCoinIcon = finder.castView(view, R.id.coin_icon, "field 'mCoinIcon'");
    view = finder.findRequiredView(source, R.id.coin_name, "field 'mCoinName'");
    target.mCoinName = finder.castView(view, R.id.coin_name, "field 'mCoinName'");
    view = finder.findRequiredView(source, R.id.choose_coin, "field 'mChooseCoin'");
    target.mChooseCoin = finder.castView(view, R.id.choose_coin, "field 'mChooseCoin'");
    view = finder.findRequiredView(source, R.id.withdraw_inner_tip, "field 'mWithdrawInnerTip'");
    target.mWithdrawInnerTip = finder.castView(view, R.id.withdraw_inner_tip, "field 'mWithdrawInnerTip'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'mToUserIdTv'");
    target.mToUserIdTv = finder.castView(view, R.id.user_id, "field 'mToUserIdTv'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.withdraw_all_line, "field 'mWithdrawAllLine'");
    target.mWithdrawAllLine = view;
    view = finder.findRequiredView(source, R.id.predict_fee, "field 'mPredictFee'");
    target.mPredictFee = finder.castView(view, R.id.predict_fee, "field 'mPredictFee'");
    view = finder.findRequiredView(source, R.id.coin_unit_predict_fee, "field 'mCoinUnitPredictFee'");
    target.mCoinUnitPredictFee = finder.castView(view, R.id.coin_unit_predict_fee, "field 'mCoinUnitPredictFee'");
    view = finder.findRequiredView(source, R.id.withdraw_predict, "field 'mWithdrawPredict'");
    target.mWithdrawPredict = finder.castView(view, R.id.withdraw_predict, "field 'mWithdrawPredict'");
    view = finder.findRequiredView(source, R.id.rv_chain, "field 'mRvChain'");
    target.mRvChain = finder.castView(view, R.id.rv_chain, "field 'mRvChain'");
    view = finder.findRequiredView(source, R.id.layout_chain, "field 'mLayoutChain'");
    target.mLayoutChain = finder.castView(view, R.id.layout_chain, "field 'mLayoutChain'");
    view = finder.findRequiredView(source, R.id.address_book, "field 'mAddressBook'");
    target.mAddressBook = finder.castView(view, R.id.address_book, "field 'mAddressBook'");
    view = finder.findRequiredView(source, R.id.address_book_line, "field 'mAddressBookLine'");
    target.mAddressBookLine = view;
    // chain_type_question has no field: it is looked up only to receive the click listener, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.chain_type_question, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity stops referencing its views. The click
    // listeners remain on the views themselves, and any later read of these fields yields null.
    target.mWalletToolbarContent = null;
    target.mToolbar = null;
    target.mAddress = null;
    target.mScan = null;
    target.mAmount = null;
    target.mBalanceSecond = null;
    target.mAmountReset = null;
    target.mWithdrawAll = null;
    target.mWithdraw = null;
    target.mContainer = null;
    target.mTag = null;
    target.mLayoutTag = null;
    target.mWithDrawLayout = null;
    target.mAvatarLayout = null;
    target.mWithdrawTip = null;
    target.mAvatar = null;
    target.mNameText = null;
    target.mWithdrawAvailable = null;
    target.mCoinUnit = null;
    target.mTvWithdrawAddress = null;
    target.mLayoutWithdrawAddress = null;
    target.mLineWithdrawAddress = null;
    target.mCoinIcon = null;
    target.mCoinName = null;
    target.mChooseCoin = null;
    target.mWithdrawInnerTip = null;
    target.mToUserIdTv = null;
    target.mRemark = null;
    target.mWithdrawAllLine = null;
    target.mPredictFee = null;
    target.mCoinUnitPredictFee = null;
    target.mWithdrawPredict = null;
    target.mRvChain = null;
    target.mLayoutChain = null;
    target.mAddressBook = null;
    target.mAddressBookLine = null;
  }
}
