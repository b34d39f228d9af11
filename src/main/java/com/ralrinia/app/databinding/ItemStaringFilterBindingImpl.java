/*
 * Binds item_staring_filter, which has no variables or observed fields. The constructor maps the
 * tree, hands the filter view to the superclass, keeps the root LinearLayout and requests a first
 * pass. executeBindings then only clears the single invalidate-all bit.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ItemStaringFilterBindingImpl extends ItemStaringFilterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // filter is found by id, into slot 1, because no expression in the layout binds to it.
    sViewsWithIds.put(R.id.filter, 1);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemStaringFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 is the root LinearLayout and 1 is the filter view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemStaringFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: no observable is ever registered, so onFieldChange never has a case to
    // handle.
    super(bindingComponent, root, 0
        , (com.ralrinia.app.customview.AutofitTextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // Returns true for every id without storing anything, as the layout declares no variable.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to write, clearing the bit is the whole pass, and hasPendingBindings then turns
    // false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
