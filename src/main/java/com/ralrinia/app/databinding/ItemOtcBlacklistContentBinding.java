/*
 * Declares the binding for the item_otc_blacklist_content layout: it holds the divider view and
 * one blacklist ListBean, and offers static inflate and bind entry points. Each entry point passes
 * this layout's id to ViewDataBinding.inflateInternal or ViewDataBinding.bind, and the data
 * binding library then chooses the concrete subclass. Subclasses implement setBlacklist to store
 * the entry in mBlacklist and schedule the avatar and nickname views to refresh.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

/**
 * Binding for item_otc_blacklist_content. It exposes the row divider and holds one blacklisted user.
 */
public abstract class ItemOtcBlacklistContentBinding extends ViewDataBinding {

  /**
   * Divider view. It is final and assigned once in the constructor, and this class never writes to
   * it afterwards.
   */
  @NonNull
  public final android.view.View line;

  @Bindable
  protected com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist.ListBean mBlacklist;

  /**
   * _localFieldCount counts the observable fields the subclass tracks, which is 0 here.
   */
  protected ItemOtcBlacklistContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
  }

  /**
   * Implementations store the entry and request a rebind, so the views update on a later pass.
   */
  public abstract void setBlacklist(@Nullable com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist.ListBean blacklist);

  @Nullable
  public com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist.ListBean getBlacklist() {
    return mBlacklist;
  }

  @NonNull
  public static ItemOtcBlacklistContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemOtcBlacklistContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to the parent. A null parent leaves the root's XML
    // layout params unresolved.
    return ViewDataBinding.<ItemOtcBlacklistContentBinding>inflateInternal(inflater, R.layout.item_otc_blacklist_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOtcBlacklistContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemOtcBlacklistContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOtcBlacklistContentBinding>inflateInternal(inflater, R.layout.item_otc_blacklist_content, null, false, component);
  }

  /**
   * The view must be the root of an item_otc_blacklist_content layout. If a binding is already
   * stored on it, that binding is returned.
   */
  public static ItemOtcBlacklistContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemOtcBlacklistContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's general ViewDataBinding result to this type.
    return (ItemOtcBlacklistContentBinding)bind(component, view, R.layout.item_otc_blacklist_content);
  }
}
