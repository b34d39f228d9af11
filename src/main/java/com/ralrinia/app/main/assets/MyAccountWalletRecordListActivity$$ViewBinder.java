/*
 * Binds the wallet record screen's views by id into the activity's fields when bind runs, and
 * clears those fields again in unbind. Each view is looked up in the given source. Most are cast
 * to the field's declared type. unbind nulls the same ten fields, so views are not held once the
 * target is finished with them.
 */
package com.ralrinia.app.main.assets;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class MyAccountWalletRecordListActivity$$ViewBinder<T extends com.ralrinia.app.main.assets.MyAccountWalletRecordListActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the field if the layout lacks the id. That error
     * message is the third argument, and castView uses the same text when the view's type does not
     * match.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        target.tvTotalPriceHint = finder.castView((View) finder.findRequiredView(source, R.id.total_price_hint, "field 'tvTotalPriceHint'"),
                R.id.total_price_hint, "field 'tvTotalPriceHint'");

        target.tvBalance = finder.castView((View) finder.findRequiredView(source, R.id.balance, "field 'tvBalance'"),
                R.id.balance, "field 'tvBalance'");

        target.tvCurrencyType = finder.castView((View) finder.findRequiredView(source, R.id.currency_type, "field 'tvCurrencyType'"),
                R.id.currency_type, "field 'tvCurrencyType'");

        target.tvCanUsePrice = finder.castView((View) finder.findRequiredView(source, R.id.can_use_price, "field 'tvCanUsePrice'"),
                R.id.can_use_price, "field 'tvCanUsePrice'");

        target.tvTransferToMyWallet = finder.castView((View) finder.findRequiredView(source, R.id.transfer_to_my_wallet, "field 'tvTransferToMyWallet'"),
                R.id.transfer_to_my_wallet, "field 'tvTransferToMyWallet'");

        target.rvRecord = finder.castView((View) finder.findRequiredView(source, R.id.rv_record, "field 'rvRecord'"),
                R.id.rv_record, "field 'rvRecord'");

        // This field is a plain View, so no cast is needed. The same holds for mEmptyLayout below.
        target.btnDatePick = (View) finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");

        target.vEmpty = finder.castView((View) finder.findRequiredView(source, R.id.user_home_empty, "field 'vEmpty'"),
                R.id.user_home_empty, "field 'vEmpty'");

        target.mEmptyLayout = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");

        target.mChooseTime = finder.castView((View) finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'"),
                R.id.choose_time, "field 'mChooseTime'");


    }

    /**
     * Nulls exactly the fields set in bind, so the target no longer holds references to the
     * inflated views.
     */
    @Override
    public void unbind(final T target) {

        target.tvTotalPriceHint = null;

        target.tvBalance = null;

        target.tvCurrencyType = null;

        target.tvCanUsePrice = null;

        target.tvTransferToMyWallet = null;

        target.rvRecord = null;

        target.btnDatePick = null;

        target.vEmpty = null;

        target.mEmptyLayout = null;

        target.mChooseTime = null;

    }
}
