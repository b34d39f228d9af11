/*
 * Keeps the item_subject row in step with an ItemsBean. setItemsBean sets a dirty bit and requests
 * a rebind. executeBindings then reads the bean's image and topic name through plain getters and
 * writes them to the image and topicName views. Nothing inside the bean is observed, so later
 * changes to its values show only after setItemsBean or invalidateAll is called again.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ItemSubjectBindingImpl extends ItemSubjectBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // detail and line are found by id, into slots 3 and 4; no expression reads or writes them.
    sViewsWithIds.put(R.id.detail, 3);
    sViewsWithIds.put(R.id.line, 4);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemSubjectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 is the root, 1 image, 2 topicName, 3 detail and 4 line.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemSubjectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.image.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.topicName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 means invalidate all. Together with 0x1 for the bean, it makes up the 0x3 mask used
        // in executeBindings.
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
    // 16 is the variable id of itemsBean; other ids return false.
    if (16 == variableId) {
      setItemsBean((com.ralrinia.app.protocol.btckan.GetSubjectTask.Subject.ItemsBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setItemsBean(@Nullable com.ralrinia.app.protocol.btckan.GetSubjectTask.Subject.ItemsBean ItemsBean) {
    this.mItemsBean = ItemsBean;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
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
        // The flags are taken and cleared under the lock, so a setItemsBean call during the pass
        // leaves its bit for the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String itemsBeanTopicName = null;
    com.ralrinia.app.protocol.btckan.GetSubjectTask.Subject.ItemsBean itemsBean = mItemsBean;
    java.lang.String itemsBeanImage = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null bean leaves both strings null. Those nulls are still passed to the adapters
        // below.
        if (itemsBean != null) {
          // read itemsBean.topicName
          itemsBeanTopicName = itemsBean.getTopic_name();
          // read itemsBean.image
          itemsBeanImage = itemsBean.getImage();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        com.ralrinia.app.util.ImageBindingAdapter.bindcircularImageUrl(this.image, itemsBeanImage);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicName, itemsBeanTopicName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): itemsBean
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
