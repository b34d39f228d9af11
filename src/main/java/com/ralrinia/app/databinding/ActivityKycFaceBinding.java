/*
 * Declares typed fields for the next-step button, the MySurfaceView preview and the
 * CircleProgressView progress of the activity_kyc_face layout, with one bindable variable, a
 * KycAuthFaceActivity.ViewModel. Instances come from the inflate or bind factories. Overloads
 * without a component take DataBindingUtil's default and forward to the ones that call
 * inflateInternal, or ViewDataBinding's bind lookup, with R.layout.activity_kyc_face. setViewModel
 * then supplies the model, which subclasses store in mViewModel for getViewModel to return.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CircleProgressView;
import com.ralrinia.app.customview.MySurfaceView;
import com.ralrinia.app.main.my.KycAuthFaceActivity;

public abstract class ActivityKycFaceBinding extends ViewDataBinding {
  @NonNull
  public final TextView nextStepBtn;

  @NonNull
  public final MySurfaceView preview;

  @NonNull
  public final CircleProgressView progress;

  /**
   * Null until a view model is supplied through setViewModel on the concrete binding.
   */
  @Bindable
  protected KycAuthFaceActivity.ViewModel mViewModel;

  /**
   * The three views arrive already located by the subclass, in field-name order; _localFieldCount
   * is handed straight to ViewDataBinding.
   */
  protected ActivityKycFaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nextStepBtn, MySurfaceView preview, CircleProgressView progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextStepBtn = nextStepBtn;
    this.preview = preview;
    this.progress = progress;
  }

  public abstract void setViewModel(@Nullable KycAuthFaceActivity.ViewModel viewModel);

  @Nullable
  public KycAuthFaceActivity.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityKycFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityKycFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityKycFaceBinding>inflateInternal(inflater, R.layout.activity_kyc_face, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKycFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityKycFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view is returned unattached to
    // any container.
    return ViewDataBinding.<ActivityKycFaceBinding>inflateInternal(inflater, R.layout.activity_kyc_face, null, false, component);
  }

  public static ActivityKycFaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityKycFaceBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view inflated from activity_kyc_face and casts it to this type.
    return (ActivityKycFaceBinding)bind(component, view, R.layout.activity_kyc_face);
  }
}
