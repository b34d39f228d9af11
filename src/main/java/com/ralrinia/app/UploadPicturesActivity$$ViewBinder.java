/*
 * Connects the upload-pictures screen's views to the activity's fields by resource id, and sends
 * clicks on the submit button to onNextClick through a debouncing listener. unbind clears the same
 * five fields so the activity no longer holds on to the views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UploadPicturesActivity$$ViewBinder<T extends com.ralrinia.app.UploadPicturesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and its description string
    // names both the field and the click method, so a missing submit view reports both.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onNextClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.icChoice = finder.castView(finder.findRequiredView(source, R.id.ic_choice, "field 'icChoice'"), R.id.ic_choice, "field 'icChoice'");
    target.icPhotograph = finder.castView(finder.findRequiredView(source, R.id.ic_photograph, "field 'icPhotograph'"), R.id.ic_photograph, "field 'icPhotograph'");
    target.icWait = finder.castView(finder.findRequiredView(source, R.id.ic_wait, "field 'icWait'"), R.id.ic_wait, "field 'icWait'");
    target.mPhotographText = finder.castView(finder.findRequiredView(source, R.id.photograph_text, "field 'mPhotographText'"), R.id.photograph_text, "field 'mPhotographText'");
  }

  @Override
  public void unbind(T target) {
    target.submit = null;
    target.icChoice = null;
    target.icPhotograph = null;
    target.icWait = null;
    target.mPhotographText = null;
  }
}
