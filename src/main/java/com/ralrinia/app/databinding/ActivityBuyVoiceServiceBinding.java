/*
 * Abstract data-binding class for the activity_buy_voice_service layout. It holds final references
 * to seventeen views and one bindable VoiceDao variable. Its static inflate and bind factories go
 * through ViewDataBinding, which builds the concrete subclass that implements setVoiceDao and
 * fills the views. Callers get an instance from inflate or bind, then call setVoiceDao so the
 * subclass can push that object's data into the views.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.GetVoiceListTask;
import com.joanzapata.iconify.widget.IconTextView;

public abstract class ActivityBuyVoiceServiceBinding extends ViewDataBinding {
  @NonNull
  public final IconTextView addressIcon;

  @NonNull
  public final VipAvatarView avatarView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView modifyPhone;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView pay;

  @NonNull
  public final RelativeLayout payLayout;

  @NonNull
  public final TextView phone;

  @NonNull
  public final IconTextView phoneIcon;

  @NonNull
  public final TextView price;

  @NonNull
  public final RecyclerView serviceList;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView unit;

  @NonNull
  public final RelativeLayout userView;

  /**
   * Stays null until setVoiceDao runs, so getVoiceDao can return null.
   */
  @Bindable
  protected GetVoiceListTask.VoiceDao mVoiceDao;

  /**
   * Receives views the subclass has already located and stores each one, unchecked, in the field
   * of the same name. The subclass must pass its bindings array entries in exactly this parameter
   * order. _localFieldCount is the number of observable slots the superclass reserves.
   */
  protected ActivityBuyVoiceServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconTextView addressIcon, VipAvatarView avatarView, TextView hint, TextView line,
      TextView modifyPhone, TextView name, TextView pay, RelativeLayout payLayout, TextView phone,
      IconTextView phoneIcon, TextView price, RecyclerView serviceList, TextView status,
      TextView title, Toolbar toolbar, TextView unit, RelativeLayout userView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressIcon = addressIcon;
    this.avatarView = avatarView;
    this.hint = hint;
    this.line = line;
    this.modifyPhone = modifyPhone;
    this.name = name;
    this.pay = pay;
    this.payLayout = payLayout;
    this.phone = phone;
    this.phoneIcon = phoneIcon;
    this.price = price;
    this.serviceList = serviceList;
    this.status = status;
    this.title = title;
    this.toolbar = toolbar;
    this.unit = unit;
    this.userView = userView;
  }

  /**
   * The generated subclass implements this: it registers the object for change notification,
   * stores it in mVoiceDao and schedules a rebind.
   */
  public abstract void setVoiceDao(@Nullable GetVoiceListTask.VoiceDao voiceDao);

  @Nullable
  public GetVoiceListTask.VoiceDao getVoiceDao() {
    return mVoiceDao;
  }

  /**
   * Inflates activity_buy_voice_service under root using the default binding component. With
   * attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityBuyVoiceServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both root-taking inflate overloads end here. inflateInternal inflates the layout resource and
   * returns the binding created for it.
   */
  @NonNull
  @Deprecated
  public static ActivityBuyVoiceServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBuyVoiceServiceBinding>inflateInternal(inflater, R.layout.activity_buy_voice_service, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root view is detached and gets no layout parameters
   * from a container.
   */
  @NonNull
  public static ActivityBuyVoiceServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBuyVoiceServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBuyVoiceServiceBinding>inflateInternal(inflater, R.layout.activity_buy_voice_service, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_buy_voice_service, such as an activity's content
   * view, using the default component.
   */
  public static ActivityBuyVoiceServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the generic binding found for this layout id to this type.
   */
  @Deprecated
  public static ActivityBuyVoiceServiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBuyVoiceServiceBinding)bind(component, view, R.layout.activity_buy_voice_service);
  }
}
