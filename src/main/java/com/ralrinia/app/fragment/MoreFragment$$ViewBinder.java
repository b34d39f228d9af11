/*
 * Connects MoreFragment's layout to the fragment through ButterKnife. bind looks up each required
 * view in the source by resource id, casts it to the matching field's type and stores it. For
 * tappable ids, bind also attaches a debouncing listener that forwards to the fragment's single
 * onClick(View). unbind later clears every stored field. The fragment calls ButterKnife.bind after
 * inflating or reusing its root view, and ButterKnife.unbind in onDestroyView, so these fields
 * hold views only between those two calls. The quoted description passed with each lookup is the
 * text ButterKnife puts in the exception it raises when a required view is absent or has the wrong
 * type.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import com.ralrinia.app.R;

/**
 * The type parameter is bounded by the fragment, so every assignment below writes straight to its
 * package-visible fields. Each of those fields must keep a type that the looked-up view can be
 * cast to.
 */
public class MoreFragment$$ViewBinder<T extends com.ralrinia.app.fragment.MoreFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are searched, and source is the object searched, here the root view
   * the fragment passes to ButterKnife.bind. Lookups run top to bottom and stop at the first
   * failure. A layout without one of these ids therefore leaves every later field unassigned and
   * every later listener unattached.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each stored field takes the same two steps. findRequiredView throws with the quoted text
    // when the id is absent. castView converts the View to the declared field type and throws with
    // the same text on a type mismatch.
    view = finder.findRequiredView(source, R.id.ic_message, "field 'icMessage'");
    target.icMessage = finder.castView(view, R.id.ic_message, "field 'icMessage'");
    view = finder.findRequiredView(source, R.id.other_red_dot, "field 'otherRedDot'");
    target.otherRedDot = finder.castView(view, R.id.other_red_dot, "field 'otherRedDot'");
    view = finder.findRequiredView(source, R.id.layout_trade_related, "field 'mLayoutTradeRelated'");
    target.mLayoutTradeRelated = finder.castView(view, R.id.layout_trade_related, "field 'mLayoutTradeRelated'");
    // An id used for both a field and a method is looked up once, and its description names both
    // uses so the error points at each. The cast result goes into the field, while the uncast
    // local view receives the click listener.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // doClick is the hook DebouncingOnClickListener calls after its debounce check. That check
        // drops a click that arrives before the main thread has processed the previously accepted
        // one. The flag behind the check is shared by all such listeners, so two quick taps on
        // different rows still yield a single onClick.
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every listener in this method calls the same target.onClick with the tapped view, and
          // the fragment tells taps apart by v.getId(). An id bound here does something only if
          // onClick has a case for it.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    target.mLoginLayout = finder.castView(view, R.id.login_layout, "field 'mLoginLayout'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onClick'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_id, "field 'mUserId' and method 'onClick'");
    target.mUserId = finder.castView(view, R.id.user_id, "field 'mUserId'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.user_tribe_info, "field 'mUserTribeInfo'");
    target.mUserTribeInfo = finder.castView(view, R.id.user_tribe_info, "field 'mUserTribeInfo'");
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.level, "field 'mLevel' and method 'onClick'");
    target.mLevel = finder.castView(view, R.id.level, "field 'mLevel'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_panel_layout, "field 'mUserPanelLayout' and method 'onClick'");
    target.mUserPanelLayout = finder.castView(view, R.id.user_panel_layout, "field 'mUserPanelLayout'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The skin_switch view is stored in the theme_switch field but gets no listener here. The
    // fragment attaches its own SafeClickListener to it in onCreateView, right after binding.
    view = finder.findRequiredView(source, R.id.skin_switch, "field 'theme_switch'");
    target.theme_switch = finder.castView(view, R.id.skin_switch, "field 'theme_switch'");
    view = finder.findRequiredView(source, R.id.vip_img, "field 'vipImg'");
    target.vipImg = finder.castView(view, R.id.vip_img, "field 'vipImg'");
    view = finder.findRequiredView(source, R.id.upgrade_dot, "field 'upgradeDot'");
    target.upgradeDot = finder.castView(view, R.id.upgrade_dot, "field 'upgradeDot'");
    view = finder.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.redDot = finder.castView(view, R.id.red_dot, "field 'redDot'");
    view = finder.findRequiredView(source, R.id.follow_count, "field 'followCount'");
    target.followCount = finder.castView(view, R.id.follow_count, "field 'followCount'");
    view = finder.findRequiredView(source, R.id.fans_count, "field 'fansCount'");
    target.fansCount = finder.castView(view, R.id.fans_count, "field 'fansCount'");
    view = finder.findRequiredView(source, R.id.collection_count, "field 'collectionCount'");
    target.collectionCount = finder.castView(view, R.id.collection_count, "field 'collectionCount'");
    view = finder.findRequiredView(source, R.id.publish_count, "field 'publishCount'");
    target.publishCount = finder.castView(view, R.id.publish_count, "field 'publishCount'");
    // icMessageLayout is both a stored field and a tap target. The fragment shows or hides it
    // according to login state and simple-version mode, and its tap opens notifications or the
    // login screen.
    view = finder.findRequiredView(source, R.id.ic_message_layout, "field 'icMessageLayout' and method 'onClick'");
    target.icMessageLayout = finder.castView(view, R.id.ic_message_layout, "field 'icMessageLayout'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_wallet, "field 'mLayoutWallet'");
    target.mLayoutWallet = finder.castView(view, R.id.layout_wallet, "field 'mLayoutWallet'");
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    // The show icon is stored so the fragment can swap between the open-eye and closed-eye glyphs,
    // and its tap flips the balance-visibility setting.
    view = finder.findRequiredView(source, R.id.show, "field 'mShow' and method 'onClick'");
    target.mShow = finder.castView(view, R.id.show, "field 'mShow'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.wallet_title, "field 'mWalletTitle'");
    // Fields declared as plain View skip castView and take the found view directly, because no
    // narrower type has to be checked.
    target.mWalletTitle = view;
    view = finder.findRequiredView(source, R.id.notification, "field 'mNotification' and method 'onClick'");
    // mNotification doubles as the view the fragment's notification badge is bound to in
    // refreshBadges, besides receiving taps.
    target.mNotification = view;
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_more, "field 'mSettingMore'");
    target.mSettingMore = view;
    view = finder.findRequiredView(source, R.id.service_more, "field 'mServiceMore'");
    target.mServiceMore = view;
    view = finder.findRequiredView(source, R.id.share_more, "field 'mShareMore'");
    target.mShareMore = view;
    view = finder.findRequiredView(source, R.id.mining_more, "field 'mMiningMore'");
    target.mMiningMore = finder.castView(view, R.id.mining_more, "field 'mMiningMore'");
    // kyc_expire is the reminder banner. The fragment shows or hides it from the KYC request
    // result, and a tap on it opens the KYC page. Its close button is wired separately further
    // down.
    view = finder.findRequiredView(source, R.id.kyc_expire, "field 'mKycExpireLayout' and method 'onClick'");
    target.mKycExpireLayout = finder.castView(view, R.id.kyc_expire, "field 'mKycExpireLayout'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.kyc_tip_tv, "field 'mKycTipTv'");
    target.mKycTipTv = finder.castView(view, R.id.kyc_tip_tv, "field 'mKycTipTv'");
    view = finder.findRequiredView(source, R.id.my_order_setting, "field 'mMyOrderSetting' and method 'onClick'");
    target.mMyOrderSetting = finder.castView(view, R.id.my_order_setting, "field 'mMyOrderSetting'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_activity_related, "field 'mLayoutActivityRelated'");
    target.mLayoutActivityRelated = finder.castView(view, R.id.layout_activity_related, "field 'mLayoutActivityRelated'");
    // The RecyclerView is only stored here. The fragment gives it a four-column grid and the
    // banner adapter after binding.
    view = finder.findRequiredView(source, R.id.rv_activity_related, "field 'mRvActivityRelated'");
    target.mRvActivityRelated = finder.castView(view, R.id.rv_activity_related, "field 'mRvActivityRelated'");
    view = finder.findRequiredView(source, R.id.activity_related_line, "field 'mActivityRelatedLine'");
    target.mActivityRelatedLine = view;
    view = finder.findRequiredView(source, R.id.logout_more, "field 'mLogoutMore' and method 'onClick'");
    target.mLogoutMore = finder.castView(view, R.id.logout_more, "field 'mLogoutMore'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.logout_more_line, "field 'mLogoutMoreLine'");
    target.mLogoutMoreLine = view;
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onClick'");
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // kyc_setting is a plain View that serves both as a tap target and as the anchor the KYC badge
    // binds to.
    view = finder.findRequiredView(source, R.id.kyc_setting, "field 'mKycSetting' and method 'onClick'");
    target.mKycSetting = view;
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.trade_related_line, "field 'mTradeRelatedLine'");
    target.mTradeRelatedLine = view;
    // The price, push, shift fee and coin assets rows follow the same pattern: a plain View field,
    // a badge anchor in the fragment, and a click forwarded to onClick.
    view = finder.findRequiredView(source, R.id.price_setting, "field 'mPriceSetting' and method 'onClick'");
    target.mPriceSetting = view;
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.push_setting, "field 'mPushSetting' and method 'onClick'");
    target.mPushSetting = view;
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shift_fee_setting, "field 'mShiftFeeSetting' and method 'onClick'");
    target.mShiftFeeSetting = view;
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.coin_assets_setting, "field 'mCoinAssetsSetting' and method 'onClick'");
    target.mCoinAssetsSetting = view;
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // account_password is stored only as the anchor for its badge. Taps on that row are taken by
    // layout_account_password, which is bound near the end of this method.
    view = finder.findRequiredView(source, R.id.account_password, "field 'mAccountPassword'");
    target.mAccountPassword = view;
    // The cast to StickyScrollView lets the fragment install its scroll listener, which shows and
    // hides the compact title.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // layout_mining_more takes the taps and is the container hidden in simple-version mode.
    // mining_more, bound earlier, is the inner text view the mining badge attaches to.
    view = finder.findRequiredView(source, R.id.layout_mining_more, "field 'mLayoutMiningMore' and method 'onClick'");
    target.mLayoutMiningMore = finder.castView(view, R.id.layout_mining_more, "field 'mLayoutMiningMore'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
    target.mToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mToolbarLayout'");
    // From here on, ids are bound for clicks only. No field exists for them, so the found view is
    // used just to attach the listener, and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.follow_count_layout, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fans_count_layout, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.collection_count_layout, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.publish_count_layout, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_setting_more, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_service_more, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_share_more, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // wallet (the tap target) is a different id from layout_wallet, the container the fragment
    // hides in simple-version mode. It also differs from wallet_title, which the wallet badge
    // binds to.
    view = finder.findRequiredView(source, R.id.wallet, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // kyc_expire_close only dismisses the banner. Its onClick case sets the fragment's
    // kycExpireDismissed flag, so later KYC results keep the banner hidden.
    view = finder.findRequiredView(source, R.id.kyc_expire_close, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_account_password, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_upgrade_more, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.service_protocol, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.privacy, "method 'onClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * unbind nulls each field that bind assigned, so the fragment stops referencing the destroyed
   * view hierarchy after onDestroyView. The listeners stay on the old views.
   */
  @Override public void unbind(T target) {
    // Once this runs, the fragment's view fields read as null. updateRedDot checks for that and
    // returns early. Other methods that touch these fields must run only between bind and unbind.
    target.icMessage = null;
    target.otherRedDot = null;
    target.mLayoutTradeRelated = null;
    target.mAvatar = null;
    target.mLoginLayout = null;
    target.mUserName = null;
    target.mUserId = null;
    target.mUserLayout = null;
    target.mUserTribeInfo = null;
    target.mVersion = null;
    target.mLevel = null;
    target.mUserPanelLayout = null;
    target.theme_switch = null;
    target.vipImg = null;
    target.upgradeDot = null;
    target.redDot = null;
    target.followCount = null;
    target.fansCount = null;
    target.collectionCount = null;
    target.publishCount = null;
    target.icMessageLayout = null;
    target.mLayoutWallet = null;
    target.mTotal = null;
    target.mShow = null;
    target.mTime = null;
    target.mWalletTitle = null;
    target.mNotification = null;
    target.mSettingMore = null;
    target.mServiceMore = null;
    target.mShareMore = null;
    target.mMiningMore = null;
    target.mKycExpireLayout = null;
    target.mKycTipTv = null;
    target.mMyOrderSetting = null;
    target.mLayoutActivityRelated = null;
    target.mRvActivityRelated = null;
    target.mActivityRelatedLine = null;
    target.mLogoutMore = null;
    target.mLogoutMoreLine = null;
    target.mEdit = null;
    target.mKycSetting = null;
    target.mTradeRelatedLine = null;
    target.mPriceSetting = null;
    target.mPushSetting = null;
    target.mShiftFeeSetting = null;
    target.mCoinAssetsSetting = null;
    target.mAccountPassword = null;
    target.mScrollView = null;
    target.mTitle = null;
    target.mLayoutMiningMore = null;
    target.mToolbarLayout = null;
  }
}
