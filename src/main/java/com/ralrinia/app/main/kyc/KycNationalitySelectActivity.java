/*
 * Lets the user pick a nationality for KYC and upload it. Tapping the nationality row opens
 * CountrySelectActivity for a result. onActivityResult stores the returned code, shows the name
 * and enables Confirm. Confirm uploads countryCode with KycUploadCountryTask. On success it starts
 * KycIndexActivity and finishes, so that screen's preCheck then finds the saved country.
 */
package com.ralrinia.app.main.kyc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.KycUploadCountryTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class KycNationalitySelectActivity extends BaseActivity {
    private TextView mNationalityTv;
    private View mNationalityView;
    private Button mConfirm;
    /**
     * Stays null until CountrySelectActivity returns a result. Until then, Confirm uploads
     * nothing.
     */
    private String countryCode;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, KycNationalitySelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_nationality_select_layout);

        Misc.initToolbar(this, getResources().getString(R.string.kyc_intro_nationality), true);
        Misc.setToolbarTitle(this, "");

        mConfirm = (Button) findViewById(R.id.confirm);
        mNationalityView = findViewById(R.id.nationality_view);
        mNationalityTv = (TextView) findViewById(R.id.nationality_tv);

        init();

    }

    private void init() {
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Any tap without a chosen code is ignored, even when the button is enabled.
                if (!Misc.isEmptyOrNull(countryCode)) {
                    KycUploadCountryTask.execute(countryCode, new OnTaskFinishedListener<ResultDao>() {
                        @Override
                        public void onTaskFinished(int result, String msg, ResultDao model) {
                            // Skips the result if the screen is already closing, so no toast or
                            // navigation comes from a dead activity.
                            if (isFinishing()) {
                                return;
                            } else if (Result.isFail(result)) {
                                Misc.showToast(KycNationalitySelectActivity.this, msg);
                            } else {
                                // The index screen starts before this one finishes, so the user
                                // lands on it rather than on the screen below.
                                KycIndexActivity.startActivity(KycNationalitySelectActivity.this);
                                // Reports the displayed country name, trimmed, not the code that
                                // was uploaded.
                                if (mNationalityTv != null && mNationalityTv.getText() != null)
                                    BKSensorsManager.sendEvent("KYC_RegionClick", BKSensorsManager.getMarkerString("country", mNationalityTv.getText().toString().trim()));
                                KycNationalitySelectActivity.this.finish();
                            }
                        }
                    }, KycNationalitySelectActivity.this);
                }
            }
        });

        mNationalityView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The request code must match the case in onActivityResult, or the chosen country is ignored.
                CountrySelectActivity.startActivityForResult(KycNationalitySelectActivity.this, CountrySelectActivity.CODE_SELECT_KYC_COUNTRY);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the earlier choice untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case CountrySelectActivity.CODE_SELECT_KYC_COUNTRY:
                    String code = data.getStringExtra("code");
                    String country = data.getStringExtra("name");
                    // The code is stored even when the returned name is empty. In that case the
                    // label, its colour and the Confirm button are not updated.
                    countryCode = code;
                    if (!Misc.isEmptyOrNull(country)) {
                        mNationalityTv.setText(country);
                        // Switches the label from its placeholder look to the theme's text_normal
                        // colour once a real country is shown.
                        mNationalityTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
                        mConfirm.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
