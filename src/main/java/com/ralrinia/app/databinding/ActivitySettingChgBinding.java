/*
 * Gives typed access to three RelativeLayout rows on the change-period setting screen, named 24,
 * today and global, each paired with an IconTextView. The layout declares no bindable values, and
 * this class sets nothing on these public views itself. All inflate forms go through
 * inflateInternal with R.layout.activity_setting_chg, and the bind forms cast the binding for that
 * layout. DataBindingUtil.getDefaultComponent() is used when no component is passed.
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
 * Binding for activity_setting_chg. It declares no variables and exposes the three change-period rows and their check marks.
 */
public abstract class ActivitySettingChgBinding extends ViewDataBinding {

  /**
   * Each row field is paired with the IconTextView declared after it.
   */
  @NonNull
  public final android.widget.RelativeLayout chg24;

  @NonNull
  public final com.joanzapata.iconify.widget.IconTextView chg24Button;

  @NonNull
  public final android.widget.RelativeLayout chgGlobal;

  @NonNull
  public final com.joanzapata.iconify.widget.IconTextView chgGlobalButton;

  @NonNull
  public final android.widget.RelativeLayout chgToday;

  @NonNull
  public final com.joanzapata.iconify.widget.IconTextView chgTodayButton;

  /**
   * The parameters follow field-name order, 24, global, today, rather than screen order, so the
   * subclass must pass its mapped slots to match.
   */
  protected ActivitySettingChgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout chg24,
      com.joanzapata.iconify.widget.IconTextView chg24Button,
      android.widget.RelativeLayout chgGlobal,
      com.joanzapata.iconify.widget.IconTextView chgGlobalButton,
      android.widget.RelativeLayout chgToday,
      com.joanzapata.iconify.widget.IconTextView chgTodayButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chg24 = chg24;
    this.chg24Button = chg24Button;
    this.chgGlobal = chgGlobal;
    this.chgGlobalButton = chgGlobalButton;
    this.chgToday = chgToday;
    this.chgTodayButton = chgTodayButton;
  }

  @NonNull
  public static ActivitySettingChgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, root supplies only layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivitySettingChgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingChgBinding>inflateInternal(inflater, R.layout.activity_setting_chg, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingChgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivitySettingChgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root itself.
    return ViewDataBinding.<ActivitySettingChgBinding>inflateInternal(inflater, R.layout.activity_setting_chg, null, false, component);
  }

  public static ActivitySettingChgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivitySettingChgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_setting_chg.
    return (ActivitySettingChgBinding)bind(component, view, R.layout.activity_setting_chg);
  }
}
