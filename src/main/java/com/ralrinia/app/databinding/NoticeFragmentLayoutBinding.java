/*
 * Gives typed access to the views of the notice_fragment_layout: the exchange row with its icon
 * and text, an empty-state TribeEmptyView and a RecyclerView. It declares no bindable variables,
 * so the code holding the binding fills these views directly through the fields. Instances come
 * from the static inflate overloads, which inflate R.layout.notice_fragment_layout, or from bind
 * on an existing view. The overloads without a component delegate to the deprecated ones with
 * DataBindingUtil's default component.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TribeEmptyView;
import com.joanzapata.iconify.widget.IconTextView;

public abstract class NoticeFragmentLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout exchange;
    @NonNull
    public final IconTextView exchangeIcon;
    @NonNull
    public final TextView exchangeText;
    @NonNull
    public final TribeEmptyView noData;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Stores the views found by the subclass; NoticeFragmentLayoutBindingImpl passes 0 as the
     * local field count because nothing in the layout is observed.
     */
    protected NoticeFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout exchange, IconTextView exchangeIcon, TextView exchangeText, TribeEmptyView noData,
            androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exchange = exchange;
        this.exchangeIcon = exchangeIcon;
        this.exchangeText = exchangeText;
        this.noData = noData;
        this.recyclerView = recyclerView;
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static NoticeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NoticeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (NoticeFragmentLayoutBinding) ViewDataBinding.<NoticeFragmentLayoutBinding>inflateInternal(inflater, R.layout.notice_fragment_layout, root, attachToRoot, component);
    }

    /**
     * The returned root has no parent, so the caller must attach it.
     */
    @NonNull
    public static NoticeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NoticeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (NoticeFragmentLayoutBinding) ViewDataBinding.<NoticeFragmentLayoutBinding>inflateInternal(inflater, R.layout.notice_fragment_layout, null, false, component);
    }

    /**
     * Binds a view already inflated from notice_fragment_layout instead of creating a new one.
     */
    public static NoticeFragmentLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NoticeFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (NoticeFragmentLayoutBinding)bind(component, view, R.layout.notice_fragment_layout);
    }
}
