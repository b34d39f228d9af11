/*
 * Collects an access key and a secret key for one trade market, either typed in or filled from a
 * QR scan, and binds them to that market. The market id arrives as the "market_id" extra set by
 * startActivity. The bind button checks that both fields are non-empty and hands them to
 * tryToBindAccount, which stores the keys, shows a progress dialog and asks the market for account
 * info. The callback then either finishes with a success toast or shows a blocking alert that
 * resets the market's binding. Scan results come back through onActivityResult and go to a field
 * chosen by the param extra.
 */
package com.ralrinia.app.protocol.thirdparty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.assets.ScanActivity;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class InputKeyBindActivity extends BaseActivity {
    public static int RESULT_NOTHING = 0x001;
    public static int RESULT_KEYS;
    /**
     * Request code shared by both scan buttons; onActivityResult tells the two scans apart by the
     * param extra, not by this code.
     */
    static int REQUEST_GET_QR_CODE = 100;

    /**
     * Passed to ScanActivity and expected back in the "param1" extra: 1 sends the scanned text to
     * the access-key field, 2 to the secret-key field.
     */
    private int PARAM_ACCESS_KEY = 1;
    private int PARAM_SECRET_KEY = 2;

    private String mMarketId;
    private EditText mAccessKey;
    private EditText mSecretKey;
    private Button mBind;
    private TextView mWhatsThis;


    /**
     * Callers open the screen through here so that the market id reaches onCreate under the
     * "market_id" key.
     */
    public static void startActivity(Context context, String marketId) {
        Intent intent = new Intent(context, InputKeyBindActivity.class);
        intent.putExtra("market_id", marketId);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any listener is set, because the bind, help and analytics paths all use
        // mMarketId.
        mMarketId = getIntent().getStringExtra("market_id");
        setContentView(R.layout.activity_input_bind_key);

        Misc.initToolbar(this, R.string.bind_trade_account, true);

        mAccessKey = (EditText) findViewById(R.id.access_key);
        mSecretKey = (EditText) findViewById(R.id.secret_key);
        mBind = (Button) findViewById(R.id.bind);

        mBind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String accessKey = mAccessKey.getText().toString();
                String secretKey = mSecretKey.getText().toString();

                // Each early return still reports the click to the analytics helper, so every exit
                // of this handler is tracked. An empty access key is reported before the secret
                // key is checked, so only one toast shows.
                if (Misc.isEmptyOrNull(accessKey)) {
                    Misc.showToast(InputKeyBindActivity.this, R.string.msg_access_key_cannot_null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (Misc.isEmptyOrNull(secretKey)) {
                    Misc.showToast(InputKeyBindActivity.this, R.string.msg_secret_key_cannot_null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                tryToBindAccount(accessKey, secretKey, mMarketId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mWhatsThis = (TextView) findViewById(R.id.whats_this);
        mWhatsThis.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The help address is the configured host plus "help/bind_trade_account/" and the
                // market id; for example, market "7" gives host + "help/bind_trade_account/7".
                WebViewActivity.startActivity(InputKeyBindActivity.this, Config.getInstance().getHost() + "help/bind_trade_account/" + mMarketId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.scan_access_key).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ScanActivity.startActivityForResult(InputKeyBindActivity.this, REQUEST_GET_QR_CODE, PARAM_ACCESS_KEY);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.scan_secret_key).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ScanActivity.startActivityForResult(InputKeyBindActivity.this, REQUEST_GET_QR_CODE, PARAM_SECRET_KEY);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The keys are stored under the market id, with an empty second argument, before the
     * account-info task starts. The market comes from TradeMarketFactory, which returns null for
     * ids it does not map.
     */
    public void tryToBindAccount(final String accessKey, final String secretKey, String marketId) {
        Config.getInstance().saveTradeMarketBoundAccount(marketId,"", new HashMap<String, String>() {
            {
                put("access_key", accessKey);
                put("secret_key", secretKey);
            }
        });

        final ITradeMarket market = TradeMarketFactory.getInstance(marketId);
        final ProgressDialog dialog = Misc.showProgressDialog(this, false);

        market.executeAccountInfoTask(new OnTradeTaskFinished() {
            @Override
            public void onTradeTaskFinished(ITradeMarket market) {
                // The progress dialog is closed first on both outcomes, before any alert, toast or
                // finish.
                Misc.forceCloseDialog(dialog);

                // A null account info, or one with no items, counts as a failed bind, which the
                // message attributes to a wrong key.
                if (market.getAccountInfo() == null ||
                        market.getAccountInfo().getItems().size() <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InputKeyBindActivity.this);
                    AlertDialog t = builder.setTitle(R.string.public_tips)
                            .setMessage(R.string.msg_get_account_info_fail_maybe_key_error)
                            .setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();

                                    market.unbindAccount();
                                    market.bindAccount(InputKeyBindActivity.this, null);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                                }
                            })
                            .create();

                    // Not cancelable, so OK is the only way out. OK finishes the screen, unbinds
                    // the market and calls bindAccount with a null second argument.
                    t.setCancelable(false);
                    t.show();
                } else {
                    finish();
                    Misc.showToast(InputKeyBindActivity.this, R.string.msg_first_refresh_slow, Toast.LENGTH_LONG);

                    // The analytics event name is the bind-success prefix plus the market id, and
                    // it is sent only when the id is non-empty.
                    if (!Misc.isEmptyOrNull(market.getId())) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT,
                                GoogleAnalystics.TRADE_BIND_SUCCESS_PREFIX + market.getId());
                    }

                    Misc.checkLockScreenSetup(InputKeyBindActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.TRAD_BIND_QR_CODE, getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GET_QR_CODE &&
                data != null) {
            // Integer.MAX_VALUE is the default, so a result without "param1" matches neither field
            // and leaves both unchanged.
            int param = data.getIntExtra("param1", Integer.MAX_VALUE);
            String value = data.getStringExtra("qr_code");

            if (param == PARAM_ACCESS_KEY) {
                mAccessKey.setText(value);
            } else if (param == PARAM_SECRET_KEY) {
                mSecretKey.setText(value);
            }
        }
    }
}
