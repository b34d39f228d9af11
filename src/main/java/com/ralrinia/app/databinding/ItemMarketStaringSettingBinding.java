/*
 * Declares the view fields and the bean variable for the binding of the
 * item_market_staring_setting layout, along with static factories that inflate or bind that
 * layout. Every factory ends in ViewDataBinding.inflateInternal or bind with that layout id, and
 * uses DataBindingUtil's default component when none is given. The concrete subclass assigns the
 * fields through the constructor and implements setFilterSettingBean.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMarketStaringSettingBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.RelativeLayout contentView;
    @NonNull
    public final android.widget.TextView groupTitle;
    @NonNull
    public final com.joanzapata.iconify.widget.IconTextView rightArrow;
    @NonNull
    public final android.widget.LinearLayout titleView;
    // variables
    @Bindable
    protected com.ralrinia.app.model.StaringSettingBean mFilterSettingBean;

    /**
     * Subclasses pass in the views they mapped from the layout and their count of local observable
     * slots. The fields are final, so these views stay fixed for the life of the binding.
     */
    protected ItemMarketStaringSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout contentView
        , android.widget.TextView groupTitle
        , com.joanzapata.iconify.widget.IconTextView rightArrow
        , android.widget.LinearLayout titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        this.groupTitle = groupTitle;
        this.rightArrow = rightArrow;
        this.titleView = titleView;
    }
    /**
     * The implementation in ItemMarketStaringSettingBindingImpl stores the bean, marks it dirty
     * and schedules a rebind, so the views change on the next pass rather than during this call.
     */
    public abstract void setFilterSettingBean(@Nullable com.ralrinia.app.model.StaringSettingBean FilterSettingBean);
    @Nullable
    public com.ralrinia.app.model.StaringSettingBean getFilterSettingBean() {
        return mFilterSettingBean;
    }
    @NonNull
    public static ItemMarketStaringSettingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMarketStaringSettingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    // This method is deprecated.
    @Deprecated
    public static ItemMarketStaringSettingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both inflate overloads that take a component end here with the layout id; component may
        // be null.
        return ViewDataBinding.<com.ralrinia.app.databinding.ItemMarketStaringSettingBinding>inflateInternal(inflater, com.ralrinia.app.R.layout.item_market_staring_setting, root, attachToRoot, component);
    }
    @NonNull
    // This method is deprecated.
    @Deprecated
    public static ItemMarketStaringSettingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<com.ralrinia.app.databinding.ItemMarketStaringSettingBinding>inflateInternal(inflater, com.ralrinia.app.R.layout.item_market_staring_setting, null, false, component);
    }
    /**
     * For a view that was already inflated from item_market_staring_setting, using the default
     * component.
     */
    public static ItemMarketStaringSettingBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    // This method is deprecated.
    @Deprecated
    public static ItemMarketStaringSettingBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMarketStaringSettingBinding)bind(component, view, com.ralrinia.app.R.layout.item_market_staring_setting);
    }
}
