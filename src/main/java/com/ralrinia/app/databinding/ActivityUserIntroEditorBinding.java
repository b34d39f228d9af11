/*
 * Binds the activity_user_intro_editor layout to a UserIntroEditorActivity.Intro. It holds the
 * currentNum TextView, the introContent EditText and the Intro passed to setIntro. The subclass
 * implements setIntro and the update pass that fills both views from the Intro's text; getIntro
 * returns the Intro last set, or null before any call. A caller gets an instance from inflate or
 * bind, each of which passes R.layout.activity_user_intro_editor to the ViewDataBinding helpers.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.main.my.UserIntroEditorActivity;

public abstract class ActivityUserIntroEditorBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentNum;

  @NonNull
  public final EditText introContent;

  /**
   * Marked Bindable so that a change can be announced through notifyPropertyChanged; only the
   * subclass's setIntro writes it.
   */
  @Bindable
  protected UserIntroEditorActivity.Intro mIntro;

  /**
   * The parameter order matches the field order, currentNum then introContent, and the subclass
   * passes them in that order.
   */
  protected ActivityUserIntroEditorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView currentNum, EditText introContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentNum = currentNum;
    this.introContent = introContent;
  }

  /**
   * The subclass stores the Intro, marks it dirty and schedules a rebind, so both views update
   * after the next pass.
   */
  public abstract void setIntro(@Nullable UserIntroEditorActivity.Intro intro);

  @Nullable
  public UserIntroEditorActivity.Intro getIntro() {
    return mIntro;
  }

  @NonNull
  public static ActivityUserIntroEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Resolves the default binding component and delegates to the four-argument overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserIntroEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserIntroEditorBinding>inflateInternal(inflater, R.layout.activity_user_intro_editor, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityUserIntroEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserIntroEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserIntroEditorBinding>inflateInternal(inflater, R.layout.activity_user_intro_editor, null, false, component);
  }

  /**
   * Wraps the root of an already inflated layout. Until setIntro is called, the pass shows "0" in
   * currentNum and no text in the editor.
   */
  public static ActivityUserIntroEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserIntroEditorBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserIntroEditorBinding)bind(component, view, R.layout.activity_user_intro_editor);
  }
}
