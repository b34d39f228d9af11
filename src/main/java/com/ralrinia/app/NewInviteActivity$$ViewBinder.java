/*
 * Binds the invite screen's views from a layout to fields of a NewInviteActivity and clears them
 * again. bind looks up each view by its resource id, casts it to the field's declared type and
 * stores it on the target. For seven of the views it also attaches a click listener that forwards
 * to the target's single onClick(View). unbind only nulls the fields; bind must run after the
 * target's layout exists, and unbind pairs with it when the views are released.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class NewInviteActivity$$ViewBinder<T extends com.ralrinia.app.NewInviteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called with the finder and source that ButterKnife.bind supplies, so lookups run against
   * whatever hierarchy the source stands for, here the activity's content view. The order of
   * lookups does not matter for correctness, but each id must exist in the layout or binding stops
   * at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup, so after a listener is attached the variable is immediately
    // overwritten by the next lookup.
    View view;
    // findRequiredView fails with the quoted description when the id is absent, which names the
    // field to look for when a layout and the activity drift apart.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView converts the found View to the type of mTitle; a layout element of another type
    // makes this fail instead of leaving a wrongly typed field.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The description mentions both the field and onClick because this view is stored and also
    // gets a listener.
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on share does
    // not start two tribe pickers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // doClick receives the view that was tapped, which the activity's onClick then switches on
        // by id.
        @Override public void doClick(
          View clicked
        ) {
          // Every listener in this class forwards to the same onClick, so behaviour per button is
          // decided there and not here.
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.invite_ad, "field 'mInviteAd'");
    target.mInviteAd = finder.castView(view, R.id.invite_ad, "field 'mInviteAd'");
    // Second of the seven views wired to onClick; the activity later turns its clickability off
    // when the campaign has no days remaining.
    view = finder.findRequiredView(source, R.id.invite_btn, "field 'mInviteBtn' and method 'onClick'");
    target.mInviteBtn = finder.castView(view, R.id.invite_btn, "field 'mInviteBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.invite_header, "field 'mInviteHeader'");
    target.mInviteHeader = finder.castView(view, R.id.invite_header, "field 'mInviteHeader'");
    // The rules text is clickable and scrolls the page down to the activity detail section in the
    // target's onClick.
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules' and method 'onClick'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.timeout_day, "field 'mTimeoutDay'");
    target.mTimeoutDay = finder.castView(view, R.id.timeout_day, "field 'mTimeoutDay'");
    view = finder.findRequiredView(source, R.id.deadline_label, "field 'mDeadlineLabel'");
    target.mDeadlineLabel = finder.castView(view, R.id.deadline_label, "field 'mDeadlineLabel'");
    view = finder.findRequiredView(source, R.id.expect_coin_num, "field 'mExpectCoinNum'");
    target.mExpectCoinNum = finder.castView(view, R.id.expect_coin_num, "field 'mExpectCoinNum'");
    view = finder.findRequiredView(source, R.id.expect_coin, "field 'mExpectCoin'");
    target.mExpectCoin = finder.castView(view, R.id.expect_coin, "field 'mExpectCoin'");
    view = finder.findRequiredView(source, R.id.expect_money, "field 'mExpectMoney'");
    target.mExpectMoney = finder.castView(view, R.id.expect_money, "field 'mExpectMoney'");
    view = finder.findRequiredView(source, R.id.expect_money_coin, "field 'mExpectMoneyCoin'");
    target.mExpectMoneyCoin = finder.castView(view, R.id.expect_money_coin, "field 'mExpectMoneyCoin'");
    view = finder.findRequiredView(source, R.id.total_coin_num, "field 'mTotalCoinNum'");
    target.mTotalCoinNum = finder.castView(view, R.id.total_coin_num, "field 'mTotalCoinNum'");
    view = finder.findRequiredView(source, R.id.total_coin, "field 'mTotalCoin'");
    target.mTotalCoin = finder.castView(view, R.id.total_coin, "field 'mTotalCoin'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'mTotalMoney'");
    target.mTotalMoney = finder.castView(view, R.id.total_money, "field 'mTotalMoney'");
    view = finder.findRequiredView(source, R.id.total_money_coin, "field 'mTotalMoneyCoin'");
    target.mTotalMoneyCoin = finder.castView(view, R.id.total_money_coin, "field 'mTotalMoneyCoin'");
    view = finder.findRequiredView(source, R.id.my_bonus_label, "field 'mMyBonusLabel'");
    target.mMyBonusLabel = finder.castView(view, R.id.my_bonus_label, "field 'mMyBonusLabel'");
    // The two toggle buttons are only bound here; their clicks are handled by the
    // ToggleButtonGroup that the activity configures, not by onClick.
    view = finder.findRequiredView(source, R.id.invites_btn, "field 'mInvitesBtn'");
    target.mInvitesBtn = finder.castView(view, R.id.invites_btn, "field 'mInvitesBtn'");
    view = finder.findRequiredView(source, R.id.total_rank_btn, "field 'mTotalRankBtn'");
    target.mTotalRankBtn = finder.castView(view, R.id.total_rank_btn, "field 'mTotalRankBtn'");
    view = finder.findRequiredView(source, R.id.rank_label, "field 'mRankLabel'");
    target.mRankLabel = finder.castView(view, R.id.rank_label, "field 'mRankLabel'");
    // Tapping this leads into the same share flow as the header invite button, so it is wired to
    // onClick like that one.
    view = finder.findRequiredView(source, R.id.invite_now_btn, "field 'mInviteNowBtn' and method 'onClick'");
    target.mInviteNowBtn = finder.castView(view, R.id.invite_now_btn, "field 'mInviteNowBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.invites_null, "field 'mInvitesNull'");
    target.mInvitesNull = finder.castView(view, R.id.invites_null, "field 'mInvitesNull'");
    view = finder.findRequiredView(source, R.id.success_total_tip, "field 'mSuccessTotalTip'");
    target.mSuccessTotalTip = finder.castView(view, R.id.success_total_tip, "field 'mSuccessTotalTip'");
    // Stored as mInviteListView although the id is invite_list; the field name is what the
    // activity code uses.
    view = finder.findRequiredView(source, R.id.invite_list, "field 'mInviteListView'");
    target.mInviteListView = finder.castView(view, R.id.invite_list, "field 'mInviteListView'");
    // Opens the full list of the user's invites from the target's onClick.
    view = finder.findRequiredView(source, R.id.invites_rank_more, "field 'mInvitesRankMore' and method 'onClick'");
    target.mInvitesRankMore = finder.castView(view, R.id.invites_rank_more, "field 'mInvitesRankMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.invite_list_layout, "field 'mInviteListLayout'");
    target.mInviteListLayout = finder.castView(view, R.id.invite_list_layout, "field 'mInviteListLayout'");
    view = finder.findRequiredView(source, R.id.rank_invites, "field 'mRankInvites'");
    target.mRankInvites = finder.castView(view, R.id.rank_invites, "field 'mRankInvites'");
    // Shares the invite path in onClick with invite_btn and invite_now_btn.
    view = finder.findRequiredView(source, R.id.total_now_btn, "field 'mTotalNowBtn' and method 'onClick'");
    target.mTotalNowBtn = finder.castView(view, R.id.total_now_btn, "field 'mTotalNowBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.total_rank_null, "field 'mTotalRankNull'");
    target.mTotalRankNull = finder.castView(view, R.id.total_rank_null, "field 'mTotalRankNull'");
    view = finder.findRequiredView(source, R.id.total_rank_list, "field 'mTotalRankList'");
    target.mTotalRankList = finder.castView(view, R.id.total_rank_list, "field 'mTotalRankList'");
    // Last of the seven listener views; onClick opens the full ranking from it.
    view = finder.findRequiredView(source, R.id.total_rank_more, "field 'mTotalRankMore' and method 'onClick'");
    target.mTotalRankMore = finder.castView(view, R.id.total_rank_more, "field 'mTotalRankMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.total_rank_list_layout, "field 'mTotalRankListLayout'");
    target.mTotalRankListLayout = finder.castView(view, R.id.total_rank_list_layout, "field 'mTotalRankListLayout'");
    view = finder.findRequiredView(source, R.id.total_rank, "field 'mTotalRank'");
    target.mTotalRank = finder.castView(view, R.id.total_rank, "field 'mTotalRank'");
    view = finder.findRequiredView(source, R.id.invite_rank_label, "field 'mInviteRankLabel'");
    target.mInviteRankLabel = finder.castView(view, R.id.invite_rank_label, "field 'mInviteRankLabel'");
    view = finder.findRequiredView(source, R.id.activity_rules, "field 'mActivityRules'");
    target.mActivityRules = finder.castView(view, R.id.activity_rules, "field 'mActivityRules'");
    view = finder.findRequiredView(source, R.id.activity_detail, "field 'mActivityDetail'");
    target.mActivityDetail = finder.castView(view, R.id.activity_detail, "field 'mActivityDetail'");
    // The scroll container is needed by onClick to scroll to the detail section when the rules
    // text is tapped.
    view = finder.findRequiredView(source, R.id.sc_content, "field 'mScContent'");
    target.mScContent = finder.castView(view, R.id.sc_content, "field 'mScContent'");
    view = finder.findRequiredView(source, R.id.invite_tip_one, "field 'mInviteTipOne'");
    target.mInviteTipOne = finder.castView(view, R.id.invite_tip_one, "field 'mInviteTipOne'");
    view = finder.findRequiredView(source, R.id.invite_tip_two, "field 'mInviteTipTwo'");
    target.mInviteTipTwo = finder.castView(view, R.id.invite_tip_two, "field 'mInviteTipTwo'");
    // Final lookup; the limit tip text is filled from the campaign data once the base request
    // returns.
    view = finder.findRequiredView(source, R.id.limit_tip, "field 'mLimitTip'");
    target.mLimitTip = finder.castView(view, R.id.limit_tip, "field 'mLimitTip'");
  }

  /**
   * Sets each of the 41 fields that bind assigned back to null so the target no longer holds the
   * views; listeners already placed on the views are left in place.
   */
  @Override public void unbind(T target) {
    // The fields are cleared in the same order bind set them, which keeps the two lists easy to
    // compare when a view is added or removed.
    target.mTitle = null;
    target.mShare = null;
    target.mToolbar = null;
    target.mInviteAd = null;
    target.mInviteBtn = null;
    target.mInviteHeader = null;
    target.mRules = null;
    target.mTimeoutDay = null;
    target.mDeadlineLabel = null;
    target.mExpectCoinNum = null;
    target.mExpectCoin = null;
    target.mExpectMoney = null;
    target.mExpectMoneyCoin = null;
    target.mTotalCoinNum = null;
    target.mTotalCoin = null;
    target.mTotalMoney = null;
    target.mTotalMoneyCoin = null;
    target.mMyBonusLabel = null;
    target.mInvitesBtn = null;
    target.mTotalRankBtn = null;
    target.mRankLabel = null;
    target.mInviteNowBtn = null;
    target.mInvitesNull = null;
    target.mSuccessTotalTip = null;
    target.mInviteListView = null;
    target.mInvitesRankMore = null;
    target.mInviteListLayout = null;
    target.mRankInvites = null;
    target.mTotalNowBtn = null;
    target.mTotalRankNull = null;
    target.mTotalRankList = null;
    target.mTotalRankMore = null;
    target.mTotalRankListLayout = null;
    target.mTotalRank = null;
    target.mInviteRankLabel = null;
    target.mActivityRules = null;
    target.mActivityDetail = null;
    target.mScContent = null;
    target.mInviteTipOne = null;
    target.mInviteTipTwo = null;
    // After this point any activity code that touches a bound field would meet null, so unbind
    // must only run once the views are no longer used.
    target.mLimitTip = null;
  }
}
