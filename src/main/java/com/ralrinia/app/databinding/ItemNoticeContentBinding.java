/*
 * Declares the views and the notice variable for the binding of the item_notice_content layout,
 * along with static factories that inflate or bind that layout through ViewDataBinding. The
 * factories use DataBindingUtil's default component when none is given. The content, site and
 * siteIcon views, the layout_2 container and the line view are final fields. A subclass assigns
 * them through the constructor and implements setNotice.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemNoticeContentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView content;
    @NonNull
    public final android.widget.RelativeLayout layout_2;
    @NonNull
    public final android.view.View line;
    @NonNull
    public final android.widget.TextView site;
    @NonNull
    public final android.widget.ImageView siteIcon;
    // variables
    @Bindable
    protected com.ralrinia.app.protocol.btckan.GetAllNoticeTask.Notice.ListBean mNotice;

    /**
     * Each argument is stored unchanged in its final field, and _localFieldCount is passed on to
     * ViewDataBinding as the number of observable slots the subclass uses.
     */
    protected ItemNoticeContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView content
        , android.widget.RelativeLayout layout_2
        , android.view.View line
        , android.widget.TextView site
        , android.widget.ImageView siteIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.layout_2 = layout_2;
        this.line = line;
        this.site = site;
        this.siteIcon = siteIcon;
    }
    /**
     * Abstract, so each concrete binding decides how storing a notice reaches the views.
     */
    public abstract void setNotice(@Nullable com.ralrinia.app.protocol.btckan.GetAllNoticeTask.Notice.ListBean Notice);
    @Nullable
    public com.ralrinia.app.protocol.btckan.GetAllNoticeTask.Notice.ListBean getNotice() {
        return mNotice;
    }
    @NonNull
    public static ItemNoticeContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemNoticeContentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    // This method is deprecated.
    @Deprecated
    public static ItemNoticeContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both inflate overloads that take a component end here with the item_notice_content
        // layout id; component may be null.
        return ViewDataBinding.<com.ralrinia.app.databinding.ItemNoticeContentBinding>inflateInternal(inflater, com.ralrinia.app.R.layout.item_notice_content, root, attachToRoot, component);
    }
    @NonNull
    // This method is deprecated.
    @Deprecated
    public static ItemNoticeContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<com.ralrinia.app.databinding.ItemNoticeContentBinding>inflateInternal(inflater, com.ralrinia.app.R.layout.item_notice_content, null, false, component);
    }
    /**
     * For a view that was already inflated from item_notice_content, using the default component.
     */
    public static ItemNoticeContentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    // This method is deprecated.
    @Deprecated
    public static ItemNoticeContentBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemNoticeContentBinding)bind(component, view, com.ralrinia.app.R.layout.item_notice_content);
    }
}
