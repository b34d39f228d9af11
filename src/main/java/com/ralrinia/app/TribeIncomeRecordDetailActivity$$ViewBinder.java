/*
 * Connects TribeIncomeRecordDetailActivity to its layout. bind fills the six TextView fields from
 * views found by id in the given source, and unbind clears the same six fields so the activity
 * stops referencing them. bind must run before the activity reads any of those fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TribeIncomeRecordDetailActivity$$ViewBinder<T extends TribeIncomeRecordDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and its error message names the quoted field
    // description. castView then casts the view to the field's declared TextView type.
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.order_batch, "field 'mOrderBatch'");
    target.mOrderBatch = finder.castView(view, R.id.order_batch, "field 'mOrderBatch'");
    view = finder.findRequiredView(source, R.id.operate_type, "field 'mOperateType'");
    target.mOperateType = finder.castView(view, R.id.operate_type, "field 'mOperateType'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
  }

  @Override public void unbind(T target) {
    target.mAmount = null;
    target.mOrderBatch = null;
    target.mOperateType = null;
    target.mStatus = null;
    target.mTime = null;
    target.mRemark = null;
  }
}
