/*
 * Connects the face-check screen's layout to its view model. The constructor maps the root, the
 * next-step button, the preview and the progress view into fixed slots, then marks everything
 * dirty and asks for a rebind. The only binding work is attaching one click callback to the
 * button. That callback reads the current view model when tapped and calls takeVideo on it, so
 * setting the view model only flags a change and needs no view updates.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

/**
 * The next-step button starts the video through the view model.
 */
public class ActivityKycFaceBindingImpl extends ActivityKycFaceBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The preview takes slot 2 and the progress view slot 3. Slot 0 is the root and slot 1, the
    // button, is not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.preview, 2);
    sViewsWithIds.put(R.id.progress, 3);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  public ActivityKycFaceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 4 is the slot count, indices 0 to 3, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityKycFaceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (com.ralrinia.app.customview.MySurfaceView) bindings[2]
        , (com.ralrinia.app.customview.CircleProgressView) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nextStepBtn.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, leaving only bit 0x2, the one bit executeBindings tests to
        // attach the click listener; called from the constructor, it overwrites the all-ones start
        // value.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (29 == variableId) {
      setViewModel((com.ralrinia.app.main.my.KycAuthFaceActivity.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(@Nullable com.ralrinia.app.main.my.KycAuthFaceActivity.ViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // executeBindings never tests 0x1, because the click handler reads mViewModel itself at
        // tap time.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under one lock means a flag set by a setter during this pass stays
        // set for the next pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
        this.nextStepBtn.setOnClickListener(mCallback1);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        com.ralrinia.app.main.my.KycAuthFaceActivity.ViewModel viewModel = mViewModel;
        // A tap before any view model is set does nothing.
        if ((viewModel) != (null)) {
          viewModel.takeVideo();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
