/*
 * Exposes the views of the index_coin_layout layout: four TextViews for amount, price, change and
 * an empty-data message, plus a RecyclerView. Static factories inflate that layout or bind an
 * existing tree, all through ViewDataBinding with R.layout.index_coin_layout, so the concrete
 * subclass for that layout fills the fields. The fields are final, so each is set once in the
 * constructor and stays the same view for the binding's life.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

public abstract class IndexCoinLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView chg;

  @NonNull
  public final TextView coinAmount;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView offerRecyclerView;

  @NonNull
  public final TextView price;

  /**
   * Parameter order here must match the order of the casts in the subclass's super call, since
   * each argument lands in the field of the same name.
   */
  protected IndexCoinLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chg, TextView coinAmount, TextView noData, RecyclerView offerRecyclerView,
      TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chg = chg;
    this.coinAmount = coinAmount;
    this.noData = noData;
    this.offerRecyclerView = offerRecyclerView;
    this.price = price;
  }

  @NonNull
  public static IndexCoinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; attachToRoot true adds the inflated root to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IndexCoinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is where the layout id is fixed, so every inflate path produces an index_coin_layout
    // tree.
    return ViewDataBinding.<IndexCoinLayoutBinding>inflateInternal(inflater, R.layout.index_coin_layout, root, attachToRoot, component);
  }

  @NonNull
  public static IndexCoinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IndexCoinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root that the caller must add itself.
    return ViewDataBinding.<IndexCoinLayoutBinding>inflateInternal(inflater, R.layout.index_coin_layout, null, false, component);
  }

  public static IndexCoinLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IndexCoinLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an index_coin_layout tree, because the layout
    // id selects the binding type.
    return (IndexCoinLayoutBinding)bind(component, view, R.layout.index_coin_layout);
  }
}
