/*
 * Lets the user grant a user id permission on an exchange requirement at a chosen price. onCreate
 * reads the request id, coin, currency, price and a list of potential customers from the Intent
 * and shows that list, and tapping an entry fills the user-id field. Submit checks that both
 * fields are non-empty, asks for confirmation and opens the security password dialog. The password
 * returns in onActivityResult, which parses the user id and runs ExchangeAddPermissionTask,
 * finishing with RESULT_OK on success.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.RequirementCustomerListAdapter;
import com.ralrinia.app.customview.ListViewInScrollView;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeAddPermissionTask;
import com.ralrinia.app.protocol.btckan.ExchangeRequirementAddPermissionApplyTask;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeCurrencyPaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.BtckanIcons;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRequirementAddPermissionActivity extends BaseActivity {
    /**
     * Intent extra keys; start sets only the coin, request id and potential customers extras, so
     * currency and price are null unless a caller adds them itself.
     */
    public static String EXTRA_CURRENCY = "CURRENCY";
    public static String EXTRA_COIN = "COIN";
    public static String EXTRA_REQUEST_ID = "REQUEST_ID";
    public static String EXTRA_POTENTIAL_CUSTOMERS = "POTENTIAL_CUSTOMERS";
    public static String EXTRA_REQUIREMENT_PRICE = "REQUIREMENT_PRICE";

    @Bind(R.id.user_icon)
    IconTextView mUserIcon;
    @Bind(R.id.user_edit)
    EditText mUserEdit;
    @Bind(R.id.price_icon)
    IconTextView mPriceIcon;
    @Bind(R.id.price_edit)
    EditText mPriceEdit;
    @Bind(R.id.submit)
    Button mSubmit;
    @Bind(R.id.custom_list)
    ListViewInScrollView mCustomListView;
    @Bind(R.id.add_text)
    TextView mAddText;
    private Toolbar toolbar;
    private String requestId;
    private String price;
    private int userId;
    private String currency;
    private String coin;
    /**
     * Kept so item clicks can look up the tapped customer by list position; the adapter is given
     * this same list.
     */
    private ArrayList<ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers> potentialCustomers;
    private RequirementCustomerListAdapter customerListAdapter;

    // Guards against re-entry while the price text is being replaced
    private boolean formattingPrice = false;

    /**
     * Request code sent with the password dialog and matched in onActivityResult.
     */
    private static int securityPasswordRequestCode = 1;

    /**
     * The list goes in as a Serializable extra, so its elements must be Serializable for the
     * Intent to carry them.
     */
    public static void start(Context context, ArrayList potentialCustomers, String requestId, String coin) {
        Intent starter = new Intent(context, ExchangeRequirementAddPermissionActivity.class);
        starter.putExtra(EXTRA_POTENTIAL_CUSTOMERS, potentialCustomers);
        starter.putExtra(EXTRA_REQUEST_ID, requestId);
        starter.putExtra(EXTRA_COIN, coin);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_requirement_add_permission);
        ButterKnife.bind(this);
        toolbar = UiUtils.setupToolbar(this, R.string.add_authorization, true);

        // Unchecked cast of the extra; the result is null when the caller did not put the list.
        potentialCustomers = (ArrayList) getIntent().getSerializableExtra(EXTRA_POTENTIAL_CUSTOMERS);
        requestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
        price = getIntent().getStringExtra(EXTRA_REQUIREMENT_PRICE);
        currency = getIntent().getStringExtra(EXTRA_CURRENCY);
        coin = getIntent().getStringExtra(EXTRA_COIN);
        // This happens before initListeners adds the TextWatcher, so the initial price is shown as
        // passed and not run through formatPrice.
        mPriceEdit.setText(price);

        customerListAdapter = new RequirementCustomerListAdapter(this);
        mCustomListView.setAdapter(customerListAdapter);

        // The add_text view is shown only when at least one potential customer exists.
        if (potentialCustomers != null && potentialCustomers.size() > 0) {
            mAddText.setVisibility(View.VISIBLE);
        } else {
            mAddText.setVisibility(View.GONE);
        }
        customerListAdapter.updateList(potentialCustomers);

        // Runs after currency is read, because initIcons builds the price symbol from it.
        initIcons();
        initListeners();
    }

    private void initIcons() {
        mPriceIcon.setText(Currency.getInstance(currency).getSymbol());
        UiUtils.setIcon(mUserIcon, BtckanIcons.bk_otc_account_thin);
    }

    private void initListeners() {
        mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes potentialCustomers directly, which assumes the adapter
                // shows rows in list order; tapping a row whose id is 1045 fills "1045" and puts
                // the cursor at offset 4, the end.
                ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers customerInfo = potentialCustomers.get(position);
                mUserEdit.setText(String.valueOf(customerInfo.id));
                mUserEdit.setSelection(String.valueOf(customerInfo.id).length());
            }
        });
        mPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, typed or pasted, passes through formatPrice.
                formatPrice(s);
            }
        });
    }

    @OnClick(R.id.submit)
    public void onSubmitClick() {
        // Both keyboards are hidden before validation so a toast or dialog is not covered.
        UiUtils.hideSoftInput(this, mPriceEdit);
        UiUtils.hideSoftInput(this, mUserEdit);
        // The user id is checked before the price, so only the first empty field gets a toast.
        if (UiUtils.isEmpty(mUserEdit.getText().toString().trim())) {
            UiUtils.showToast(this, R.string.requirement_input_user_id);
        } else if (UiUtils.isEmpty(mPriceEdit.getText().toString().trim())) {
            UiUtils.showToast(this, R.string.msg_price_can_not_none);
        } else {
            // No listener is passed for the negative choice, so cancelling just closes the dialog.
            UiUtils.showConfirmDialog(this, getString(R.string.msg_requirement_is_sure_add), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The password dialog opens only when setupSecurityPasswordIfNotSet returns true;
                    // its result comes back in onActivityResult.
                    if (Misc.setupSecurityPasswordIfNotSet(ExchangeRequirementAddPermissionActivity.this, false)) {
                        SecurityPasswordDialog.startActivityForResult(ExchangeRequirementAddPermissionActivity.this, securityPasswordRequestCode);
                    }
                }
            }, null);
        }
    }

    /**
     * Rewrites the whole price text with ConvertUtils.replaceSeparator. The replace call below fires the
     * TextWatcher again during this call, and the flag turns that nested call into a no-op.
     */
    private void formatPrice(Editable s) {
        if (!formattingPrice) {
            formattingPrice = true;

            String string = s.toString();
            final String format = ConvertUtils.replaceSeparator(string);

            s.replace(0, s.length(), format);

            // Cleared only after replace returns, so the nested call it triggered is skipped but
            // the next user edit is formatted.
            formattingPrice = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog, any other request code or a null data Intent is ignored with no
        // message.
        if (requestCode == securityPasswordRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            String strPassword = data.getStringExtra("password");
            String strUserId = mUserEdit.getText().toString().trim();
            // onSubmitClick checks only that the user id is non-empty; one that is no integer
            // within int range gets the same prompt here.
            try {
                // For example "12a" or "2147483648" throws NumberFormatException and stops here
                // with the prompt.
                userId = Integer.parseInt(strUserId);
            } catch (NumberFormatException e) {
                UiUtils.showToast(this, R.string.requirement_input_user_id);
                return;
            }
            // Read again from the field, so edits made since onCreate are sent, and the field from
            // the Intent is replaced.
            price = mPriceEdit.getText().toString().trim();
            // When coin is null or empty no task runs and the user sees no message.
            if (!UiUtils.isEmpty(coin)) {
                ExchangeAddPermissionTask.execute(requestId, userId, price, strPassword, coin, new OnTaskFinishedListener<List<ExchangeCurrencyPaymentMethod>>() {
                    @Override
                    public void onTaskFinished(int result, String describe, List<ExchangeCurrencyPaymentMethod> data) {
                        // On failure the server's describe text is shown and the screen stays open
                        // so the user can retry.
                        if (Result.isFail(result)) {
                            UiUtils.showToast((Context) ExchangeRequirementAddPermissionActivity.this, describe);
                        } else {
                            UiUtils.showToast(ExchangeRequirementAddPermissionActivity.this, R.string.msg_success);
                            // The caller receives RESULT_OK before the activity closes.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }, this);
            }

        }
    }
}
