/*
 * Holds a notice for the notice row and maps its views, but binds none of them. The constructor
 * finds five views by id and passes them to the base binding, keeping the root LinearLayout
 * itself. setNotice stores the object, sets bit 0x1, reports property 18 and requests a rebind.
 * executeBindings only reads and clears the dirty bits, so storing a notice changes nothing on
 * screen, and the mapped views keep whatever the layout or their holders give them.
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
 * The notice variable is held for the layout; no view reads it, because the adapter writes the highlighted title itself.
 */
public class ItemNoticeContentBindingImpl extends ItemNoticeContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The slot numbers 1 to 5 fix the order in which the views reach the base constructor, with
    // slot 0 being the root.
    sViewsWithIds.put(R.id.content, 1);
    sViewsWithIds.put(R.id.layout_2, 2);
    sViewsWithIds.put(R.id.line, 3);
    sViewsWithIds.put(R.id.site, 4);
    sViewsWithIds.put(R.id.site_icon, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemNoticeContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root plus the five views looked up by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemNoticeContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The views are passed in slot order: content, layout_2, line, site, site_icon.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Only the root carried a binding marker tag. The id-mapped views are found by id, so their
    // tags are left untouched.
    this.mboundView0.setTag(null);
    // Stores this binding on the root so that a later bind on the same view returns this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the invalidate-all bit. The bind pass that follows just clears it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // This is true from construction until the first executeBindings pass, and again after
        // each setNotice until the next pass.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 18 is the BR id reported for notice by setNotice. Any other id returns false.
    if (18 == variableId) {
      // A value of the wrong type throws ClassCastException before mNotice changes.
      setNotice((com.ralrinia.app.protocol.btckan.GetAllNoticeTask.Notice.ListBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setNotice(@Nullable com.ralrinia.app.protocol.btckan.GetAllNoticeTask.Notice.ListBean Notice) {
    this.mNotice = Notice;
    synchronized(this) {
        // OR keeps an invalidate-all bit that is still pending.
        mDirtyFlags |= 0x1L;
    }
    // Observers registered on the binding are still told that notice changed, even though no view
    // reads it.
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty because there are no observable fields to react to.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Clearing the bits is the whole pass, so hasPendingBindings turns false again without any
        // view being written.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): notice
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
