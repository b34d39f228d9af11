/*
 * Exposes typed fields for the toolbar, the sure text view, the MagicIndicator and the ViewPager
 * of the activity_index_sort layout, plus static factories that produce this binding. The inflate
 * overloads without a component take DataBindingUtil's default and forward to the overloads that
 * take one, which call inflateInternal with the layout id. bind follows the same two-step path
 * through ViewDataBinding's lookup. Concrete subclasses locate the views and hand them to the
 * protected constructor.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityIndexSortBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView sure;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Receives the views in field-name order rather than their slot order. The implementation casts
   * them from its bindings array and passes 0 local fields, since nothing in this layout is
   * observed.
   */
  protected ActivityIndexSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, TextView sure, Toolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.sure = sure;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityIndexSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityIndexSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIndexSortBinding>inflateInternal(inflater, R.layout.activity_index_sort, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIndexSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityIndexSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root gets no layout parameters from
    // a container and is not added to any view.
    return ViewDataBinding.<ActivityIndexSortBinding>inflateInternal(inflater, R.layout.activity_index_sort, null, false, component);
  }

  /**
   * Expects a view inflated from activity_index_sort, and casts the binding found for it to this
   * type.
   */
  public static ActivityIndexSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityIndexSortBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityIndexSortBinding)bind(component, view, R.layout.activity_index_sort);
  }
}
