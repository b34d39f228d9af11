/*
 * Connects AssetFragment to the views of its inflated layout and sends clicks on fifteen of them
 * to the fragment's single onClick handler. bind looks up each id through the ButterKnife Finder,
 * which throws with the quoted description instead of returning null when a required view is
 * absent. It casts the view to the type of the target field, and for clickable ids it attaches a
 * debouncing listener that forwards to target.onClick. unbind reverses only the field assignments,
 * so bind must run before the fragment reads any bound field, and after unbind those fields read
 * as null.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

/**
 * The bound T extends AssetFragment, so the same binder serves AssetFragment and any subclass that
 * keeps these package-visible fields.
 */
public class AssetFragment$$ViewBinder<T extends AssetFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root view handed to ButterKnife.bind, and every lookup searches under it. The
     * one local view is reused for each id in turn, so each listener is attached to the view found
     * just before it, not to the field.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails fast with a message naming the field, so a layout that drops
        // ic_message breaks at bind time rather than with a later NullPointerException.
        view = finder.findRequiredView(source, R.id.ic_message, "field 'icMessage'");
        target.icMessage = finder.castView(view, R.id.ic_message, "field 'icMessage'");
        view = finder.findRequiredView(source, R.id.other_red_dot, "field 'otherRedDot'");
        target.otherRedDot = finder.castView(view, R.id.other_red_dot, "field 'otherRedDot'");
        view = finder.findRequiredView(source, R.id.red_dot, "field 'redDot'");
        target.redDot = finder.castView(view, R.id.red_dot, "field 'redDot'");
        // The description names both the field and the click method, so an error message for a
        // missing ic_message_layout points at both uses of the id.
        view = finder.findRequiredView(source, R.id.ic_message_layout, "field 'icMessageLayout' and method 'onClick'");
        target.icMessageLayout = finder.castView(view, R.id.ic_message_layout, "field 'icMessageLayout'");
        // A DebouncingOnClickListener drops a second click that arrives before the main thread has
        // handled the first one, and this applies across all debounced views. A double tap on
        // deposit and withdraw therefore starts only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // target is the final parameter captured by the listener, so clicks go to the
                // fragment instance passed to this bind call even if getInstance later caches a
                // new one.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.total_tip, "field 'mTotalTip'");
        target.mTotalTip = finder.castView(view, R.id.total_tip, "field 'mTotalTip'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
        target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
        // show is both stored as mShow, so updateTotalAsset can swap its eye icon, and wired to
        // onClick, where it toggles the balance display.
        view = finder.findRequiredView(source, R.id.show, "field 'mShow' and method 'onClick'");
        target.mShow = finder.castView(view, R.id.show, "field 'mShow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
        target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
        view = finder.findRequiredView(source, R.id.profit_loss_day, "field 'mProfitLossDay'");
        target.mProfitLossDay = finder.castView(view, R.id.profit_loss_day, "field 'mProfitLossDay'");
        view = finder.findRequiredView(source, R.id.profit_loss_month, "field 'mProfitLossMonth'");
        target.mProfitLossMonth = finder.castView(view, R.id.profit_loss_month, "field 'mProfitLossMonth'");
        view = finder.findRequiredView(source, R.id.profit_loss_total, "field 'mProfitLossTotal'");
        target.mProfitLossTotal = finder.castView(view, R.id.profit_loss_total, "field 'mProfitLossTotal'");
        view = finder.findRequiredView(source, R.id.sticky_bar_layout_indicator, "field 'mStickyLayout'");
        target.mStickyLayout = finder.castView(view, R.id.sticky_bar_layout_indicator, "field 'mStickyLayout'");
        view = finder.findRequiredView(source, R.id.profit_loss_layout, "field 'mProfitLossLayout'");
        target.mProfitLossLayout = finder.castView(view, R.id.profit_loss_layout, "field 'mProfitLossLayout'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.asset_header, "field 'mAssetHeader'");
        target.mAssetHeader = finder.castView(view, R.id.asset_header, "field 'mAssetHeader'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.web_rl, "field 'mWebRl'");
        target.mWebRl = finder.castView(view, R.id.web_rl, "field 'mWebRl'");
        view = finder.findRequiredView(source, R.id.flash_red_dot, "field 'mFlashRedDot'");
        target.mFlashRedDot = finder.castView(view, R.id.flash_red_dot, "field 'mFlashRedDot'");
        view = finder.findRequiredView(source, R.id.flash, "field 'mFlash' and method 'onClick'");
        target.mFlash = finder.castView(view, R.id.flash, "field 'mFlash'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // kyc_expire is the whole warning banner: tapping it opens KYC verification, and the
        // fragment also hides it through mKycExpireLayout.
        view = finder.findRequiredView(source, R.id.kyc_expire, "field 'mKycExpireLayout' and method 'onClick'");
        target.mKycExpireLayout = finder.castView(view, R.id.kyc_expire, "field 'mKycExpireLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.kyc_tip_tv, "field 'mKycTipTv'");
        target.mKycTipTv = finder.castView(view, R.id.kyc_tip_tv, "field 'mKycTipTv'");
        view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
        target.mToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mToolbarLayout'");
        // From here on the ids are click targets only, with no field, so the fragment cannot reach
        // these views except through the View passed to onClick.
        view = finder.findRequiredView(source, R.id.total_money_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.deposit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.withdraw, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.transfer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.profit_loss_parent_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // kyc_expire_close is a separate child of the warning banner. Its click marks the warning
        // dismissed instead of opening verification.
        view = finder.findRequiredView(source, R.id.kyc_expire_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.question, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.wallet, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.otc, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.scatter_exchange, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ctc, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears each of the 24 fields that bind assigned. Null checks such as the one at the top of
     * updateRedDot rely on this after the fragment's view is destroyed. The click listeners stay
     * on the views and are discarded with the view hierarchy.
     */
    public void unbind(T target) {
        target.icMessage = null;
        target.otherRedDot = null;
        target.redDot = null;
        target.icMessageLayout = null;
        target.mTotalTip = null;
        target.mRefreshLayout = null;
        target.mBanner = null;
        target.mWebView = null;
        target.mShow = null;
        target.mTotal = null;
        target.mProfitLossDay = null;
        target.mProfitLossMonth = null;
        target.mProfitLossTotal = null;
        target.mStickyLayout = null;
        target.mProfitLossLayout = null;
        target.mScrollView = null;
        target.mAssetHeader = null;
        target.mTitle = null;
        target.mWebRl = null;
        target.mFlashRedDot = null;
        target.mFlash = null;
        target.mKycExpireLayout = null;
        target.mKycTipTv = null;
        target.mToolbarLayout = null;
    }
}
