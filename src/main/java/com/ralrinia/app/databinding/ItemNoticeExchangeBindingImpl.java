/*
 * Fills an exchange row by writing the bean's getSite into the exchange view. setExchangeBean
 * stores the bean, sets dirty bit 0x1, reports property 9 and requests a rebind. executeBindings
 * then reads and clears the dirty bits under the instance lock and sets the text once per pass.
 * The constructor maps two views by their binding tags and invalidates everything, so the first
 * pass always writes the text.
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
 * Shows the exchange's site on its button. Selection state is drawn by the adapter.
 */
public class ItemNoticeExchangeBindingImpl extends ItemNoticeExchangeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Null because no view here is looked up by plain id. The root and the exchange view are both
   * found through their binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemNoticeExchangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: slot 0 is the root and slot 1 is the exchange view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemNoticeExchangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.ralrinia.app.customview.AutofitTextView) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the marker tag on the exchange view as well, since it was located by that tag.
    this.exchange.setTag(null);
    // Stores this binding on the root so that a later bind on the same view returns this instance.
    setRootTag(root);
    // Forces the first pass to write the text even if no bean is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment is enough, because executeBindings tests the mask 0x3 and this bit alone
        // triggers the text write.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including one left over from a set that arrived during a
        // bind.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 9 is the BR id reported for exchangeBean by setExchangeBean. Other ids return false so
    // callers can tell the variable is absent.
    if (9 == variableId) {
      // A value of the wrong type throws ClassCastException before any state changes.
      setExchangeBean((com.ralrinia.app.protocol.btckan.GetNoticeExchangeTask.Exchange.ExchangeBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setExchangeBean(@Nullable com.ralrinia.app.protocol.btckan.GetNoticeExchangeTask.Exchange.ExchangeBean ExchangeBean) {
    this.mExchangeBean = ExchangeBean;
    synchronized(this) {
        // OR keeps an invalidate-all bit that is still pending.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    // Several sets before the next frame cause only one bind pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty because there are no observable fields, so field changes never reach
    // this binding.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The bits are snapshotted and cleared under the lock, so a set racing with this pass is
        // not lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.ralrinia.app.protocol.btckan.GetNoticeExchangeTask.Exchange.ExchangeBean exchangeBean = mExchangeBean;
    java.lang.String exchangeBeanSite = null;

    // Either bit in 0x3 leads to the same single text update.
    if ((dirtyFlags & 0x3L) != 0) {

        // A null bean leaves the site null, which clears the exchange text instead of keeping the
        // previous row's site.
        if (exchangeBean != null) {
          // read exchangeBean.getSite
          exchangeBeanSite = exchangeBean.getSite();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // TextViewBindingAdapter.setText returns early when the text is unchanged, treating null
        // as equal to empty text.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exchange, exchangeBeanSite);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): exchangeBean
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
