/*
 * Lets the user rate an exchange order with stars and a comment. onCreate reads the order id and
 * coin from the extras that start puts in the intent. It then loads any existing rating detail to
 * prefill the bar and the comment. onSubmitClick checks for at least one star, sends the rating
 * with the normalized comment, and closes the screen on success.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeOrderRateDetailTask;
import com.ralrinia.app.protocol.btckan.ExchangeRateOrderTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;

import java.util.Locale;

public class ExchangeRateActivity extends BaseActivity {

    @Bind(R.id.rate)
    RatingBar mRating;

    @Bind(R.id.comment)
    EditText mComment;

    private String orderId;
    private String coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_rate);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("order_id");
        coin = getIntent().getStringExtra("coin");
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_rate, true);

        // Prefills the form from the server. On failure a toast is shown and the widgets keep
        // their layout defaults.
        ExchangeOrderRateDetailTask.execute(orderId, coin, new OnTaskFinishedListener<ExchangeOrderRateDetailTask.ExchangeOrderRateDetail>() {
            @Override
            public void onTaskFinished(int code, String errorMessage, ExchangeOrderRateDetailTask.ExchangeOrderRateDetail data) {

                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangeRateActivity.this, errorMessage);
                } else {
                    mRating.setRating(data.getRating(0F));
                    mComment.setText(data.getComment());
                }
            }
        });

        // 0xFFFFFF00 is opaque yellow in ARGB.
        UiUtils.tintRatingBar(this, mRating, 0xFFFFFF00);
    }



    @OnClick(R.id.submit)
    public void onSubmitClick() {

        // Any rating below one whole star is rejected, so 0.5 stars shows the must-rate message.
        if (mRating.getRating() < 1F) {
            UiUtils.showToast(this, R.string.msg_must_rating);
            return;
        }


        final String comment = UiUtils.normalizeInput(mComment.getText().toString());

        // The rating is sent as text formatted with %f in the device locale. For example, 4 stars
        // becomes "4.000000", and in locales that use a decimal comma it becomes "4,000000".
        ExchangeRateOrderTask.execute(orderId, String.format(Locale.getDefault(), "%f", mRating.getRating()), comment,
                coin,
                new OnTaskFinishedListener<Void>() {

                    @Override
                    public void onTaskFinished(int code, String errorMessage, Void data) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast((Context) ExchangeRateActivity.this, errorMessage);
                        } else {
                            UiUtils.showToast(ExchangeRateActivity.this, R.string.msg_success);
                            // The screen closes only after a successful submit; after a failure it
                            // stays open with the user's input.
                            finish();
                        }
                    }
                }, this);
    }


    // ----------------------- Static Methods -------------------------
    public static void start(Context context, String orderId, String coin) {
        // These extra keys must match the ones read in onCreate.
        Intent intent = new Intent(context, ExchangeRateActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }
}
