/*
 * Declares the typed binding for the OTC blacklist layout: eleven view references stored once by
 * the constructor, one bindable Blacklist variable, and static factories that inflate or bind
 * R.layout.activity_otcblacklist. Overloads without a component forward to the component versions,
 * passing DataBindingUtil's default component. setBlacklist is abstract.
 * ActivityOtcblacklistBindingImpl stores the value, observes it and schedules a rebind, while
 * getBlacklist returns the stored field.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask;

public abstract class ActivityOtcblacklistBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contact;

  /**
   * Shown or hidden in the subclass's binding pass according to the Blacklist's noResult value.
   */
  @NonNull
  public final TribeEmptyView emptyView;

  @NonNull
  public final LinearLayout layoutGroupChat;

  @NonNull
  public final LinearLayout layoutOfficialWaiter;

  /**
   * Its visibility follows the Blacklist's isEmpty value in the subclass's binding pass.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchSomeone;

  @NonNull
  public final IndexBar shareAddContactSidebar;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvGroupChatCount;

  @NonNull
  public final TextView tvOfficialWaiterCount;

  /**
   * Null until setBlacklist runs. Its isEmpty and noResult observables drive the visibility of
   * recyclerView and emptyView.
   */
  @Bindable
  protected GetOTCBlacklistTask.Blacklist mBlacklist;

  /**
   * The subclass passes the views already cast from its bindings array. _localFieldCount sizes the
   * observer slots ViewDataBinding keeps.
   */
  protected ActivityOtcblacklistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contact, TribeEmptyView emptyView, LinearLayout layoutGroupChat,
      LinearLayout layoutOfficialWaiter, RecyclerView recyclerView, SearchView searchSomeone,
      IndexBar shareAddContactSidebar, TextView title, Toolbar toolbar, TextView tvGroupChatCount,
      TextView tvOfficialWaiterCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contact = contact;
    this.emptyView = emptyView;
    this.layoutGroupChat = layoutGroupChat;
    this.layoutOfficialWaiter = layoutOfficialWaiter;
    this.recyclerView = recyclerView;
    this.searchSomeone = searchSomeone;
    this.shareAddContactSidebar = shareAddContactSidebar;
    this.title = title;
    this.toolbar = toolbar;
    this.tvGroupChatCount = tvGroupChatCount;
    this.tvOfficialWaiterCount = tvOfficialWaiterCount;
  }

  public abstract void setBlacklist(@Nullable GetOTCBlacklistTask.Blacklist blacklist);

  @Nullable
  public GetOTCBlacklistTask.Blacklist getBlacklist() {
    return mBlacklist;
  }

  @NonNull
  public static ActivityOtcblacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtcblacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with a null root nothing is
    // attached.
    return ViewDataBinding.<ActivityOtcblacklistBinding>inflateInternal(inflater, R.layout.activity_otcblacklist, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtcblacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtcblacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null parent, so no container's layout params are applied.
    return ViewDataBinding.<ActivityOtcblacklistBinding>inflateInternal(inflater, R.layout.activity_otcblacklist, null, false, component);
  }

  public static ActivityOtcblacklistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtcblacklistBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of creating one. The result is cast to this
    // type, so the view should come from R.layout.activity_otcblacklist.
    return (ActivityOtcblacklistBinding)bind(component, view, R.layout.activity_otcblacklist);
  }
}
