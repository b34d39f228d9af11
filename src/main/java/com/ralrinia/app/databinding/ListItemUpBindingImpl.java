/*
 * Fills the list_item_up views from a ticker bean and tracks pending work in the bit set
 * mDirtyFlags. setTickerBean stores the bean, sets bit 0x1 and requests a rebind. invalidateAll
 * sets bit 0x2 instead, and the constructor calls it to force a first pass. executeBindings takes
 * and clears the bits, reads six getters from the bean when any bit in 0x3 is set, and pushes the
 * results into five text views and the background of percent. All reads and writes of mDirtyFlags
 * in these methods happen inside synchronized(this).
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ListItemUpBindingImpl extends ListItemUpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Gives slots 6 to 8 to the views that carry ids but receive no data; slots 0 to 5 are not
        // listed here and belong to the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space, 6);
        sViewsWithIds.put(R.id.ticker_warning, 7);
        sViewsWithIds.put(R.id.line, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ListItemUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 9 views, slots 0 to 8, from root and hands the resulting array to the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its field type in the order of the superclass constructor's
        // parameters, not in slot order: for example, slot 8 is line and slot 5 is percent. The 0
        // means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[7]
            );
        // Tags on the views that receive data are reset to null once those views have been found.
        this.coin.setTag(null);
        this.market.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.percent.setTag(null);
        this.price.setTag(null);
        this.secondPrice.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the views are written even if
        // setTickerBean is never called; in that case every value written is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2 alone, which loses nothing because
                // executeBindings treats 0x1 and 0x2 alike through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a rebind has been requested but executeBindings has not yet
            // cleared the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 27 maps to the ticker bean, and any other id returns false; for id 27, a value
        // of another type fails the cast with ClassCastException.
        if (27 == variableId) {
            setTickerBean((com.ralrinia.app.protocol.btckan.GetMarketRankListTask.MarketRankListDao.TickerBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The bean is not registered for change notification and onFieldChange always returns false,
     * so edits inside an existing bean appear only after another setTickerBean or invalidateAll.
     */
    public void setTickerBean(@Nullable com.ralrinia.app.protocol.btckan.GetMarketRankListTask.MarketRankListDao.TickerBean TickerBean) {
        this.mTickerBean = TickerBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits in one locked step means a setter that runs during
            // this pass sets new bits and causes another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tickerBeanDiffPercent = null;
        java.lang.String tickerBeanCoinName = null;
        android.graphics.drawable.Drawable tickerBeanDiff_background = null;
        java.lang.String tickerBeanCoin = null;
        java.lang.String tickerBeanPrice = null;
        java.lang.String tickerBeanOriginalPrice = null;
        // The local copy keeps the null check and all six getters on the same bean even if
        // setTickerBean runs meanwhile.
        com.ralrinia.app.protocol.btckan.GetMarketRankListTask.MarketRankListDao.TickerBean tickerBean = mTickerBean;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean every local keeps its null default, so all five texts and the
                // percent background are cleared.
                if (tickerBean != null) {
                    // read tickerBean.diffPercent
                    tickerBeanDiffPercent = tickerBean.getDiffPercent();
                    // read tickerBean.coinName
                    tickerBeanCoinName = tickerBean.getCoinName();
                    // read tickerBean.diff_background
                    tickerBeanDiff_background = tickerBean.getDiff_background();
                    // read tickerBean.price
                    tickerBeanPrice = tickerBean.getPrice();
                    // read tickerBean.originalPrice
                    tickerBeanOriginalPrice = tickerBean.getOriginalPrice();
                    // read tickerBean.coin
                    tickerBeanCoin = tickerBean.getCoin();
                }
        }
        // Uses the same 0x3 test as above, with no filtering per property: after setTickerBean
        // alone the bits are 0x1, 0x1 & 0x3 is nonzero, and every view is rewritten.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coin, tickerBeanCoin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.market, tickerBeanCoinName);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.percent, tickerBeanDiff_background);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.percent, tickerBeanDiffPercent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, tickerBeanPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondPrice, tickerBeanOriginalPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tickerBean
        flag 1 (0x2L): null
    flag mapping end*/
}
