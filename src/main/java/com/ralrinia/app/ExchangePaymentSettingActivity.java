/*
 * Lists the user's exchange payment methods for one currency and lets them add one, open one for
 * editing, or delete one. Each currency selection and each resume calls loadPaymentMethods, which
 * fetches the methods for the selected currency code and passes them to the adapter. Tapping a row
 * fetches that method's details and opens the editor with them, while the toolbar add icon opens
 * the editor with no data. Deleting starts from a long-press context menu, keeps the method id in
 * pendingDeleteId, and asks for a security password in another activity. onActivityResult then
 * sends the removal and reloads the list on success.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemSelected;

import com.ralrinia.app.adapter.ExchangePaymentMethodsAdaptor;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangePaymentMethodsTask;
import com.ralrinia.app.protocol.btckan.ExchangeRemovePaymentMethodTask;
import com.ralrinia.app.protocol.btckan.GetPaymentItemTask;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeCurrencyPaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class ExchangePaymentSettingActivity extends BaseActivity {


    @Bind(R.id.currency_select)
    Spinner mCurrencySelect;

    @Bind(R.id.list)
    ListView mListView;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    private IconTextView addPaymentButton;
    private ExchangePaymentMethodsAdaptor paymentMethodsAdapter;

    /**
     * Tags the password dialog launch so onActivityResult can match its reply; the parameter of
     * that method has the same name, so the check there must read this.requestCode.
     */
    int requestCode = 1;
    /**
     * Id of the method chosen for deletion, kept between the context menu and the password result.
     * Android delivers onActivityResult before onResume, so the id is still set when the result
     * arrives, even though the reload in onResume clears it.
     */
    String pendingDeleteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_payment_setting);
        ButterKnife.bind(this);

        // The field is replaced by whatever setupToolbar returns. If that is null, the add icon is
        // never wired.
        mToolbar = UiUtils.setupToolbar(this, R.string.title_activity_payment_setting, true);
        if (mToolbar != null) {
            addPaymentButton = (IconTextView) mToolbar.findViewById(R.id.icon_add_payment);
            addPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Currency currency = (Currency) mCurrencySelect.getSelectedItem();
                    // With an empty spinner there is no selected currency, and the tap is ignored.
                    if (currency == null) {
                        return;
                    }
                    // Opens the editor with no payment data and an empty id, unlike a row tap,
                    // which passes fetched data and the row's id.
                    ExchangePaymentEditorActivity.start(ExchangePaymentSettingActivity.this, currency.getCurrencyCode(), null, "");
                }
            });
        }

        paymentMethodsAdapter = new ExchangePaymentMethodsAdaptor(this);
        mListView.setAdapter(paymentMethodsAdapter);
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(mListView);

        String localCoin = UiUtils.getCurrencyCode();
        // Fills the spinner with the exchange currencies for the local currency code, then
        // preselects that code. The list itself is loaded by the selection listener and by
        // onResume.
        UiUtils.setCurrencySpinnerItems(this, mCurrencySelect, Config.getInstance().getExchangeCurrencies(localCoin));
        UiUtils.selectSpinnerItem(mCurrencySelect, localCoin);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The only entry is Delete, which onContextItemSelected handles by its R.id.delete item
        // id.
        menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Without adapter menu info the row is unknown, so the event is consumed and nothing
        // happens.
        if (info == null) {
            return true;
        }

        ExchangeCurrencyPaymentMethod m = (ExchangeCurrencyPaymentMethod) paymentMethodsAdapter.getItem(info.position);
        if (m == null) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.delete:
                // The id is stored before launching the dialog because the password only comes
                // back later, in onActivityResult.
                pendingDeleteId = m.getId();
                SecurityPasswordDialog.startActivityForResult(ExchangePaymentSettingActivity.this, requestCode);
                break;
            default:
                break;
        }


        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Ignores replies to other requests, cancelled dialogs, missing data, and results with no
        // pending deletion.
        if (requestCode != this.requestCode || resultCode != RESULT_OK || data == null || pendingDeleteId == null) {
            return;
        }

        // The password comes back in the "password" extra of the dialog's result intent.
        String sp = data.getStringExtra("password");

        ExchangeRemovePaymentMethodTask.execute(pendingDeleteId, sp, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int code, String errorMessage, Void data) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangePaymentSettingActivity.this, errorMessage);
                }  else {
                    UiUtils.showToast(ExchangePaymentSettingActivity.this, R.string.msg_success);
                    loadPaymentMethods();
                }
            }
        }, this);

        // Cleared as soon as the request is sent, before its callback, so a later result without a
        // new menu choice is dropped by the guard above.
        pendingDeleteId = null;
    }

    @Override
    protected void onResume() {

        // Reloading on every resume shows changes made in the editor when the user comes back.
        loadPaymentMethods();
        super.onResume();
    }

    @OnItemClick(R.id.list)
    public void onPaymentMethodItemClick(int position) {
        final ExchangeCurrencyPaymentMethod m = (ExchangeCurrencyPaymentMethod) paymentMethodsAdapter.getItem(position);


        // Fetches the full record by the row's id before opening the editor.
        GetPaymentItemTask.execute(m.getId(), new OnTaskFinishedListener<GetPaymentItemTask.GetPaymentItemDao>() {
            @Override
            public void onTaskFinished(int code, String errorMessage, GetPaymentItemTask.GetPaymentItemDao data) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangePaymentSettingActivity.this, errorMessage);
                }

                if (Result.isSuccess(code)) {
                    Currency currency = (Currency) mCurrencySelect.getSelectedItem();

                    // Uses the currency selected in the spinner when the fetch finishes, together
                    // with the fetched data and the row's id.
                    ExchangePaymentEditorActivity.start(ExchangePaymentSettingActivity.this, currency.getCurrencyCode(), data, m.getId());
                }
            }
        }, this);
    }


    @OnItemSelected(R.id.currency_select)
    public void onPriceReferenceSelect() {
        loadPaymentMethods();
    }

    private void loadPaymentMethods() {
        Currency currency = (Currency) mCurrencySelect.getSelectedItem();

        if (currency == null) {
            return;
        }


        // Every reload drops any pending deletion.
        pendingDeleteId = null;
        ExchangePaymentMethodsTask.execute(currency.getCurrencyCode(), new OnTaskFinishedListener<List<ExchangeCurrencyPaymentMethod>>() {

            @Override
            public void onTaskFinished(int code, String errorMessage, List<ExchangeCurrencyPaymentMethod> data) {

                // On failure only a toast is shown, and the adapter keeps its previous list.
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangePaymentSettingActivity.this, errorMessage);
                } else {
                    paymentMethodsAdapter.setMethods(data);
                }

            }
        }, this);
    }


    // ------------------ Static Methods ---------------------

    public static void start(Context context) {
        // Needs no extras, because the screen picks its currency from the local currency code.
        Intent intent = new Intent(context, ExchangePaymentSettingActivity.class);
        context.startActivity(intent);

    }

}
