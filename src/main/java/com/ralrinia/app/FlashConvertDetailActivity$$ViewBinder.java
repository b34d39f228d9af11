/*
 * Binds the views of the flash-convert detail screen to the fields of a
 * FlashConvertDetailActivity, and clears those fields again. bind() finds each view in the source
 * by its resource id and casts it to the field's type. unbind() resets the same 22 fields to null.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generic in T so that any FlashConvertDetailActivity, or a subclass of it, can be bound. Each
 * field is reached directly on the target, so the fields must not be private.
 */
public class FlashConvertDetailActivity$$ViewBinder<T extends com.ralrinia.app.FlashConvertDetailActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * ButterKnife.bind(this) in the activity is what reaches this method. The finder resolves ids
     * against the source, which is the activity here. The quoted text names the field in the error
     * that is raised when a view is missing or cannot be cast to the field's type. Every lookup is
     * a required one, so if the layout lacks any one of these ids, binding stops at that id and
     * the later fields stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view in turn. It is reused for every field because each view
        // is needed only for the cast just after it.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.status_tip, "field 'mStatusTip'");
        target.mStatusTip = finder
                .castView(view, R.id.status_tip, "field 'mStatusTip'");
        view = finder.findRequiredView(source, R.id.status_tip_text, "field 'mStatusTipText'");
        target.mStatusTipText = finder.castView(view, R.id.status_tip_text,
                "field 'mStatusTipText'");
        view = finder.findRequiredView(source, R.id.time_tip, "field 'mTimeTip'");
        target.mTimeTip = finder.castView(view, R.id.time_tip, "field 'mTimeTip'");
        view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mLine = finder.castView(view, R.id.line, "field 'mLine'");
        view = finder.findRequiredView(source, R.id.convert_pay, "field 'mConvertPay'");
        target.mConvertPay = finder.castView(view, R.id.convert_pay,
                "field 'mConvertPay'");
        view = finder.findRequiredView(source, R.id.convert_get, "field 'mConvertGet'");
        target.mConvertGet = finder.castView(view, R.id.convert_get,
                "field 'mConvertGet'");
        view = finder.findRequiredView(source, R.id.convert_currency,
                "field 'mConvertCurrency'");
        target.mConvertCurrency = finder.castView(view,
                R.id.convert_currency, "field 'mConvertCurrency'");
        view = finder.findRequiredView(source, R.id.order_fail_img, "field 'mOrderFailImg'");
        target.mOrderFailImg = finder
                .castView(view, R.id.order_fail_img, "field 'mOrderFailImg'");
        view = finder.findRequiredView(source, R.id.tip1, "field 'mTip1'");
        target.mTip1 = finder.castView(view, R.id.tip1, "field 'mTip1'");
        view = finder.findRequiredView(source, R.id.tip2, "field 'mTip2'");
        target.mTip2 = finder.castView(view, R.id.tip2, "field 'mTip2'");
        view = finder.findRequiredView(source, R.id.tip3, "field 'mTip3'");
        target.mTip3 = finder.castView(view, R.id.tip3, "field 'mTip3'");
        view = finder.findRequiredView(source, R.id.wallet_link, "field 'mWalletLink'");
        target.mWalletLink = finder
                .castView(view, R.id.wallet_link, "field 'mWalletLink'");
        view = finder.findRequiredView(source, R.id.label, "field 'mLabel'");
        target.mLabel = finder.castView(view, R.id.label, "field 'mLabel'");
        view = finder.findRequiredView(source, R.id.tip0, "field 'mTip0'");
        target.mTip0 = finder.castView(view, R.id.tip0, "field 'mTip0'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.user_name,
                "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.chat, "field 'mChat'");
        target.mChat = finder.castView(view, R.id.chat, "field 'mChat'");
        view = finder.findRequiredView(source, R.id.label0, "field 'mLabel0'");
        target.mLabel0 = finder.castView(view, R.id.label0, "field 'mLabel0'");
        view = finder.findRequiredView(source, R.id.label1, "field 'mLabel1'");
        target.mLabel1 = finder.castView(view, R.id.label1, "field 'mLabel1'");
        view = finder.findRequiredView(source, R.id.label2, "field 'mLabel2'");
        target.mLabel2 = finder.castView(view, R.id.label2, "field 'mLabel2'");
        view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
        target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    }

    /**
     * Clears exactly the 22 fields that bind() sets, so the target keeps no references to views
     * once it is unbound. Any field added to bind() must also be cleared here.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mToolbar = null;
        target.mStatusTip = null;
        target.mStatusTipText = null;
        target.mTimeTip = null;
        target.mLine = null;
        target.mConvertPay = null;
        target.mConvertGet = null;
        target.mConvertCurrency = null;
        target.mOrderFailImg = null;
        target.mTip1 = null;
        target.mTip2 = null;
        target.mTip3 = null;
        target.mWalletLink = null;
        target.mLabel = null;
        target.mTip0 = null;
        target.mUserName = null;
        target.mChat = null;
        target.mLabel0 = null;
        target.mLabel1 = null;
        target.mLabel2 = null;
        target.mConfirm = null;
    }
}
