/*
 * Keeps the sound row in step with an observed OTCSoundBean. setSound registers the bean in
 * observer slot 0 so that its property changes arrive through onFieldChange. Each setter call or
 * change sets a bit in mDirtyFlags, and executeBindings then re-reads the bean only for the parts
 * whose bits are set. It writes the name into the text view and shows or hides the check icon. The
 * row's click listener is attached on the invalidate-all pass, and it reads both the bean and the
 * handler at tap time.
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
 * Draws the built-in order sound row like an item of the list: its name, its check mark while selected, and a tap that hands it to the click handler.
 */
public class ActivityOtcBusinessAlertBindingImpl extends ActivityOtcBusinessAlertBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the list is found by id. Slots 1 to 3 are row views that are not listed here, and slot
    // 0 is the root, which gives 5 slots.
    sViewsWithIds.put(R.id.recycler, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.RelativeLayout mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final com.joanzapata.iconify.widget.IconTextView mboundView3;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  public ActivityOtcBusinessAlertBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityOtcBusinessAlertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields; slot 0 is the one used by setSound's
    // updateRegistration.
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (com.joanzapata.iconify.widget.IconTextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This overwrites the start value with 0x10, a bit that every mask in executeBindings
        // includes, so the first pass sets the name, the check mark and the listener.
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
    if (24 == variableId) {
      setSound((com.ralrinia.app.model.OTCSoundBean) variable);
    }
    else if (6 == variableId) {
      setClick((com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setSound(@Nullable com.ralrinia.app.model.OTCSoundBean Sound) {
    // Registration comes before the field is stored, so changes to the new bean, and no longer to
    // the old one, reach onFieldChange.
    updateRegistration(0, Sound);
    this.mSound = Sound;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  public void setClick(@Nullable com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick Click) {
    this.mClick = Click;
    synchronized(this) {
        // No mask in executeBindings includes 0x2, so the pass this requests changes no view; the
        // new handler is picked up from mClick at the next tap.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSound((com.ralrinia.app.model.OTCSoundBean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSound(com.ralrinia.app.model.OTCSoundBean Sound, int fieldId) {
    // Field id 0 marks the whole bean dirty with 0x1, which both the name mask and the check mask
    // contain.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 25) {
      // 0x4 is found only in the name mask 0x15, so only the text is re-read.
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 23) {
      synchronized(this) {
          // 0x8 is found only in the check mask 0x19, so only the icon's visibility is recomputed.
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // Any other id is ignored and returns false, so no rebind follows from it.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.ralrinia.app.model.OTCSoundBean sound = mSound;
    java.lang.String soundSoundName = null;
    boolean soundSelected = false;
    int soundSelectedViewVISIBLEViewGONE = 0;

    // 0x15 is 0x10 | 0x4 | 0x1, so the name is re-read after invalidate-all, a name change or a
    // new bean. For example, a change to field 23 leaves the flags at 0x8, and 0x8 & 0x15 is 0, so
    // the text is left alone.
    if ((dirtyFlags & 0x15L) != 0) {

        if (sound != null) {
          // read sound.getSoundName
          soundSoundName = sound.getSoundName();
        }
    }

    if ((dirtyFlags & 0x19L) != 0) {

        if (sound != null) {
          // read sound.getSelected
          soundSelected = sound.getSelected();
        }
        // A null bean counts as not selected, so the icon is GONE.
        soundSelectedViewVISIBLEViewGONE = ((soundSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x15L) != 0) {
        // soundSoundName is still null when the bean is null, which clears the text.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, soundSoundName);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        this.mboundView3.setVisibility(soundSelectedViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // The listener is set only on invalidate-all because mCallback1 never changes, so later
        // passes with other bits skip this step.
        this.mboundView1.setOnClickListener(mCallback1);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        com.ralrinia.app.model.OTCSoundBean sound = mSound;
        // Both fields are read into locals once, so the null check and the call use the same
        // handler even if setClick runs meanwhile on another thread.
        com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick click = mClick;
        if ((click) != (null)) {
          // The bean passed here may be null if setSound was never called or was given null.
          click.itemClick(sound);
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): sound
        flag 1 (0x2L): click
        flag 2 (0x4L): sound.soundName
        flag 3 (0x8L): sound.selected
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
