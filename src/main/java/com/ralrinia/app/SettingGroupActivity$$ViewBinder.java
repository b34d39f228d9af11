/*
 * Binds views for SettingGroupActivity by looking up each of its thirteen views by id in source
 * and assigning the result to the matching field on target. The layout ids and target field names
 * map one to one, in the order the fields are declared. bind must run after the layout is
 * inflated, because findRequiredView fails when an id is not present. unbind sets the same
 * thirteen fields back to null.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * T is bounded by SettingGroupActivity so this class can write the activity's package-private
 * fields directly.
 */
public class SettingGroupActivity$$ViewBinder<T extends SettingGroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. Each id is first resolved with findRequiredView and
   * then cast with castView to the declared field type, so a wrong view type in the layout fails
   * here during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and is used only in the error message when the id is
    // missing or the cast fails.
    view = finder.findRequiredView(source, R.id.security_settings, "field 'mSecuritySettings'");
    target.mSecuritySettings = finder.castView(view, R.id.security_settings, "field 'mSecuritySettings'");
    view = finder.findRequiredView(source, R.id.system_settings, "field 'mSystemSettings'");
    target.mSystemSettings = finder.castView(view, R.id.system_settings, "field 'mSystemSettings'");
    view = finder.findRequiredView(source, R.id.price_settings, "field 'mPriceSettings'");
    target.mPriceSettings = finder.castView(view, R.id.price_settings, "field 'mPriceSettings'");
    view = finder.findRequiredView(source, R.id.push_settings, "field 'mPushSettings'");
    target.mPushSettings = finder.castView(view, R.id.push_settings, "field 'mPushSettings'");
    view = finder.findRequiredView(source, R.id.cache_settings, "field 'mCacheSettings'");
    target.mCacheSettings = finder.castView(view, R.id.cache_settings, "field 'mCacheSettings'");
    view = finder.findRequiredView(source, R.id.upgrade_settings, "field 'mUpgradeSettings'");
    target.mUpgradeSettings = finder.castView(view, R.id.upgrade_settings, "field 'mUpgradeSettings'");
    view = finder.findRequiredView(source, R.id.privacy_settings, "field 'mPrivacySettings'");
    target.mPrivacySettings = finder.castView(view, R.id.privacy_settings, "field 'mPrivacySettings'");
    view = finder.findRequiredView(source, R.id.service_settings, "field 'mServiceSettings'");
    target.mServiceSettings = finder.castView(view, R.id.service_settings, "field 'mServiceSettings'");
    view = finder.findRequiredView(source, R.id.logout_settings, "field 'logoutSettings'");
    target.logoutSettings = finder.castView(view, R.id.logout_settings, "field 'logoutSettings'");
    view = finder.findRequiredView(source, R.id.black_list_layout, "field 'blackListLayout'");
    target.blackListLayout = finder.castView(view, R.id.black_list_layout, "field 'blackListLayout'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.upgrade_dot, "field 'upgradeDot'");
    target.upgradeDot = finder.castView(view, R.id.upgrade_dot, "field 'upgradeDot'");
  }

  /**
   * This must clear every field that bind assigns. If a field is added to bind but not cleared
   * here, the activity keeps a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mSecuritySettings = null;
    target.mSystemSettings = null;
    target.mPriceSettings = null;
    target.mPushSettings = null;
    target.mCacheSettings = null;
    target.mUpgradeSettings = null;
    target.mPrivacySettings = null;
    target.mServiceSettings = null;
    target.logoutSettings = null;
    target.blackListLayout = null;
    target.version = null;
    target.cacheSize = null;
    target.upgradeDot = null;
  }
}
