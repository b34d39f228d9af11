/*
 * Gives typed access to the OTC alert layout: its RecyclerView plus two bindable values, a sound
 * bean and an item-click handler from OTCBusinessAlertAdapter. The getters return the stored
 * fields directly. The setters are left abstract so the concrete subclass can record which views
 * need refreshing when a value changes. The inflate and bind overloads all resolve through
 * R.layout.activity_otc_business_alert, and those without a component use
 * DataBindingUtil.getDefaultComponent().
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

/**
 * Binding for activity_otc_business_alert. It exposes the sound list and holds the built-in order sound and its click handler.
 */
public abstract class ActivityOtcBusinessAlertBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  /**
   * The subclass reads this during binding and at click time. When it is null, the row's text is
   * cleared and its check mark hidden.
   */
  @Bindable
  protected com.ralrinia.app.model.OTCSoundBean mSound;

  /**
   * May be null, in which case the subclass ignores a tap on the row.
   */
  @Bindable
  protected com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick mClick;

  protected ActivityOtcBusinessAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  /**
   * The subclass registers the bean for change callbacks as well as storing it, so later property
   * changes refresh the row.
   */
  public abstract void setSound(@Nullable com.ralrinia.app.model.OTCSoundBean sound);

  @Nullable
  public com.ralrinia.app.model.OTCSoundBean getSound() {
    return mSound;
  }

  /**
   * Unlike setSound, the subclass only stores this handler and does not observe it.
   */
  public abstract void setClick(@Nullable com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick click);

  @Nullable
  public com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityOtcBusinessAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityOtcBusinessAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root, while false uses root only for layout
    // parameters.
    return ViewDataBinding.<ActivityOtcBusinessAlertBinding>inflateInternal(inflater, R.layout.activity_otc_business_alert, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtcBusinessAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityOtcBusinessAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root itself.
    return ViewDataBinding.<ActivityOtcBusinessAlertBinding>inflateInternal(inflater, R.layout.activity_otc_business_alert, null, false, component);
  }

  public static ActivityOtcBusinessAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityOtcBusinessAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view came from activity_otc_business_alert.
    return (ActivityOtcBusinessAlertBinding)bind(component, view, R.layout.activity_otc_business_alert);
  }
}
