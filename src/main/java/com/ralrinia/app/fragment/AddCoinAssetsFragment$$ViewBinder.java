/*
 * Wires the add-coin-asset fragment's layout to its fields and click handling. bind looks up each
 * of 25 views by id, casts it to the field's declared type and stores it on the target. It gives
 * eight of them a click listener that forwards to the target's single onViewClicked. unbind sets
 * the same 25 fields back to null. Each field is read only after bind has run, and unbind comes
 * after the view hierarchy is gone.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

/**
 * The type bound accepts AddCoinAssetsFragment or any subclass, so the fields and onViewClicked it
 * touches must stay visible to this package.
 */
public class AddCoinAssetsFragment$$ViewBinder<T extends AddCoinAssetsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of statements fetches a view and then
        // stores it, so the order only matters for which lookup fails first.
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // inflated layout. The quoted text is only used in that error message, so renaming a field
        // without updating it just gives a misleading message.
        view = finder.findRequiredView(source, R.id.right_arrow, "field 'rightArrow'");
        // castView converts the found view to the field's type, such as IconTextView here. A
        // layout change that puts a different widget class under this id fails at this point
        // rather than later in the fragment.
        target.rightArrow = finder.castView(view, R.id.right_arrow, "field 'rightArrow'");
        // The description names both a field and a method because this view is stored and also
        // given a click listener.
        view = finder.findRequiredView(source, R.id.select_coin_type, "field 'selectCoinType' and method 'onViewClicked'");
        target.selectCoinType = finder.castView(view, R.id.select_coin_type, "field 'selectCoinType'");
        // All eight clickable views route to the same target.onViewClicked, which tells them apart
        // by view id. The debouncing listener drops rapid repeat taps, so double-tapping a row
        // does not open a chooser or picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.invisible_arrow, "field 'invisibleArrow'");
        target.invisibleArrow = finder.castView(view, R.id.invisible_arrow, "field 'invisibleArrow'");
        view = finder.findRequiredView(source, R.id.input_num, "field 'inputNum'");
        target.inputNum = finder.castView(view, R.id.input_num, "field 'inputNum'");
        view = finder.findRequiredView(source, R.id.add_coin_asset_buy_price_tip, "field 'addCoinAssetBuyPriceTip'");
        target.addCoinAssetBuyPriceTip = finder.castView(view, R.id.add_coin_asset_buy_price_tip, "field 'addCoinAssetBuyPriceTip'");
        view = finder.findRequiredView(source, R.id.buy_price, "field 'buyPrice'");
        target.buyPrice = finder.castView(view, R.id.buy_price, "field 'buyPrice'");
        view = finder.findRequiredView(source, R.id.price_type_view, "field 'priceTypeView' and method 'onViewClicked'");
        target.priceTypeView = finder.castView(view, R.id.price_type_view, "field 'priceTypeView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.currency_type_view, "field 'currencyTypeView' and method 'onViewClicked'");
        target.currencyTypeView = finder.castView(view, R.id.currency_type_view, "field 'currencyTypeView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.buy_time, "field 'buyTime'");
        target.buyTime = finder.castView(view, R.id.buy_time, "field 'buyTime'");
        view = finder.findRequiredView(source, R.id.select_buy_time, "field 'selectBuyTime' and method 'onViewClicked'");
        target.selectBuyTime = finder.castView(view, R.id.select_buy_time, "field 'selectBuyTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.exchange_selected_icon, "field 'exchangeSelectedIcon'");
        target.exchangeSelectedIcon = finder.castView(view, R.id.exchange_selected_icon, "field 'exchangeSelectedIcon'");
        view = finder.findRequiredView(source, R.id.choose_exchange, "field 'chooseExchange' and method 'onViewClicked'");
        target.chooseExchange = finder.castView(view, R.id.choose_exchange, "field 'chooseExchange'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.wallet_selected_icon, "field 'walletSelectedIcon'");
        target.walletSelectedIcon = finder.castView(view, R.id.wallet_selected_icon, "field 'walletSelectedIcon'");
        view = finder.findRequiredView(source, R.id.choose_wallet, "field 'chooseWallet' and method 'onViewClicked'");
        target.chooseWallet = finder.castView(view, R.id.choose_wallet, "field 'chooseWallet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.select_exchange_address, "field 'selectExchangeAddress'");
        target.selectExchangeAddress = finder.castView(view, R.id.select_exchange_address, "field 'selectExchangeAddress'");
        view = finder.findRequiredView(source, R.id.add_coin_asset_exchange_tip_title, "field 'addCoinAssetExchangeTipTitle'");
        target.addCoinAssetExchangeTipTitle = finder.castView(view, R.id.add_coin_asset_exchange_tip_title, "field 'addCoinAssetExchangeTipTitle'");
        view = finder.findRequiredView(source, R.id.exchange_optional_view, "field 'exchangeOptionalView' and method 'onViewClicked'");
        target.exchangeOptionalView = finder.castView(view, R.id.exchange_optional_view, "field 'exchangeOptionalView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.add_coin_asset_wallet_tip_title, "field 'addCoinAssetWalletTipTitle'");
        target.addCoinAssetWalletTipTitle = finder.castView(view, R.id.add_coin_asset_wallet_tip_title, "field 'addCoinAssetWalletTipTitle'");
        view = finder.findRequiredView(source, R.id.input_wallet_address, "field 'inputWalletAddress'");
        target.inputWalletAddress = finder.castView(view, R.id.input_wallet_address, "field 'inputWalletAddress'");
        // The remarks view is a clickable text view rather than an editor, so tapping it goes
        // through onViewClicked to open the remarks dialog.
        view = finder.findRequiredView(source, R.id.input_remarks, "field 'inputRemarks' and method 'onViewClicked'");
        target.inputRemarks = finder.castView(view, R.id.input_remarks, "field 'inputRemarks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The last five views are display fields written by the fragment's pickers, chooser
        // results and edit-mode prefill, so they get no listener.
        view = finder.findRequiredView(source, R.id.coin_name, "field 'coinName'");
        target.coinName = finder.castView(view, R.id.coin_name, "field 'coinName'");
        view = finder.findRequiredView(source, R.id.price_type_value, "field 'priceTypeValue'");
        target.priceTypeValue = finder.castView(view, R.id.price_type_value, "field 'priceTypeValue'");
        view = finder.findRequiredView(source, R.id.currency_value, "field 'currencyValue'");
        target.currencyValue = finder.castView(view, R.id.currency_value, "field 'currencyValue'");
        view = finder.findRequiredView(source, R.id.market_name, "field 'marketName'");
        target.marketName = finder.castView(view, R.id.market_name, "field 'marketName'");
        view = finder.findRequiredView(source, R.id.wallet_address, "field 'walletAddress'");
        target.walletAddress = finder.castView(view, R.id.wallet_address, "field 'walletAddress'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind set is cleared here. The click listeners stay on the views, which
        // are discarded with the hierarchy. Any fragment code that touches these fields after
        // unbind would hit null.
        target.rightArrow = null;
        target.selectCoinType = null;
        target.invisibleArrow = null;
        target.inputNum = null;
        target.addCoinAssetBuyPriceTip = null;
        target.buyPrice = null;
        target.priceTypeView = null;
        target.currencyTypeView = null;
        target.buyTime = null;
        target.selectBuyTime = null;
        target.exchangeSelectedIcon = null;
        target.chooseExchange = null;
        target.walletSelectedIcon = null;
        target.chooseWallet = null;
        target.selectExchangeAddress = null;
        target.addCoinAssetExchangeTipTitle = null;
        target.exchangeOptionalView = null;
        target.addCoinAssetWalletTipTitle = null;
        target.inputWalletAddress = null;
        target.inputRemarks = null;
        target.coinName = null;
        target.priceTypeValue = null;
        target.currencyValue = null;
        target.marketName = null;
        target.walletAddress = null;
    }
}
