/*
 * Concrete binding for the index coin row that copies one IndexBean into five views. Setting the
 * bean or calling invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes a snapshot of the flags under the lock, reads the bean once and writes symbol,
 * weight, price, diff text and diff background. The diff text depends on whether the bean's config
 * is null, and the diff value is read only when a config is present.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetIndexListTask;
import com.ralrinia.app.util.Misc;

public class ItemIndexCoinBindingImpl extends ItemIndexCoinBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no binding expression get fixed slots here: space goes to
        // slot 5 and ticker_warning to slot 6. Views carrying expressions fill slots 0 to 4
        // through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.space, 5);
        sViewsWithIds.put(R.id.ticker_warning, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemIndexCoinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the total slot count, slots 0 through 6, which mapBindings fills into the array
        // passed on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemIndexCoinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order does not follow the parameter order. Slot 4 is diff, 3 is price, 5 is
        // space and 6 is tickerWarning, and slots 1 and 2 stay private as the symbol and weight
        // views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to find these views. Only views with
        // expressions are cleared, so space and ticker_warning keep their tags.
        this.diff.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.price.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so every bound view is written even if no bean is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit. Assignment rather than OR means any earlier bits
                // are replaced, and the 0x3 mask in executeBindings still catches it.
                mDirtyFlags = 0x2L;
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
        // 12 is the generated id for the indexBean variable. Any other id is rejected with false
        // and nothing is stored.
        if (12 == variableId) {
            setIndexBean((GetIndexListTask.IndexListDao.IndexBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIndexBean(@Nullable GetIndexListTask.IndexListDao.IndexBean IndexBean) {
        this.mIndexBean = IndexBean;
        synchronized(this) {
            // 0x1 marks a bean change. The bit is set under the same lock that executeBindings
            // uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and resets them together under the lock. A setter that runs during
        // binding therefore sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String indexBeanPrice = null;
        java.lang.String doubleToPercentIndexBeanWeight = null;
        java.lang.String indexBeanSymbol = null;
        double indexBeanWeight = 0.0;
        com.ralrinia.app.protocol.marketconfig.MarketPairConfig indexBeanConfig = null;
        boolean configIsNull = false;
        GetIndexListTask.IndexListDao.IndexBean indexBean = mIndexBean;
        android.graphics.drawable.Drawable indexBeanDiff_background = null;
        double indexBeanDiff = 0.0;
        java.lang.String double2PercentIndexBeanDiff = null;
        java.lang.String configIsNullTextView0AndroidStringIndexShowtickaverage = null;

        // Bit 0x1 (bean set) or 0x2 (full invalidate) means every derived value must be
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves the defaults in place: price and symbol null, weight 0.0,
                // config null and no background. For example, a null bean gives
                // DoubleToPercent(0.0, 2) for the weight, configIsNull true and "- -" for the
                // diff.
                if (indexBean != null) {
                    // read indexBean.price
                    indexBeanPrice = indexBean.getPrice();
                    // read indexBean.symbol
                    indexBeanSymbol = indexBean.getSymbol();
                    // read indexBean.config
                    indexBeanConfig = indexBean.getConfig();
                    // read indexBean.weight
                    indexBeanWeight = indexBean.getWeight();
                    // read indexBean.diff_background
                    indexBeanDiff_background = indexBean.getDiff_background();
                }
                // read indexBean.config == null
                configIsNull = (indexBeanConfig) == (null);
                // read Misc.DoubleToPercent(indexBean.weight, 2)
                doubleToPercentIndexBeanWeight = Misc.DoubleToPercent(indexBeanWeight, 2);
            // 0x8: config is null, 0x4: config is set and the diff is needed
            if((dirtyFlags & 0x3L) != 0) {
                if(configIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Bit 0x4 is set only when config is non-null, so getDiff and Double2Percent are skipped
        // for rows that show the placeholder.
        if ((dirtyFlags & 0x4L) != 0) {

                if (indexBean != null) {
                    // read indexBean.diff
                    indexBeanDiff = indexBean.getDiff();
                }
                // read Misc.Double2Percent(indexBean.diff)
                double2PercentIndexBeanDiff = Misc.Double2Percent(indexBeanDiff);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // read indexBean.config == null ? "- -" : Misc.Double2Percent(indexBean.diff)
            configIsNullTextView0AndroidStringIndexShowtickaverage = configIsNull ? "- -" : double2PercentIndexBeanDiff;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The background is applied before the text. With a null bean a null drawable is
            // passed, which clears any background left over from a previous row.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.diff, indexBeanDiff_background);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.diff, configIsNullTextView0AndroidStringIndexShowtickaverage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, indexBeanSymbol);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, doubleToPercentIndexBeanWeight);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, indexBeanPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
