/*
 * Connects the vote settings screen's fields to views in its inflated layout and wires three of
 * those views to the screen's single click handler. bind looks up each view by id, casts it to the
 * field's type and assigns it. unbind clears the same seven fields, so after it the screen's view
 * fields are null until bind runs again.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.richtext.RichEditText;

public class TribeVoteSettingActivity$$ViewBinder<T extends com.ralrinia.app.TribeVoteSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs a required-view search with a cast; the quoted description is the text the
    // library reports if the id is absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.edit_title, "field 'editTitle'");
    target.editTitle = finder.castView(view, R.id.edit_title, "field 'editTitle'");
    view = finder.findRequiredView(source, R.id.range_num, "field 'rangeNum'");
    target.rangeNum = finder.castView(view, R.id.range_num, "field 'rangeNum'");
    view = finder.findRequiredView(source, R.id.add_option, "field 'addOptionsBtn' and method 'onViewClick'");
    target.addOptionsBtn = finder.castView(view, R.id.add_option, "field 'addOptionsBtn'");
    // The debouncing listener forwards the click to the screen's one handler, which tells the
    // clicked views apart by view id; the same pattern repeats below for the draw-time row and the
    // submit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.open_draw_time_status, "field 'openDrawTimeStatus'");
    target.openDrawTimeStatus = finder.castView(view, R.id.open_draw_time_status, "field 'openDrawTimeStatus'");
    view = finder.findRequiredView(source, R.id.open_draw_time_layout, "field 'openTimeLayout' and method 'onViewClick'");
    target.openTimeLayout = finder.castView(view, R.id.open_draw_time_layout, "field 'openTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Drops every reference that bind set, matching its field list; a field added to bind must
    // also be cleared here.
    target.mListView = null;
    target.editTitle = null;
    target.rangeNum = null;
    target.addOptionsBtn = null;
    target.openDrawTimeStatus = null;
    target.openTimeLayout = null;
    target.submit = null;
  }
}
