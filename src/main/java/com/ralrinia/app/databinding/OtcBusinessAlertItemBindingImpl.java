/*
 * Keeps one alert row in step with an observable OTCSoundBean and forwards row clicks to an
 * OnItemClick. setItem registers the bean as observed slot 0, so changes to its fields reach
 * onChangeItem, which turns each change into a dirty bit: 0x1 for the whole item, 0x4 for
 * soundName and 0x8 for selected. executeBindings then updates only what those bits affect: the
 * sound name text, the visibility of selectIcon and, on a full refresh with bit 0x10, the click
 * listener on the root. Clicks go through mCallback7, which calls _internalCallbackOnClick with
 * the item and handler current at the moment of the click.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OtcBusinessAlertItemBindingImpl extends OtcBusinessAlertItemBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There is no id table; the three views are mapped without one.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public OtcBusinessAlertItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 3 views: the RelativeLayout root in slot 0, changeAlert in slot 1 and selectIcon in
        // slot 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OtcBusinessAlertItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-object slot, which setItem uses through
        // updateRegistration(0, Item).
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[2]
            );
        this.changeAlert.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback7 has been created, because the first pass installs it on the root;
        // the listener is built once with source id 1, and that id is handed back to
        // _internalCallbackOnClick as sourceId.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the only bit that installs the click listener; it also falls inside the
                // 0x1d, 0x15 and 0x19 masks, so a full refresh recomputes every view as well.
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
        // Ids 15 and 6 select item and click; any other id returns false without storing anything.
        if (15 == variableId) {
            setItem((com.ralrinia.app.model.OTCSoundBean) variable);
        }
        else if (6 == variableId) {
            setClick((com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.ralrinia.app.model.OTCSoundBean Item) {
        // Registers the new bean as observed object 0, replacing the registration of any previous
        // bean, so later property changes on it arrive in onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setClick(@Nullable com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick Click) {
        // The handler is not observed, and clicks read mClick at click time; bit 0x2 matches none
        // of the masks in executeBindings, so setting a handler changes no view.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the item, is observed; any other slot returns false, so the change is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.ralrinia.app.model.OTCSoundBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.ralrinia.app.model.OTCSoundBean Item, int fieldId) {
        // Field id 0 means the whole bean changed and sets the item bit; 25 and 23 set the
        // soundName and selected bits listed in the flag mapping, and any other field returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together lets changes that arrive during this pass
            // queue another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemSoundName = null;
        boolean itemSelected = false;
        com.ralrinia.app.model.OTCSoundBean item = mItem;
        int itemSelectedViewVISIBLEViewGONE = 0;

        // 0x1d covers every bit that feeds a view value: item, soundName, selected and full
        // refresh.
        if ((dirtyFlags & 0x1dL) != 0) {


            // For example, a change to soundName alone gives 0x4; 0x4 & 0x15 is nonzero while 0x4
            // & 0x19 is zero, so only the text is recomputed and selectIcon keeps its state.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (item != null) {
                        // read item.soundName
                        itemSoundName = item.getSoundName();
                    }
            }
            // With a null item, itemSelected stays false, so selectIcon becomes GONE instead of
            // keeping its previous visibility.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (item != null) {
                        // read item.selected
                        itemSelected = item.getSelected();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(itemSelected) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read item.selected ? View.VISIBLE : View.GONE
                    itemSelectedViewVISIBLEViewGONE = ((itemSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.changeAlert, itemSoundName);
        }
        // Runs only on a full refresh, because mCallback7 is final and never changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.selectIcon.setVisibility(itemSelectedViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.ralrinia.app.model.OTCSoundBean item = mItem;
        // click
        com.ralrinia.app.adapter.OTCBusinessAlertAdapter.OnItemClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Item and click are read afresh at each click; with no handler the click is dropped,
        // while a null item is still passed to a handler that is present.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.itemClick(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): click
        flag 2 (0x4L): item.soundName
        flag 3 (0x8L): item.selected
        flag 4 (0x10L): null
        flag 5 (0x20L): item.selected ? View.VISIBLE : View.GONE
        flag 6 (0x40L): item.selected ? View.VISIBLE : View.GONE
    flag mapping end*/
}
