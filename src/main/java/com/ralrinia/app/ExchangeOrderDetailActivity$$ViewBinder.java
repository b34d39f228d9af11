/*
 * Connects ExchangeOrderDetailActivity to the views of its inflated layout and wires the layout's
 * clickable views to its handler methods. bind walks a fixed list of ids. For each id it finds the
 * view, stores it in the matching activity field when there is one, and attaches a listener that
 * calls the activity method for that view. unbind later clears every field that bind assigned. The
 * activity's onCreate calls ButterKnife.bind after setContentView, so this lookup needs the layout
 * to be inflated first. Without that, each required lookup would find nothing.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeOrderDetailActivity$$ViewBinder<T extends com.ralrinia.app.ExchangeOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind with the activity as both target and source. Every lookup uses
   * findRequiredView, so a missing id stops binding with an error instead of leaving a null field.
   * The quoted description goes into that error message and names the field or method that needed
   * the view.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id. A listener set right after a lookup therefore goes on the
    // view that lookup just returned, and the order of the statements must stay paired.
    View view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    // castView converts the found View to the declared field type. For example, mPrice receives an
    // IconTextView, and a layout view of another type fails here with the same description text.
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    view = finder.findRequiredView(source, R.id.expired_time, "field 'mExpiredTime'");
    target.mExpiredTime = finder.castView(view, R.id.expired_time, "field 'mExpiredTime'");
    view = finder.findRequiredView(source, R.id.peer_name, "field 'mPeerName'");
    target.mPeerName = finder.castView(view, R.id.peer_name, "field 'mPeerName'");
    view = finder.findRequiredView(source, R.id.peer_id, "field 'mPeerId'");
    target.mPeerId = finder.castView(view, R.id.peer_id, "field 'mPeerId'");
    // This view both fills a field and takes a click handler, so the description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment' and method 'onCommentClick'");
    target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click is
    // still being handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Calls the activity's comment handler. That handler opens the chat only after the order
        // detail has been loaded.
        target.onCommentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.telephone, "field 'mTelephone' and method 'onTelephoneClick'");
    target.mTelephone = finder.castView(view, R.id.telephone, "field 'mTelephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Passes the clicked view itself, because onTelephoneClick builds the dial URI from that
        // view's tag, which is the peer telephone stored during loading.
        target.onTelephoneClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate_number, "field 'mRateNumber'");
    target.mRateNumber = finder.castView(view, R.id.rate_number, "field 'mRateNumber'");
    view = finder.findRequiredView(source, R.id.ad, "field 'mAd'");
    target.mAd = finder.castView(view, R.id.ad, "field 'mAd'");
    view = finder.findRequiredView(source, R.id.payment_methods, "field 'mPaymentMethods' and method 'onPaymentSelected'");
    target.mPaymentMethods = finder.castView(view, R.id.payment_methods, "field 'mPaymentMethods'");
    ((android.widget.AdapterView<?>) view).setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
      // The payment-method Spinner reports every selection, including ones the activity sets
      // itself with setSelection, and each one reaches onPaymentSelected.
      @Override
      public void onItemSelected(
        android.widget.AdapterView<?> p0, 
        android.view.View p1, 
        int p2, 
        long p3
      ) {
        // The position and id arguments are ignored. onPaymentSelected reads the selected item
        // straight from the Spinner.
        target.onPaymentSelected();
      }

      // Nothing happens when the selection is cleared, so the previously chosen payment method
      // stays in effect.
      @Override
      public void onNothingSelected(
        android.widget.AdapterView<?> p0
      ) {
      }
    });
    // These six phase groups are shown or hidden together by showPhaseGroup, which reveals at most
    // one of them per load.
    view = finder.findRequiredView(source, R.id.buyer_unpaid_group, "field 'mBuyerUnpaidGroup'");
    target.mBuyerUnpaidGroup = finder.castView(view, R.id.buyer_unpaid_group, "field 'mBuyerUnpaidGroup'");
    view = finder.findRequiredView(source, R.id.seller_unpaid_group, "field 'mSellerUnpaidGroup'");
    target.mSellerUnpaidGroup = finder.castView(view, R.id.seller_unpaid_group, "field 'mSellerUnpaidGroup'");
    view = finder.findRequiredView(source, R.id.buyer_unreleased_group, "field 'mBuyerUnreleasedGroup'");
    target.mBuyerUnreleasedGroup = finder.castView(view, R.id.buyer_unreleased_group, "field 'mBuyerUnreleasedGroup'");
    view = finder.findRequiredView(source, R.id.seller_unreleased_group, "field 'mSellerUnreleasedGroup'");
    target.mSellerUnreleasedGroup = finder.castView(view, R.id.seller_unreleased_group, "field 'mSellerUnreleasedGroup'");
    view = finder.findRequiredView(source, R.id.finished_group, "field 'mFinishedGroup'");
    target.mFinishedGroup = finder.castView(view, R.id.finished_group, "field 'mFinishedGroup'");
    view = finder.findRequiredView(source, R.id.arbitrating_group, "field 'mArbitratingGroup'");
    target.mArbitratingGroup = finder.castView(view, R.id.arbitrating_group, "field 'mArbitratingGroup'");
    view = finder.findRequiredView(source, R.id.payment_remark_hint, "field 'mRemarkHint'");
    target.mRemarkHint = finder.castView(view, R.id.payment_remark_hint, "field 'mRemarkHint'");
    view = finder.findRequiredView(source, R.id.fee, "field 'mFee'");
    target.mFee = finder.castView(view, R.id.fee, "field 'mFee'");
    view = finder.findRequiredView(source, R.id.peer_title, "field 'mPeerTitle'");
    target.mPeerTitle = finder.castView(view, R.id.peer_title, "field 'mPeerTitle'");
    view = finder.findRequiredView(source, R.id.vip_flag, "field 'mVipFlag'");
    target.mVipFlag = finder.castView(view, R.id.vip_flag, "field 'mVipFlag'");
    view = finder.findRequiredView(source, R.id.fee_layout, "field 'mFeeLayout'");
    target.mFeeLayout = finder.castView(view, R.id.fee_layout, "field 'mFeeLayout'");
    view = finder.findRequiredView(source, R.id.view_arbitrate, "field 'mViewArbitrate' and method 'onViewArbitrateClick'");
    target.mViewArbitrate = finder.castView(view, R.id.view_arbitrate, "field 'mViewArbitrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewArbitrateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.order_count, "field 'mOrderCount'");
    target.mOrderCount = finder.castView(view, R.id.order_count, "field 'mOrderCount'");
    view = finder.findRequiredView(source, R.id.total_balance, "field 'mTotalBalance'");
    target.mTotalBalance = finder.castView(view, R.id.total_balance, "field 'mTotalBalance'");
    view = finder.findRequiredView(source, R.id.copy_total, "field 'mCopyTotal' and method 'onCopyTotalClick'");
    target.mCopyTotal = finder.castView(view, R.id.copy_total, "field 'mCopyTotal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCopyTotalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.copy_remark, "field 'mCopyRemark' and method 'onCopyRemarkClick'");
    target.mCopyRemark = finder.castView(view, R.id.copy_remark, "field 'mCopyRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCopyRemarkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.history, "field 'mHistory'");
    target.mHistory = finder.castView(view, R.id.history, "field 'mHistory'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.open_link, "field 'mOpenLink' and method 'onOpenLinkButtonClick'");
    target.mOpenLink = finder.castView(view, R.id.open_link, "field 'mOpenLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Passes the button, whose tag holds the payment link that onOpenLinkButtonClick opens.
        target.onOpenLinkButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payment_info_list, "field 'mPaymentList'");
    target.mPaymentList = finder.castView(view, R.id.payment_info_list, "field 'mPaymentList'");
    view = finder.findRequiredView(source, R.id.total_step, "field 'mTotalStep'");
    target.mTotalStep = finder.castView(view, R.id.total_step, "field 'mTotalStep'");
    view = finder.findRequiredView(source, R.id.remark_step, "field 'mRemarkStep'");
    target.mRemarkStep = finder.castView(view, R.id.remark_step, "field 'mRemarkStep'");
    view = finder.findRequiredView(source, R.id.total_label, "field 'mTotalLabel'");
    target.mTotalLabel = finder.castView(view, R.id.total_label, "field 'mTotalLabel'");
    view = finder.findRequiredView(source, R.id.remark_label, "field 'mRemarkLabel'");
    target.mRemarkLabel = finder.castView(view, R.id.remark_label, "field 'mRemarkLabel'");
    view = finder.findRequiredView(source, R.id.total_divider, "field 'mTotalDivider'");
    // mTotalDivider is declared as a plain View, so the found view is stored without a cast. The
    // same applies to mInfoDivider below.
    target.mTotalDivider = view;
    view = finder.findRequiredView(source, R.id.info_step, "field 'mInfoStep'");
    target.mInfoStep = finder.castView(view, R.id.info_step, "field 'mInfoStep'");
    view = finder.findRequiredView(source, R.id.info_label, "field 'mInfoLabel'");
    target.mInfoLabel = finder.castView(view, R.id.info_label, "field 'mInfoLabel'");
    view = finder.findRequiredView(source, R.id.info_divider, "field 'mInfoDivider'");
    target.mInfoDivider = view;
    view = finder.findRequiredView(source, R.id.tip_text, "field 'mTipText'");
    target.mTipText = finder.castView(view, R.id.tip_text, "field 'mTipText'");
    view = finder.findRequiredView(source, R.id.tip_info, "field 'mTipInfo'");
    target.mTipInfo = finder.castView(view, R.id.tip_info, "field 'mTipInfo'");
    view = finder.findRequiredView(source, R.id.bk_wallet_tip, "field 'mBkWalletTip'");
    target.mBkWalletTip = finder.castView(view, R.id.bk_wallet_tip, "field 'mBkWalletTip'");
    view = finder.findRequiredView(source, R.id.bk_wallet, "field 'mBkWallet'");
    target.mBkWallet = finder.castView(view, R.id.bk_wallet, "field 'mBkWallet'");
    view = finder.findRequiredView(source, R.id.paid, "field 'mPaid' and method 'onPaidClick'");
    target.mPaid = finder.castView(view, R.id.paid, "field 'mPaid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onPaidClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_balance, "field 'mWalletBalance'");
    target.mWalletBalance = finder.castView(view, R.id.wallet_balance, "field 'mWalletBalance'");
    view = finder.findRequiredView(source, R.id.paid_now, "field 'mPaidNow' and method 'onPaidNowClick'");
    target.mPaidNow = finder.castView(view, R.id.paid_now, "field 'mPaidNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onPaidNowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout'");
    target.mSelectLayout = finder.castView(view, R.id.select_layout, "field 'mSelectLayout'");
    // The cancel button only needs a click handler and has no field, so nothing is assigned here.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCancelClick();
      }
    });
    // This id and the next two all call the same onArbitrateClick, so arbitration starts the same
    // way from whichever phase group shows its button.
    view = finder.findRequiredView(source, R.id.seller_arbitrate, "method 'onArbitrateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onArbitrateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buyer_arbitrate, "method 'onArbitrateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onArbitrateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.seller_unpaid_arbitrate, "method 'onArbitrateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onArbitrateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.unreleased_cancel, "method 'onUnreleaseCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onUnreleaseCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.urge, "method 'onUrgeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onUrgeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.release, "method 'onReleaseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onReleaseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rate, "method 'onRateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onRateClick();
      }
    });
  }

  /**
   * Clears all the view fields that bind assigned. Listeners attached in bind stay on the views,
   * but the views are no longer reachable through the activity's fields.
   */
  @Override 
  public void unbind(T target) {
    target.mPrice = null;
    target.mAmount = null;
    target.mTotal = null;
    target.mExpiredTime = null;
    target.mPeerName = null;
    target.mPeerId = null;
    target.mComment = null;
    target.mTelephone = null;
    target.mRateNumber = null;
    target.mAd = null;
    target.mPaymentMethods = null;
    target.mBuyerUnpaidGroup = null;
    target.mSellerUnpaidGroup = null;
    target.mBuyerUnreleasedGroup = null;
    target.mSellerUnreleasedGroup = null;
    target.mFinishedGroup = null;
    target.mArbitratingGroup = null;
    target.mRemarkHint = null;
    target.mFee = null;
    target.mPeerTitle = null;
    target.mVipFlag = null;
    target.mFeeLayout = null;
    target.mViewArbitrate = null;
    target.mOrderCount = null;
    target.mTotalBalance = null;
    target.mCopyTotal = null;
    target.mRemark = null;
    target.mCopyRemark = null;
    target.mHistory = null;
    target.mStatus = null;
    target.mOpenLink = null;
    target.mPaymentList = null;
    target.mTotalStep = null;
    target.mRemarkStep = null;
    target.mTotalLabel = null;
    target.mRemarkLabel = null;
    target.mTotalDivider = null;
    target.mInfoStep = null;
    target.mInfoLabel = null;
    target.mInfoDivider = null;
    target.mTipText = null;
    target.mTipInfo = null;
    target.mBkWalletTip = null;
    target.mBkWallet = null;
    target.mPaid = null;
    target.mWalletBalance = null;
    target.mPaidNow = null;
    target.mSelectLayout = null;
  }
}
