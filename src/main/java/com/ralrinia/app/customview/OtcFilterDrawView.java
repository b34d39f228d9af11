/*
 * Side-drawer filter for OTC listings: the user picks one currency from a grid, optional payment
 * types from a second grid and an optional price, and the choices are returned through Callback.
 * setData supplies the pairs and payments, open() copies them into local lists and refreshes the
 * currency grid, and picking a currency fills the payment grid. The filter button hands back the
 * price, currency and selected payment types, then closes the drawer. Reset clears the price,
 * selects the first currency and the first payment entry, and also reports before closing. Tapping
 * the currency label or icon toggles the currency grid.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SimpleAllAndMoreSelectAdapter;
import com.ralrinia.app.adapter.SimpleOneSelectAdapter;
import com.ralrinia.app.protocol.btckan.common.dao.OTCCurrency;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

//OTC筛选控件
public class OtcFilterDrawView {
    private Context context;

    private DrawerLayout drawerLayout;
    /**
     * The drawer child view that this class fills and opens; all controls are looked up inside it.
     */
    private ViewGroup childView;
    private RecyclerView coinTypeGv;
    private RecyclerView paymentMethodGv;
    private TextView currencyTv;
    /**
     * The chosen currency; it is null until one is picked from the grid or reset runs, and the
     * filter button refuses to report while it is null.
     */
    private OTCCurrency currency;
    private IconTextView showIcon;
    private SimpleOneSelectAdapter<OTCCurrency> coinCurrencyAdapter;
    private SimpleAllAndMoreSelectAdapter<OTCPayment.PaymentTypeDao> paymentMethodAdapter;
    private EditText inputPrice;
    private Callback callback;
    private OTCPairDao mOtcPairDao;

    //货币及筛选条件
    private List<OTCPair> mOtcPairList = new ArrayList<>();
    private List<OTCCurrency> mOtcCurrencyList = new ArrayList<>();
    private List<OTCPayment> mOtcPaymentList = new ArrayList<>();
    private List<OTCPayment.PaymentTypeDao> mOtcPaymentTypeList = new ArrayList<>();
    /**
     * Payment types to restore when the payment grid is built; the LinkedHashSet keeps the
     * caller's order and drops duplicates.
     */
    private Set<OTCPayment.PaymentTypeDao> mOtcSelectedPaymentTypeList = new LinkedHashSet<>();
    /**
     * Currency string from the last open(), used both to detect a currency change and to pick
     * which payment entry supplies the types.
     */
    private String mCurrencyString;

    public OtcFilterDrawView(DrawerLayout drawerLayout, ViewGroup childView) {
        this.drawerLayout = drawerLayout;
        this.childView = childView;
        this.context = drawerLayout.getContext();
        initView();
    }

    private void initView() {
        View reset = childView.findViewById(R.id.reset);
        inputPrice = childView.findViewById(R.id.edit_price_unit);
        View showPriceUnit = childView.findViewById(R.id.show_price_unit);
        coinTypeGv = childView.findViewById(R.id.coin_type_grid);
        paymentMethodGv = childView.findViewById(R.id.payment_methods_grid);
        currencyTv = childView.findViewById(R.id.currency_select);
        showIcon = childView.findViewById(R.id.show_icon);
        OnMultiClickListener filterBarOnClickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // If the grid was visible, it is hidden and the price-unit button and label take
                // the outlined background and primary text color; otherwise the grid shows and
                // they take the unselected background and normal text color.
                boolean isVisibleIcon = coinTypeGv.getVisibility() == View.VISIBLE;
                coinTypeGv.setVisibility(isVisibleIcon ? View.GONE : View.VISIBLE);
                showPriceUnit.setBackgroundResource(Misc.getThemeResource(showPriceUnit.getContext(), isVisibleIcon ? R.attr.button_bg_hollow_oval_shape_normal : R.attr.coin_filter_btn_unselected));
                currencyTv.setTextColor(currencyTv.getContext().getResources().getColor(Misc.getThemeResource(currencyTv.getContext(), isVisibleIcon ? R.attr.text_primary : R.attr.text_normal)));
            }
        };
        currencyTv.setOnClickListener(filterBarOnClickListener);
        showIcon.setOnClickListener(filterBarOnClickListener);

        coinCurrencyAdapter = new SimpleOneSelectAdapter<>(0);
        coinCurrencyAdapter.setListener(new SimpleOneSelectAdapter.SelectListener<OTCCurrency>() {
            @Override
            public void selectItem(OTCCurrency item, int position) {
                currencyTv.setText(item == null ? "" : item.getCurrency());
                currency = item;
                refreshPaymentView(currency);
            }
        });
        coinTypeGv.setLayoutManager(new GridLayoutManager(coinTypeGv.getContext(), 3));
        coinTypeGv.setAdapter(coinCurrencyAdapter);
        coinTypeGv.addItemDecoration(new SpaceItemGridDecoration(Misc.dpToPx(10), 3));

        paymentMethodAdapter = new SimpleAllAndMoreSelectAdapter<>();
        // The listener does nothing; the filter button reads the selection straight from the
        // adapter when tapped.
        paymentMethodAdapter.setListener(new SimpleAllAndMoreSelectAdapter.SelectListener<OTCPayment.PaymentTypeDao>() {
            @Override
            public void selectAll(int position) {}

            @Override
            public void selectItem(Set<OTCPayment.PaymentTypeDao> item, int position) {}
        });
        paymentMethodGv.setLayoutManager(new GridLayoutManager(paymentMethodGv.getContext(), 3));
        paymentMethodGv.setAdapter(paymentMethodAdapter);
        paymentMethodGv.addItemDecoration(new SpaceItemGridDecoration(Misc.dpToPx(10), 3));

        inputPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showPriceUnit.setBackgroundResource(Misc.getThemeResource(showPriceUnit.getContext(), hasFocus ? R.attr.button_bg_hollow_oval_shape_normal : R.attr.coin_filter_btn_unselected));
                currencyTv.setTextColor(currencyTv.getContext().getResources().getColor(Misc.getThemeResource(currencyTv.getContext(), hasFocus ? R.attr.text_primary : R.attr.text_normal)));
            }
        });
        childView.findViewById(R.id.filter).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A currency is required; the price may be empty and is passed trimmed.
                if (currency == null) {
                    Misc.showToast(v.getContext(), R.string.please_full_filter_info);
                } else {
                    if (callback != null) {
                        callback.filter(inputPrice.getText().toString().trim(), currency, paymentMethodAdapter.getSelectItem());
                    }
                    close();
                }
            }
        });
        reset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                inputPrice.setText("");
                // Assumes the currency list is non-empty, which needs a prior open() with at least
                // one pair that has currencies.
                currency = mOtcCurrencyList.get(0);
                currencyTv.setText(currency.getCurrency());
                coinCurrencyAdapter.reset();
                paymentMethodAdapter.reset();
                // After reset(), index 0 is selected, matching refreshPaymentView's default when
                // nothing was preselected.
                paymentMethodAdapter.setSelectItem(0);
                if (callback != null) {
                    callback.filter("", currency, paymentMethodAdapter.getSelectItem());
                }
                close();
            }
        });
    }

    /**
     * Must be called before open(), which reads the pairs and payments from this DAO.
     */
    public void setData(OTCPairDao otcPairDao) {
        this.mOtcPairDao = otcPairDao;
    }

    public void open(String lastPrice, Set<OTCPayment.PaymentTypeDao> selectedPaymentTypes, String currency) {
        // Returns without opening the drawer when Misc.isEmptyOrNull(lastPrice) holds.
        if (Misc.isEmptyOrNull(lastPrice) || mOtcPairList == null || mOtcPaymentList == null || mOtcSelectedPaymentTypeList == null) {
            return;
        }

        // On a currency change the caller's own set is cleared in place, so previously chosen
        // payment types are dropped both here and for the caller.
        if (!Misc.isEmptyOrNull(mCurrencyString) && !mCurrencyString.equals(currency)) {
            selectedPaymentTypes.clear();
        }

        mCurrencyString = currency;
        mOtcPairList.clear();
        mOtcPairList.addAll(mOtcPairDao.getList());
        mOtcPaymentList.clear();
        mOtcPaymentList.addAll(mOtcPairDao.getPayments());
        mOtcSelectedPaymentTypeList.clear();
        mOtcSelectedPaymentTypeList.addAll(selectedPaymentTypes);

        //刷新币种view
        refreshCoinView();
        drawerLayout.closeDrawers();
        // Other drawers are closed first so only this panel ends up open.
        drawerLayout.openDrawer(childView);
    }

    /**
     * Flattens the currencies of every pair and removes duplicates, as judged by OTCCurrency's
     * equals and hashCode, with a LinkedHashSet that keeps first-seen order: pairs with {CNY, USD}
     * and {USD, EUR} give CNY, USD, EUR. With no pairs, the list and grid are left as they were.
     */
    public void refreshCoinView() {
        if (mOtcPairList != null && !mOtcPairList.isEmpty()){
            mOtcCurrencyList.clear();
            //读取数据
            for (OTCPair pair :
                    mOtcPairList) {
                mOtcCurrencyList.addAll(pair.getCurrencies());
            }
            //去重
            AbstractCollection c = new LinkedHashSet<>(mOtcCurrencyList.size());
            c.addAll(mOtcCurrencyList);

            mOtcCurrencyList.clear();
            mOtcCurrencyList.addAll(c);

            coinCurrencyAdapter.setData(mOtcCurrencyList);
        }
    }

    /**
     * Takes the types of the first payment entry whose currency equals mCurrencyString. If types
     * exist and nothing was preselected, the first type is selected; if a preselection exists, it
     * is restored; with neither, nothing is selected.
     */
    public void refreshPaymentView(OTCCurrency currencySelected) {
        mOtcPaymentTypeList.clear();
        for (OTCPayment item :
                mOtcPaymentList) {
            if (item.getCurrency().equals(mCurrencyString)){//此处币种一致
                mOtcPaymentTypeList.addAll(item.getTypes());
                break;
            }
        }
        paymentMethodAdapter.setData(mOtcPaymentTypeList);
        if (!mOtcPaymentTypeList.isEmpty() && mOtcSelectedPaymentTypeList.isEmpty()){
            paymentMethodAdapter.setSelectItem(0);
        }else {
            if (!mOtcSelectedPaymentTypeList.isEmpty()){
                paymentMethodAdapter.setSelectItems(mOtcSelectedPaymentTypeList);
            }
        }
    }

    public void close() {
        drawerLayout.closeDrawers();
    }

    public boolean isOpening() {
        // True only while this panel, not just any drawer, is open.
        return drawerLayout.isDrawerOpen(childView);
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void filter(String price, OTCCurrency currency, @Nullable Set<OTCPayment.PaymentTypeDao> paymentMethod);
    }
}
