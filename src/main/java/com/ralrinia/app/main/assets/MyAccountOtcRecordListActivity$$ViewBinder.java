/*
 * Connects each view field of MyAccountOtcRecordListActivity to the view with the matching id
 * inside source during bind, and clears those same eleven fields during unbind. For each field,
 * findRequiredView looks the view up, and castView converts it to the field's declared type. The
 * quoted field name is passed along so that a lookup or cast failure can name the field. The
 * activity's views are usable only between bind and unbind.
 */
package com.ralrinia.app.main.assets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

/**
 * The type parameter lets the binder serve MyAccountOtcRecordListActivity or a subclass of it,
 * since every field it writes is declared there.
 */
public class MyAccountOtcRecordListActivity$$ViewBinder<T extends MyAccountOtcRecordListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each result is stored into its field
        // before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.total_price_hint, "field 'tvTotalPriceHint'");
        target.tvTotalPriceHint = (TextView) finder.castView(view, com.ralrinia.app.R.id.total_price_hint, "field 'tvTotalPriceHint'");
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.balance, "field 'tvBalance'");
        target.tvBalance = (TextView) finder.castView(view, com.ralrinia.app.R.id.balance, "field 'tvBalance'");
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.currency_type, "field 'tvCurrencyType'");
        target.tvCurrencyType = (TextView) finder.castView(view, com.ralrinia.app.R.id.currency_type, "field 'tvCurrencyType'");
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.can_use_price, "field 'tvCanUsePrice'");
        target.tvCanUsePrice = (TextView) finder.castView(view, com.ralrinia.app.R.id.can_use_price, "field 'tvCanUsePrice'");
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.rv_record, "field 'rvRecord'");
        target.rvRecord = (LoadRecyclerView) finder.castView(view, com.ralrinia.app.R.id.rv_record, "field 'rvRecord'");
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.date_pick, "field 'btnDatePick'");
        // btnDatePick is declared as a plain View, so the found view is assigned directly without
        // castView.
        target.btnDatePick = view;
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.user_home_empty, "field 'vEmpty'");
        target.vEmpty = (TribeEmptyView) finder.castView(view, com.ralrinia.app.R.id.user_home_empty, "field 'vEmpty'");
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = view;
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.choose_time, "field 'mChooseTime'");
        target.mChooseTime = (TextView) finder.castView(view, com.ralrinia.app.R.id.choose_time, "field 'mChooseTime'");
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.trade, "field 'mTrade'");
        target.mTrade = (ViewGroup) finder.castView(view, com.ralrinia.app.R.id.trade, "field 'mTrade'");
        view = finder.findRequiredView(source, com.ralrinia.app.R.id.transfer, "field 'mTransfer'");
        target.mTransfer = (ViewGroup) finder.castView(view, com.ralrinia.app.R.id.transfer, "field 'mTransfer'");
    }

    @Override
    public void unbind(T target) {
        // These eleven nulls mirror the eleven assignments in bind, so the target keeps no view
        // references after unbinding. A field added to bind needs a matching line here.
        target.tvTotalPriceHint = null;
        target.tvBalance = null;
        target.tvCurrencyType = null;
        target.tvCanUsePrice = null;
        target.rvRecord = null;
        target.btnDatePick = null;
        target.vEmpty = null;
        target.mEmptyLayout = null;
        target.mChooseTime = null;
        target.mTrade = null;
        target.mTransfer = null;
    }
}
