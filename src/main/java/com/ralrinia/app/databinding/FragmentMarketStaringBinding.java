/*
 * Holds typed references to the views of the fragment_market_staring layout and offers static
 * factories that either inflate that layout or attach to a view tree already inflated from it.
 * Every inflate and bind overload ends in a ViewDataBinding call with
 * R.layout.fragment_market_staring, and the concrete binding the data binding library creates for
 * that layout fills the seven view fields. The fields are final and set once in the constructor,
 * so callers read them directly once they hold an instance.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.joanzapata.iconify.widget.IconTextView;

public abstract class FragmentMarketStaringBinding extends ViewDataBinding {
  @NonNull
  public final TribeEmptyView emptyView;

  @NonNull
  public final IconTextView filterIcon;

  @NonNull
  public final TextView filterTv;

  @NonNull
  public final LinearLayout filterView;

  @NonNull
  public final LinearLayout notiView;

  @NonNull
  public final LoadRecyclerView recycler;

  @NonNull
  public final RelativeLayout settingTag;

  /**
   * Receives child views already found by a subclass; _localFieldCount goes up to ViewDataBinding
   * as the number of observable fields that subclass watches.
   */
  protected FragmentMarketStaringBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TribeEmptyView emptyView, IconTextView filterIcon, TextView filterTv,
      LinearLayout filterView, LinearLayout notiView, LoadRecyclerView recycler,
      RelativeLayout settingTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.filterIcon = filterIcon;
    this.filterTv = filterTv;
    this.filterView = filterView;
    this.notiView = notiView;
    this.recycler = recycler;
    this.settingTag = settingTag;
  }

  @NonNull
  public static FragmentMarketStaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the component registered on DataBindingUtil, so
    // callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMarketStaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout parameters and is the parent only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentMarketStaringBinding>inflateInternal(inflater, R.layout.fragment_market_staring, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarketStaringBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, taking the default component, through the two-argument overload
    // below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMarketStaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached, so the caller must
    // add binding.getRoot() to a container itself.
    return ViewDataBinding.<FragmentMarketStaringBinding>inflateInternal(inflater, R.layout.fragment_market_staring, null, false, component);
  }

  public static FragmentMarketStaringBinding bind(@NonNull View view) {
    // Uses the default component so callers can bind a view tree that was inflated by other means.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarketStaringBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a fragment_market_staring tree, because the layout
    // id passed here selects which binding type is built.
    return (FragmentMarketStaringBinding)bind(component, view, R.layout.fragment_market_staring);
  }
}
