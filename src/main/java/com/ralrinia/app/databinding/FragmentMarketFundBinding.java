/*
 * Holds typed references to fifteen views of the fragment_market_fund layout, including
 * containers, icon views, two TribeEmptyView instances and the rank RecyclerView, and supplies
 * static ways to obtain them. Inflating creates the views from the layout resource, optionally
 * under a parent. Binding wraps a view tree already inflated from that resource. Each overload
 * without a component argument resolves DataBindingUtil's default component and forwards to the
 * matching deprecated overload, which calls into ViewDataBinding.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.joanzapata.iconify.widget.IconTextView;

public abstract class FragmentMarketFundBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout changeRank;

  @NonNull
  public final RelativeLayout changeUpDown1;

  @NonNull
  public final RelativeLayout changeUpDown2;

  @NonNull
  public final LinearLayout contentSc;

  @NonNull
  public final IconTextView downIcon1;

  @NonNull
  public final IconTextView downIcon2;

  /**
   * One of two TribeEmptyView fields; noNet is the other, and they are separate views with
   * separate ids.
   */
  @NonNull
  public final TribeEmptyView emptyView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TribeEmptyView noNet;

  @NonNull
  public final RecyclerView rankList;

  @NonNull
  public final AutoScaleTextView tipChange1;

  @NonNull
  public final AutoScaleTextView tipChange2;

  @NonNull
  public final IconTextView upIcon1;

  @NonNull
  public final IconTextView upIcon2;

  /**
   * All fifteen views arrive already cast, in alphabetical parameter order. A view added to the
   * layout needs a new parameter here and a matching argument in the subclass.
   */
  protected FragmentMarketFundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout changeRank, RelativeLayout changeUpDown1, RelativeLayout changeUpDown2,
      LinearLayout contentSc, IconTextView downIcon1, IconTextView downIcon2,
      TribeEmptyView emptyView, LinearLayout layout1, LinearLayout layout2, TribeEmptyView noNet,
      RecyclerView rankList, AutoScaleTextView tipChange1, AutoScaleTextView tipChange2,
      IconTextView upIcon1, IconTextView upIcon2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeRank = changeRank;
    this.changeUpDown1 = changeUpDown1;
    this.changeUpDown2 = changeUpDown2;
    this.contentSc = contentSc;
    this.downIcon1 = downIcon1;
    this.downIcon2 = downIcon2;
    this.emptyView = emptyView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.noNet = noNet;
    this.rankList = rankList;
    this.tipChange1 = tipChange1;
    this.tipChange2 = tipChange2;
    this.upIcon1 = upIcon1;
    this.upIcon2 = upIcon2;
  }

  @NonNull
  public static FragmentMarketFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarketFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root still provides layout parameters for the inflated root.
    return (FragmentMarketFundBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_market_fund, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarketFundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarketFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent at all, so the view has no parent layout parameters until it is added.
    return (FragmentMarketFundBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_market_fund, null, false, component);
  }

  public static FragmentMarketFundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarketFundBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_market_fund tree; the layout id picks which binding
    // class is built.
    return (FragmentMarketFundBinding)bind(component, view, R.layout.fragment_market_fund);
  }
}
