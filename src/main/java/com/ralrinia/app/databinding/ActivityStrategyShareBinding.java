/*
 * Holds typed references to the views of the activity_strategy_share layout, so callers reach them
 * as fields instead of looking each one up by id. A caller gets an instance from inflate, which
 * builds the layout and the binding together, or from bind, which wraps a view tree that is
 * already inflated. Every overload ends in a ViewDataBinding helper with the same layout resource
 * id. This abstract class only stores the references; ActivityStrategyShareBindingImpl finds the
 * views in the tree and passes them to the protected constructor. No bindable variables are
 * declared, so the class exposes views only.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.IncomeLineView;
import com.ralrinia.app.customview.ShadowLayout;
import com.ralrinia.app.customview.VipAvatarView;

/**
 * Each public field is final and annotated non-null, and it is set once in the constructor, so a
 * caller can use it without null checks for as long as the binding lives.
 */
public abstract class ActivityStrategyShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bitkan;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ShadowLayout card;

  @NonNull
  public final TextView down;

  @NonNull
  public final RelativeLayout footLayout;

  @NonNull
  public final ImageView footQrCode;

  @NonNull
  public final RelativeLayout head;

  @NonNull
  public final RelativeLayout headTitle;

  @NonNull
  public final TextView icon1;

  @NonNull
  public final TextView incomeChg;

  @NonNull
  public final IncomeLineView incomeChgLineView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView maxBackTv;

  @NonNull
  public final TextView name;

  @NonNull
  public final Toolbar pictureToolbar;

  @NonNull
  public final TextView profit;

  @NonNull
  public final TextView profitRate7;

  @NonNull
  public final RelativeLayout profitRateTitleLayout;

  @NonNull
  public final RelativeLayout profitTitleLayout;

  @NonNull
  public final TextView save;

  @NonNull
  public final ScrollView screenshotSc;

  @NonNull
  public final RelativeLayout shareContent;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView up;

  @NonNull
  public final VipAvatarView userAvatar;

  @NonNull
  public final TextView winTime;

  /**
   * After the three values ViewDataBinding needs, the constructor takes one view per field, in the
   * alphabetical order of the field names (bitkan, cancel, card and so on). The subclass must pass
   * views in exactly this order, because many parameters share a type and two swapped TextView
   * arguments would still compile but wire the wrong view.
   */
  protected ActivityStrategyShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bitkan, TextView cancel, ShadowLayout card, TextView down,
      RelativeLayout footLayout, ImageView footQrCode, RelativeLayout head,
      RelativeLayout headTitle, TextView icon1, TextView incomeChg,
      IncomeLineView incomeChgLineView, ImageView logo, TextView maxBackTv, TextView name,
      Toolbar pictureToolbar, TextView profit, TextView profitRate7, RelativeLayout profitRateTitleLayout,
      RelativeLayout profitTitleLayout, TextView save, ScrollView screenshotSc,
      RelativeLayout shareContent, LinearLayout shareLayout, TextView text1, TextView text3,
      TextView title, TextView title1, TextView title2, TextView up, VipAvatarView userAvatar,
      TextView winTime) {
    // _localFieldCount tells the base class how many observable fields it will track; the subclass
    // passes 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.bitkan = bitkan;
    this.cancel = cancel;
    this.card = card;
    this.down = down;
    this.footLayout = footLayout;
    this.footQrCode = footQrCode;
    this.head = head;
    this.headTitle = headTitle;
    this.icon1 = icon1;
    this.incomeChg = incomeChg;
    this.incomeChgLineView = incomeChgLineView;
    this.logo = logo;
    this.maxBackTv = maxBackTv;
    this.name = name;
    this.pictureToolbar = pictureToolbar;
    this.profit = profit;
    this.profitRate7 = profitRate7;
    this.profitRateTitleLayout = profitRateTitleLayout;
    this.profitTitleLayout = profitTitleLayout;
    this.save = save;
    this.screenshotSc = screenshotSc;
    this.shareContent = shareContent;
    this.shareLayout = shareLayout;
    this.text1 = text1;
    this.text3 = text3;
    this.title = title;
    this.title1 = title1;
    this.title2 = title2;
    this.up = up;
    this.userAvatar = userAvatar;
    this.winTime = winTime;
  }

  /**
   * Resolves the default binding component and forwards to the four-argument overload; parent is
   * where the root is added when attachToParent is true.
   */
  @NonNull
  public static ActivityStrategyShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStrategyShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate path reaches this call with R.layout.activity_strategy_share, and
    // inflateInternal inflates that layout and returns the binding created for it.
    return ViewDataBinding.<ActivityStrategyShareBinding>inflateInternal(inflater, R.layout.activity_strategy_share, parent, attachToParent, component);
  }

  /**
   * Inflates without a parent, so the root is not attached anywhere; the caller must set it as
   * content or add it to a hierarchy.
   */
  @NonNull
  public static ActivityStrategyShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStrategyShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStrategyShareBinding>inflateInternal(inflater, R.layout.activity_strategy_share, null, false, component);
  }

  /**
   * Expects the root of a layout already inflated from activity_strategy_share, for example a view
   * passed to setContentView.
   */
  public static ActivityStrategyShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStrategyShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding; it holds only
    // when the view came from activity_strategy_share.
    return (ActivityStrategyShareBinding)bind(component, view, R.layout.activity_strategy_share);
  }
}
