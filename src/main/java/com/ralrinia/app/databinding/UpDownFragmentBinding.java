/*
 * Holds typed references to the views of the up_down_fragment layout and to the Present variable
 * that the layout binds. The static factories either inflate that layout or attach to a view that
 * is already inflated. Each overload without a component passes DataBindingUtil's default
 * component to its component-taking counterpart. Those counterparts end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.up_down_fragment. A
 * concrete subclass supplies setPresent and the actual binding work; these fields only expose what
 * that subclass finds.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.fragment.Up_DownFragment;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * The view fields are final and set once by the constructor. The subclass decides which view fills
 * each one, so field order here must match the argument order it passes.
 */
public abstract class UpDownFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout customToEdit;

  @NonNull
  public final IconTextView downIcon;

  @NonNull
  public final TextView downUp;

  @NonNull
  public final TribeEmptyView noNet;

  @NonNull
  public final TextView price;

  @NonNull
  public final RelativeLayout priceSort;

  @NonNull
  public final RecyclerViewWithContextMenu sortList;

  @NonNull
  public final RelativeLayout sortView;

  @NonNull
  public final IconTextView upIcon;

  @NonNull
  public final RelativeLayout updownSort;

  /**
   * Written by the subclass's setPresent and read back by getPresent; the click callback in the
   * subclass also reads it at click time.
   */
  @Bindable
  protected Up_DownFragment.Present mPresent;

  /**
   * Receives views that the subclass has already located in the inflated tree. _localFieldCount is
   * passed through to ViewDataBinding unchanged.
   */
  protected UpDownFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout customToEdit, IconTextView downIcon, TextView downUp, TribeEmptyView noNet,
      TextView price, RelativeLayout priceSort, RecyclerViewWithContextMenu sortList,
      RelativeLayout sortView, IconTextView upIcon, RelativeLayout updownSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customToEdit = customToEdit;
    this.downIcon = downIcon;
    this.downUp = downUp;
    this.noNet = noNet;
    this.price = price;
    this.priceSort = priceSort;
    this.sortList = sortList;
    this.sortView = sortView;
    this.upIcon = upIcon;
    this.updownSort = updownSort;
  }

  public abstract void setPresent(@Nullable Up_DownFragment.Present Present);

  @Nullable
  public Up_DownFragment.Present getPresent() {
    return mPresent;
  }

  @NonNull
  public static UpDownFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, but with DataBindingUtil's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UpDownFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot false, root
    // only supplies layout parameters and the caller adds the view itself.
    return ViewDataBinding.<UpDownFragmentBinding>inflateInternal(inflater, R.layout.up_down_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static UpDownFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UpDownFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add binding.getRoot() to a
    // container.
    return ViewDataBinding.<UpDownFragmentBinding>inflateInternal(inflater, R.layout.up_down_fragment, null, false, component);
  }

  public static UpDownFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UpDownFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose layout is up_down_fragment; any other layout yields a
    // binding of a different type.
    return (UpDownFragmentBinding)bind(component, view, R.layout.up_down_fragment);
  }
}
