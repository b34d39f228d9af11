/*
 * Binds the views of the "about me" layout to the fragment's fields and wires the two header
 * layouts to its click handler. bind looks up each view by id, casts it to the field's type, and
 * stores it on the target. unbind later sets every one of those fields back to null. Both
 * clickable layouts share one handler, which tells them apart by view id.
 */
package com.ralrinia.app.fragment;

import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public class TribeMessageAboutMeFragment$$ViewBinder<T extends TribeMessageAboutMeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout, using the quoted
    // description in its error text. A layout that drops any of these ids therefore fails at bind
    // time rather than later.
    view = finder.findRequiredView(source, R.id.tv_agree_count, "field 'tvAgreeCount'");
    target.tvAgreeCount = finder.castView(view, R.id.tv_agree_count, "field 'tvAgreeCount'");
    // The same view is both stored in a field and given a click listener, so the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.layout_obtain_agree, "field 'layoutObtainAgree' and method 'onViewClicked'");
    target.layoutObtainAgree = finder.castView(view, R.id.layout_obtain_agree, "field 'layoutObtainAgree'");
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap opens the target
    // activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gratuity_count, "field 'tvGratuityCount'");
    target.tvGratuityCount = finder.castView(view, R.id.tv_gratuity_count, "field 'tvGratuityCount'");
    view = finder.findRequiredView(source, R.id.layout_gratuity_msg, "field 'layoutGratuityMsg' and method 'onViewClicked'");
    target.layoutGratuityMsg = finder.castView(view, R.id.layout_gratuity_msg, "field 'layoutGratuityMsg'");
    // This routes to the same onViewClicked as the agree layout; the handler decides what to open
    // from the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_moment_list, "field 'rvMomentList'");
    target.rvMomentList = finder.castView(view, R.id.rv_moment_list, "field 'rvMomentList'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the destroyed view hierarchy be released while the fragment
    // instance lives on. The fragment reaches this through ButterKnife.unbind in onDestroyView.
    target.tvAgreeCount = null;
    target.layoutObtainAgree = null;
    target.tvGratuityCount = null;
    target.layoutGratuityMsg = null;
    target.rvMomentList = null;
    target.mContainer = null;
    target.mEmptyView = null;
  }
}
