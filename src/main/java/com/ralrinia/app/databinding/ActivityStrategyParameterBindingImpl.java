/*
 * Builds the binding for activity_strategy_parameter. mapBindings walks the inflated tree once and
 * fills a 22-slot array: slot 0 holds the root LinearLayout and slots 1 to 21 hold the views
 * listed in sViewsWithIds. The slots are cast and passed to the base constructor, which keeps them
 * as public fields. With no variables or expressions, invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear one flag.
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
public class ActivityStrategyParameterBindingImpl extends ActivityStrategyParameterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots run from 1 to 21; adding root slot 0 gives the 22 passed to mapBindings below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.strategy_type, 1);
    sViewsWithIds.put(R.id.strategy_currency, 2);
    sViewsWithIds.put(R.id.strategy_direction, 3);
    sViewsWithIds.put(R.id.strategy_up_layout, 4);
    sViewsWithIds.put(R.id.strategy_up, 5);
    sViewsWithIds.put(R.id.strategy_down_layout, 6);
    sViewsWithIds.put(R.id.strategy_down, 7);
    sViewsWithIds.put(R.id.infinite_ceiling_price, 8);
    sViewsWithIds.put(R.id.infinite_floor_price, 9);
    sViewsWithIds.put(R.id.strategy_centre_layout, 10);
    sViewsWithIds.put(R.id.strategy_centre, 11);
    sViewsWithIds.put(R.id.strategy_compute_type, 12);
    sViewsWithIds.put(R.id.strategy_grid_amount_name, 13);
    sViewsWithIds.put(R.id.strategy_grid_amount, 14);
    sViewsWithIds.put(R.id.strategy_grid_space_layout, 15);
    sViewsWithIds.put(R.id.strategy_grid_space, 16);
    sViewsWithIds.put(R.id.strategy_profit_layout, 17);
    sViewsWithIds.put(R.id.profit, 18);
    sViewsWithIds.put(R.id.stop_type, 19);
    sViewsWithIds.put(R.id.stop_condition, 20);
    sViewsWithIds.put(R.id.stop_action, 21);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityStrategyParameterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private ActivityStrategyParameterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the base constructor's alphabetical parameter order, so the slots here jump
    // (8, 9, 18, 21, 20, ...). Where two neighbours have the same type, reordering either side
    // swaps which view a field points to without any error.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[16]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's tag is cleared once mapBindings has used it. setRootTag then attaches this
    // binding to the root view, which is how a later bind on that view finds it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // This sets the single flag so that one bind pass runs. Until then, mDirtyFlags holds all ones
    // from its initializer.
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
    // No variables exist, so neither argument is read and true comes back for any id.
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
    // Reading and clearing under the lock means a flag set from another thread either lands before
    // this pass or stays pending for the next one.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
