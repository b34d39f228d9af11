/*
 * Concrete binding for the change-period setting layout. mapBindings fills seven slots from the
 * root and six listed ids, and the private constructor hands them to the parent in that class's
 * parameter order. Nothing is bound afterwards; the dirty-flag word only tracks whether a pass is
 * pending.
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
 * This layout has no variables, so binding only clears the invalidate-all flag.
 */
public class ActivitySettingChgBindingImpl extends ActivitySettingChgBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots follow screen order, 24 then today then global, with each row placed before its icon.
    sViewsWithIds.put(R.id.chg_24, 1);
    sViewsWithIds.put(R.id.chg_24_button, 2);
    sViewsWithIds.put(R.id.chg_today, 3);
    sViewsWithIds.put(R.id.chg_today_button, 4);
    sViewsWithIds.put(R.id.chg_global, 5);
    sViewsWithIds.put(R.id.chg_global_button, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivitySettingChgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 7 slots are the root at index 0 plus the six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivitySettingChgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 5 and 6 (global) go before 3 and 4 (today) because the parent constructor lists global
    // first. For example, chgToday receives bindings[3] and chgTodayButton receives bindings[4].
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[1]
        , (com.joanzapata.iconify.widget.IconTextView) bindings[2]
        , (android.widget.RelativeLayout) bindings[5]
        , (com.joanzapata.iconify.widget.IconTextView) bindings[6]
        , (android.widget.RelativeLayout) bindings[3]
        , (com.joanzapata.iconify.widget.IconTextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x1, replacing the all-ones start value during construction.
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
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // The swapped-out value is not used further, since no view here depends on any flag.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
