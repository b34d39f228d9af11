/*
 * Declares the typed binding for the activity_otcleave_message layout: one public final reference
 * per bound view, plus two bindable variables, a MyClick handler and a BusinessSetting, whose
 * setters a subclass must supply. Callers get an instance either by inflating the layout with the
 * static inflate methods or by attaching to an already inflated view with bind. The overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.otc.OTCLeaveMessageActivity;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;

public abstract class ActivityOtcleaveMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirm;

  @NonNull
  public final android.widget.LinearLayout mainContent;

  @NonNull
  public final android.widget.EditText message;

  @NonNull
  public final TextView textLength;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Returned as-is by getMyClick; stays null until a handler is set through the subclass's
   * setMyClick.
   */
  @Bindable
  protected OTCLeaveMessageActivity.MyClick mMyClick;

  /**
   * Model the layout reads from; null until setBusinessSetting is called.
   */
  @Bindable
  protected GetOTCBusinessSettingTask.BusinessSetting mBusinessSetting;

  /**
   * _localFieldCount tells the base class how many observables the subclass will register; the
   * views must already be found in the inflated layout and are stored unchanged.
   */
  protected ActivityOtcleaveMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirm, android.widget.LinearLayout mainContent, android.widget.EditText message,
      TextView textLength, TextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.mainContent = mainContent;
    this.message = message;
    this.textLength = textLength;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Abstract so the subclass can mark its dirty bits and ask for a rebind as it stores the value.
   */
  public abstract void setMyClick(@Nullable OTCLeaveMessageActivity.MyClick MyClick);

  @Nullable
  public OTCLeaveMessageActivity.MyClick getMyClick() {
    return mMyClick;
  }

  public abstract void setBusinessSetting(@Nullable GetOTCBusinessSettingTask.BusinessSetting BusinessSetting);

  @Nullable
  public GetOTCBusinessSettingTask.BusinessSetting getBusinessSetting() {
    return mBusinessSetting;
  }

  @NonNull
  public static ActivityOtcleaveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtcleaveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates the same layout resource, so the returned binding matches this class's view
    // fields.
    return ViewDataBinding.<ActivityOtcleaveMessageBinding>inflateInternal(inflater, R.layout.activity_otcleave_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtcleaveMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtcleaveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the root is not attached anywhere; the caller places it.
    return ViewDataBinding.<ActivityOtcleaveMessageBinding>inflateInternal(inflater, R.layout.activity_otcleave_message, null, false, component);
  }

  public static ActivityOtcleaveMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtcleaveMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of activity_otcleave_message, since that layout id is used to look up
    // the binding.
    return (ActivityOtcleaveMessageBinding)bind(component, view, R.layout.activity_otcleave_message);
  }
}
