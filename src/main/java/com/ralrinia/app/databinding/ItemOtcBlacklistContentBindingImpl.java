/*
 * Fills a blacklist row: the entry's avatar goes to the image view through
 * ImageBindingAdapter.bindHeadImageUrl, and its nickname goes to the text view. setBlacklist
 * stores the entry, sets dirty bit 0x1, reports property 3 and requests a rebind. executeBindings
 * reads and clears the bits under the instance lock, then writes both views whenever either bit
 * was set. The constructor maps four views, with the divider in slot 3, and invalidates everything
 * so the first pass always runs both writes.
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
 * Shows the blacklisted user's avatar and nickname. The divider is left to the adapter.
 */
public class ItemOtcBlacklistContentBindingImpl extends ItemOtcBlacklistContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the divider is found by id. It takes slot 3, after the root, the image and the text
    // view in slots 0 to 2.
    sViewsWithIds.put(R.id.line, 3);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.ImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;

  public ItemOtcBlacklistContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: the root, the avatar image, the nickname text and the divider.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemOtcBlacklistContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the binding marker tag so each view's tag is free again after mapping.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    // Stores this binding on the root so that a later bind on the same view reuses it.
    setRootTag(root);
    // Makes the first pass run even if setBlacklist is never called, in which case both views
    // receive null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment is enough, because the 0x3 mask in executeBindings treats this bit like a
        // variable change.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including one from a set that arrived during a bind.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the BR id reported for blacklist by setBlacklist. Other ids return false.
    if (3 == variableId) {
      // A value of the wrong type throws ClassCastException before mBlacklist changes.
      setBlacklist((com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist.ListBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setBlacklist(@Nullable com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist.ListBean Blacklist) {
    this.mBlacklist = Blacklist;
    synchronized(this) {
        // OR keeps an invalidate-all bit that is still pending.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    // Several sets before the next frame result in a single bind pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty because no observable fields are registered.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The bits are snapshotted and cleared under the lock, so a set racing with this pass sets
        // a bit for the next one.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist.ListBean blacklist = mBlacklist;
    java.lang.String blacklistAvatar = null;
    java.lang.String blacklistNickName = null;

    // Both bits in the 0x3 mask lead to the same reads, so a changed entry and a full invalidation
    // refresh both views alike.
    if ((dirtyFlags & 0x3L) != 0) {

        // A null entry leaves both strings null, so null is passed to both views.
        if (blacklist != null) {
          // read blacklist.getAvatar
          blacklistAvatar = blacklist.getAvatar();
        }
    }

    if ((dirtyFlags & 0x3L) != 0) {

        if (blacklist != null) {
          // read blacklist.getNickName
          blacklistNickName = blacklist.getNickName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // Passes the avatar string, which may be null, to the app's
        // ImageBindingAdapter.bindHeadImageUrl, which is responsible for the image view.
        com.ralrinia.app.util.ImageBindingAdapter.bindHeadImageUrl(this.mboundView1, blacklistAvatar);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // TextViewBindingAdapter.setText returns early when the nickname is unchanged, treating
        // null as equal to empty text.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, blacklistNickName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): blacklist
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
