/*
 * Gives typed access to the item_staring_detail row: a coin logo, a coin name and a SwitchButton,
 * plus a bindable StaringCoinBean. The inflate and bind overloads create or wrap the view tree
 * through ViewDataBinding. Callers then pass a bean to setStaringCoinBean, and the concrete
 * subclass writes the bean's name and icon to the views.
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
import com.ralrinia.app.model.StaringCoinBean;

public abstract class ItemStaringDetailBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView coinLogo;
  @NonNull
  public final android.widget.TextView coinName;
  @NonNull
  public final com.ralrinia.app.customview.SwitchButton switchBtn;
  /**
   * Holds the last bean given to setStaringCoinBean. It may be null, in which case the views
   * receive null values on the next pass.
   */
  @Bindable
  protected StaringCoinBean mStaringCoinBean;

  /**
   * _localFieldCount is the number of observable fields the concrete binding may listen to. The
   * three views come ready from the mapped tree.
   */
  protected ItemStaringDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView coinLogo, android.widget.TextView coinName,
      com.ralrinia.app.customview.SwitchButton switchBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coinLogo = coinLogo;
    this.coinName = coinName;
    this.switchBtn = switchBtn;
  }

  /**
   * Stores the bean and schedules a rebind; the views are not updated at once.
   */
  public abstract void setStaringCoinBean(@Nullable StaringCoinBean staringCoinBean);

  @Nullable
  public StaringCoinBean getStaringCoinBean() {
    return mStaringCoinBean;
  }

  @NonNull
  public static ItemStaringDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemStaringDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemStaringDetailBinding>inflateInternal(inflater, R.layout.item_staring_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStaringDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemStaringDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent, so the row is never attached and takes no layout parameters from a
    // container.
    return ViewDataBinding.<ItemStaringDetailBinding>inflateInternal(inflater, R.layout.item_staring_detail, null, false, component);
  }

  public static ItemStaringDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStaringDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemStaringDetailBinding)bind(component, view, R.layout.item_staring_detail);
  }
}
