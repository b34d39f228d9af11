/*
 * Connects the activity's nine view fields to views in its layout and releases them again. bind
 * looks each view up by id in the given source, casts it to the field's type and stores it on the
 * target. unbind sets the same nine fields back to null, so bind must run before the activity
 * reads any of them.
 */
package com.ralrinia.app.main.assets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.joanzapata.iconify.widget.IconTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WalletExchangeContractAccountActivity$$ViewBinder<T extends WalletExchangeContractAccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup; findRequiredView fails if an id is missing,
        // and the quoted field name goes into that error message.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        // castView checks the found view against the field's declared type; for example, the view
        // with id show must be an IconTextView.
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.total_tip, "field 'mTotalTip'");
        target.mTotalTip = finder.castView(view, R.id.total_tip, "field 'mTotalTip'");
        view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
        target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
        view = finder.findRequiredView(source, R.id.show, "field 'mShow'");
        target.mShow = finder.castView(view, R.id.show, "field 'mShow'");
        view = finder.findRequiredView(source, R.id.magic_indicator, "field 'mMagicIndicator'");
        target.mMagicIndicator = finder.castView(view, R.id.magic_indicator, "field 'mMagicIndicator'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.second_currency, "field 'mSecondCurrency'");
        target.mSecondCurrency = finder.castView(view, R.id.second_currency, "field 'mSecondCurrency'");
        view = finder.findRequiredView(source, R.id.exchange_icon, "field 'mExchangeIcon'");
        target.mExchangeIcon = finder.castView(view, R.id.exchange_icon, "field 'mExchangeIcon'");
        view = finder.findRequiredView(source, R.id.sticky_bar_layout_indicator, "field 'mStickyBarLayoutIndicator'");
        target.mStickyBarLayoutIndicator = finder.castView(view, R.id.sticky_bar_layout_indicator, "field 'mStickyBarLayoutIndicator'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the target's references to its views; the fields must not be
        // read again until bind runs again.
        target.mTitle = null;
        target.mTotalTip = null;
        target.mTotal = null;
        target.mShow = null;
        target.mMagicIndicator = null;
        target.mViewPager = null;
        target.mSecondCurrency = null;
        target.mExchangeIcon = null;
        target.mStickyBarLayoutIndicator = null;
    }
}
