/*
 * Gives code typed access to the market detail layout, whose only exposed view is a RecyclerView.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_market_staring_detail, and the bind overloads wrap a view that is already
 * inflated. The overloads without a component fill in DataBindingUtil.getDefaultComponent(). The
 * constructor only stores the view it is handed, so the concrete subclass decides which view that
 * is.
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
 * Binding for activity_market_staring_detail. It declares no variables and exposes only the detail list.
 */
public abstract class ActivityMarketStaringDetailBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  protected ActivityMarketStaringDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  @NonNull
  public static ActivityMarketStaringDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root, while false with a non-null root uses root
    // only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMarketStaringDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMarketStaringDetailBinding>inflateInternal(inflater, R.layout.activity_market_staring_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMarketStaringDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMarketStaringDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return ViewDataBinding.<ActivityMarketStaringDetailBinding>inflateInternal(inflater, R.layout.activity_market_staring_detail, null, false, component);
  }

  public static ActivityMarketStaringDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMarketStaringDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_market_staring_detail.
    return (ActivityMarketStaringDetailBinding)bind(component, view, R.layout.activity_market_staring_detail);
  }
}
