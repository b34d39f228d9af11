/*
 * Finds each view of the transfer detail screen by id in the given source and stores it, cast to
 * the field's declared type, in the matching field of the target activity. The hash view also gets
 * a click listener that calls the activity's onViewClicked. unbind sets the same fields back to
 * null so the activity no longer holds the views. Every lookup is required, so bind has to run
 * only after the layout holding all these ids is in place.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TransferDetailActivity$$ViewBinder<T extends TransferDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call gets a description naming the field, so a layout that lacks one of
   * these ids fails with an error saying which field it was for. Because none of the lookups is
   * optional, a single missing id stops the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.type, "field 'mType'");
    target.mType = finder.castView(view, R.id.type, "field 'mType'");
    view = finder.findRequiredView(source, R.id.fee, "field 'mFee'");
    target.mFee = finder.castView(view, R.id.fee, "field 'mFee'");
    view = finder.findRequiredView(source, R.id.layout_fee, "field 'mLayoutFee'");
    target.mLayoutFee = finder.castView(view, R.id.layout_fee, "field 'mLayoutFee'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.layout_address, "field 'mLayoutAddress'");
    target.mLayoutAddress = finder.castView(view, R.id.layout_address, "field 'mLayoutAddress'");
    // The description names both the field and the method, because this one view backs mHash and
    // the click handler.
    view = finder.findRequiredView(source, R.id.hash, "field 'mHash' and method 'onViewClicked'");
    target.mHash = finder.castView(view, R.id.hash, "field 'mHash'");
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // so a burst of taps on the hash calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.confirmations, "field 'mConfirmations'");
    target.mConfirmations = finder.castView(view, R.id.confirmations, "field 'mConfirmations'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.layout_hash, "field 'mLayoutHash'");
    target.mLayoutHash = finder.castView(view, R.id.layout_hash, "field 'mLayoutHash'");
    view = finder.findRequiredView(source, R.id.layout_confirmations, "field 'mLayoutConfirmations'");
    target.mLayoutConfirmations = finder.castView(view, R.id.layout_confirmations, "field 'mLayoutConfirmations'");
    // mLine is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.layout_user_info, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.layout_user_info, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfo'");
    target.mUserInfo = finder.castView(view, R.id.user_info, "field 'mUserInfo'");
    view = finder.findRequiredView(source, R.id.add_to_address_book, "field 'mAddToAddressBook'");
    target.mAddToAddressBook = finder.castView(view, R.id.add_to_address_book, "field 'mAddToAddressBook'");
    view = finder.findRequiredView(source, R.id.layout_label, "field 'mLayoutLabel'");
    target.mLayoutLabel = finder.castView(view, R.id.layout_label, "field 'mLayoutLabel'");
    view = finder.findRequiredView(source, R.id.label, "field 'mLabel'");
    target.mLabel = finder.castView(view, R.id.label, "field 'mLabel'");
  }

  /**
   * Only the fields are cleared here; the click listener stays attached to the hash view itself.
   */
  @Override public void unbind(T target) {
    target.mAmount = null;
    target.mUnit = null;
    target.mState = null;
    target.mType = null;
    target.mFee = null;
    target.mLayoutFee = null;
    target.mAddress = null;
    target.mLayoutAddress = null;
    target.mHash = null;
    target.mConfirmations = null;
    target.mTime = null;
    target.mRemark = null;
    target.mLayoutHash = null;
    target.mLayoutConfirmations = null;
    target.mLine = null;
    target.mLayoutUserInfo = null;
    target.mUserInfo = null;
    target.mAddToAddressBook = null;
    target.mLayoutLabel = null;
    target.mLabel = null;
  }
}
