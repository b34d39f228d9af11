/*
 * Typed binding for the item_market_staring layout. It exposes eight views: five text fields, a
 * time dot, a timeline container and a timeline dot frame. It also holds one bindable
 * MarketStaringItemBean called item. The static inflate and bind overloads create or attach the
 * binding through ViewDataBinding with R.layout.item_market_staring fixed. A subclass implements
 * setItem and whatever view updates the layout declares.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.model.MarketStaringItemBean;

public abstract class ItemMarketStaringBinding extends ViewDataBinding {
  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView diff;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView time;

  /**
   * Despite the similar name, timeDot is a TextView, while timelineDot is a FrameLayout. Callers
   * must use the matching field for the view type they need.
   */
  @NonNull
  public final TextView timeDot;

  @NonNull
  public final LinearLayout timeLine;

  @NonNull
  public final FrameLayout timelineDot;

  /**
   * Backing field for the bindable item. getItem returns it as stored, so it is null until setItem
   * is called with a bean.
   */
  @Bindable
  protected MarketStaringItemBean mItem;

  /**
   * Each field is assigned once from the views located at construction. The references stay tied
   * to this one inflated layout for the binding's lifetime.
   */
  protected ItemMarketStaringBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView coin, TextView content, TextView diff, TextView info, TextView time,
      TextView timeDot, LinearLayout timeLine, FrameLayout timelineDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coin = coin;
    this.content = content;
    this.diff = diff;
    this.info = info;
    this.time = time;
    this.timeDot = timeDot;
    this.timeLine = timeLine;
    this.timelineDot = timelineDot;
  }

  /**
   * Abstract so that the concrete binding can store the item and trigger a rebind together. The
   * parameter is nullable, so clearing a row by passing null is allowed.
   */
  public abstract void setItem(@Nullable MarketStaringItemBean marketItem);

  @Nullable
  public MarketStaringItemBean getItem() {
    return mItem;
  }

  /**
   * Uses the default binding component. root supplies layout parameters, and attachToRoot decides
   * whether the new view is added to it.
   */
  @NonNull
  public static ItemMarketStaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path with a parent ends here, passing R.layout.item_market_staring to
   * inflateInternal together with the given component.
   */
  @NonNull
  @Deprecated
  public static ItemMarketStaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMarketStaringBinding>inflateInternal(inflater, R.layout.item_market_staring, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMarketStaringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  @Deprecated
  public static ItemMarketStaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMarketStaringBinding>inflateInternal(inflater, R.layout.item_market_staring, null, false, component);
  }

  /**
   * Attaches a binding to an existing view. The view must come from item_market_staring, or the
   * cast in the two-argument bind fails.
   */
  public static ItemMarketStaringBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMarketStaringBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMarketStaringBinding)bind(component, view, R.layout.item_market_staring);
  }
}
