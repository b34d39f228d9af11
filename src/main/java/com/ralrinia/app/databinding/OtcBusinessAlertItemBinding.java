/*
 * Exposes the two views of the otc_business_alert_item layout, changeAlert and selectIcon,
 * together with the item and the click handler that a subclass binds to them. setItem and setClick
 * are abstract, and the concrete class records dirty state in them; the getters return the values
 * last stored. Instances come from the static inflate overloads for
 * R.layout.otc_business_alert_item or from bind on an existing view. The overloads without a
 * component use DataBindingUtil's default component.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OTCBusinessAlertAdapter;
import com.ralrinia.app.model.OTCSoundBean;
import com.joanzapata.iconify.widget.IconTextView;

public abstract class OtcBusinessAlertItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView changeAlert;
    @NonNull
    public final IconTextView selectIcon;
    /**
     * The sound entry shown by the row; it is null until setItem is called.
     */
    @Bindable
    protected OTCSoundBean mItem;
    /**
     * The handler that receives the item when the row is clicked; it is null until setClick is
     * called, and while it is null, clicks in OtcBusinessAlertItemBindingImpl do nothing.
     */
    @Bindable
    protected OTCBusinessAlertAdapter.OnItemClick mClick;

    /**
     * Stores the two views; OtcBusinessAlertItemBindingImpl passes 1 as the local field count,
     * which gives the base class one observable slot, used for the item.
     */
    protected OtcBusinessAlertItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView changeAlert, IconTextView selectIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changeAlert = changeAlert;
        this.selectIcon = selectIcon;
    }

    public abstract void setItem(@Nullable OTCSoundBean item);

    @Nullable
    public OTCSoundBean getItem() {
        return mItem;
    }

    public abstract void setClick(@Nullable OTCBusinessAlertAdapter.OnItemClick click);

    @Nullable
    public OTCBusinessAlertAdapter.OnItemClick getClick() {
        return mClick;
    }

    /**
     * Inflates into root and attaches the tree only when attachToRoot is true.
     */
    @NonNull
    public static OtcBusinessAlertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OtcBusinessAlertItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (OtcBusinessAlertItemBinding) ViewDataBinding.<OtcBusinessAlertItemBinding>inflateInternal(inflater, R.layout.otc_business_alert_item, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root.
     */
    @NonNull
    public static OtcBusinessAlertItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OtcBusinessAlertItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (OtcBusinessAlertItemBinding) ViewDataBinding.<OtcBusinessAlertItemBinding>inflateInternal(inflater, R.layout.otc_business_alert_item, null, false, component);
    }

    /**
     * Binds an existing view that was inflated from otc_business_alert_item.
     */
    public static OtcBusinessAlertItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OtcBusinessAlertItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (OtcBusinessAlertItemBinding)bind(component, view, R.layout.otc_business_alert_item);
    }
}
