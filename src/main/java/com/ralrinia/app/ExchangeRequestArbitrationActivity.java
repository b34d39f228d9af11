/*
 * Collects an arbitration request for an exchange order. start serializes the apply result to JSON
 * in an extra, and onCreate parses it back to show its tip and fill the reason spinner. Choosing a
 * reason that Reason.isOtherReason accepts reveals the free-text content field. Submitting checks
 * the contact and, for that reason, the content, then sends the order id, reason id, normalized
 * content, contact and coin, and closes the screen on success.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeApplyArbitrationTask;
import com.ralrinia.app.protocol.btckan.ExchangeInitiateArbitrationTask;
import com.ralrinia.app.protocol.btckan.common.model.Reason;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.google.gson.Gson;

public class ExchangeRequestArbitrationActivity extends BaseActivity {

    @Bind(R.id.tip)
    TextView mTip;

    @Bind(R.id.reason_select)
    Spinner mReasonSelect;

    @Bind(R.id.content)
    EditText mContent;

    @Bind(R.id.contact)
    EditText mContact;

    private String orderId;
    private String coin;
    /**
     * Parsed from the "apply_result" extra; supplies the tip text and the reason list.
     */
    private ExchangeApplyArbitrationTask.ExchangeApplyArbitrationResult applyResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_request_arbitration);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("order_id");
        String applyResultJson = getIntent().getStringExtra("apply_result");
        coin = getIntent().getStringExtra("coin");

        // The result travels as a JSON string in the intent, so it must be parsed with the same
        // class that start used for toJson.
        applyResult = new Gson().fromJson(applyResultJson, ExchangeApplyArbitrationTask.ExchangeApplyArbitrationResult.class);

        UiUtils.setupToolbar(this, R.string.title_activity_exchange_request_arbitration, true);

        String tip = applyResult.getTip();
        // The tip view is shown only when the apply result carries non-empty tip text.
        if (UiUtils.isEmpty(tip)) {
            mTip.setVisibility(View.GONE);
        } else {
            mTip.setVisibility(View.VISIBLE);
            mTip.setText(tip);
        }

        UiUtils.setSpinnerItems(this, mReasonSelect, applyResult.getReasons());
    }

    @OnItemSelected(R.id.reason_select)
    public void onReasonSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner's current item instead of using the position argument.
        Reason reason = (Reason) mReasonSelect.getSelectedItem();
        if (Reason.isOtherReason(reason)) {
            mContent.setVisibility(View.VISIBLE);
            mContent.requestFocus();
        } else {
            // Hiding the field does not clear it, and onSubmitClick sends its text for any reason.
            mContent.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.submit)
    public void onSubmitClick() {
        Reason reason = (Reason) mReasonSelect.getSelectedItem();
        String content = mContent.getText().toString();
        String contact = mContact.getText().toString();


        // Contact is checked first, so when contact and content are both empty, only the contact
        // message appears.
        if (UiUtils.isEmpty(contact)) {
            UiUtils.showToast(this, R.string.msg_contact_cannot_null);
            mContact.requestFocus();
            return;
        }

        // Content is required only for the reason that isOtherReason accepts.
        if (Reason.isOtherReason(reason) && UiUtils.isEmpty(content)) {
            UiUtils.showToast(this, R.string.msg_reason_cannot_null);
            mContent.requestFocus();
            return;
        }

        // Normalization runs after the emptiness check, so the check sees the raw text.
        content = UiUtils.normalizeInput(content);

        ExchangeInitiateArbitrationTask.execute(orderId, reason.getId(), content, contact, coin, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int code, String errorMessage, Void data) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangeRequestArbitrationActivity.this, errorMessage);
                } else {
                    UiUtils.showToast(ExchangeRequestArbitrationActivity.this, R.string.msg_success);
                    finish();
                }
            }
        }, this);

    }

    // ------------------------ Static Methods ----------------------

    public static void start(Context context, String orderId, ExchangeApplyArbitrationTask.ExchangeApplyArbitrationResult applyResult, String coin) {
        Intent intent = new Intent(context, ExchangeRequestArbitrationActivity.class);
        intent.putExtra("order_id", orderId);
        // Serialized here so that onCreate can rebuild the object from the extra.
        intent.putExtra("apply_result", new Gson().toJson(applyResult, ExchangeApplyArbitrationTask.ExchangeApplyArbitrationResult.class));
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }
}
