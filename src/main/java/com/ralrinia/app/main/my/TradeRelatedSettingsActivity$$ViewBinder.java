/*
 * Wires the views of the trade settings screen to its fields and click handler. bind looks up each
 * view by id in the source, casts it to the field's type and stores it on the target, then
 * attaches one debounced listener to each of three clickable rows, all routing to onLayoutClick;
 * unbind later nulls the five stored fields.
 */
package com.ralrinia.app.main.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

/**
 * findRequiredView fails with the quoted description when an id is missing from the inflated
 * layout, so every id used here must exist in the layout the target inflates.
 */
public class TradeRelatedSettingsActivity$$ViewBinder<T extends TradeRelatedSettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.kyc_level, "field 'mKycLevel'");
        target.mKycLevel = finder.castView(view, R.id.kyc_level, "field 'mKycLevel'");
        view = finder.findRequiredView(source, R.id.discount_switch, "field 'mDiscountSwitch'");
        target.mDiscountSwitch = finder.castView(view, R.id.discount_switch, "field 'mDiscountSwitch'");
        view = finder.findRequiredView(source, R.id.use_token_for_discount, "field 'mUseTokenForDiscount'");
        target.mUseTokenForDiscount = finder.castView(view, R.id.use_token_for_discount, "field 'mUseTokenForDiscount'");
        view = finder.findRequiredView(source, R.id.use_token_for_discount_title, "field 'mUseTokenForDiscountTitle'");
        target.mUseTokenForDiscountTitle = finder.castView(view, R.id.use_token_for_discount_title, "field 'mUseTokenForDiscountTitle'");
        view = finder.findRequiredView(source, R.id.expire_icon, "field 'mExpireIcon'");
        target.mExpireIcon = finder.castView(view, R.id.expire_icon, "field 'mExpireIcon'");
        view = finder.findRequiredView(source, R.id.kyc_settings, "method 'onLayoutClick'");
        // DebouncingOnClickListener drops rapid repeat taps, so the handler runs once per burst;
        // all three rows share one handler that switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onLayoutClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.shift_fee_settings, "method 'onLayoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onLayoutClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.coin_assets, "method 'onLayoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onLayoutClick(clickedView);
            }
        });
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay attached to the views,
     * and code running after this sees mKycLevel and the other fields as null.
     */
    @Override public void unbind(T target) {
        target.mKycLevel = null;
        target.mDiscountSwitch = null;
        target.mUseTokenForDiscount = null;
        target.mUseTokenForDiscountTitle = null;
        target.mExpireIcon = null;
    }
}
