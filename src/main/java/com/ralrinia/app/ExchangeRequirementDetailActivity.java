/*
 * Fetches one trade requirement from the server and lists its fields as plain text lines. The
 * static start method puts an id and a coin into the intent, and onCreate reads them back to run
 * the detail task. When the task calls back, the activity appends one line per field if it is
 * still alive and the call succeeded; on failure it shows the server's message instead.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeGetRequirementDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

/**
 * One trade requirement as the server keeps it: who posted it, its price, the amount still
 * available and its remarks. Opened with the requirement's id and coin once it is released.
 */
public class ExchangeRequirementDetailActivity extends BaseActivity {
    /**
     * Keys shared by start and onCreate; both must use the same strings or the lookups miss.
     */
    private static final String EXTRA_ID = "requirement_id";
    private static final String EXTRA_COIN = "coin";

    /**
     * Created in onCreate before the task starts, so it exists by the time the callback fills it.
     */
    private LinearLayout content;

    public static void start(Context context, int requirementId, String coin) {
        Intent starter = new Intent(context, ExchangeRequirementDetailActivity.class);
        starter.putExtra(EXTRA_ID, requirementId);
        starter.putExtra(EXTRA_COIN, coin);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
        // A missing id extra reads as 0 and a missing coin reads as null.
        ExchangeGetRequirementDetailTask.execute(getIntent().getIntExtra(EXTRA_ID, 0), getIntent().getStringExtra(EXTRA_COIN),
                new OnTaskFinishedListener<ExchangeGetRequirementDetailTask.RequirementDetailResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, ExchangeGetRequirementDetailTask.RequirementDetailResultDao data) {
                        // The callback can arrive after the screen has closed, so views are left
                        // untouched then.
                        if (!UiUtils.isActivityAlive(ExchangeRequirementDetailActivity.this)) {
                            return;
                        }
                        // On failure data is never read, and only the message is shown.
                        if (Result.isFail(code)) {
                            UiUtils.showMessage(ExchangeRequirementDetailActivity.this, message);
                            return;
                        }
                        // The call order sets the screen order: user, price with currency,
                        // available amount, then remarks.
                        show(data.getUserName());
                        show(data.getPriceValue() + " " + data.getCurrency());
                        show(data.getAmountAvailable());
                        show(getString(R.string.requirement_detail_remarks) + ": " + data.getRemarks());
                    }
                }, this);
    }

    /**
     * Each call adds a new TextView below the earlier ones.
     */
    private void show(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        content.addView(line);
    }
}
