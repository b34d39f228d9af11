/*
 * Connects the reward-record screen's views to the activity by id. Thirteen fields receive their
 * views. The user row is kept in no field and only gets a debounced click that calls
 * onViewClicked. unbind nulls exactly those thirteen fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeRewardRecordActivity$$ViewBinder<T extends TribeRewardRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each find-then-cast pair reuses the local view, so each id is looked up once.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes a description for the error it raises when the id is missing from the
    // inflated layout, so each of these views must exist there.
    view = finder.findRequiredView(source, R.id.rv_reward_record, "field 'mRvRewardRecord'");
    target.mRvRewardRecord = finder.castView(view, R.id.rv_reward_record, "field 'mRvRewardRecord'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.icon_text, "field 'mIconText'");
    target.mIconText = finder.castView(view, R.id.icon_text, "field 'mIconText'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.reward_amount, "field 'mRewardAmount'");
    target.mRewardAmount = finder.castView(view, R.id.reward_amount, "field 'mRewardAmount'");
    view = finder.findRequiredView(source, R.id.reward_money, "field 'mRewardMoney'");
    target.mRewardMoney = finder.castView(view, R.id.reward_money, "field 'mRewardMoney'");
    view = finder.findRequiredView(source, R.id.share_amount, "field 'mShareAmount'");
    target.mShareAmount = finder.castView(view, R.id.share_amount, "field 'mShareAmount'");
    view = finder.findRequiredView(source, R.id.share_money, "field 'mShareMoney'");
    target.mShareMoney = finder.castView(view, R.id.share_money, "field 'mShareMoney'");
    view = finder.findRequiredView(source, R.id.reward_summary, "field 'mRewardSummary'");
    target.mRewardSummary = finder.castView(view, R.id.reward_summary, "field 'mRewardSummary'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // Stored without castView because the field is declared as a plain View.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    // No field keeps this view. The listener holds target, so tapping the row calls onViewClicked,
    // which opens the summary user's home only once a summary is loaded.
    view = finder.findRequiredView(source, R.id.layout_user, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * After this the activity's view fields are null, so code that runs later must not assume they
   * are set.
   */
  @Override
  public void unbind(T target) {
    target.mRvRewardRecord = null;
    target.mEmptyView = null;
    target.mIconText = null;
    target.mAvatar = null;
    target.mName = null;
    target.mRewardAmount = null;
    target.mRewardMoney = null;
    target.mShareAmount = null;
    target.mShareMoney = null;
    target.mRewardSummary = null;
    target.mDivider = null;
    target.mRefreshLayout = null;
    target.mTime = null;
  }
}
