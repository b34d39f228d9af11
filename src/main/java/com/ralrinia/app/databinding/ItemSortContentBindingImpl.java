/*
 * Fills a category cell by writing the bean's getTitle into the content view. setTitle stores the
 * bean, sets dirty bit 0x1, reports property 28 and requests a rebind. executeBindings reads and
 * clears the dirty bits under the instance lock and writes the text once per pass. The constructor
 * maps two views by their binding tags and invalidates everything, so the first pass always runs.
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
 * Shows the category's title in the content cell. The adapter colours the cell itself.
 */
public class ItemSortContentBindingImpl extends ItemSortContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Null because no view is looked up by plain id. The root and the content view are both found by
   * their binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemSortContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: slot 0 is the root and slot 1 is the content view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemSortContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the marker tag on the content view, since it was located through that tag.
    this.content.setTag(null);
    // Stores this binding on the root so that a later bind on the same view returns it.
    setRootTag(root);
    // Forces the first pass, so the text is written even if no category is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment is enough, because the 0x3 mask in executeBindings treats this bit like a
        // change of title.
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
    // 28 is the BR id reported for title by setTitle. Other ids return false.
    if (28 == variableId) {
      // A value of the wrong type throws ClassCastException before mTitle changes.
      setTitle((com.ralrinia.app.protocol.btckan.GetCategoriesTask.Categorie.CategoriesBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setTitle(@Nullable com.ralrinia.app.protocol.btckan.GetCategoriesTask.Categorie.CategoriesBean Title) {
    this.mTitle = Title;
    synchronized(this) {
        // OR keeps an invalidate-all bit that is still pending.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    // Several sets before the next frame result in one bind pass.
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
        // The bits are snapshotted and cleared under the lock, so a set arriving during the pass
        // stays pending.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.ralrinia.app.protocol.btckan.GetCategoriesTask.Categorie.CategoriesBean title = mTitle;
    java.lang.String titleTitle = null;

    // Either bit in 0x3 leads to the same single read and write.
    if ((dirtyFlags & 0x3L) != 0) {

        // A null bean leaves the text null, which clears the cell rather than keeping the previous
        // category's title.
        if (title != null) {
          // read title.getTitle
          titleTitle = title.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // TextViewBindingAdapter.setText returns early when the title is unchanged, treating null
        // as equal to empty text.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, titleTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
