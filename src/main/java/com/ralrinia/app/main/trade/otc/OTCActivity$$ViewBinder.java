package com.ralrinia.app.main.trade.otc;

import android.view.View;

import com.ralrinia.app.R;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class OTCActivity$$ViewBinder<T extends OTCActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_indicator, "field 'mAreaIndicator'");
    target.mAreaIndicator = finder.castView(view, R.id.toolbar_indicator, "field 'mAreaIndicator'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ic_support, "field 'mIcSupport'");
    target.mIcSupport = view;
    view = finder.findRequiredView(source, R.id.ic_wallet, "field 'mIcWallet'");
    target.mIcWallet = view;
  }

  @Override public void unbind(T target) {
    target.mAreaIndicator = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mIcSupport = null;
    target.mIcWallet = null;
  }
}
