/*
 * Keeps a market row's views in step with a MarketStaringItemBean. The coin, content, diff, info
 * and time text views show the bean's observable string fields, and the info view also gets a
 * background from the bean's observable int. setItem and the field listeners only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, reads only
 * the fields whose masks match, re-registers listeners on the current field objects and pushes the
 * values to the views. The constructor ends with invalidateAll, so the first pass binds every
 * view.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class ItemMarketStaringBindingImpl extends ItemMarketStaringBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound value, keyed to their slot in the bindings array:
     * time_line to 6, timeline_dot to 7, time_dot to 8. Slots 0 to 5 hold the bound views that
     * mapBindings finds.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.time_line, 6);
        sViewsWithIds.put(R.id.timeline_dot, 7);
        sViewsWithIds.put(R.id.time_dot, 8);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks root and fills a 9-slot array (slots 0 to 8), which the private
     * constructor then unpacks.
     */
    public ItemMarketStaringBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * The 7 is the number of local observable slots, one for each case in onFieldChange: slot 0 is
     * the item and slots 1 to 6 are its fields. Each cast throws ClassCastException if the
     * layout's view types no longer match.
     */
    private ItemMarketStaringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[7]
        );
        // Once a view's slot has been read, its tag is reset to null; setRootTag below then
        // attaches this binding to the root.
        this.coin.setTag(null);
        this.content.setTag(null);
        this.diff.setTag(null);
        this.info.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // This replaces the all-ones field initializer with bit 0x80 alone and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x80 is in every mask that executeBindings tests (0x83, 0x85, 0x89, 0x91, 0xa1
            // and 0xc1), so it forces every field to be re-read and every view to be set.
            // Assigning instead of OR-ing drops other pending bits, which this bit already covers.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This stays true from any change until the next executeBindings clears the flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 15 is accepted; any other id returns false, so the caller can tell that
        // this binding does not hold that variable.
        if (15 == variableId) {
            setItem((com.ralrinia.app.model.MarketStaringItemBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ralrinia.app.model.MarketStaringItemBean Item) {
        // Slot 0 moves the listener from the previous bean to this one, or drops it when Item is
        // null. The listeners for the fields in slots 1 to 6 are moved later, in executeBindings.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is part of every field mask, so a new bean makes all six fields be re-read
            // from it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Sends a change from a registered slot to its handler; the slot numbers match the
        // updateRegistration calls in setItem and executeBindings. Returning true tells the base
        // class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.ralrinia.app.model.MarketStaringItemBean) object, fieldId);
            case 1 :
                return onChangeItemStaringCoin((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeItemInfoBg((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeItemStaringInfo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeItemStaringTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeItemStaringContent((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeItemStaringDiff((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.ralrinia.app.model.MarketStaringItemBean Item, int fieldId) {
        // Only field id 0 marks the bean dirty; a notification with any other id returns false and
        // leaves the views unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * This and the field handlers below follow the same pattern as onChangeItem. A change with
     * field id 0 sets only that field's bit, so the next pass re-reads that one field and updates
     * one view.
     */
    private boolean onChangeItemStaringCoin(androidx.databinding.ObservableField<java.lang.String> ItemStaringCoin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemInfoBg(androidx.databinding.ObservableInt ItemInfoBg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemStaringInfo(androidx.databinding.ObservableField<java.lang.String> ItemStaringInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemStaringTime(androidx.databinding.ObservableField<java.lang.String> ItemStaringTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemStaringContent(androidx.databinding.ObservableField<java.lang.String> ItemStaringContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemStaringDiff(androidx.databinding.ObservableField<java.lang.String> ItemStaringDiff, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being set adds new bits and gets its own pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null item leaves every field reference null. The listeners are then unregistered,
        // every text is set to null and the background gets 0.
        com.ralrinia.app.model.MarketStaringItemBean item = mItem;
        int itemInfoBg = 0;
        java.lang.String itemStaringCoin = null;
        java.lang.String itemStaringInfo = null;
        java.lang.String itemStaringTime = null;
        java.lang.String itemStaringContent = null;
        java.lang.String itemStaringDiff = null;
        androidx.databinding.ObservableInt itemInfoBgGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemStaringCoinGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemStaringInfoGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemStaringTimeGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemStaringContentGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemStaringDiffGet = null;

        // 0xff covers all eight flag bits; when none is set, the whole read phase is skipped.
        if ((dirtyFlags & 0xffL) != 0) {


            // Mask 0x83 is field bit 0x2, bean bit 0x1 and rebind-all bit 0x80 combined. For
            // example, if only staringTime changed, dirtyFlags is 0x10, which matches only 0x91.
            // Only time is then re-read, and the other listeners and views stay as they are.
            if ((dirtyFlags & 0x83L) != 0) {
                    if (item != null) {
                        // read item.staringCoin
                        itemStaringCoinGet = item.staringCoin;
                    }
                    // Registering the field object currently on the bean keeps slot 1 listening to
                    // the right instance after setItem swaps beans; passing null unregisters it.
                    updateRegistration(1, itemStaringCoinGet);


                    if (itemStaringCoinGet != null) {
                        // read item.staringCoin.get()
                        itemStaringCoin = itemStaringCoinGet.get();
                    }
            }
            // infoBg falls back to 0 when either the bean or its field is null.
            if ((dirtyFlags & 0x85L) != 0) {
                    if (item != null) {
                        // read item.infoBg
                        itemInfoBgGet = item.infoBg;
                    }
                    updateRegistration(2, itemInfoBgGet);


                    if (itemInfoBgGet != null) {
                        // read item.infoBg.get()
                        itemInfoBg = itemInfoBgGet.get();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                    if (item != null) {
                        // read item.staringInfo
                        itemStaringInfoGet = item.staringInfo;
                    }
                    updateRegistration(3, itemStaringInfoGet);


                    if (itemStaringInfoGet != null) {
                        // read item.staringInfo.get()
                        itemStaringInfo = itemStaringInfoGet.get();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                    if (item != null) {
                        // read item.staringTime
                        itemStaringTimeGet = item.staringTime;
                    }
                    updateRegistration(4, itemStaringTimeGet);


                    if (itemStaringTimeGet != null) {
                        // read item.staringTime.get()
                        itemStaringTime = itemStaringTimeGet.get();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (item != null) {
                        // read item.staringContent
                        itemStaringContentGet = item.staringContent;
                    }
                    updateRegistration(5, itemStaringContentGet);


                    if (itemStaringContentGet != null) {
                        // read item.staringContent.get()
                        itemStaringContent = itemStaringContentGet.get();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (item != null) {
                        // read item.staringDiff
                        itemStaringDiffGet = item.staringDiff;
                    }
                    updateRegistration(6, itemStaringDiffGet);


                    if (itemStaringDiffGet != null) {
                        // read item.staringDiff.get()
                        itemStaringDiff = itemStaringDiffGet.get();
                    }
            }
        }
        // The write phase uses the same masks as the read phase, so a view is set only when its
        // value was just read. The info view is matched twice: 0x89 for its text and 0x85 for its
        // background.
        if ((dirtyFlags & 0x83L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coin, itemStaringCoin);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, itemStaringContent);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.diff, itemStaringDiff);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info, itemStaringInfo);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // The background is set through the app's MarketStaringAdapter.setBackground, which
            // receives the raw int value.
            com.ralrinia.app.adapter.MarketStaringAdapter.setBackground(this.info, itemInfoBg);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, itemStaringTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.staringCoin
        flag 2 (0x4L): item.infoBg
        flag 3 (0x8L): item.staringInfo
        flag 4 (0x10L): item.staringTime
        flag 5 (0x20L): item.staringContent
        flag 6 (0x40L): item.staringDiff
        flag 7 (0x80L): null
    flag mapping end*/
}
