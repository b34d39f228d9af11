/*
 * Connects each view of the order details screen to its field on OTCOrderDetailsActivity, and
 * disconnects them again. bind looks up every id through the ButterKnife finder, casts the view to
 * the type of the target field and writes it into the activity. unbind sets the same fields back
 * to null. ButterKnife.bind(this) in the activity's onCreate runs bind before setupClickListeners,
 * which attaches listeners to these fields. Every field written in bind is cleared in unbind, in
 * the same order.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets the binder write straight into the package-visible fields of the
 * activity or a subclass. Making one of those fields private in the activity would stop this class
 * from compiling.
 */
public class OTCOrderDetailsActivity$$ViewBinder<T extends com.ralrinia.app.OTCOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever ButterKnife.bind was given. The activity passes itself, so the ids are
   * searched in its own inflated view hierarchy.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is consumed by the castView call right
    // after it. Each lookup and cast pair has to stay together when lines are added or removed.
    View view;
    // Every lookup here uses findRequiredView, so no bound view is optional. If the inflated
    // layout lacks an id, binding fails and reports the quoted field description instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView converts the view to the declared type of mTitle, a TextView. The quoted text only
    // labels error messages; the assignment, not the label, decides which field is set.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The buttons bound from here to remove_complain, together with oprate_layout, are the ones
    // updateActionButtons shows or hides for each order phase. Their click listeners are attached
    // only after this method has returned.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.complain, "field 'mComplain'");
    target.mComplain = finder.castView(view, R.id.complain, "field 'mComplain'");
    view = finder.findRequiredView(source, R.id.service, "field 'mService'");
    target.mService = finder.castView(view, R.id.service, "field 'mService'");
    view = finder.findRequiredView(source, R.id.confirm_pay, "field 'mConfirmPay'");
    target.mConfirmPay = finder.castView(view, R.id.confirm_pay, "field 'mConfirmPay'");
    view = finder.findRequiredView(source, R.id.complain_for_buyer, "field 'mComplainForBuyer'");
    target.mComplainForBuyer = finder.castView(view, R.id.complain_for_buyer, "field 'mComplainForBuyer'");
    view = finder.findRequiredView(source, R.id.confirm_released, "field 'mConfirmReleased'");
    target.mConfirmReleased = finder.castView(view, R.id.confirm_released, "field 'mConfirmReleased'");
    view = finder.findRequiredView(source, R.id.remove_complain, "field 'mRemoveComplain'");
    target.mRemoveComplain = finder.castView(view, R.id.remove_complain, "field 'mRemoveComplain'");
    view = finder.findRequiredView(source, R.id.oprate_layout, "field 'mOprateLayout'");
    target.mOprateLayout = finder.castView(view, R.id.oprate_layout, "field 'mOprateLayout'");
    view = finder.findRequiredView(source, R.id.foot_layout, "field 'mFootLayout'");
    target.mFootLayout = finder.castView(view, R.id.foot_layout, "field 'mFootLayout'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatusTv'");
    target.mOrderStatusTv = finder.castView(view, R.id.order_status, "field 'mOrderStatusTv'");
    // mPayPrice is declared as a CopyTextView, so the pay_price element must be that class or a
    // subclass, or the cast fails at bind time. The same holds for tip_no, order_no,
    // complain_tip_num and otc_reference_number.
    view = finder.findRequiredView(source, R.id.pay_price, "field 'mPayPrice'");
    target.mPayPrice = finder.castView(view, R.id.pay_price, "field 'mPayPrice'");
    view = finder.findRequiredView(source, R.id.pay_limit_time, "field 'mPayLimitTime'");
    target.mPayLimitTime = finder.castView(view, R.id.pay_limit_time, "field 'mPayLimitTime'");
    view = finder.findRequiredView(source, R.id.amount_hint, "field 'mAmountHint'");
    target.mAmountHint = finder.castView(view, R.id.amount_hint, "field 'mAmountHint'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.price_one_hint, "field 'mPriceOneHint'");
    target.mPriceOneHint = finder.castView(view, R.id.price_one_hint, "field 'mPriceOneHint'");
    view = finder.findRequiredView(source, R.id.price_one, "field 'mPriceOne'");
    target.mPriceOne = finder.castView(view, R.id.price_one, "field 'mPriceOne'");
    view = finder.findRequiredView(source, R.id.payment_methods_icon, "field 'mPaymentMethodsIcon'");
    target.mPaymentMethodsIcon = finder.castView(view, R.id.payment_methods_icon, "field 'mPaymentMethodsIcon'");
    view = finder.findRequiredView(source, R.id.payment_methods, "field 'mPaymentMethods'");
    target.mPaymentMethods = finder.castView(view, R.id.payment_methods, "field 'mPaymentMethods'");
    // payment_methods_btn, chat and seller_name_more are bound to IconTextView fields from the
    // iconify library, so those layout elements must use that widget.
    view = finder.findRequiredView(source, R.id.payment_methods_btn, "field 'mPaymentMethodsBtn'");
    target.mPaymentMethodsBtn = finder.castView(view, R.id.payment_methods_btn, "field 'mPaymentMethodsBtn'");
    view = finder.findRequiredView(source, R.id.payment_methods_layout, "field 'mPaymentMethodsLayout'");
    target.mPaymentMethodsLayout = finder.castView(view, R.id.payment_methods_layout, "field 'mPaymentMethodsLayout'");
    // The RecyclerView found here gets its adapter and LinearLayoutManager in setupClickListeners,
    // which relies on this assignment having already happened.
    view = finder.findRequiredView(source, R.id.getting_paid_message_list, "field 'mGettingPaidMessageList'");
    target.mGettingPaidMessageList = finder.castView(view, R.id.getting_paid_message_list, "field 'mGettingPaidMessageList'");
    view = finder.findRequiredView(source, R.id.tip_no, "field 'mTipNo'");
    target.mTipNo = finder.castView(view, R.id.tip_no, "field 'mTipNo'");
    view = finder.findRequiredView(source, R.id.chat, "field 'mChat'");
    target.mChat = finder.castView(view, R.id.chat, "field 'mChat'");
    view = finder.findRequiredView(source, R.id.seller_name, "field 'mSellerName'");
    target.mSellerName = finder.castView(view, R.id.seller_name, "field 'mSellerName'");
    view = finder.findRequiredView(source, R.id.seller_name_more, "field 'mSellerNameMore'");
    target.mSellerNameMore = finder.castView(view, R.id.seller_name_more, "field 'mSellerNameMore'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'mOrderNo'");
    target.mOrderNo = finder.castView(view, R.id.order_no, "field 'mOrderNo'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTime'");
    target.mOrderTime = finder.castView(view, R.id.order_time, "field 'mOrderTime'");
    view = finder.findRequiredView(source, R.id.warm_tip, "field 'mWarmTip'");
    target.mWarmTip = finder.castView(view, R.id.warm_tip, "field 'mWarmTip'");
    view = finder.findRequiredView(source, R.id.warm_layout, "field 'mWarmLayout'");
    target.mWarmLayout = finder.castView(view, R.id.warm_layout, "field 'mWarmLayout'");
    view = finder.findRequiredView(source, R.id.payment_info_layout, "field 'mPaymentInfoLayout'");
    target.mPaymentInfoLayout = finder.castView(view, R.id.payment_info_layout, "field 'mPaymentInfoLayout'");
    view = finder.findRequiredView(source, R.id.seller_info_layout, "field 'mSellerInfoLayout'");
    target.mSellerInfoLayout = finder.castView(view, R.id.seller_info_layout, "field 'mSellerInfoLayout'");
    // From user_name onward the fields drop the m prefix. The quoted labels follow the activity's
    // field names exactly, so renaming a field means changing both the assignment and its label
    // here.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.complain_tip_num, "field 'complainTipNum'");
    target.complainTipNum = finder.castView(view, R.id.complain_tip_num, "field 'complainTipNum'");
    view = finder.findRequiredView(source, R.id.complain_reason, "field 'complainReason'");
    target.complainReason = finder.castView(view, R.id.complain_reason, "field 'complainReason'");
    view = finder.findRequiredView(source, R.id.complain_layout, "field 'complainLayout'");
    target.complainLayout = finder.castView(view, R.id.complain_layout, "field 'complainLayout'");
    view = finder.findRequiredView(source, R.id.otc_reference_number, "field 'otcReferenceNumber'");
    target.otcReferenceNumber = finder.castView(view, R.id.otc_reference_number, "field 'otcReferenceNumber'");
    view = finder.findRequiredView(source, R.id.otc_reference_number_layout, "field 'otcReferenceNumberLayout'");
    target.otcReferenceNumberLayout = finder.castView(view, R.id.otc_reference_number_layout, "field 'otcReferenceNumberLayout'");
    view = finder.findRequiredView(source, R.id.goto_wallet, "field 'gotoWallet'");
    target.gotoWallet = finder.castView(view, R.id.goto_wallet, "field 'gotoWallet'");
    view = finder.findRequiredView(source, R.id.chat_layout, "field 'chatLayout'");
    target.chatLayout = finder.castView(view, R.id.chat_layout, "field 'chatLayout'");
    view = finder.findRequiredView(source, R.id.user_message, "field 'userMessage'");
    target.userMessage = finder.castView(view, R.id.user_message, "field 'userMessage'");
    // contentLayout is also the only id the activity returns from getContentViewIds. It is the
    // view that loadOrderDetail makes visible when a response arrives.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.buy_name, "field 'buyName'");
    target.buyName = finder.castView(view, R.id.buy_name, "field 'buyName'");
    view = finder.findRequiredView(source, R.id.buy_name_layout, "field 'buyNameLayout'");
    target.buyNameLayout = finder.castView(view, R.id.buy_name_layout, "field 'buyNameLayout'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'priceLayout'");
    target.priceLayout = finder.castView(view, R.id.price_layout, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.redDot = finder.castView(view, R.id.red_dot, "field 'redDot'");
    view = finder.findRequiredView(source, R.id.appraise, "field 'appraise'");
    target.appraise = finder.castView(view, R.id.appraise, "field 'appraise'");
    // complain_for_seller is bound late in the list, but it is one of the buttons
    // updateActionButtons toggles. It is shown in place of the operate row while the order waits
    // for payment.
    view = finder.findRequiredView(source, R.id.complain_for_seller, "field 'mComplainForSeller'");
    target.mComplainForSeller = finder.castView(view, R.id.complain_for_seller, "field 'mComplainForSeller'");
    view = finder.findRequiredView(source, R.id.pay_hint, "field 'payHint'");
    target.payHint = finder.castView(view, R.id.pay_hint, "field 'payHint'");
    view = finder.findRequiredView(source, R.id.complaint_detail_reason, "field 'complaintDetailReason'");
    target.complaintDetailReason = finder.castView(view, R.id.complaint_detail_reason, "field 'complaintDetailReason'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // complaint_detail is cast to LinearLayout. The activity attaches a click listener to it that
    // opens the arbitration history page.
    view = finder.findRequiredView(source, R.id.complaint_detail, "field 'complaintDetail'");
    target.complaintDetail = finder.castView(view, R.id.complaint_detail, "field 'complaintDetail'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mToolbar = null;
    target.mCancel = null;
    target.mComplain = null;
    target.mService = null;
    target.mConfirmPay = null;
    target.mComplainForBuyer = null;
    target.mConfirmReleased = null;
    target.mRemoveComplain = null;
    target.mOprateLayout = null;
    target.mFootLayout = null;
    target.mOrderStatusTv = null;
    target.mPayPrice = null;
    target.mPayLimitTime = null;
    target.mAmountHint = null;
    target.mAmount = null;
    target.mPriceOneHint = null;
    target.mPriceOne = null;
    target.mPaymentMethodsIcon = null;
    target.mPaymentMethods = null;
    target.mPaymentMethodsBtn = null;
    target.mPaymentMethodsLayout = null;
    target.mGettingPaidMessageList = null;
    target.mTipNo = null;
    target.mChat = null;
    target.mSellerName = null;
    target.mSellerNameMore = null;
    target.mOrderNo = null;
    target.mOrderTime = null;
    target.mWarmTip = null;
    target.mWarmLayout = null;
    target.mPaymentInfoLayout = null;
    target.mSellerInfoLayout = null;
    target.userName = null;
    target.complainTipNum = null;
    target.complainReason = null;
    target.complainLayout = null;
    target.otcReferenceNumber = null;
    target.otcReferenceNumberLayout = null;
    target.gotoWallet = null;
    target.chatLayout = null;
    target.userMessage = null;
    target.contentLayout = null;
    target.phoneLayout = null;
    target.buyName = null;
    target.buyNameLayout = null;
    target.priceLayout = null;
    target.layout = null;
    target.redDot = null;
    target.appraise = null;
    target.mComplainForSeller = null;
    target.payHint = null;
    target.complaintDetailReason = null;
    target.name = null;
    target.complaintDetail = null;
  }
}
