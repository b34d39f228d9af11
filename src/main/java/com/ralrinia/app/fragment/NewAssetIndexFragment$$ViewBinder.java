/*
 * Binds the asset index fragment's layout views to its fields and routes the shortcut views'
 * clicks to its onClick. bind looks up each id in the inflated source, casts it to the field's
 * type and attaches debounced listeners; unbind then nulls the same fields. The fragment calls
 * bind from onCreateView before touching any bound view, and unbind from onDestroyView, so every
 * field is null whenever no view hierarchy exists.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;
import com.youth.banner.Banner;

/**
 * Typed on T so the same binder also serves subclasses of the fragment, writing straight into its
 * package-visible fields.
 */
public class NewAssetIndexFragment$$ViewBinder<T extends NewAssetIndexFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the quoted field in its message, when the id is missing
        // from the layout, so a renamed or deleted id fails at bind time rather than later as a
        // null field; castView then casts the view to the field's declared type.
        target.mBanner = finder.castView(finder.findRequiredView(source, R.id.banner, "field 'mBanner'"), R.id.banner, "field 'mBanner'");
        target.mWebView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
        target.mWebRl = finder.castView(finder.findRequiredView(source, R.id.web_rl, "field 'mWebRl'"), R.id.web_rl, "field 'mWebRl'");
        target.mFlashRedDot = finder.castView(finder.findRequiredView(source, R.id.flash_red_dot, "field 'mFlashRedDot'"), R.id.flash_red_dot, "field 'mFlashRedDot'");
        // The flash view is looked up once and used twice, as the mFlash field and as a click
        // target, which is why its description names both the field and the method.
        View view = finder.findRequiredView(source, R.id.flash, "field 'mFlash' and method 'onClick'");
        target.mFlash = finder.castView(view, R.id.flash, "field 'mFlash'");
        // Each debounced listener drops rapid repeat clicks and hands the view to the fragment's
        // single onClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.flashIcon = finder.castView(finder.findRequiredView(source, R.id.flash_icon, "field 'flashIcon'"), R.id.flash_icon, "field 'flashIcon'");
        target.walletContent = finder.castView(finder.findRequiredView(source, R.id.wallet_content, "field 'walletContent'"), R.id.wallet_content, "field 'walletContent'");
        target.mIcOtc = finder.castView(finder.findRequiredView(source, R.id.ic_otc, "field 'mIcOtc'"), R.id.ic_otc, "field 'mIcOtc'");
        target.mIcCtc = finder.castView(finder.findRequiredView(source, R.id.ic_ctc, "field 'mIcCtc'"), R.id.ic_ctc, "field 'mIcCtc'");
        target.mIcContract = finder.castView(finder.findRequiredView(source, R.id.ic_contract, "field 'mIcContract'"), R.id.ic_contract, "field 'mIcContract'");
        target.mIcStrategy = finder.castView(finder.findRequiredView(source, R.id.ic_strategy, "field 'mIcStrategy'"), R.id.ic_strategy, "field 'mIcStrategy'");
        target.mIcDeposit = finder.castView(finder.findRequiredView(source, R.id.ic_deposit, "field 'mIcDeposit'"), R.id.ic_deposit, "field 'mIcDeposit'");
        target.mIcWithdraw = finder.castView(finder.findRequiredView(source, R.id.ic_withdraw, "field 'mIcWithdraw'"), R.id.ic_withdraw, "field 'mIcWithdraw'");
        target.mIcTransfer = finder.castView(finder.findRequiredView(source, R.id.ic_transfer, "field 'mIcTransfer'"), R.id.ic_transfer, "field 'mIcTransfer'");
        target.mIcSwap = finder.castView(finder.findRequiredView(source, R.id.ic_swap, "field 'mIcSwap'"), R.id.ic_swap, "field 'mIcSwap'");
        // The remaining six views, deposit, withdraw, strategy, wallet, otc, contract_exchange and
        // ctc, are only click targets and are never stored, so the local view variable is reused
        // for each lookup.
        view = finder.findRequiredView(source, R.id.deposit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.withdraw, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.strategy, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.wallet, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.otc, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.contract_exchange, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ctc, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the 15 fields that bind assigned; the click listeners stay on the views,
        // which are discarded with the view hierarchy.
        target.mBanner = null;
        target.mWebView = null;
        target.mWebRl = null;
        target.mFlashRedDot = null;
        target.mFlash = null;
        target.flashIcon = null;
        target.walletContent = null;
        target.mIcOtc = null;
        target.mIcCtc = null;
        target.mIcContract = null;
        target.mIcStrategy = null;
        target.mIcDeposit = null;
        target.mIcWithdraw = null;
        target.mIcTransfer = null;
        target.mIcSwap = null;
    }
}
