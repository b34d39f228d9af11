/*
 * Keeps the item_staring_detail row in step with a StaringCoinBean whose url, blackUrl and
 * coinName are ObservableFields. setStaringCoinBean, and any change to those three fields, sets
 * bits in mDirtyFlags and requests a rebind. executeBindings takes and clears the bits,
 * re-registers listeners on the fields it reads, and updates only the logo or the name as the bits
 * require. mDirtyFlags starts with every bit set, so the first pass writes both views.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ItemStaringDetailBindingImpl extends ItemStaringDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // switch_btn takes part in no expression and is found by its id, into slot 3.
    sViewsWithIds.put(R.id.switch_btn, 3);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemStaringDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 is the root RelativeLayout, 1 the logo, 2 the name and 3 the switch.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemStaringDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields, ids 0 to 2, for the url, blackUrl and coinName observables.
    super(bindingComponent, root, 3
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.ralrinia.app.customview.SwitchButton) bindings[3]
        );
    this.coinLogo.setTag(null);
    this.coinName.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 means invalidate all. It falls inside both view masks, 0x1b and 0x1c, so both views
        // are rewritten.
        mDirtyFlags = 0x10L;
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
    // 26 is the variable id of staringCoinBean; any other id is refused with false.
    if (26 == variableId) {
      setStaringCoinBean((com.ralrinia.app.model.StaringCoinBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setStaringCoinBean(@Nullable com.ralrinia.app.model.StaringCoinBean StaringCoinBean) {
    this.mStaringCoinBean = StaringCoinBean;
    synchronized(this) {
        // 0x8 marks a new bean. It lies in both masks, so the next pass rereads all three fields
        // from the new bean.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // localFieldId follows the updateRegistration slots: 0 for url, 1 for blackUrl, 2 for
        // coinName.
        return onChangeStaringCoinBeanUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeStaringCoinBeanBlackUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeStaringCoinBeanCoinName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeStaringCoinBeanUrl(androidx.databinding.ObservableField<java.lang.String> StaringCoinBeanUrl, int fieldId) {
    // fieldId 0 stands for a change of the whole value, as ObservableField.set reports. Only then
    // is the url bit set, and returning true tells the caller a rebind is needed.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStaringCoinBeanBlackUrl(androidx.databinding.ObservableField<java.lang.String> StaringCoinBeanBlackUrl, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStaringCoinBeanCoinName(androidx.databinding.ObservableField<java.lang.String> StaringCoinBeanCoinName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The flags are read and cleared together under the lock. A change that arrives during
        // this pass therefore sets new bits for the next pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String staringCoinBeanUrlGet = null;
    com.ralrinia.app.model.StaringCoinBean staringCoinBean = mStaringCoinBean;
    java.lang.String staringCoinBeanBlackUrlGet = null;
    java.lang.String staringCoinBeanCoinNameGet = null;
    androidx.databinding.ObservableField<java.lang.String> staringCoinBeanUrl = null;
    androidx.databinding.ObservableField<java.lang.String> staringCoinBeanBlackUrl = null;
    androidx.databinding.ObservableField<java.lang.String> staringCoinBeanCoinName = null;

    if ((dirtyFlags & 0x1fL) != 0) {


        // 0x1b combines 0x1 url, 0x2 blackUrl, 0x8 bean and 0x10 all. For example, a coinName
        // change alone gives 0x4, which misses this mask and leaves the logo untouched.
        if ((dirtyFlags & 0x1bL) != 0) {
          if (staringCoinBean != null) {
            // read staringCoinBean.url
            staringCoinBeanUrl = staringCoinBean.url;
            // read staringCoinBean.blackUrl
            staringCoinBeanBlackUrl = staringCoinBean.blackUrl;
          }
          // Registering even null fields moves slots 0 and 1 to the current bean's observables, so
          // fields of a replaced bean no longer trigger rebinds.
          updateRegistration(0, staringCoinBeanUrl);
          updateRegistration(1, staringCoinBeanBlackUrl);

          if (staringCoinBeanUrl != null) {
              // read staringCoinBean.url.get()
              staringCoinBeanUrlGet = staringCoinBeanUrl.get();
          }
          if (staringCoinBeanBlackUrl != null) {
              // read staringCoinBean.blackUrl.get()
              staringCoinBeanBlackUrlGet = staringCoinBeanBlackUrl.get();
          }
        }
        // 0x1c combines 0x4 coinName, 0x8 bean and 0x10 all.
        if ((dirtyFlags & 0x1cL) != 0) {
          if (staringCoinBean != null) {
            // read staringCoinBean.coinName
            staringCoinBeanCoinName = staringCoinBean.coinName;
          }
          updateRegistration(2, staringCoinBeanCoinName);

          if (staringCoinBeanCoinName != null) {
              // read staringCoinBean.coinName.get()
              staringCoinBeanCoinNameGet = staringCoinBeanCoinName.get();
          }
        }
    }
    if ((dirtyFlags & 0x1bL) != 0) {
        // Both urls go to the adapter together. Either may be null when the bean or its field is
        // null.
        com.ralrinia.app.util.ImageBindingAdapter.bindCoinIconUrl(this.coinLogo, staringCoinBeanUrlGet, staringCoinBeanBlackUrlGet);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coinName, staringCoinBeanCoinNameGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): staringCoinBean.url
        flag 1 (0x2L): staringCoinBean.blackUrl
        flag 2 (0x4L): staringCoinBean.coinName
        flag 3 (0x8L): staringCoinBean
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
