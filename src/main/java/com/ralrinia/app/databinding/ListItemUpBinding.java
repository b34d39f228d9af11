/*
 * Gives typed access to the views of the list_item_up layout and holds the ticker bean whose
 * values a subclass writes into them. Callers get an instance from one of the static inflate
 * methods, which inflate R.layout.list_item_up, or from bind on a view that already exists. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * ones. After that, setTickerBean supplies the data and getTickerBean returns the value last
 * stored in mTickerBean.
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
import com.ralrinia.app.protocol.btckan.GetMarketRankListTask;
import com.joanzapata.iconify.widget.IconTextView;

public abstract class ListItemUpBinding extends ViewDataBinding {
    @NonNull
    public final TextView coin;
    @NonNull
    public final View line;
    @NonNull
    public final TextView market;
    @NonNull
    public final TextView percent;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView secondPrice;
    @NonNull
    public final TextView space;
    @NonNull
    public final IconTextView tickerWarning;
    /**
     * Backing field for getTickerBean; ListItemUpBindingImpl assigns it in setTickerBean, and it
     * stays null until then.
     */
    @Bindable
    protected GetMarketRankListTask.MarketRankListDao.TickerBean mTickerBean;

    /**
     * Receives the views that the subclass has already located and stores them in the public final
     * fields; _localFieldCount is the number of observed objects the base class tracks, and
     * ListItemUpBindingImpl passes 0.
     */
    protected ListItemUpBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView coin,
            View line, TextView market, TextView percent, TextView price, TextView secondPrice, TextView space,
            IconTextView tickerWarning) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coin = coin;
        this.line = line;
        this.market = market;
        this.percent = percent;
        this.price = price;
        this.secondPrice = secondPrice;
        this.space = space;
        this.tickerWarning = tickerWarning;
    }

    /**
     * In ListItemUpBindingImpl this stores the bean and schedules a rebind; passing null blanks
     * the bound views on the next pass.
     */
    public abstract void setTickerBean(@Nullable GetMarketRankListTask.MarketRankListDao.TickerBean tickerBean);

    @Nullable
    public GetMarketRankListTask.MarketRankListDao.TickerBean getTickerBean() {
        return mTickerBean;
    }

    /**
     * Inflates into root; when attachToRoot is false, root only supplies layout parameters and the
     * caller must add the returned root view itself.
     */
    @NonNull
    public static ListItemUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (ListItemUpBinding) ViewDataBinding.<ListItemUpBinding>inflateInternal(inflater, R.layout.list_item_up, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller adds the returned root view where it is needed.
     */
    @NonNull
    public static ListItemUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ListItemUpBinding) ViewDataBinding.<ListItemUpBinding>inflateInternal(inflater, R.layout.list_item_up, null, false, component);
    }

    /**
     * Wraps a view already inflated from list_item_up instead of inflating a new one; the layout
     * id is passed along with the view.
     */
    public static ListItemUpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemUpBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemUpBinding)bind(component, view, R.layout.list_item_up);
    }
}
