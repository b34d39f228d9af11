/*
 * Declares the typed view fields and two bindable variables, an OTCKycBean and a
 * KycAuthActivity.ViewModel, for the activity_kyc_auth layout, plus static inflate and bind
 * factories. Callers get an instance through inflate or bind, then supply data through setBean and
 * setViewModel. Subclasses implement those setters to store into mBean and mViewModel and schedule
 * a rebind; the getters only read the fields back. Overloads without a component take
 * DataBindingUtil's default and forward to the overload that calls inflateInternal or
 * ViewDataBinding's bind lookup.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.main.my.KycAuthActivity;
import com.ralrinia.app.model.OTCKycBean;

public abstract class ActivityKycAuthBinding extends ViewDataBinding {
  @NonNull
  public final ImageView frontImg;

  @NonNull
  public final TextView nextStepBtn;

  @NonNull
  public final ImageView reverseImg;

  /**
   * Holds the bean last passed to setBean and stays null until then. The binding reads the image
   * strings and default resources from it.
   */
  @Bindable
  protected OTCKycBean mBean;

  /**
   * Holds the view model that receives click events. It may be null; the implementation then
   * ignores clicks.
   */
  @Bindable
  protected KycAuthActivity.ViewModel mViewModel;

  protected ActivityKycAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView frontImg, TextView nextStepBtn, ImageView reverseImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frontImg = frontImg;
    this.nextStepBtn = nextStepBtn;
    this.reverseImg = reverseImg;
  }

  /**
   * The implementation also registers the bean for property-change observation, so later changes
   * to its observed properties cause a rebind.
   */
  public abstract void setBean(@Nullable OTCKycBean bean);

  @Nullable
  public OTCKycBean getBean() {
    return mBean;
  }

  public abstract void setViewModel(@Nullable KycAuthActivity.ViewModel viewModel);

  @Nullable
  public KycAuthActivity.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityKycAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityKycAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityKycAuthBinding>inflateInternal(inflater, R.layout.activity_kyc_auth, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKycAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityKycAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view comes back detached.
    return ViewDataBinding.<ActivityKycAuthBinding>inflateInternal(inflater, R.layout.activity_kyc_auth, null, false, component);
  }

  public static ActivityKycAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityKycAuthBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityKycAuthBinding)bind(component, view, R.layout.activity_kyc_auth);
  }
}
