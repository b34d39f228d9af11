/*
 * Connects the security-questions screen's layout to its fields. bind looks up each view by id,
 * casts it into the matching field on the activity and, for the three question views, installs a
 * click listener that forwards to onQuestionClick. unbind undoes only the field assignments.
 */
package com.ralrinia.app;

import android.view.View;

public class SetupSecurityQuestionsActivity$$ViewBinder<T extends com.ralrinia.app.SetupSecurityQuestionsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string when the id is missing, so every id here
    // must exist in the content view before bind runs.
    view = finder.findRequiredView(source, R.id.question1, "field 'mQuestion1' and method 'onQuestionClick'");
    target.mQuestion1 = finder.castView(view, R.id.question1, "field 'mQuestion1'");
    // All three question views route to the same handler, which tells them apart by view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onQuestionClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.question2, "field 'mQuestion2' and method 'onQuestionClick'");
    target.mQuestion2 = finder.castView(view, R.id.question2, "field 'mQuestion2'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onQuestionClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.question3, "field 'mQuestion3' and method 'onQuestionClick'");
    target.mQuestion3 = finder.castView(view, R.id.question3, "field 'mQuestion3'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onQuestionClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.answer1, "field 'mAnswer1'");
    target.mAnswer1 = finder.castView(view, R.id.answer1, "field 'mAnswer1'");
    view = finder.findRequiredView(source, R.id.answer2, "field 'mAnswer2'");
    target.mAnswer2 = finder.castView(view, R.id.answer2, "field 'mAnswer2'");
    view = finder.findRequiredView(source, R.id.answer3, "field 'mAnswer3'");
    target.mAnswer3 = finder.castView(view, R.id.answer3, "field 'mAnswer3'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
  }

  /**
   * Sets the seven field references to null; the click listeners installed in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.mQuestion1 = null;
    target.mQuestion2 = null;
    target.mQuestion3 = null;
    target.mAnswer1 = null;
    target.mAnswer2 = null;
    target.mAnswer3 = null;
    target.mSubmit = null;
  }
}
