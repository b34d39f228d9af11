/*
 * Fills an address-rank row. setAddressRank stores the object, sets dirty bit 0x1 and requests a
 * rebind. executeBindings then copies getName and getData into the two text views, either on the
 * next frame or when pending bindings are executed. The dirty bits are guarded by the instance
 * lock, and executeBindings reads and clears them in one synchronized step, so a set that arrives
 * during a bind stays pending for the next pass. The constructor maps four views and ends with
 * invalidateAll, so the first pass always writes both texts.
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
 * Shows the pair's name and value. The divider is left to the adapter.
 */
public class ItemAddressRankContentBindingImpl extends ItemAddressRankContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the divider is looked up by id. It takes slot 3 of the bindings array, after the root
    // and the two tagged text views in slots 0 to 2.
    sViewsWithIds.put(R.id.line, 3);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;

  public ItemAddressRankContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the size of the bindings array: the root, two text views and the divider.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemAddressRankContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clearing the tag removes the marker the library used to locate this view, which leaves the
    // view's tag free for other use.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    // Stores this binding on the root so that a later bind on the same view returns this instance.
    setRootTag(root);
    // Without this first invalidation the row would keep the layout's static text until a variable
    // is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR is enough here, because executeBindings tests the mask 0x3 and
        // bit 0x2 alone refreshes both texts.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit set, including those left over from a set that arrived during a bind, counts as
        // pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1 is the BR id reported for addressRank by setAddressRank. Any other id returns false, which
    // tells the caller this layout has no such variable.
    if (1 == variableId) {
      // A value of the wrong type throws ClassCastException here, before any state changes.
      setAddressRank((com.ralrinia.app.adapter.AddressRanklistAdapter.AddressRank) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setAddressRank(@Nullable com.ralrinia.app.adapter.AddressRanklistAdapter.AddressRank AddressRank) {
    this.mAddressRank = AddressRank;
    synchronized(this) {
        // OR keeps the invalidate-all bit if it is still pending.
        mDirtyFlags |= 0x1L;
    }
    // Notifies any property-change callbacks registered on this binding that addressRank changed.
    notifyPropertyChanged(1);
    // Several sets before the next frame cause only one executeBindings pass, because the
    // library's rebind request is coalesced.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty because no observable fields are registered (the field count is 0), so
    // nothing ever triggers a rebind through this path.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The bits are copied and zeroed under the lock, so a concurrent setAddressRank either
        // lands before this snapshot or sets a bit for the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.ralrinia.app.adapter.AddressRanklistAdapter.AddressRank addressRank = mAddressRank;
    java.lang.String addressRankName = null;
    java.lang.String addressRankData = null;

    // Mask 0x3 covers both bits. Whether the object was replaced or everything was invalidated,
    // the same reads and writes follow.
    if ((dirtyFlags & 0x3L) != 0) {

        // A null rank leaves both strings null, so both text views are set to empty text rather
        // than keeping old row data.
        if (addressRank != null) {
          // read addressRank.getName
          addressRankName = addressRank.getName();
        }
    }

    if ((dirtyFlags & 0x3L) != 0) {

        if (addressRank != null) {
          // read addressRank.getData
          addressRankData = addressRank.getData();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // TextViewBindingAdapter.setText returns early when the new text equals the current text,
        // and it treats null as equal to empty text, so rebinding the same name does not touch the
        // view.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, addressRankName);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // Same early-return rule as above, this time for the value text.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, addressRankData);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): addressRank
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
