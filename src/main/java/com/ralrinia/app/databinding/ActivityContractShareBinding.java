/*
 * Abstract data-binding class for the activity_contract_share layout that exposes only view
 * references. It declares no bindable variables, so callers fill these views through the public
 * final fields themselves. The generated subclass locates each view and passes it to the
 * constructor. The static inflate and bind factories create or look up that subclass through
 * ViewDataBinding.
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
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKSiteCommonCardView;
import com.ralrinia.app.customview.VipAvatarView;

/**
 * Each field is assigned once in the constructor and marked NonNull, so the layout must contain
 * every one of these views with the declared type. Otherwise the subclass's casts fail.
 */
public abstract class ActivityContractShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView chg;

  @NonNull
  public final TextView contractName;

  @NonNull
  public final BKSiteCommonCardView contractShareCard;

  @NonNull
  public final LinearLayout contractShareLayout;

  @NonNull
  public final TextView cost;

  @NonNull
  public final TextView direction;

  @NonNull
  public final TextView directionLine;

  @NonNull
  public final RelativeLayout footLayout;

  /**
   * These four footer fields are typed as the custom AutoScaleTextView, so callers use that
   * class's API on them rather than a plain TextView's.
   */
  @NonNull
  public final AutoScaleTextView footNewInviteCode;

  @NonNull
  public final AutoScaleTextView footNewInviteCodeText;

  @NonNull
  public final AutoScaleTextView footNewTip;

  @NonNull
  public final AutoScaleTextView footNewTitle;

  @NonNull
  public final ImageView footQrCode;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView isTraderTip;

  @NonNull
  public final ImageView label;

  @NonNull
  public final LinearLayout layoutSub;

  @NonNull
  public final TextView leverage;

  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout llFootQrCode;

  @NonNull
  public final Toolbar pictureToolbar;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceOneTip;

  @NonNull
  public final TextView priceTwoTip;

  @NonNull
  public final TextView profitTip;

  @NonNull
  public final TextView save;

  /**
   * Holds the ScrollView directly so callers can reach the scrolling container without searching
   * the tree.
   */
  @NonNull
  public final ScrollView screenshotSc;

  /**
   * A VipAvatarView, as is subImg below; both are used through that custom view's API.
   */
  @NonNull
  public final VipAvatarView share;

  @NonNull
  public final RelativeLayout shareContent;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final VipAvatarView subImg;

  @NonNull
  public final TextView subTips;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  /**
   * Stores each located view in the field of the same name. Parameters follow alphabetical field
   * order, from background to title. The subclass must pass its array entries in exactly this
   * order, because many adjacent parameters share a type and a swap would still compile.
   */
  protected ActivityContractShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView background, TextView cancel, TextView chg, TextView contractName,
                                         BKSiteCommonCardView contractShareCard, LinearLayout contractShareLayout, TextView cost,
                                         TextView direction, TextView directionLine, RelativeLayout footLayout,
                                         AutoScaleTextView footNewInviteCode, AutoScaleTextView footNewInviteCodeText,
                                         AutoScaleTextView footNewTip, AutoScaleTextView footNewTitle, ImageView footQrCode,
                                         LinearLayout head, ImageView image, TextView isTraderTip, ImageView label, LinearLayout layoutSub,
                                         TextView leverage, TextView line, LinearLayout llFootQrCode, Toolbar pictureToolbar,
                                         TextView price, TextView priceOneTip, TextView priceTwoTip, TextView profitTip,
                                         TextView save, ScrollView screenshotSc, VipAvatarView share, RelativeLayout shareContent,
                                         LinearLayout shareLayout, VipAvatarView subImg, TextView subTips, TextView time,
                                         TextView tips, TextView title) {
    // _localFieldCount is the number of observable slots the superclass allocates. The subclass
    // passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.cancel = cancel;
    this.chg = chg;
    this.contractName = contractName;
    this.contractShareCard = contractShareCard;
    this.contractShareLayout = contractShareLayout;
    this.cost = cost;
    this.direction = direction;
    this.directionLine = directionLine;
    this.footLayout = footLayout;
    this.footNewInviteCode = footNewInviteCode;
    this.footNewInviteCodeText = footNewInviteCodeText;
    this.footNewTip = footNewTip;
    this.footNewTitle = footNewTitle;
    this.footQrCode = footQrCode;
    this.head = head;
    this.image = image;
    this.isTraderTip = isTraderTip;
    this.label = label;
    this.layoutSub = layoutSub;
    this.leverage = leverage;
    this.line = line;
    this.llFootQrCode = llFootQrCode;
    this.pictureToolbar = pictureToolbar;
    this.price = price;
    this.priceOneTip = priceOneTip;
    this.priceTwoTip = priceTwoTip;
    this.profitTip = profitTip;
    this.save = save;
    this.screenshotSc = screenshotSc;
    this.share = share;
    this.shareContent = shareContent;
    this.shareLayout = shareLayout;
    this.subImg = subImg;
    this.subTips = subTips;
    this.time = time;
    this.tips = tips;
    this.title = title;
  }

  /**
   * Inflates activity_contract_share under root with the default binding component. With
   * attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityContractShareBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both root-taking overloads end here. inflateInternal inflates the layout resource and returns
   * the binding created for it.
   */
  @NonNull
  @Deprecated
  public static ActivityContractShareBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContractShareBinding>inflateInternal(inflater, R.layout.activity_contract_share, root, attachToRoot, component);
  }

  /**
   * Parentless form: the returned root view is detached and has no container layout parameters.
   */
  @NonNull
  public static ActivityContractShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false, so the view is never attached here.
   */
  @NonNull
  @Deprecated
  public static ActivityContractShareBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable Object component) {
    return ViewDataBinding.<ActivityContractShareBinding>inflateInternal(inflater, R.layout.activity_contract_share, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_contract_share, using the default component.
   */
  public static ActivityContractShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding found for this layout id to this type. The view is expected to be the root
   * of that layout.
   */
  @Deprecated
  public static ActivityContractShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityContractShareBinding)bind(component, view, R.layout.activity_contract_share);
  }
}
