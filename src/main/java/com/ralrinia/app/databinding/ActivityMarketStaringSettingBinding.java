/*
 * Gives code typed access to the market setting layout's push switch, its RecyclerView and a
 * status LinearLayout. The constructor stores the three views it is handed in the order switch,
 * list, layout, and the concrete subclass decides which mapped slot fills each. Every inflate
 * overload ends in inflateInternal with R.layout.activity_market_staring_setting, and every bind
 * overload casts the binding for that layout. The forms without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

/**
 * Binding for activity_market_staring_setting. It declares no variables and exposes the push switch, the filter list and the off-state layout.
 */
public abstract class ActivityMarketStaringSettingBinding extends ViewDataBinding {

  @NonNull
  public final com.ralrinia.app.customview.SwitchButton pushSwitch;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final android.widget.LinearLayout statusLayout;

  protected ActivityMarketStaringSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralrinia.app.customview.SwitchButton pushSwitch,
      androidx.recyclerview.widget.RecyclerView recycler,
      android.widget.LinearLayout statusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pushSwitch = pushSwitch;
    this.recycler = recycler;
    this.statusLayout = statusLayout;
  }

  @NonNull
  public static ActivityMarketStaringSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, root supplies only layout parameters and the
    // caller adds the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMarketStaringSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMarketStaringSettingBinding>inflateInternal(inflater, R.layout.activity_market_staring_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMarketStaringSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMarketStaringSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container until the
    // caller attaches it.
    return ViewDataBinding.<ActivityMarketStaringSettingBinding>inflateInternal(inflater, R.layout.activity_market_staring_setting, null, false, component);
  }

  public static ActivityMarketStaringSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMarketStaringSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_market_staring_setting.
    return (ActivityMarketStaringSettingBinding)bind(component, view, R.layout.activity_market_staring_setting);
  }
}
