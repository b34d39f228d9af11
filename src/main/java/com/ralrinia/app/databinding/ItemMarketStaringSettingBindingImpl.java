/*
 * Drives a settings row from a StaringSettingBean. The bean's isGroup flag chooses between a group
 * title row and a content row, and its string fields fill the group title text and the content
 * title, value and tips texts. setFilterSettingBean and the five field listeners only set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits, re-reads the
 * fields whose masks match, re-registers listeners on the current field objects and updates the
 * matching views. The constructor calls invalidateAll, so the first pass covers everything.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ItemMarketStaringSettingBindingImpl extends ItemMarketStaringSettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only right_arrow is located by id, into slot 7, and it gets no bound value; slots 0 to 6
        // hold the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.right_arrow, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    public ItemMarketStaringSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array, slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemMarketStaringSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 local slots are one for each ObservableField handled in onFieldChange. The bean
        // itself is never registered, so only changes to its fields are observed.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.contentView.setTag(null);
        this.groupTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x40 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask checked in executeBindings (0x61, 0x62, 0x64, 0x68 and 0x70),
            // so all five fields are read and every bound view is set.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 10 is accepted; any other id returns false.
        if (10 == variableId) {
            setFilterSettingBean((com.ralrinia.app.model.StaringSettingBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilterSettingBean(@Nullable com.ralrinia.app.model.StaringSettingBean FilterSettingBean) {
        // The bean is stored but not observed itself, so a rebind comes only from a change to one
        // of its fields or from another call here.
        this.mFilterSettingBean = FilterSettingBean;
        synchronized(this) {
            // Bit 0x20 is part of every field mask, so a new bean makes all five fields be re-read
            // and moves their listeners to the new bean's field objects.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings: 0 is tips, 1
        // isGroup, 2 contentTitle, 3 contentValue and 4 groupTitle. Returning true requests a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFilterSettingBeanTips((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFilterSettingBeanIsGroup((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFilterSettingBeanContentTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeFilterSettingBeanContentValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeFilterSettingBeanGroupTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterSettingBeanTips(androidx.databinding.ObservableField<java.lang.String> FilterSettingBeanTips, int fieldId) {
        // As in each handler below, only field id 0 sets the field's bit; any other id returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterSettingBeanIsGroup(androidx.databinding.ObservableField<java.lang.Boolean> FilterSettingBeanIsGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterSettingBeanContentTitle(androidx.databinding.ObservableField<java.lang.String> FilterSettingBeanContentTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterSettingBeanContentValue(androidx.databinding.ObservableField<java.lang.String> FilterSettingBeanContentValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterSettingBeanGroupTitle(androidx.databinding.ObservableField<java.lang.String> FilterSettingBeanGroupTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change made during this pass sets
        // fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String filterSettingBeanTips = null;
        // These defaults stand when the bean or a field is null: every text is null and isGroup
        // counts as false.
        boolean filterSettingBeanIsGroupGet = false;
        int filterSettingBeanIsGroup1024FilterSettingBeanIsGroup512GoneFilterSettingBeanIsGroup256VisibleFilterSettingBeanIsGroup0 = 0;
        int filterSettingBeanIsGroup128VisibleFilterSettingBeanIsGroup8Gone = 0;
        java.lang.String filterSettingBeanContentTitle = null;
        java.lang.String filterSettingBeanContentValue = null;
        java.lang.String filterSettingBeanGroupTitle = null;

        com.ralrinia.app.model.StaringSettingBean filterSettingBean = mFilterSettingBean;
        androidx.databinding.ObservableField<java.lang.String> filterSettingBeanTipsGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> filterSettingBeanIsGroup = null;
        androidx.databinding.ObservableField<java.lang.String> filterSettingBeanContentTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> filterSettingBeanContentValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> filterSettingBeanGroupTitleGet = null;

        // 0x7f covers the five field bits, the bean bit 0x20 and the rebind-all bit 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {


            // For example, if only tips changed, dirtyFlags is 0x1, which matches only 0x61. Only
            // tips is then re-read, and only mboundView6 is set.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (filterSettingBean != null) {
                        // read FilterSettingBean.tips
                        filterSettingBeanTipsGet = filterSettingBean.tips;
                    }
                    // Registering the current field object moves slot 0's listener when the bean
                    // is replaced; passing null unregisters it.
                    updateRegistration(0, filterSettingBeanTipsGet);


                    if (filterSettingBeanTipsGet != null) {
                        // read FilterSettingBean.tips.get()
                        filterSettingBeanTips = filterSettingBeanTipsGet.get();
                    }
            }
            // Both visibilities come from one boolean, so exactly one of titleView and contentView
            // is VISIBLE. When isGroup is true, titleView is shown and contentView is GONE; when
            // it is false, the reverse holds.
            if ((dirtyFlags & 0x62L) != 0) {
                    if (filterSettingBean != null) {
                        // read FilterSettingBean.isGroup
                        filterSettingBeanIsGroup = filterSettingBean.isGroup;
                    }
                    updateRegistration(1, filterSettingBeanIsGroup);


                    // safeUnbox turns a null Boolean into false, so a bean whose isGroup is unset
                    // shows the content row.
                    if (filterSettingBeanIsGroup != null) {
                        // read FilterSettingBean.isGroup.get()
                        filterSettingBeanIsGroupGet = ViewDataBinding.safeUnbox(filterSettingBeanIsGroup.get());
                    }
                if((dirtyFlags & 0x62L) != 0) {
                    if(filterSettingBeanIsGroupGet) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read FilterSettingBean.isGroup ? View.VISIBLE : View.GONE
                    filterSettingBeanIsGroup1024FilterSettingBeanIsGroup512GoneFilterSettingBeanIsGroup256VisibleFilterSettingBeanIsGroup0 = ((filterSettingBeanIsGroupGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read FilterSettingBean.isGroup ? View.GONE : View.VISIBLE
                    filterSettingBeanIsGroup128VisibleFilterSettingBeanIsGroup8Gone = ((filterSettingBeanIsGroupGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    if (filterSettingBean != null) {
                        // read FilterSettingBean.contentTitle
                        filterSettingBeanContentTitleGet = filterSettingBean.contentTitle;
                    }
                    updateRegistration(2, filterSettingBeanContentTitleGet);


                    if (filterSettingBeanContentTitleGet != null) {
                        // read FilterSettingBean.contentTitle.get()
                        filterSettingBeanContentTitle = filterSettingBeanContentTitleGet.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    if (filterSettingBean != null) {
                        // read FilterSettingBean.contentValue
                        filterSettingBeanContentValueGet = filterSettingBean.contentValue;
                    }
                    updateRegistration(3, filterSettingBeanContentValueGet);


                    if (filterSettingBeanContentValueGet != null) {
                        // read FilterSettingBean.contentValue.get()
                        filterSettingBeanContentValue = filterSettingBeanContentValueGet.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                    if (filterSettingBean != null) {
                        // read FilterSettingBean.groupTitle
                        filterSettingBeanGroupTitleGet = filterSettingBean.groupTitle;
                    }
                    updateRegistration(4, filterSettingBeanGroupTitleGet);


                    if (filterSettingBeanGroupTitleGet != null) {
                        // read FilterSettingBean.groupTitle.get()
                        filterSettingBeanGroupTitle = filterSettingBeanGroupTitleGet.get();
                    }
            }
        }
        // Both rows are updated together whenever isGroup, the bean or the rebind-all bit is
        // dirty.
        if ((dirtyFlags & 0x62L) != 0) {

            this.contentView.setVisibility(filterSettingBeanIsGroup128VisibleFilterSettingBeanIsGroup8Gone);
            this.titleView.setVisibility(filterSettingBeanIsGroup1024FilterSettingBeanIsGroup512GoneFilterSettingBeanIsGroup256VisibleFilterSettingBeanIsGroup0);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupTitle, filterSettingBeanGroupTitle);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // mboundView4, mboundView5 and mboundView6 are the unnamed text views in slots 4 to 6;
            // they show contentTitle, contentValue and tips.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, filterSettingBeanContentTitle);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, filterSettingBeanContentValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, filterSettingBeanTips);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): FilterSettingBean.tips
        flag 1 (0x2L): FilterSettingBean.isGroup
        flag 2 (0x4L): FilterSettingBean.contentTitle
        flag 3 (0x8L): FilterSettingBean.contentValue
        flag 4 (0x10L): FilterSettingBean.groupTitle
        flag 5 (0x20L): FilterSettingBean
        flag 6 (0x40L): null
        flag 7 (0x80L): FilterSettingBean.isGroup ? View.GONE : View.VISIBLE
        flag 8 (0x100L): FilterSettingBean.isGroup ? View.GONE : View.VISIBLE
        flag 9 (0x200L): FilterSettingBean.isGroup ? View.VISIBLE : View.GONE
        flag 10 (0x400L): FilterSettingBean.isGroup ? View.VISIBLE : View.GONE
    flag mapping end*/
}
