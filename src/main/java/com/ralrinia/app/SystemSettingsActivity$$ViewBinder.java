/*
 * Binds the settings screen's views into the activity's fields and sends its clickable rows to the
 * activity's onClickView. Each view is looked up by id with findRequiredView, so a layout missing
 * one of these ids fails here, and the quoted string names the field or method in that failure.
 * Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks. unbind reverses
 * the field half of bind.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SystemSettingsActivity$$ViewBinder<T extends SystemSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The hobby_language row is both stored in a field and given a click listener, as is
    // black_list_layout below.
    view = finder.findRequiredView(source, R.id.hobby_language, "field 'mHobbyLanguageLayout' and method 'onClickView'");
    target.mHobbyLanguageLayout = finder.castView(view, R.id.hobby_language, "field 'mHobbyLanguageLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.language, "field 'mLanguage'");
    target.mLanguage = finder.castView(view, R.id.language, "field 'mLanguage'");
    view = finder.findRequiredView(source, R.id.black_list_layout, "field 'mBlachListLayout' and method 'onClickView'");
    target.mBlachListLayout = finder.castView(view, R.id.black_list_layout, "field 'mBlachListLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    target.blackListLine = finder.findRequiredView(source, R.id.black_list_line, "field 'blackListLine'");
    // service_settings gets a field but no listener here; the activity attaches its own
    // SafeClickListener to it in onCreate.
    view = finder.findRequiredView(source, R.id.service_settings, "field 'mServiceSettings'");
    target.mServiceSettings = finder.castView(view, R.id.service_settings, "field 'mServiceSettings'");
    // privacy_settings and cache_settings only get click listeners and no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.privacy_settings, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cache_settings, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Nulls the six fields bound above so the activity keeps no view references; the activity
   * reaches this through ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.mHobbyLanguageLayout = null;
    target.mLanguage = null;
    target.mBlachListLayout = null;
    target.cacheSize = null;
    target.blackListLine = null;
    target.mServiceSettings = null;
  }
}
